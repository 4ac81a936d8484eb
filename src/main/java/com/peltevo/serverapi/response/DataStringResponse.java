package com.peltevo.serverapi.response;

/**
 * A reply whose "data" is a plain string.
 */
public class DataStringResponse extends PeltevoResponse {
	private String data;

	@Override
	public void setData(String jsonData) {
		data = jsonData;
	}

	@Override
	public String getData() {
		return data;
	}
}
