/*
 * Notification channels, each given its own bit so several fit in one Long mask.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum NotifyMethod implements ApiBase {

	POPUP(1), 
	APNS(2), 
	CLIENT_MSG_TRAY(3)
	;
	
	private Integer code;
	private Long bitVal;

	private NotifyMethod(int val) {
		code = val;
		// Code n sets bit n-1, so POPUP is 1, APNS is 2 and CLIENT_MSG_TRAY is 4.
		bitVal = (1L << (code -1));
	}

	public Long getBitVal() {
		return bitVal;
	}

	@Override
	public Integer getCode() {
		return code;
	}

	/**
	 * Null means no channels; a mask of 5 contains POPUP and CLIENT_MSG_TRAY but not APNS.
	 */
	public boolean isContained(Long valBitFlags) {
		if (valBitFlags == null) {
			return false;
		} else {
			return (valBitFlags & bitVal) == bitVal;
		}
	}
}
