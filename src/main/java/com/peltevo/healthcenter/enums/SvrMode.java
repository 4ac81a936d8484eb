/*
 * Server modes for test, staging and production; constants carry no codes.
 */
package com.peltevo.healthcenter.enums;

public enum SvrMode {
    TEST,
    STAGING,
    PROD
}
