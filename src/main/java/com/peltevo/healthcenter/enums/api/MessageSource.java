/*
 * Message origins coded 1 to 3; it has getCode but does not implement ApiBase.
 */
package com.peltevo.healthcenter.enums.api;

public enum MessageSource {
	TEAM(1),
	USER_EXERCISE(2),
	USER_POST(3);
	
	private Integer code;
	
	MessageSource(Integer code) {
		this.code = code;
	}
	
	public Integer getCode() {
		return code;
	}
	

}
