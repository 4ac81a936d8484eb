/*
 * Event scope categories: system, team and personal, coded 1 to 3.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum EventCategory implements ApiBase {
	SYSTEM(1),
	TEAM(2),
	PERSONAL(3);
	
	private Integer code;
	
	EventCategory(Integer code) {
		this.code = code;
	}
	
	@Override
	public Integer getCode() {
		return code;
	}

}
