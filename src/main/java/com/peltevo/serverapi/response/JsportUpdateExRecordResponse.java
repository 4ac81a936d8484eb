/*
 * Parses the JSON payload into Data with two strings, rid and status, read by getRID and
 * getStatus; a null payload leaves any earlier data in place.
 */
package com.peltevo.serverapi.response;

public class JsportUpdateExRecordResponse extends PeltevoResponse {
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
   		private	String	rid,status;
   		
   		public	String  getStatus(){
			return status;
		}
		public	String  getRID(){
			return rid;
		}
    }
}
