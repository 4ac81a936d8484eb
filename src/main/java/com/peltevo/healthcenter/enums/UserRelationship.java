/*
 * How one user relates to another, where a higher code means a closer tie, plus a one-bit mask for
 * each relationship.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum UserRelationship implements ApiBase {
    SELF(63),
    FRIEND(62),
    TEAM_MBR(50),
    /**
     * 0 : none
     */
    NONE(0)
    ;

    private Integer code;
    private Long bitVal;

    UserRelationship(int val) {
        code = val;
        // SELF maps to bit 62 and FRIEND to bit 61; for NONE the shift distance -1 is masked to
        // 63, giving the sign bit.
        bitVal = (1L << (code - 1));
    }

    /**
     * SELF is closer than FRIEND because 63 > 62; a null target always gives false.
     */
    public boolean closerThan(UserRelationship target) {
        return (target == null) ? false : (this.getCode() > target.getCode());
    }

    public Long getBitVal() {
        return bitVal;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    public boolean isContained(Long valBitFlags) {
        if (valBitFlags == null) {
            return false;
        } else {
            return (valBitFlags & bitVal) == bitVal;
        }
    }
}
