/*
 * Parses the data part of a status-check reply into nested objects: version, token and two service
 * sections, each carrying one status string, plus a message count section with three count
 * strings. setData fills data through the inherited gson only for a non-null string, so a null
 * keeps any earlier result, and getData returns it.
 */
package com.peltevo.serverapi.response;

public class JsportCheckStatusResponse extends PeltevoResponse {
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
		private versionStat version;
		private tokenStat token;
		/**
		 * Gson matches JSON keys to field names, so the keys must be exactly S001 and S002, and
		 * version, token and msgCount for the others. A section missing from the JSON leaves its
		 * getter returning null.
		 */
		private serviceS001Stat S001;
		private serviceS002Stat S002;
		private countMsg msgCount;

		public versionStat getVersionStat() {

			return version;
		}

		public tokenStat getTokenStat() {
			return token;
		}

		public serviceS001Stat getServiceS001Stat() {
			return S001;
		}

		public serviceS002Stat getServiceS002Stat() {
			return S002;
		}

		public countMsg getMsgCount() {
			return msgCount;
		}

		public class versionStat {
			String status;

			public String getStat() {
				return status;
			}
		}

		public class tokenStat {
			String status;

			public String getStat() {
				return status;
			}
		}

		public class serviceS001Stat {
			String status;

			public String getStat() {
				return status;
			}
		}

		public class serviceS002Stat {
			String status;

			public String getStat() {
				return status;
			}
		}

		/**
		 * The three counts stay strings as sent, and nothing here converts them to numbers.
		 */
		public class countMsg {
			String num;
			String memoNum;
			String totalNum;

			public String getNum() {
				return num;
			}

			public String getMemoNum() {
				return memoNum;
			}

			public String getTotalNum() {
				return totalNum;
			}
		}
	}

}
