/*
 * Shows the achievement screen: it inflates the layout, sets the title text, and hands RESULT_OK
 * back to the caller when Back is pressed.
 */
package com.peltevo.joiisports5.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.peltevo.joiisports5.R;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

public class AchievementActivity extends SecurityBaseAppCompatActivity {
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achievement_layout);

        titleView = findViewById(R.id.title);
        titleView.setText(R.string.title_achievement);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        // Returns false for every key, Back included, even after finishing, so no key press is
        // reported as consumed here.
        return false;
    }
}
