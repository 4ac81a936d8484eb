/*
 * Codes 1 to 3 for what decides an outcome; the constructor takes a primitive int, which is boxed
 * into the Integer field.
 */
package com.peltevo.healthcenter.enums.game;

import base.ApiBase;

public enum DetermineBy implements ApiBase{
	APP(1),
	SERVER_EXERCISE(2),
	SERVER_STEP(3);
	
    private Integer code;

    private DetermineBy(int value) {
    	code = value;
    }

	@Override
	public Integer getCode() {
		return code;
	}
}
