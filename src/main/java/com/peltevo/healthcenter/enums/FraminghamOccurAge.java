/*
 * Five-year age bands from 30 to 74, coded 1 to 9, with a lookup from code back to band.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum FraminghamOccurAge implements ApiBase {

	AGE_30_TO_34(1), 
	AGE_35_TO_39(2), 
	AGE_40_TO_44(3), 
	AGE_45_TO_49(4), 
	AGE_50_TO_54(5), 
	AGE_55_TO_59(6), 
	AGE_60_TO_64(7), 
	AGE_65_TO_69(8), 
	AGE_70_TO_74(9)
	;
	
	private Integer code;
	
	private FraminghamOccurAge(int code) {
		this.code = code;
		
	}
	
	/**
	 * Builds a fresh code-to-constant map on each call and returns the match, so 5 gives
	 * AGE_50_TO_54 while 0 or 10 gives null.
	 */
	public static FraminghamOccurAge getOccurAge(int code) {
		Map<Integer, FraminghamOccurAge> resultMap = new HashMap<>();

        for (FraminghamOccurAge r : EnumSet.allOf(FraminghamOccurAge.class)) {
            resultMap.put(r.getCode(), r);
        }
        
        return resultMap.get(code);

		
	}

	@Override
	public Integer getCode() {
		return code;
	}
	
	
	
}
