/*
 * Lists the basic system objects, each tagged with an ObjType category, an integer code and an
 * active flag. The flag defaults to true unless a constant passes false, and setActive changes it
 * on the shared enum constant, so the change is seen by every caller in the process.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum BasicObj implements ApiBase {
	GenericTV(ObjType.TV, 1),
	GenericMobile(ObjType.MOBILE, 2),
	GenericMeasure(ObjType.MEASURE, 5),
	ActivationMembership(ObjType.SERVICE, 6),
	TrialMembership(ObjType.SERVICE, 7, false),
	Point(ObjType.POINT, 13),
	MasterMedal(ObjType.MEDAL, 8),
	JoiiTrialMembership2(ObjType.SERVICE, 14, false),
	YA_BAND(ObjType.MEASURE, 19, true),
	JoiiTrialMembership3(ObjType.SERVICE, 28, false),
	;
	
	private ObjType objType;
	private Integer code;
	private boolean isActive;
	
	/**
	 * Used by constants that give no flag, so they start active.
	 */
	BasicObj(ObjType objType, Integer code) {
		this(objType, code, true);
	}
	
	BasicObj(ObjType objType, Integer code, boolean isActive) {
		this.objType = objType;
		this.code = code;
		this.isActive = isActive;
	}

	@Override
	public Integer getCode() {
		return code;
	}
	
	public ObjType getObjType() {
		return objType;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

}
