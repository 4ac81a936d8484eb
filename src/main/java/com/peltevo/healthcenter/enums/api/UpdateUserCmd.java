/*
 * Names three user update commands; unlike the others, it carries no numeric code.
 */
package com.peltevo.healthcenter.enums.api;

public enum UpdateUserCmd {
	UPDATE, // 更新userInfo
	DELETE_PHOTO, // 刪除使用者頭像
	UPLOAD_PHOTO // 上傳使用者頭像
	;
}
