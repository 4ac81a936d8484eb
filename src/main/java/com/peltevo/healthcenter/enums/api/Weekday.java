/*
 * Days of the week with ISO codes, Monday 1 to Sunday 7; UserExerciseWeeklyReptApi lists the
 * weekdays that met the 150 and 333 targets with it.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum Weekday implements ApiBase {
	MONDAY(1),
	TUESDAY(2),
	WEDNESDAY(3),
	THURSDAY(4),
	FRIDAY(5),
	SATURDAY(6),
	SUNDAY(7),
	;

	private Integer code;

	Weekday(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
}
