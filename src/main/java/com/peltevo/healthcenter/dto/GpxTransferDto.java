/*
 * Pairs a user id with an exercise id, set only through the constructor.
 */
package com.peltevo.healthcenter.dto;

public class GpxTransferDto {

    private final long userId;   // setter가 없으므로 변경 불가
    private long userExerciseId;

    /**
     * Argument order is exercise id, then user id; a null userExerciseId throws
     * NullPointerException when unboxed.
     */
    public GpxTransferDto(Long userExerciseId, long userId) {
        this.userExerciseId = userExerciseId;
        this.userId = userId;
    }

    public long getUserExerciseId() {
        return userExerciseId;
    }

    public long getUserId() {
        return userId;
    }
}
