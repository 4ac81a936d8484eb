/*
 * Parses the JSON payload into Data holding three counts, num, memoNum and totalNum, as strings,
 * so a JSON 5 reads back as "5"; null payloads change nothing.
 */
package com.peltevo.serverapi.response;

public class JsportSyncMemoCount extends PeltevoResponse {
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
	public class Data{
		private String	num,memoNum,totalNum;
		
		public	String  getNum(){
			return num;
		}
		public	String  getMemoNum(){
			return memoNum;
		}
		public	String  getTotalNum(){
			return totalNum;
		}
	}
}
