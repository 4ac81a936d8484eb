/*
 * Names parameter keys, most documented as online base or invitation URLs; unlike its neighbours,
 * this enum has no numeric code and does not implement ApiBase.
 */
package com.peltevo.healthcenter.enums.api;

/**
 * With no explicit code, name() is the only stable identifier; ordinal() changes whenever a
 * constant is inserted or reordered, so new keys are safest appended.
 */
public enum ParamKey {
	/** Video effect attribute online base url */
	VIDEO_EFFECT_ATTRIBUTE_BASE_URL,

	/** User icon online base url */
	USER_ICON_BASE_URL,

	/** FB APP Id */
	FB_APP_ID,

	/** User invitation url */
	USER_INVITATION_URL,

	/** Team icon online base url */
	TEAM_ICON_BASE_URL,

	/** Exercise message image base url */
	EXERCISE_MSG_IMG_BASE_URL,

	/** All kinds of icons online base url */
	OBJ_ICON_BASE_URL,

	/** JOII Team invitation url */
	JOII_TEAM_INVITATION_URL,

	/** Team message image base url */
	TEAM_MSG_IMG_BASE_URL,

	/** Medal winner message image base url */
	MEDAL_WINNER_MSG_IMG_BASE_URL,

	UPDATE_BIRTHDAY_MAX_CNT,

	/** User invitation url (second version) */
	USER_INVITATION_URL_2,

	/** JOII Team invitation url (second version) */
	JOII_TEAM_INVITATION_URL_2,

	/** JOII Team invitation url for fb share */
	JOII_TEAM_INVITATION_URL_4FB,
	/** User invitation url for fb share */
	USER_INVITATION_URL_4FB,

	MASTER_WEB_URL,
	MASTER_USER_ICON_BASE_URL,
	FIRMWARE_DOWNLOAD_BASE_URL,

	USER_PHOTO_BASE_URL,

	DR_TAI_COURSE_IMAGE_BASE_URL,
	DR_TAI_USER_PHOTO_BASE_URL,

}
