/*
 * Endorsement categories coded 1 to 3; unlike most sibling enums it does not implement ApiBase.
 */
package com.peltevo.healthcenter.enums;

public enum EndorsementField {

    EXERCISE_MASTER(1),

    HEALTH_PROFESSIONAL(2),

    FREE_STYLE(3)
    ;

    private Integer code;

    EndorsementField(Integer cd) {
        this.code = cd;
    }

    public Integer getCode() {
        return this.code;
    }

}
