/*
 * Enumerates notification event kinds with their integer codes; getByCode turns a received code
 * back into a constant. Codes run 1 to 39 and then jump, so position in the list does not equal
 * the code.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum EventType implements ApiBase {
	SYS_SHUTDOWN(1),
	SYS_MSG(2),
	MBR_TRIAL_EXPIRE(3),
	TEAM_INVITE(4),
	TEAM_MBR_JOIN(5),
	TEAM_INFO_CHG(6),
	TEAM_NEW_MSG(7),
	POINT_TRADE_QUALIFY(8),
	POINT_GET(9),
	MEDAL_GET(10),
	FRD_REQUEST_GET(11),
	FRD_REQUEST_ACCEPT(12),
	GOAL_150_REMIND(13),
	GOAL_333_REMIND(14),
	PRIVATE_TEAM_MBR_NEW_EXERCISE(15),
	PUBLIC_TEAM_LEADER_NEW_EXERCISE(16),
	MEDAL_MASTER_EXERCISE_REMIND(17),
	HEALTH_MGMT_EXERCISE_REMIND(18),
	HELATH_MGMT_REST_HR_REMIND(19),
	USER_NEW_EXERCISE(20),
	USER_SERVICE_EXPIRE(21),
	TEAM_APPROVED(22),
	TEAM_REJECTED(23),
	JOII_TEAM_MSG_DELETED(24),
	USER_EXERCISE_MSG_DELETED(25),
	USER_EXERCISE_NEW_MSG(26),
	USER_EXERCISE_NEW_LIKE(27),
	MASTER_MEDAL_GET(28),
	USER_NEW_LIKE(29),
	USER_EXERCISE_COMMENT_UPD(30),
	USER_EXERCISE_NEW_PHOTO(31),
	USER_RECORD(32),
	TRIP_GAME(33),
	PERSONAL_MSG_FROM_SYS(34),
	USER_POST_NEW_MSG(35),
	USER_POST_NEW_LIKE(36),
	USER_NEW_TAG(37),
	USER_NEW_REPLY(38),
	USER_RECEIVE_GIFT(39),

	/**
	 * Jumps from 39 to 100, so lookups must match by code value rather than ordinal.
	 */
	SEVEN_ELEVEN_ACTIVITY(100)
	;
	
	private Integer code;
	
	EventType(int code) {
		this.code = code;
	}

	/**
	 * Linear scan over values(); a null or unmatched code yields null instead of an exception.
	 */
	public static EventType getByCode(Integer code) {
		if (code == null) {
			return null;
		}
		
		for (EventType item : EventType.values()) {
			if (item.getCode() == code) {
				return item;
			}
		}
		return null;
	}	
	@Override
	public Integer getCode() {
		return code;
	}

}
