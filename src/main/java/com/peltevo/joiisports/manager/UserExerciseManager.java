/*
 * The signed-in user's exercise posts: removePost takes a record's post off the wall (the record
 * detail does so when its owner sets the record private).
 */
package com.peltevo.joiisports.manager;

import android.content.Context;

import com.peltevo.joiisports.viewmodel.PostWallViewModel;

public class UserExerciseManager {
    private static final UserExerciseManager instance = new UserExerciseManager();

    private UserExerciseManager() {
    }

    public static UserExerciseManager getInstance() {
        return instance;
    }

    public void removePost(Context context, Long postId) {
        if (postId == null || postId <= 0) {
            return;
        }
        new PostWallViewModel().DeleteUserPost(postId);
    }

    /** Posts an uploaded exercise on the wall at the privacy level; once posted it is marked so here. */
    public com.peltevo.healthcenter.api.APIResponse postExercise(Context context, Long userExerciseId, int privacyLevel) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("userExerciseId", userExerciseId);
        params.put("privacyLevel", privacyLevel);
        com.peltevo.healthcenter.api.APIResponse response = new com.peltevo.joiisports.apihandler.ApiRequestHandler(
                com.peltevo.joiisports.util.UserPreferences.getInstance(context).getServerUrl(),
                com.peltevo.joiisports.util.UserPreferences.getSessionId(context),
                com.peltevo.joiisports.util.UserPreferences.getCulture(), com.peltevo.joiisports.util.AppConfig.APP_ID)
                .callApi(context, "post/PostUserExercise", params);
        if (response.isSuccess()) {
            new com.peltevo.joiisports.serviceMediator.ServiceMediator().markExercisePosted(context, userExerciseId);
        }
        return response;
    }
}
