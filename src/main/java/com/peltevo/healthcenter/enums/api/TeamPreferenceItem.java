/*
 * Defines team preference flags as powers of two from 1 to 256, so any combination fits in one
 * Integer bit field.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum TeamPreferenceItem implements ApiBase {
	
	IS_INVITE_FROM_APP(1),
	IS_INVITE_FROM_WEB(2),
	IS_QUIT_BEFORE_START(4),
	IS_EDIT_TEAM_NAME(8),
	IS_EDIT_TEAM_INTRODUCTION(16),
	IS_EDIT_TEAM_REMARK(32),
	IS_EDIT_TEAM_COVER_PHOTO(64),
	IS_OTHERS(128),
	IS_FORBID_SHARE_MSG(256), // 是否禁止留言分享
	;

	private Integer code;

	private TeamPreferenceItem(int code) {
		this.code = code;
	}
	
	@Override
	public Integer getCode() {
		return code;
	}
	
	/**
	 * Tests the flag's own code with AND: bits 260 (256|4) contains IS_FORBID_SHARE_MSG and
	 * IS_QUIT_BEFORE_START. Null gives false.
	 */
	public boolean isContained(Integer bits) {
		if (bits == null) {
			return false;
		}
		return (bits & this.code) == this.code;
	}

}
