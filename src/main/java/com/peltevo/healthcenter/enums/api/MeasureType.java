/*
 * Sources of measurement records, each with an integer code. Codes are not contiguous: 21 is
 * unused, UNKNOWN is 99, and later sources start at 300.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum MeasureType implements ApiBase {
	MANUAL(1), 
	OMRON(2), 
	HealthKit(3),
	GoogleFit(4),
	INBODY(5),
	FORA(6),
	GARMIN_HEALTH(7),
	EasyDoctor(8),
	FITBIT(9),
	LEAD_TEK(10),
	BeeBest(11),
	HNWatch(12),
	SamsungHealth(13),
	FaceHeart(14),
	WowGoHealth(15),
	TANITA(16),
	Admin(17),
	Accuniq(18),
	MPHR(19),
	Reserved_3(20),
	MindUp(22),
	PHOTO(23), // 使用者手動照片
	/**
	 * Codes jump to the 300 range here, after 23 and ahead of UNKNOWN's 99.
	 */
	MI_FIT(300),
	ZEPP(301),
	COROS(302),
	UNKNOWN(99);
	
	private Integer code;
	
	MeasureType(Integer code) {
		this.code = code;
	}
	
	@Override
	public Integer getCode() {
		return code;
	}
}
