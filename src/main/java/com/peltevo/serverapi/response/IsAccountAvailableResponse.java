/*
 * Parses an account check reply into a Data holding an account-valid flag and a CDN server string.
 * setData fills it through the inherited gson only for a non-null string, and getData returns it.
 */
package com.peltevo.serverapi.response;

public class IsAccountAvailableResponse extends PeltevoResponse {
	private Data data;

	@Override
	public void setData(String dataString) {
		System.out.println(dataString != null);
		if (dataString != null) {
			data = gson.fromJson(dataString, Data.class);
		}
	}

	@Override
	public Data getData() {
		return data;
	}

	public class Data {
		/**
		 * A primitive boolean, so a reply without accountValid reads as false rather than null.
		 */
		private boolean accountValid;
		private String cdnServer;

		public boolean isaccountValid() {
			return accountValid;
		}

		public String getCDNInfo() {
			return cdnServer;
		}

	}

}
