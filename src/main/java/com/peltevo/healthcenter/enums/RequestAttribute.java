/*
 * Keys for values attached to a request, such as client time and zone, language, device, upload
 * state, error details, response text and OAuth2 client data; constants carry no codes, so the
 * name is the key.
 */
package com.peltevo.healthcenter.enums;

public enum RequestAttribute {

    CLIENT_TIME, 
    CLIENT_TIME_LONG,
    JSON_PARAM_MAP, PARAM_TYPE, 
    CLIENT_TIMEZONE,
    CLIENT_TIMEZONE_OFFSET,
    CLIENT_TIME_ZONE_ID,
    APP,

    /** whether is multi-part request */
    IS_MULTI_PART,

    UPLOAD_BUILDER,

    LANG,

    CLIENT_DEVICE_INFO, 
    CLIENT_DEVICE_ID,

    FORWARD_PATH,
    IS_REDIRECT,
    APP_VERSION,


    MULTIPART_PARSE_FINISH_TIME_LONG,

    ERROR_CODE,
    ERR_MSG,
    ERROR_UUID,
    UNKNOWN_EXCEPTION,

    RESP_STR,
    MULTI_PART_PARAM_MAP,
    
    //oauth2
    CLIENT_ID,
    REDIRECT_URI,
    CLIENT_NAME,

    ;

}
