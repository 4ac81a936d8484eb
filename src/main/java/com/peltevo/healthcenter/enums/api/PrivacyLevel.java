/*
 * Maps privacy levels to API codes. Declaration order differs from code order: PRI and PRI_EVENT
 * take 1 and 2, PUB and PUB_EVENT take 9 and 10, and 14 to 20 are reserved placeholders.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum PrivacyLevel implements ApiBase {
	PRI(1), PUB(9), 
	PRI_EVENT(2), PUB_EVENT(10),
	JUNIOR_EVENT(11), SENIOR_EVENT(12),
	PREMIUM(13),
	RESERVED_CODE_14(14), RESERVED_CODE_15(15), RESERVED_CODE_16(16),
	RESERVED_CODE_17(17), RESERVED_CODE_18(18), RESERVED_CODE_19(19),
	RESERVED_CODE_20(20),
	;
	
	private Integer code;

	private PrivacyLevel(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
}
