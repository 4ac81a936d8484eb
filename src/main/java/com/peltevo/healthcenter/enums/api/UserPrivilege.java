/*
 * Lists user privileges, each with an API code that is also a 1-based bit position, so a user's
 * privileges pack into one Long. A static block, which runs after all constants exist, collects
 * their names in declaration order into a shared list. UserPrivilegeCombo groups these privileges
 * into named bundles.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

import java.util.ArrayList;
import java.util.List;

import permit.EnumChecker;

public enum UserPrivilege implements ApiBase{
	CREATE_JOIITEAM(1),
	JOIN_JOIITEAM(2),
	P_333150_STATISTICS(3),
	HAS_JOII_ACTIVATE_HR_DEVICE(4),
	CREATE_PUBLIC_JOIITEAM(5),
	HUMAN_DASHBOARD_ADVICE(6),
	HUMAN_DASHBOARD_RADAR(7),
	CAN_SYNC_HEALTH_DEVICE(8),
	PERSONAL_EXERCISE_PLAN(9),
	EXERCISE_POSE_DETECTION(10),
	PRIVATE_TEAM_PREMIUM(11), // 私人小組功能
	PRIVATE_TEAM_DEMONSTRATION(12), // 私人小組示範
	JOII_EXERCISE_PLAN(13), //JOII運動計畫
	JOII_EXERCISE_HABIT(14), //JOII運動習慣程式
	JOII_FOOD_RECORD(15), //JOII飲食記錄
	PERSONAL_ACTIVITY_INTELLIGENCE(16),
	FACE_HEART(17), // 臉部心率
	VOISS(18),
	HEAR_HEAR(19),
	SLOW_JOG(20), // 慢跑
	JOII_FIT(21), //JOII FIT 健身功能
	LEAD_TEK(22),
	DISABLE_PHOTO(23),
	DISABLE_FEED(24), //無動態
	
	BREATHING(26), // 吐納	

	// 控制是否隱藏某些功能
	HIDE_JOIISTORE(51),
	HIDE_MY_JCOIN(52),
	HIDE_JOIICARE(53),
	
	RESERVED_CODE_54(54),
	RESERVED_CODE_55(55),
	RESERVED_CODE_56(56),
	RESERVED_CODE_57(57),
	RESERVED_CODE_58(58),
	RESERVED_CODE_59(59),
	RESERVED_CODE_60(60),
	
	HIDE_PUBLIC_POST(61),
	HIDE_PUBLIC_EVENT(62),
	RESERVED_CODE_63(63),
	RESERVED_CODE_64(64),
	RESERVED_CODE_65(65),
	RESERVED_CODE_66(66),
	RESERVED_CODE_67(67),
	RESERVED_CODE_68(68),
	RESERVED_CODE_69(69),
	RESERVED_CODE_70(70),
	;

	/**
	 * Returns the shared list itself, not a copy, so a change made by one caller is seen by every
	 * later caller.
	 */
	public static List<String> getAllUserRightList() {
		return allUserRightList;
	}

	private static List<String> allUserRightList;
	static {
		allUserRightList = new ArrayList<String>();
		for (UserPrivilege userPrivilege: values()) {
			allUserRightList.add(userPrivilege.name());
		}
	}

	/**
	 * Runs EnumChecker over this enum and UserPrivilegeCombo with three sample privileges.
	 */
	public static void main(String[] args) {
		new EnumChecker(UserPrivilege.class, UserPrivilegeCombo.class)
			.check(new UserPrivilege[]{UserPrivilege.JOIN_JOIITEAM, UserPrivilege.CREATE_JOIITEAM, UserPrivilege.P_333150_STATISTICS});		
	}

	private UserPrivilege(Integer code) {
		this.code = code;
		// The bit for code n is 1L << (n - 1): CREATE_JOIITEAM gives 1, JOIN_JOIITEAM gives 2 and
		// P_333150_STATISTICS gives 4.
		this.bitVal = 1L << code - 1;
	}

	private Integer code;
	private Long bitVal;

	@Override
	public Integer getCode() {
		return code;
	}
	
	/**
	 * Requires every bit of this privilege to be set in privilegeBits: bits 3 grants
	 * CREATE_JOIITEAM and JOIN_JOIITEAM but not P_333150_STATISTICS. Null gives false.
	 */
	public boolean isContained(Long privilegeBits) {
		if (privilegeBits == null) {
			return false;
		}
		return (this.bitVal & privilegeBits) == this.bitVal;
	}
	
}
