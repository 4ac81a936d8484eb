/*
 * The app a request or record comes from; HeaderUtil sends the name of App.getByCode(AppConfig.APP_CODE)
 * as the "app" header.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum App implements ApiBase {
	JOIISPORTS(1),
	;

	private Integer code;

	App(Integer code) {
		this.code = code;
	}

	/**
	 * Null when no constant has the code.
	 */
	public static App getByCode(int code) {
		for (App app : values()) {
			if (app.code == code) {
				return app;
			}
		}
		return null;
	}

	@Override
	public Integer getCode() {
		return code;
	}
}
