/*
 * Game-trip point kinds, POINT as code 1 and STORE as code 2, exposed through ApiBase.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum GameTripPointTypeApi implements ApiBase {

	POINT(1), STORE(2);

	int value;

	GameTripPointTypeApi(int val) {
		this.value = val;
	}

	@Override
	public Integer getCode() {
		return value;
	}
	
}
