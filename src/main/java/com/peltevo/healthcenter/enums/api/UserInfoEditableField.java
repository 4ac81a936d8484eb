/*
 * Pairs each editable user info field with its field-name string and value type. Plain types use a
 * Class; FAV_EXERCISE_LIST uses a Gson TypeToken, since erasure leaves no Class for Set<Integer>.
 */
package com.peltevo.healthcenter.enums.api;

import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.Set;

public enum UserInfoEditableField {
	HEIGHT("height", Float.class)
	, USER_ALIAS("userAlias", String.class)
	, USER_NAME("userName", String.class)
	, PHONE("phone", String.class)
	, FAV_EXERCISE_LIST("favoriteExerciseList", new TypeToken<Set<Integer>>() {})
	, RESIDENCE_CITY("residenceCityId", Integer.class)
	, WEIGHT("weight", Float.class)
	, BIRTHDAY("birthday", Date.class)
	, GENDER("gender", Gender.class)
	, EMAIL("email", String.class)
	, PASSWORD("pwd", String.class)
	;

	/**
	 * Each constant sets exactly one of dataType and typeToken, so callers must check getTypeToken
	 * when getDataType returns null, as it does for FAV_EXERCISE_LIST.
	 */
	private UserInfoEditableField(String fieldName, TypeToken<?> typeToken) {
		this.dataType = null;
		this.fieldName = fieldName;
		this.typeToken = typeToken;
	}

	private UserInfoEditableField(String fieldName, Class<?> dataType) {
		this.typeToken = null;
		this.fieldName = fieldName;
		this.dataType = dataType;
	}

	private String fieldName;
	private Class<?> dataType;
	private TypeToken<?> typeToken;

	public Class<?> getDataType() {
		return dataType;
	}

	public String getFieldName() {
		return fieldName;
	}

	public TypeToken<?> getTypeToken() {
		return typeToken;
	}
}
