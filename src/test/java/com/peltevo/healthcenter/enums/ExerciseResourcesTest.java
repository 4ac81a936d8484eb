package com.peltevo.healthcenter.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import com.peltevo.healthcenter.enums.api.ExerciseCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The names and images that exercise types and categories point at resolve in the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // resources only; the app's start is not needed
public class ExerciseResourcesTest {

    @Test
    public void exerciseNamesAndImagesResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Indoor", ExerciseCategory.INDOOR.getString(context));
        assertEquals("Squat", context.getString(CExerciseValueApi.getNameRes(CExerciseValueApi.SQUAT)));
        assertNotNull(context.getDrawable(CExerciseValueApi.getImageRes(CExerciseValueApi.SQUAT)));
    }
}
