package com.peltevo.serverapi.response;

import com.google.gson.Gson;

/**
 * The envelope every old-server reply shares: a status flag and an error holding the numeric
 * code (ErrorResponse lists them). Each subclass declares its own "data" field and type.
 */
public abstract class PeltevoResponse {
	protected static final Gson gson = new Gson();

	private boolean status;
	private Error error;

	public boolean isStatus() {
		return status;
	}

	public Error getError() {
		return error;
	}

	public abstract void setData(String jsonData);

	public abstract Object getData();

	public static class Error {
		private int errorCode;

		public int getErrorCode() {
			return errorCode;
		}
	}
}
