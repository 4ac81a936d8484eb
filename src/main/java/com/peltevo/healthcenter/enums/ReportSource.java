/*
 * Kinds of user content that can be reported, coded 1 to 6, with a lookup that returns null for
 * unknown codes.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum ReportSource implements ApiBase {

    USER_EXERCISE(1),
    USER_EXERCISE_MSG(2),
    USER_POST(3),
    USER_POST_MSG(4),
    JOII_TEAM_MSG(5),
    USER_REPLY(6),
    ;

    private Integer code;
    private ReportSource(Integer code) {
        this.code = code;
    }


    /**
     * Compares unboxed ints, so a null sourceCode throws NullPointerException while an unmatched
     * code such as 7 returns null.
     */
    public static ReportSource toFindReportSource(Integer sourceCode){
        for(ReportSource source:ReportSource.values()){
            if(source.code.intValue()==sourceCode.intValue()){
                return source;
            }
        }
        return null;
    }

    @Override
    public Integer getCode() {
        return code;
    }
}
