/*
 * Exercise categories with integer codes and a localized display name. fromCode converts an
 * incoming code and fails loudly when it is unknown, while getString picks an Android string
 * resource, needing a Context to resolve it. Codes 9 to 13 hold reserved slots.
 */
package com.peltevo.healthcenter.enums.api;

import android.content.Context;

import com.peltevo.healthcenter.R;

import base.ApiBase;

public enum ExerciseCategory implements ApiBase {
	OUTDOOR(1),
	INDOOR(2),
	BAREHAND(3),
	ELASTIC_BAND(4),
	SIT(5),
	DUMBBELL(6),
	JOIIGYM(7),
	HORIZONTAL(8),
	
	/**
	 * Reserved codes have no dedicated label, so getString gives them the fallback text.
	 */
	REVERSED_CODE_09(9),
	REVERSED_CODE_10(10),
	REVERSED_CODE_11(11),
	REVERSED_CODE_12(12),
	REVERSED_CODE_13(13),
	;
	
	private Integer code;
	
	ExerciseCategory(int code) {
		this.code = code;
	}
	
	/**
	 * Unlike the getByCode methods elsewhere, an unknown code throws a RuntimeException rather
	 * than returning null.
	 */
	public static ExerciseCategory fromCode(int code) {
		for (ExerciseCategory type : values()) {
			if (type.getCode() == code) {
				return type;
			}
		}
		throw new RuntimeException("unknown code : " + code);
	}
	
	@Override
	public Integer getCode() {
		return code;
	}
	
	/**
	 * Compares this constant's code with each labelled category in turn; DUMBBELL (6) and the
	 * reserved codes fall through to the single-exercise string.
	 */
	public String getString(Context context) {
		if (code == INDOOR.code) {
			return context.getString(R.string.exercise_category_name_indoor);
		}
		else if (code == OUTDOOR.code) {
			return context.getString(R.string.exercise_category_name_outdoor);
		}
		else if (code == JOIIGYM.code) {
			return context.getString(R.string.exercise_category_name_joiigym);
		}
		else if (code == HORIZONTAL.code) {
			return context.getString(R.string.exercise_category_name_horizontal);
		}
		else if (code == SIT.code) {
			return context.getString(R.string.exercise_category_name_sit);
		}
		else if (code == BAREHAND.code) {
			return context.getString(R.string.exercise_category_name_barehand);
		}
		else if (code == ELASTIC_BAND.code) {
			return context.getString(R.string.exercise_category_name_elastic_band);
		}
		else {
			return context.getString(R.string.exercise_category_name_single_exercise);
		}
	}
}
