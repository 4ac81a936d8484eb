/*
 * Shows a measured resting heart rate and a text describing its zone, with two buttons that both
 * simply close the screen. The rate arrives as the KEY_RESTING_HEART_RATE extra, and initViews
 * prints it. getZoneDescription turns the zone chosen by getHeartRateZone into a string resource,
 * and that zone depends on the age and gender read through HeartRateManager.
 */
package com.peltevo.joiisports.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.peltevo.healthcenter.enums.api.Gender;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.HeartRateManager;
import com.peltevo.joiisports.pojo.ExerciseHeartRate;

/**
 * 心跳資訊
 */
public class RestHeartRateEndActivity extends AppCompatActivity {
        /**
         * Defaults to 0 when the extra is missing, which always yields zone 0 because any rate at
         * or below 40 is zone 0.
         */
        private int restingHeartRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_resting_heart_rate_end);
        restingHeartRate = getIntent().getIntExtra("KEY_RESTING_HEART_RATE", 0);
        initViews();
    }

    /**
     * 初始Layout
     */
    private void initViews() {

        ((TextView) findViewById(R.id.text_custom_title)).setText(R.string.text_resting_heart_rate_rresults);


        // The left title button and the close button both only finish the activity; no result is
        // set.
        findViewById(R.id.button_left).setVisibility(View.VISIBLE);
        findViewById(R.id.button_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestHeartRateEndActivity.this.finish();
            }
        });

        ((Button) findViewById(R.id.button_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestHeartRateEndActivity.this.finish();
            }
        });

        ((TextView) findViewById(R.id.text_resting_heart_rate_rresults)).setText(String.valueOf(restingHeartRate));
        ((TextView) findViewById(R.id.text_zone)).setText(getZoneDescription());

    }

    /**
     * HRZone 判斷
     */
    private int getHeartRateZone (int heartRate){
        // Rates at or below 40 are zone 0 and at or above 100 zone 4 whatever the profile; in
        // between, the gender and age band supply two cut-offs: below the first is zone 1, below
        // the second zone 2, otherwise zone 3. Bands are under 18, under 26, under 36, under 46,
        // under 56, under 65, and 65 or over. Example: a male aged 30 at 70 falls in the under-36
        // band, is not below 66 but is below 75, so zone 2.
        ExerciseHeartRate exerciseHeartRate = HeartRateManager.getExerciseHeartRate(RestHeartRateEndActivity.this);
        int age = exerciseHeartRate.getAge();

        if(heartRate <= 40) return 0;
        if(heartRate >= 100) return 4;

        // Any gender other than M uses the second table, whose cut-offs sit a few beats higher;
        // for example, a woman aged 40 at 79 is below neither 70 nor 79 and gets zone 3.
        if(exerciseHeartRate.getGender() == Gender.M){
            if (age <18){
                if(heartRate < 66) return 1;
                if(heartRate < 74) return 2;
                return 3;
            }else if (age < 26){
                if(heartRate < 66) return 1;
                if(heartRate < 74) return 2;
                return 3;
            }else if (age < 36){
                if(heartRate < 66) return 1;
                if(heartRate < 75) return 2;
                return 3;
            }else if (age < 46){
                if(heartRate < 67) return 1;
                if(heartRate < 76) return 2;
                return 3;
            }else if (age < 56){
                if(heartRate < 68) return 1;
                if(heartRate < 77) return 2;
                return 3;
            }else if (age < 65){
                if(heartRate < 68) return 1;
                if(heartRate < 76) return 2;
                return 3;
            }else{
                if(heartRate < 66) return 1;
                if(heartRate < 74) return 2;
                return 3;
            }
        }else {
            if (age <18){
                if(heartRate < 70) return 1;
                if(heartRate < 79) return 2;
                return 3;
            }else if (age < 26){
                if(heartRate < 70) return 1;
                if(heartRate < 79) return 2;
                return 3;
            }else if (age < 36){
                if(heartRate < 69) return 1;
                if(heartRate < 77) return 2;
                return 3;
            }else if (age < 46){
                if(heartRate < 70) return 1;
                if(heartRate < 79) return 2;
                return 3;
            }else if (age < 56){
                if(heartRate < 70) return 1;
                if(heartRate < 78) return 2;
                return 3;
            }else if (age < 65){
                if(heartRate < 69) return 1;
                if(heartRate < 78) return 2;
                return 3;
            }else{
                if(heartRate < 69) return 1;
                if(heartRate < 77) return 2;
                return 3;
            }
        }
    }

    /**
     * 帶入HR 狀態提示
     */
    private String getZoneDescription(){
        // getHeartRateZone only returns 0 to 4, so the empty-string default is never reached.
        switch (getHeartRateZone(restingHeartRate)){
            case 0:
                return getString(R.string.text_zone_0);
            case 1:
                return getString(R.string.text_zone_1);
            case 2:
                return getString(R.string.text_zone_2);
            case 3:
                return getString(R.string.text_zone_3);
            case 4:
                return getString(R.string.text_zone_4);
            default:
                return "";

        }
    }
}
