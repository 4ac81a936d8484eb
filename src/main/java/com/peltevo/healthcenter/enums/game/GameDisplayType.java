/*
 * Game display modes coded 0 to 3 through ApiBase; NORMAL is 0, so a zero code is a valid mode.
 */
package com.peltevo.healthcenter.enums.game;

import base.ApiBase;

public enum GameDisplayType implements ApiBase{
	NORMAL(0),
	PARTICIPANT_ONLY(1),
	HIDDEN(2),
	DOMAIN_NAME_ONLY(3)
	; 
	
    private Integer code;

    private GameDisplayType(Integer code) {
    	this.code = code;
    }

	@Override
	public Integer getCode() {
		return this.code;
	}
}
