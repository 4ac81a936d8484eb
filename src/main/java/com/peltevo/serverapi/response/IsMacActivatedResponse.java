/*
 * Parses a MAC check reply into a Data with one flag, which reads false when macExist is absent,
 * and fills it only when setData gets a non-null string.
 */
package com.peltevo.serverapi.response;

public class IsMacActivatedResponse extends PeltevoResponse {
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
		private boolean macExist;

		public boolean isMacExist() {
			return macExist;
		}

	}

}
