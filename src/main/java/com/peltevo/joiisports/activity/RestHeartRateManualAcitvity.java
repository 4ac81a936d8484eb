/*
 * Lets the user type a resting heart rate, checks that it lies between 40 and 120, and stores it
 * with the current time. onCreate inflates the layout and creates the resolver, then initViews
 * finds the widgets and bindListeners attaches the save and keyboard listeners, so binding must
 * come after the views exist. On save, the resolver is asked for the stored value for that time:
 * if there is none the reading is saved directly, otherwise a confirm dialog shows the old and new
 * values before uploading. Either path sets RESULT_OK and opens RestHeartRateEndActivity with the
 * entered rate.
 */
package com.peltevo.joiisports.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltevo.healthcenter.api.UserRestHRDailyReptApi;
import com.peltevo.healthcenter.enums.api.HRMeasureWay;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.dailyinfo.DailyRestHeartRate;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

import java.util.Date;

import helper.ToastHelper;

/**
 * This activity helps user to add Resting Heart Rate manually.
 */
public class RestHeartRateManualAcitvity extends SecurityBaseAppCompatActivity {
    private Context context;
    private EditText heartRateInput;
    private LinearLayout contentLayout, scrollLayout;
    private Button saveButton;

    /**
     * Set when a valid value is saved, then read by the save path, the dialog callback and the
     * stored record.
     */
    private long measureTime;
    /**
     * Last parsed input, read later by the dialog callback and passed on to
     * RestHeartRateEndActivity.
     */
    private int restHeartRate;

    private RestHeartRateResolver restHrResolver;

    private void initViews() {
        findViewById(R.id.backIcon).setVisibility(View.VISIBLE);
        findViewById(R.id.backIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        saveButton = findViewById(R.id.savedBtn);

        heartRateInput = findViewById(R.id.editHeartRate);

        contentLayout = findViewById(R.id.contentLayout);
        scrollLayout = findViewById(R.id.hr_manual_scrollview);
    }

    private void bindListeners() {
        saveButton.setOnClickListener(saveClickListener);

        // Both the content area and the scroll view get the listener, so a touch anywhere outside
        // the field hides the keyboard.
        contentLayout.setOnTouchListener(closeKeyboardListener);
        scrollLayout.setOnTouchListener(closeKeyboardListener);
    }

    /**
     * click to close keyboard
     */
    private View.OnTouchListener closeKeyboardListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            GlobalPojoFunction.closeKeyboard(RestHeartRateManualAcitvity.this);
            // Returning false leaves the touch unconsumed, so scrolling and other touch handling
            // still go ahead.
            return false;
        }
    };

    /**
     * saves the entered resting heart rate, asking first when a daily value already exists
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty field only shows a hint toast, and nothing is parsed or saved.
            if (heartRateInput.getText().length() == 0) {
                ToastHelper.instance.showToast(RestHeartRateManualAcitvity.this, getResources().getString(R.string.hr_hint_enter_value));
            } else {
                restHeartRate = Integer.valueOf(heartRateInput.getText().toString());
                // The range is inclusive: 40 and 120 are accepted, while 39 or 121 fall through to
                // the invalid-rate toast.
                if (restHeartRate <= 120 && restHeartRate >= 40) {
                    measureTime = System.currentTimeMillis();
                    // The lookup uses the same timestamp that will be stored, so the duplicate
                    // check concerns that day's record.
                    UserRestHRDailyReptApi dailyRepUser = restHrResolver.getDailyRestHeartRate(RestHeartRateManualAcitvity.this, measureTime);
                    // A null rest rate means no value is stored for the day yet, so the reading is
                    // stored without asking.
                    if (dailyRepUser.getRestHR() == null) {
                        DailyRestHeartRate dailyRestHeartRate = new DailyRestHeartRate();
                        dailyRestHeartRate.setMeasureWay(HRMeasureWay.MANUAL);
                        dailyRestHeartRate.setRestHR(restHeartRate);
                        dailyRestHeartRate.setDatelong(measureTime);
                        // Upload flag 0 is set on every new record from this screen.
                        dailyRestHeartRate.setUpload(0);
                        restHrResolver.saveDailyRestHeartRate(context, dailyRestHeartRate);

                        setResult(RESULT_OK);
                        AppUtils.finishActivity(RestHeartRateManualAcitvity.this);
                        startEndActivity();
                    } else {
                        // The warning text receives the new value first and the stored value
                        // second, e.g. entering 62 over a stored 58 fills in "62" then "58".
                        String message = String.format(getResources().getString(R.string.hr_manual_warn_duplicated), Integer.toString(restHeartRate), Integer.toString(dailyRepUser.getRestHR()));
                        String title = getResources().getString(R.string.hr_dialog_title);
                        // Nothing is stored until the user confirms, and the null last argument
                        // passes no handler for the other choice.
                        AppUtils.showDialogWithCallback(RestHeartRateManualAcitvity.this, title, message, new DialogCallback() {
                            @Override
                            public void finish(View view) {
                                DailyRestHeartRate dailyRestHeartRate = new DailyRestHeartRate();
                                dailyRestHeartRate.setMeasureWay(HRMeasureWay.MANUAL);
                                dailyRestHeartRate.setRestHR(restHeartRate);
                                dailyRestHeartRate.setDatelong(measureTime);
                                // Unlike the direct path, this record also carries a measure date
                                // built from the same timestamp; it replaces the day's stored value.
                                dailyRestHeartRate.setMeasureDate(new Date(measureTime));
                                dailyRestHeartRate.setUpload(0);
                                restHrResolver.saveDailyRestHeartRate(RestHeartRateManualAcitvity.this, dailyRestHeartRate);

                                setResult(RESULT_OK);
                                AppUtils.finishActivity(RestHeartRateManualAcitvity.this);
                                startEndActivity();
                            }
                        }, null);
                    }
                }
                else {
                    ToastHelper.instance.showToast(RestHeartRateManualAcitvity.this, getResources().getString(R.string.msg_invalid_hr));
                }
            }
        }

    };

    private void startEndActivity() {
        // The end screen receives the rate under KEY_RESTING_HEART_RATE, so the key must match
        // what that screen reads.
        Intent endActivity = new Intent(this, RestHeartRateEndActivity.class);
        endActivity.putExtra("KEY_RESTING_HEART_RATE", restHeartRate);
        startActivity(endActivity);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resting_heart_rate_manual_activity);
        TextView title = findViewById(R.id.title);
        title.setText(R.string.hr_dialog_input_title);
        context = this;
        restHrResolver = new RestHeartRateResolver();

        initViews();
        bindListeners();
    }
}
