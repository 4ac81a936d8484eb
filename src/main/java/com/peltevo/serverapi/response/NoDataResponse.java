/*
 * Parses the payload into an empty Data, ignoring all its keys, so a non-null getData just marks
 * that something was parsed.
 */
package com.peltevo.serverapi.response;

public class NoDataResponse extends PeltevoResponse {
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

	}
}
