/*
 * Marks whether request parameters arrive as normal form values or as JSON.
 */
package com.peltevo.healthcenter.enums;

public enum RequestParamType {

    NORMAL,

    JSON, ;

}
