/*
 * Displays the fields of one exercise record that MemberExercise passes in through intent extras,
 * and closes when either the back button or the save text is tapped. onCreate reads every extra
 * before load_default_values writes them into the views that find_views looked up. Most missing
 * values show the not_open string.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class MemberExerciseDetail extends Activity {

    private TextView type_tv, time_tv, distance_tv, speed_tv, calorie_tv, heart_rate_avg_tv, heart_rate_max_tv, start_date_tv, start_time_tv, effective_time_tv, location_tv, calorie_tv_title, effect_time_tv_title;
    private String startDate;
    private String startTime;
    private String effectTime;
    private String calorie;
    private String location;
    private String meanRate;
    private String effectRate;
    private String maxRate;
    private String duration;
    private String speed;
    private String distance;
    private String type;
    private String criteria;

    private ImageButton back_ibtn;
    private TextView save_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_member_exercise_detail);

        // The keys must match the ones MemberExercise puts into the bundle; a key that is absent
        // reads as null.
        Bundle bundle = getIntent().getExtras();
        startDate = bundle.getString("startDate");
        startTime = bundle.getString("startTime");
        effectTime = bundle.getString("effectTime");
        calorie = bundle.getString("calorie");
        location = bundle.getString("location");
        meanRate = bundle.getString("mean");
        maxRate = bundle.getString("max");
        effectRate = bundle.getString("effect");
        duration = bundle.getString("duration");
        speed = bundle.getString("speed");
        distance = bundle.getString("dist");
        type = bundle.getString("type");
        criteria = bundle.getString("criteria");

        find_views();
        load_default_values();

        back_ibtn.setOnClickListener(back_ibtn_OCL);
        // The save text shares the back listener, so tapping it only closes the screen.
        save_tv.setOnClickListener(back_ibtn_OCL);
    }

    private void find_views() {
        back_ibtn = (ImageButton) findViewById(R.id.imageButton_member_exercise_detail_back);
        type_tv = (TextView) findViewById(R.id.textView_end_type);
        time_tv = (TextView) findViewById(R.id.textView_end_time);
        distance_tv = (TextView) findViewById(R.id.textView_end_distance);
        speed_tv = (TextView) findViewById(R.id.textView_end_speed);
        calorie_tv = (TextView) findViewById(R.id.textView_end_calorie);
        heart_rate_avg_tv = (TextView) findViewById(R.id.textView_end_avg_rate);
        heart_rate_max_tv = (TextView) findViewById(R.id.textView_end_max_rate);
        start_date_tv = (TextView) findViewById(R.id.textView_end_start_date);
        start_time_tv = (TextView) findViewById(R.id.textView_end_start_time);
        effective_time_tv = (TextView) findViewById(R.id.textView_end_effect_time);
        location_tv = (TextView) findViewById(R.id.textView_end_location);
        save_tv = (TextView) findViewById(R.id.textView_setting_save);
        calorie_tv_title = (TextView) findViewById(R.id.textView_end_calorie_title);
        effect_time_tv_title = (TextView) findViewById(R.id.textView_end_effect_time_title);
    }

    /**
     * Optional values fall back to not_open when null. duration and effectTime are parsed with
     * Long.parseLong for timeSecond2HMS, and effectTime and criteria have no null check, so they
     * must always be supplied.
     */
    private void load_default_values() {

        start_date_tv.setText(startDate);
        start_time_tv.setText(startTime);
        if (type != null)
            type_tv.setText(type);
        else
            type_tv.setText(R.string.not_open);
        if (duration != null)
            time_tv.setText(Public_function.timeSecond2HMS(Long.parseLong(duration)));
        else
            time_tv.setText(R.string.not_open);
        if (distance != null)
            distance_tv.setText(distance);
        else
            distance_tv.setText(R.string.not_open);
        if (speed != null)
            speed_tv.setText(speed);
        else
            speed_tv.setText(R.string.not_open);
        calorie_tv.setText(calorie);
        // Criteria "3" and "5" use the estimate labels for calories and effect time; every other
        // code uses the effective labels.
        if (criteria.equals("3") || criteria.equals("5")) {
            calorie_tv_title.setText(getResources().getString(R.string.estimate_calorie));
            effect_time_tv_title.setText(getResources().getString(R.string.estimate_effect_time));
        } else {
            calorie_tv_title.setText(getResources().getString(R.string.effect_calorie));
            effect_time_tv_title.setText(getResources().getString(R.string.effective_time));
        }
        effective_time_tv.setText(Public_function.timeSecond2HMS(Long.parseLong(effectTime)));
        if (meanRate != null)
            heart_rate_avg_tv.setText(meanRate);
        else
            heart_rate_avg_tv.setText(R.string.not_open);
        if (maxRate != null)
            heart_rate_max_tv.setText(maxRate);
        else
            heart_rate_max_tv.setText(R.string.not_open);
        // Three cases: an empty location shows no_data, "0" or null shows not_open, and anything
        // else is shown as given.
        if (location != null) {
            if(location.length() == 0)
                location_tv.setText(R.string.no_data);
            else if (location.equals("0"))
                location_tv.setText(R.string.not_open);
            else
                location_tv.setText(location);
        } else
            location_tv.setText(R.string.not_open);
    }


    /**
     * Shared by the back button and the save text; it just finishes the activity without setting a
     * result.
     */
    private View.OnClickListener back_ibtn_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            finish();
        }

    };

}
