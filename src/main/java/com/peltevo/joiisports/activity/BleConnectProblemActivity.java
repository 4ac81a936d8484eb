/*
 * Static help screen for connection problems that shows its layout and sets the title.
 */
package com.peltevo.joiisports.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

public class BleConnectProblemActivity extends SecurityBaseAppCompatActivity {

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.connect_problem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_problem);
        // initTitle must follow setContentView, because the title view lives in that layout.
        initTitle();
    }
}
