/*
 * The base of the record detail's four pages: each holds the record it was given and writes its
 * lines into one text view when refreshed (at once if its view exists, else when it is made).
 */
package com.peltevo.joiisports5.activity.exercise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peltevo.exercise.pojo.UserExerciseViewApiWithOtherInfo;

public abstract class ExerciseRecordPage extends Fragment {
    protected UserExerciseViewApiWithOtherInfo exerciseInfo;
    private TextView textView;

    public void setExerciseInfo(UserExerciseViewApiWithOtherInfo exerciseInfo) {
        this.exerciseInfo = exerciseInfo;
    }

    /** The page's text for the record it holds. */
    protected abstract String buildText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(inflater.getContext());
        int pad = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        refresh();
        return textView;
    }

    public void refresh() {
        if (textView != null && exerciseInfo != null) {
            textView.setText(buildText());
        }
    }
}
