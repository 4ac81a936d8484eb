/*
 * Parses the JSON payload into Data holding only loginToken and expiryDate strings, read by
 * getToken and getExdate; a null payload leaves data unchanged, so getData may return null.
 */
package com.peltevo.serverapi.response;

public class UserLoginResponse extends PeltevoResponse {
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

		private String loginToken;
		private String expiryDate;

		public String getToken() {
			return loginToken;
		}

		public String getExdate() {
			return expiryDate;
		}
	}
}
