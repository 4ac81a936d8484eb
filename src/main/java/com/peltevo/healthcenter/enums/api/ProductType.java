/*
 * Maps purchase kinds to API codes 1 to 3; IN_PERIOD_AUTH, code 3, is a third kind beyond the two
 * the block comment covers.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

/** 
  非消耗型：一旦購買後永久有效，用戶沒有重複購買的需要。
  消耗型：用戶需要重複購買相同產品。
*/
public enum ProductType implements ApiBase {
	NON_CONSUMABLE(1),
	CONSUMABLE(2),
	IN_PERIOD_AUTH(3),
	;

	private Integer code;

	private ProductType(Integer code) {
		this.code = code;
	}
	
	@Override
	public Integer getCode() {
		return code;
	}
	
}
