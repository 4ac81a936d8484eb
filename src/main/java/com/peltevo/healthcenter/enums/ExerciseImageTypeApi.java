/*
 * Exercise image kinds, NORMAL as code 1 and BACKGROUND as 2, exposed through ApiBase.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum ExerciseImageTypeApi implements ApiBase {

	NORMAL(1), BACKGROUND(2);

	int value;

	ExerciseImageTypeApi(int val) {
		this.value = val;
	}

	@Override
	public Integer getCode() {
		return value;
	}
	
}
