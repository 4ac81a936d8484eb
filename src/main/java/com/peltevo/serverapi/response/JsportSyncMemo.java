/*
 * Parses a top-level JSON array into MemoData entries of date, memo text and name strings; a JSON
 * object here instead of an array makes gson.fromJson throw.
 */
package com.peltevo.serverapi.response;

public class JsportSyncMemo extends PeltevoResponse {
	private MemoData[] data;

	@Override
	public void setData(String jsonData) {
		System.out.println(jsonData != null);
		if (jsonData != null) {
			data = gson.fromJson(jsonData, MemoData[].class);
		}
	}

	@Override
	public MemoData[] getData() {
		return data;
	}
	
	public class MemoData{
	 String date,memo,name;
	 public String getName(){
		 return name;
	 }
	 public String getMemo(){
		 return memo;
	 }
	 public String getDate(){
		 return date;
	 }
	}
	
}
