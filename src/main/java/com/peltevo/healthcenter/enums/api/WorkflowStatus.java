/*
 * Workflow states whose codes are exposed through ApiBase; submission and approval use positive
 * codes, rejection and cancellation negative ones.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum WorkflowStatus implements ApiBase{
	SUBMITTED(2),
	APPROVED(9),
	REJECTED(-1),
	CANCELLED(-9)
    ;
    
    // 顯示codes
    private Integer code;

    // constructer
    WorkflowStatus(Integer code) {
        this.code = code;
    }

    @Override
    public Integer getCode() {
        return code;
    }
}
