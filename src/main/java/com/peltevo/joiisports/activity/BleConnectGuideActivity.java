/*
 * Guide step shown before pairing. It fills a fixed set of texts and images and reports a result
 * to its caller: Next sets RESULT_OK and finishes, while the back button and the back key end the
 * screen through onBackPressed without RESULT_OK. The title bar's right button opens settings
 * through AppUtils. onCreate wires the back button first, then initViews binds the views and
 * listeners, and then bindContent fills them.
 */
package com.peltevo.joiisports.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

public class BleConnectGuideActivity extends SecurityBaseAppCompatActivity {

    private TextView descriptionText;
    private TextView subtitleText;
    private ImageView mainImage;
    private ImageView leftImage;
    private ImageView rightImage;
    private Button nextButton;

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.initial_ble_config_title);
        Button settingText = (Button) findViewById(R.id.rightTextBtn);
        settingText.setVisibility(View.VISIBLE);
        settingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openSettings(BleConnectGuideActivity.this);
            }
        });
        descriptionText = (TextView) findViewById(R.id.description);
        subtitleText = (TextView) findViewById(R.id.subtitle);
        mainImage = (ImageView) findViewById(R.id.image);
        leftImage = (ImageView) findViewById(R.id.ble_left_img);
        rightImage = (ImageView) findViewById(R.id.ble_right_img);
        nextButton = (Button) findViewById(R.id.btnNext);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setResult comes before finish so that the caller receives RESULT_OK.
                BleConnectGuideActivity.this.setResult(RESULT_OK);
                BleConnectGuideActivity.this.finish();
            }
        });
    }

    /**
     * Needs the fields bound by initViews. Every text and picture here is fixed, so the screen
     * always shows the same single step.
     */
    private void bindContent() {
        descriptionText.setVisibility(View.VISIBLE);
        descriptionText.setText(getString(R.string.enter_connect_mode_tip));
        subtitleText.setText(getString(R.string.connect_to_phone));
        mainImage.setImageResource(R.drawable.pic_press);
        nextButton.setText(getString(R.string.preLoginDialogActivity_Next));
        leftImage.setBackgroundResource(R.drawable.ble_press_left);
        rightImage.setBackgroundResource(R.drawable.ble_press_right);
    }

    @Override
    public void onBackPressed() {
        finish();
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_connect_guide);
        // The left title button is made visible and routed to onBackPressed, so it acts like the
        // back key.
        findViewById(R.id.leftImageBtn).setVisibility(View.VISIBLE);
        findViewById(R.id.leftImageBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initViews();
        bindContent();
    }
}
