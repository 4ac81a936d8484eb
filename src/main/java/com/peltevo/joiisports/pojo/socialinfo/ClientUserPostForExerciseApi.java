/*
 * Binds the post model to exercise posts: ClientUserExerciseStatistics counters,
 * UserExerciseViewApi target.
 */
package com.peltevo.joiisports.pojo.socialinfo;

import com.peltevo.healthcenter.api.UserExerciseViewApi;

public class ClientUserPostForExerciseApi extends ClientUserPostApi<ClientUserExerciseStatistics, UserExerciseViewApi> {

    public static void main(String[] args){

    }
}
