/*
 * Finds the enum constant whose getCode value equals code, scanning in declaration order; it
 * returns the first match, or null when none matches.
 */
package com.peltevo.healthcenter.api;

import base.ApiBase;

public class ApiUtil{
	public static <T extends Enum<T>& ApiBase> T getEnumByCode(int code, Class<T> enumType){
		for(T t : enumType.getEnumConstants()){
			if(t.getCode().intValue() == code)
				return t;
		}
		return null;
	}
}
