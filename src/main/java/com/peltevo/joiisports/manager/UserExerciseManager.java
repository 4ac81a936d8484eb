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
}
