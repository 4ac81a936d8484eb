/*
 * Defines user preference flags whose code is a 1-based bit position in a Long bit field, not the
 * bit itself. isUserEditable defaults to true and is false only for IS_FORCE_USE_RESERVE_HR.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum UserPreferenceItem implements ApiBase {
	
	IS_SEARCHABLE(1),
	IS_EXERCISE_LOCATION_PUBLIC(2),
	IS_HR_PUBLIC(3),
	IS_ACCEPT_PUSH_333150(4),
	IS_ACCEPT_PUSH_REST_HR_MEASURE_REMINDER(5),
	IS_ACCEPT_PUSH_PUBLIC_TEAM_LEADER_EXERCISE_NOTIFY(6),
	IS_ACCEPT_PUSH_PRIVATE_TEAM_MBR_EXERCISE_NOTIFY(7),
	IS_ACCEPT_PUSH_JOIIN_TEAM_INFO_CHG_NOTIFY(8),
	IS_ACCEPT_PUSH_JOIN_TEAM_NEW_MSG_NOTIFY(9),
	IS_USE_RESERVE_HR(10),
	IS_FORCE_USE_RESERVE_HR(11, false),
	IS_AUTO_UPLOAD_EXERCISE(12), //自動上傳運動
	IS_FORCE_CHECK_EXERCISE_DISTANCE_VALID(13),
	IS_AUTO_POST_EXERCISE_TO_WALL(14),
	IS_ALLOW_FRIEND_SUGGEST(15),  //是否允許系統於朋友介紹版面顯示此使用者
	IS_IN_EXERCISE_SCREEN_ON(16),
	IS_IN_EXERCISE_SOUND_ON(17),
	IS_SHOW_EFFECTIVE_TIME(18), // 是否在運動中顯示有效運動時間
	IS_AUTO_PAUSE(19), // 是否自動暫停
	;

	private Integer code;
	private Long bitVal;
	private boolean isUserEditable; // 是否是有效的使用者選項，前端應該忽略isUserEditabel=false的item

	private UserPreferenceItem(int code) {
		this(code, true);
	}
	
	private UserPreferenceItem(int code, boolean isUserEditable) {
		this.code = code;
		// Computed as 1L << (code - 1): code 1 gives 1, code 3 gives 4 and code 19 gives 262144. A
		// long has room for codes up to 64.
		this.bitVal = 1L << code - 1;
		this.isUserEditable = isUserEditable;
	}

	@Override
	public Integer getCode() {
		return code;
	}
	
	/**
	 * Null gives false; bits 5 (binary 101) contains IS_SEARCHABLE and IS_HR_PUBLIC.
	 */
	public boolean isContained(Long bits) {
		if (bits == null) {
			return false;
		}
		return (bits & this.bitVal) == this.bitVal;
	}
	
	public boolean isUserEditable() {
		return isUserEditable;
	}

}
