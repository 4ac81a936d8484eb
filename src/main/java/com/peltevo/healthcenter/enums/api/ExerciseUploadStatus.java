/*
 * Upload states of an exercise record, coded 0 to 4, with a reverse lookup by code.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum ExerciseUploadStatus implements ApiBase {
	READY_TO_UPLOAD(0),
	UPLOAD_SUCCESS(1),
	NOT_READY_TO_UPLOAD(2),
	UPLOAD_FAILED(3),
	UPLOAD_TIMEOUT(4),
	;
	
	private Integer code;
	
	ExerciseUploadStatus(Integer code) {
		this.code = code;
	}
	
	@Override
	public Integer getCode() {
		return code;
	}

	/**
	 * Matches with equals, so equal Integer values compare by value; null or unknown codes return
	 * null.
	 */
	public static ExerciseUploadStatus getByCode(Integer code) {
		if (code == null) {
			return null;
		}
		for (ExerciseUploadStatus item : ExerciseUploadStatus.values()) {
			if (item.getCode().equals(code)) {
				return item;
			}
		}
		return null;
	}

	
}
