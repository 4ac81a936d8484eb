/*
 * Gender codes: 0 female, 1 male, -1 when unknown.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum Gender implements ApiBase {
	F(0),
	M(1),
	Unknow(-1)
	;
	
	private Integer code;
	
	Gender(int code){
		this.code = code;
	}
	
	@Override
	public Integer getCode() {
		return code;
	}
}
