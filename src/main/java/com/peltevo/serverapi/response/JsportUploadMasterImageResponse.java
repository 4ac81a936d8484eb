/*
 * Parses the JSON payload into the same Data type JsportSyncUserAchievmentResponse uses, so its
 * getters read week counts, records and license date alike.
 */
package com.peltevo.serverapi.response;

public class JsportUploadMasterImageResponse extends PeltevoResponse {
	private JsportSyncUserAchievmentResponse.Data data;

	@Override
	public void setData(String jsonData) {
		System.out.println(jsonData != null);
		if (jsonData != null) {
			data = gson.fromJson(jsonData, JsportSyncUserAchievmentResponse.Data.class);
		}
	}

	@Override
	public JsportSyncUserAchievmentResponse.Data getData() {
		return data;
	}
}
