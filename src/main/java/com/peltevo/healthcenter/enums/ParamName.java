/*
 * Names configuration parameters, from storage paths and base URLs to third-party credentials and
 * endpoints. The constants carry no values or codes, so the constant itself is the only key, and
 * many come in pairs that differ only by a _PROD/_TEST or _WIN/_LINUX suffix.
 */
package com.peltevo.healthcenter.enums;

public enum ParamName {
    /**
     * Inserting a constant in the middle shifts the ordinal of every later one, so anything keyed
     * by position would change; names stay stable.
     */
    SMS_FREQUENCY_PER_WEEK,
    //@formatter:off
    VIDEO_EFFECT_ATTRIBUTE_BASE_URL, 
    FILE_ROOT_WIN, FILE_ROOT_LINUX, 
    USER_ICON_BASE_URL, 
    USER_ICON_SAVE_ROOT_PATH,
    TEAM_ICON_SAVE_ROOT_PATH,
    EVENT_ICON_SAVE_ROOT_PATH,
    EXERCISE_MSG_IMG_SAVE_ROOT_PATH,
    FB_APP_ID,
    FB_ACCESS_TOKEN,
    FB_APP_SECRET,
    EXERCISE_DETAIL_LOG_PATH,
    EXERCISE_DETAIL_LOG_TMP_PATH,
    BASE_URL,
    USER_INVITATION_URL,
    JOII_TEAM_INVITATION_URL,
    TEAM_MSG_IMG_SAVE_ROOT_PATH,
    UPDATE_BIRTHDAY_MAX_CNT,
    USER_INVITATION_URL_2,
    JOII_TEAM_INVITATION_URL_2,
    RESOURCE_FILE_BASE_URL,
    JOII_TEAM_INVITATION_URL_4FB,
    USER_INVITATION_URL_4FB,
    MAIL_LIST_TEAM_APPROVE,
    MAIL_LIST_POINT_TRADE,
    
    /**
     * Each setting from here on has separate PROD and TEST names, so a new setting of this kind
     * needs both constants added together.
     */
    ADMIN_IP_LIST_PROD,
    ADMIN_IP_LIST_TEST,
    
    SVR_NAME_PROD,
    SVR_NAME_TEST,
    
    UBIKE_ADMIN_API_URL_PROD,
    UBIKE_ADMIN_API_URL_TEST,
    UBIKE_CPS_API_URL_PROD,
    UBIKE_CPS_API_URL_TEST,
    UBIKE_ADMIN_API_USER_NAME_PROD,
    UBIKE_ADMIN_API_PWD_PROD,
    UBIKE_ADMIN_API_USER_NAME_TEST,
    UBIKE_ADMIN_API_PWD_TEST,
    UBIKE_CPS_API_USER_NAME_PROD,
    UBIKE_CPS_API_PWD_PROD,
    UBIKE_CPS_API_USER_NAME_TEST,
    UBIKE_CPS_API_PWD_TEST,
    
    /**
     * The keystore file is split by operating system, like FILE_ROOT_WIN and FILE_ROOT_LINUX
     * above.
     */
    SSL_CLIENT_TRUST_KEYSTORE_FILE_LINUX,
    SSL_CLIENT_TRUST_KEYSTORE_FILE_WIN,
    UBIKE_RENT_RECORD_REFRESH_INTERVAL,
    UBIKE_MAX_RENT_DAYS,
    
    ENABLE_PROGRAM_TRACE_LOG,

    MASTER_WEB_URL,
    
    MASTER_USER_ICON_BASE_URL,
    
    
    /**
     * Garmin settings split by environment; the GARMIN_HEALTH entries below carry no such suffix.
     */
    GARMIN_CONSUMER_KEY_TEST,
    GARMIN_CONSUMER_SECRET_TEST,
    GARMIN_CONSUMER_KEY_PROD,
    GARMIN_CONSUMER_SECRET_PROD,
    
    GARMIN_REQUEST_TOKEN_URL_TEST,
    GARMIN_REQUEST_TOKEN_URL_PROD,
    GARMIN_USER_AUTHORIZATION_URL_TEST,
    GARMIN_USER_AUTHORIZATION_URL_PROD,
    GARMIN_ACCESS_TOKEN_URL_TEST,
    GARMIN_ACCESS_TOKEN_URL_PROD,
    
    GARMIN_CALL_BACK_URL_TEST,
    GARMIN_CALL_BACK_URL_PROD,
    
    GARMIN_UPLOAD_FILE_PATH,

    GARMIN_HEALTH_CONSUMER_KEY,
    GARMIN_HEALTH_CONSUMER_SECRET,
    GARMIN_REQUEST_TOKEN_SSL,
    GARMIN_ACCESS_TOKEN_SSL,
    GARMIN_HEALTH_CALL_BACK_URL,
    GARMIN_HEALTH_USER_ID_URL,
    
    UBIKE_DELAY_EXERCISE_MATCH_TIME,
    
    UBIKE_PUSH_FROM_IP,

    FIRMWARE_DOWNLOAD_BASE_URL,

    USER_PHOTO_PATH,
    
    USER_PHOTO_BASE_URL,

    FIRMWARE_UPLOAD_PATH,

    USER_PHOTO_DELETED_PATH,

    TMP_FILE_BASE_URL,

    TMP_FILE_PATH,

    OBJ_ICON_BASE_URL,

    ALL_DAY_HEART_RATE_PATH,

    EXERCISE_RECIPE_DETAIL_LOG,

    MEDAL_PATH,

    INBODY_FILE_PATH,

    USER_DAILY_STRESS_PATH,

    DR_TAI_COURSE_IMAGE_PATH,

    DR_TAI_COURSE_IMAGE_BASE_URL,

    DR_TAI_USER_PHOTO_PATH,

    DR_TAI_USER_PHOTO_BASE_URL,

    ALL_DAY_HR_RRI_PATH,

    EASY_DOCTOR_ECG_BASE_URL,
    
    EASY_DOCTOR_ECG_PATH,
    
    /**
     * Last constant: appending after it needs a comma here and keeps all earlier ordinals
     * unchanged.
     */
    USER_POST_MSG_PATH




    //@formatter:on
}
