/*
 * Hosts RecordSpecialListFragment in layout1 and passes it the record type read from the launching
 * intent. onCreate reads the extras, builds and shows the fragment, and for type 1 flags
 * UserPreferences to refresh. Type 1 also blocks the back key. Other types finish on back and then
 * show a guide toast.
 */
package com.peltevo.joiisports.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.activity.RecordSpecialListFragment;
import helper.ToastHelper;

public class RecordSpecialListShownActivity extends FragmentActivity {

    private final String TAG = "RecordSpecialListShown";
    private int recordType = 0;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private RecordSpecialListFragment fragment;
    private Dialog loadingDialog;

    /**
     * Close the processing dialog
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Without KEY_RECORD_TYPE it shows a toast and calls finish. finish does not stop onCreate, so
     * showFragment still runs with recordType 0.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.containsKey("KEY_RECORD_TYPE")) {
            recordType = bundle.getInt("KEY_RECORD_TYPE");
        }
        else {
            ToastHelper.INSTANCE.showToast(RecordSpecialListShownActivity.this, getString(R.string.must_have_field_text, getString(R.string.record_type_title)));
            finish();
        }
    }

    /**
     * Add the record list page and show it
     */
    private void showFragment() {
        fragment = new RecordSpecialListFragment();
        Bundle bundle = new Bundle();
        // Only types 1 and 2 are copied into the arguments; any other value leaves the bundle
        // empty.
        switch (recordType) {
            case 1:
                bundle.putInt("KEY_RECORD_TYPE", 1);
                break;
            case 2:
                bundle.putInt("KEY_RECORD_TYPE", 2);
                break;
        }
        fragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(R.id.layout1, fragment).commit();
            transaction = fragmentManager.beginTransaction();
        }
        transaction.show(fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // For type 1 the back key is ignored, so the page has to be left some other way. For other
        // types the activity finishes first and the guide toast follows.
        if (recordType != 1) {
            super.onBackPressed();
            ToastHelper.INSTANCE.showToast(RecordSpecialListShownActivity.this, getString(R.string.record_guide4_text));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_special_list_shown_page);
        readIntentExtras();
        showFragment();
        // The refresh flag is set only for type 1, after the fragment has been added.
        if (recordType == 1) {
            UserPreferences.getInstance(this).setNeedRefresh(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A repeated launch that reaches this instance only logs; the record type and fragment
        // stay as they were.
        AppUtils.logDebug("RecordSpecialListShown","onNewIntent: RecordSpecialListShownActivity");
    }

}
