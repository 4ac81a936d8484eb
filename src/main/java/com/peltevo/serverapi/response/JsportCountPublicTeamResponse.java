/*
 * Parses a public team count reply into Data: a team count string plus an S002 section with an
 * expiry date and expired flag. setData fills it only for a non-null string, and getData returns
 * it.
 */
package com.peltevo.serverapi.response;

public class JsportCountPublicTeamResponse extends PeltevoResponse {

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
		private String publicTeamNum;
		private S002 S002;

		public String getPublicTeamNum() {
			return publicTeamNum;
		}

		public S002 getS002() {
			return S002;
		}

		public class S002 {
			String expireDate;
			/**
			 * Kept as a String. Gson's string reading turns a JSON true and a quoted "true" into
			 * the same text, and getIsExpire returns it unparsed.
			 */
			String isExpired;

			public String getExpireDate() {
				return expireDate;
			}

			public String getIsExpire() {
				return isExpired;
			}
		}

	}

}
