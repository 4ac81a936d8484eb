/*
 * Holds the parsed JSON payload as a Data object whose single verifyInterface string getInter
 * returns; a null payload leaves data as it was.
 */
package com.peltevo.serverapi.response;

public class JsportSendResetCodeResponse extends PeltevoResponse {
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

		private	String	verifyInterface;
		public	String  getInter(){
			return verifyInterface;
		}
	}
}
