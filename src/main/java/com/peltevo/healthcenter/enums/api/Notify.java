/*
 * Defines notification kinds with integer API codes; it holds one constant, with code 1.
 */
package com.peltevo.healthcenter.enums.api;

import com.google.gson.Gson;

import base.ApiBase;

public enum Notify implements ApiBase {
	FILL_OUT_CONDITION_EVAL_AT_PLAN_FINISH(1),
	;
	
	private Integer code;

	private Notify(int code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
	
	/**
	 * Prints the constant as Gson serializes it by default, which is its name as a JSON string
	 * rather than its code.
	 */
	public static void main (String[] args) {
	    Gson gson = new Gson();
	    String json = gson.toJson(FILL_OUT_CONDITION_EVAL_AT_PLAN_FINISH);
	    System.out.println(json);
	}

}
