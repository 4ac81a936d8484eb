/*
 * Parses the JSON payload into Data with a single status string; a null payload leaves data as
 * before, or null if none was parsed.
 */
package com.peltevo.serverapi.response;

public class UpdateExerciseRecord extends PeltevoResponse {
	private Data data;

	@Override
	public void setData(String jsonData) {
		System.out.println(jsonData != null);
		if (jsonData != null) {
			data = gson.fromJson(jsonData, Data.class);
		}
	}

	@Override
	public Data getData() {
		return data;
	}

	public class Data {
   		String status;
   		
   		public	String  getStatus(){
			return status;
		}
   }
}
