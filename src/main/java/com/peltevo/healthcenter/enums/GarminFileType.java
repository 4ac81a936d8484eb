/*
 * Garmin activity file formats, with UNKNOWN as the catch-all; constants carry no codes.
 */
package com.peltevo.healthcenter.enums;

public enum GarminFileType {
    FIT,
    TCX,
    GPX,
    UNKNOWN
}
