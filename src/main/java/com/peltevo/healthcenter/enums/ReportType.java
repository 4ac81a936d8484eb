/*
 * Reasons for reporting content, coded 1 to 11, plus OTHERS at 99 as a separate constant from Else
 * at 11.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum  ReportType implements ApiBase{
    Nudity(1),
    Violence(2),
    Suicide(3),
    SelfInjury(4),
    FalseInfo(5),
    Spam(6),
    UnauthorizedSales(7),
    HateSpeech(8),
    Terrorism(9),
    FakeRecord(10),
    Else(11),
    OTHERS(99),
    ;

    private Integer code;
    private ReportType (Integer code) {
        this.code = code;
    }

    /**
     * Linear scan on unboxed codes: 99 yields OTHERS, 12 yields null, and a null code throws
     * NullPointerException.
     */
    public static ReportType toFindReportType(Integer code){
        for(ReportType type:ReportType.values()){
            if(type.getCode().intValue() == code.intValue()){
                return type;
            }
        }
        return null;
    }

    @Override
    public Integer getCode() {
        return code;
    }
}
