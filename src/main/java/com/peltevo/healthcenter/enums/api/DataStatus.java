/*
 * Data record status codes: 9 active, 0 awaiting manual start, -9 inactive.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum DataStatus implements ApiBase {
	ACTIVE(9), // 正常值
	NOT_ACTIVATE_YET(0), // 須手動啟動
	INACTIVE(-9),
	;
	
	private Integer code;
	
	DataStatus(Integer code) {
		this.code = code;
	}
	
	@Override
	public Integer getCode() {
		return code;
	}
	

}
