package com.peltevo.serverapi.response;

/**
 * A reply that carries only status and error; any "data" is ignored.
 */
public class NoDataStringResponse extends PeltevoResponse {

	@Override
	public void setData(String jsonData) {
	}

	@Override
	public Object getData() {
		return null;
	}
}
