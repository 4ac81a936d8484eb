/*
 * Dictionary categories with codes 1 to 10, exposed through ApiBase.getCode for API use.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum DictionaryType implements ApiBase {
	EXERCISE(1),
	PARAMETER(2),
	MEDAL(3),
	CITY(4),
	SYSTEM_OBJ(5),
	JOII_VENDOR(6),
	JOII_CUSTOMER(7),
	DEVICE_FIRMWARE(8),
	LEVEL(9),
	TRIP_GAME(10);
	
	private Integer code;
	
	DictionaryType(int code) {
		this.code = code;
	}
	
	@Override
	public Integer getCode() {
		
		return this.code;
	}
}
