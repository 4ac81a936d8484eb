/*
 * Extends the general exercise view with a fail reason and a qualified flag, kept apart from the
 * inherited failReason333150, isQualify333150 and invalidReason, which nothing here reads or sets.
 */
package com.peltevo.healthcenter.api;

import com.peltevo.healthcenter.enums.api.FailReasonForExercise;

public class UserExerciseView4JoiiTeamApi extends UserExerciseViewApi {

    private FailReasonForExercise failReason;

    private Boolean isQualified;

    public FailReasonForExercise getFailReason() {
        return failReason;
    }

    public Boolean getIsQualified() {
        return isQualified;
    }

    public void setFailReason(FailReasonForExercise failReason) {
        this.failReason = failReason;
    }

    public void setIsQualified(Boolean isQualified) {
        this.isQualified = isQualified;
    }
}
