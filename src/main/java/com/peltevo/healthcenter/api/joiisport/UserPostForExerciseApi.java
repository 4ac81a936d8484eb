/*
 * Fixes the post base's type parameters to exercise statistics and an exercise view as the post
 * target.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.api.UserExerciseViewApi;

public class UserPostForExerciseApi extends UserPostApi<UserExerciseStatistics, UserExerciseViewApi>{
    public static void main(String[] args) {
    }
}
