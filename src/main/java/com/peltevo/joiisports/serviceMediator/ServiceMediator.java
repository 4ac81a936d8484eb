/*
 * Where the app's server is: the base URL comes from the server setting
 * (UserPreferences.getServerUrl), so image paths the server answers with are read from the same host.
 */
package com.peltevo.joiisports.serviceMediator;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

import androidx.lifecycle.MutableLiveData;

import com.peltevo.joiisports.data.slowjog.SlowJogSetting;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.UserPreferences;

public class ServiceMediator {
    private final Context context;

    private ServiceMediator(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    // part sef-a: the form StartExerciseFragment builds it in, for its setting pickers
    public ServiceMediator() {
        this(CrashApplication.instance);
    }

    public static ServiceMediator getInstance(Context context) {
        return new ServiceMediator(context);
    }

    public String getBaseUrl() {
        return UserPreferences.getInstance(context).getServerUrl();
    }

    // part app-main
    public boolean isLoggedIn() {
        return UserPreferences.getInstance(context).isLoggedIn();
    }

    // part sef-a: the setting pickers of the exercise screen (StartExerciseFragment)
    /** A pick from a setting's own list of labels: the label's index. */
    public static class Result {
        public final int selectedIndex;

        public Result(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }
    }

    /** A pick from a setting's number range: the number picked, between its min and max. */
    public static class Choice {
        public final int value;

        public Choice(int value) {
            this.value = value;
        }
    }

    /**
     * Shows the setting as a picker titled with its title. A setting with a custom list offers
     * its labels and posts a Result; otherwise it offers min to max (each shown times step) and
     * posts a Choice. Nothing is posted when the dialog is cancelled.
     */
    @SuppressWarnings("unchecked")
    public <T> void show(Context context, SlowJogSetting setting, MutableLiveData<T> result) {
        NumberPicker picker = new NumberPicker(context);
        java.util.List<String> labels = setting.getCustomArray();
        if (labels != null) {
            picker.setMinValue(0);
            picker.setMaxValue(labels.size() - 1);
            picker.setDisplayedValues(labels.toArray(new String[0]));
        } else {
            picker.setMinValue(setting.getMinValue());
            picker.setMaxValue(setting.getMaxValue());
            String[] shown = new String[setting.getMaxValue() - setting.getMinValue() + 1];
            for (int i = 0; i < shown.length; i++) {
                shown[i] = String.valueOf((setting.getMinValue() + i) * Math.max(setting.getStep(), 1));
            }
            picker.setDisplayedValues(shown);
        }
        picker.setValue(Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), setting.getValue())));
        new AlertDialog.Builder(context)
                .setTitle(setting.getTitle())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.setValue((T) (labels != null
                        ? new Result(picker.getValue()) : new Choice(picker.getValue()))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
