/*
 * States of a uBike exercise record: waiting on a heart-rate file or rent record, forced
 * processing without a heart-rate file, processing, and the end states expired, error and
 * processed.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

/**
 * ubike exercise process status
 *
 */
public enum UbikeExerciseProcessStatus implements ApiBase {
	/**
	 * 0 : not yet
	 */
    NOT_YET(0),
    /**
     * 1 : waiting hr file
     */
    WAITING_HR_FILE(1),
    /**
     * 2 : no hr file
     */
    FORCE_PROCESS_NO_HR_FILE(2),
    /**
     * 3 : waiting ubike rent record
     */
    WAITING_RENT_DATA(3),
    /**
     * 4 : processing
     */
    PROCESSING(4),
    /**
     * 7 : expired
     */
    EXPIRED(7),
    /**
     * 8 : processed but with error
     */
    ERROR(8),
    /**
     * 9 : processed and no error
     */
    PROCESSED(9)
	;

    /**
     * Codes skip 5 and 6, so from EXPIRED on they differ from ordinals; look up by code, not
     * position.
     */
    private Integer code;

    UbikeExerciseProcessStatus(Integer code) {
        this.code = code;
    }

    @Override
    public Integer getCode() {
        return code;
    }

}
