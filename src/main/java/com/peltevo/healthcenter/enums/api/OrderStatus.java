/*
 * Assigns order states their API codes: rising even codes while the order is in progress, 9 when
 * complete and -9 when cancelled.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum OrderStatus implements ApiBase {
	// 進行中
	ORDER_RECEIVED(2), IN_PROGRESS(4), IN_DELIVERY(6),
	// 已完成
	CMPL(9),
	CANCELLED(-9),
	;

	private Integer code;

	private OrderStatus(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
}
