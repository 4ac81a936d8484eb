/*
 * Parses a create-team reply into Data holding the new team's idTeam string, set only when setData
 * gets a non-null string.
 */
package com.peltevo.serverapi.response;

public class JsportCreateTeamResponse extends PeltevoResponse {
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
		private String idTeam;

		public String getidTeam() {
			return idTeam;
		}
	}

}
