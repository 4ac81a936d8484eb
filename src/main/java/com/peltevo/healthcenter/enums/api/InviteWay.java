/*
 * Invitation channels, coded 1 to 4 and returned through getCode.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum InviteWay implements ApiBase {
	Facebook(1),
	Line(2),
	Email(3),
	Url(4);
	
	private Integer code;
	
	InviteWay(int code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}

}
