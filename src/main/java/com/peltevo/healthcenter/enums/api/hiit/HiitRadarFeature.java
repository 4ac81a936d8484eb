/*
 * Five radar features numbered 1 to 5, each returning its fixed code from getCode.
 */
package com.peltevo.healthcenter.enums.api.hiit;

public enum HiitRadarFeature {
	FEATURE_1(1),
	FEATURE_2(2),
	FEATURE_3(3),
	FEATURE_4(4),
	FEATURE_5(5);
	
	private Integer code;
	
	HiitRadarFeature(Integer code){
		this.code = code;
	}
	public Integer getCode() {
		return code;
	}
}
