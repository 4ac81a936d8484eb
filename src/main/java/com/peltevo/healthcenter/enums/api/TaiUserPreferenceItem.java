/*
 * Defines notification preferences whose codes are distinct powers of two, so any set of them
 * packs into one Integer bit field.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum TaiUserPreferenceItem implements ApiBase {
	
	IS_NOTIFY_REST_HEART_RATE(1), // 休靜心跳通知
	IS_NOTIFY_SDNN_TOO_LOW(2), // HRV(SDNN)過低
	IS_NOTIFY_NOT_USING_ENERGY_HAT_MORE_THAN_TWO_DAYS(4), // 超過兩天沒有使用能量帽
	IS_NOTIFY_POOR_SLEEP_QUALITY(8), // 睡眠品質不佳
	IS_NOTIFY_OVER_STRESSED(16), // 壓力過大
	;

	private Integer code;

	private TaiUserPreferenceItem(Integer code) {
		this.code = code;
	}
	
	@Override
	public Integer getCode() {
		return code;
	}
	
	/**
	 * Matches when this item's bit is set: bits 10 (8|2) holds IS_NOTIFY_SDNN_TOO_LOW and
	 * IS_NOTIFY_POOR_SLEEP_QUALITY. Null gives false.
	 */
	public boolean isContained(Integer bits) {
		if (bits == null) {
			return false;
		}
		return (bits & this.code) == this.code;
	}

}
