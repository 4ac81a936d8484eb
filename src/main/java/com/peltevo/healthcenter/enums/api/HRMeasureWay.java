/*
 * Sources of heart-rate readings, coded 1 to 5 for API exchange.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum HRMeasureWay implements ApiBase {
	HR_DEVICE(1),
	CAMERA(2),
	MANUAL(3),
	SLEEP(4),
	ALL_DAY_HR(5)
	;
	
	private Integer code;
	
	HRMeasureWay(int code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
}
