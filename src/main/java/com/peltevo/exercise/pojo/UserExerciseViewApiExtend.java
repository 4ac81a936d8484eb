/*
 * Adds two fields to UserExerciseViewApi: an isFromLocal flag and a local error code, both set and
 * read only through plain accessors.
 */
package com.peltevo.exercise.pojo;

import com.peltevo.healthcenter.api.UserExerciseViewApi;

public class UserExerciseViewApiExtend extends UserExerciseViewApi {

    /**
     * This is a boxed Integer, so it stays null until a code is set.
     */
    private Integer  localErrorCode;
    private boolean isFromLocal;

    public Integer getLocalErrorCode() {
        return localErrorCode;
    }

    public boolean isFromLocal() {
        return isFromLocal;
    }

    public void setIsFromLocal(boolean fromLocal) {
        isFromLocal = fromLocal;
    }

    public void setLocalErrorCode(Integer localErrorCode) {
        this.localErrorCode = localErrorCode;
    }
}
