/*
 * Lets the user edit one Mio device setting and hands the edit back to the caller as an activity
 * result. onCreate inflates the layout, initViews binds the views and installs the click handlers,
 * then initData reads the setting type from the launching intent and fills either the goal page or
 * the checkbox list page of the view flipper. Goal edits pass through a DeviceTypeHelper dialog
 * into goalValues and goalType. List edits pass through the item click listener into itemStates,
 * guarded by checkedCount against the helper's limits. The OK button writes whichever state
 * matches settingsType into the launching intent and returns RESULT_OK, while back returns
 * RESULT_CANCELED.
 */
package com.peltevo.joiisports.activity;

import ble.DeviceTypeHelper;

import adapter.MioSettingsListAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.util.DialogCallback;

import java.util.ArrayList;

public class BleMioSettingsDetailListActivity extends Activity {
    private TextView titleText;
    private TextView goalValueText0;
    private TextView goalValueText1;
    private TextView goalValueText2;
    private RadioButton goalTypeRadio0;
    private RadioButton goalTypeRadio1;
    private RadioButton goalTypeRadio2;
    private LinearLayout goalItemLayout0;
    private LinearLayout goalItemLayout1;
    private LinearLayout goalItemLayout2;
    private ListView listView;
    private MioSettingsListAdapter adapter;
    private Button okButton;
    private ViewFlipper viewFlipper;
    /**
     * Read from the intent in initData: -1 means the extra was absent, 2 selects the goal page,
     * and every other value selects the checkbox list. The OK handler branches on the same test.
     */
    private int settingsType;
    /**
     * Goal values indexed by goal type 0 to 2, loaded only when settingsType is 2. The handlers
     * read indices 0, 1 and 2, so the list needs at least three entries.
     */
    private ArrayList goalValues;
    /**
     * Checked state per list row, loaded only in list mode and handed to the adapter after every
     * accepted toggle. The OK button returns this same list.
     */
    private ArrayList itemStates;
    private int goalType = 0;
    private int maxChecked = 0;
    /**
     * Running count of true entries in itemStates, seeded from countChecked and moved by one on
     * each accepted toggle, so the limit checks never rescan the list.
     */
    private int checkedCount = 0;
    private int minChecked = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_mio_settings_detail_list);
        // initViews must run first because initData writes into the views it binds.
        initViews();
        initData();
    }

    private void initViews() {
        this.titleText = (TextView) findViewById(R.id.activity_ble_mio_settings_detail_list_title);
        this.goalValueText0 = (TextView) findViewById(R.id.activity_ble_mio_settings_detail_list_goal_value0);
        this.goalValueText1 = (TextView) findViewById(R.id.activity_ble_mio_settings_detail_list_goal_value1);
        this.goalValueText2 = (TextView) findViewById(R.id.activity_ble_mio_settings_detail_list_goal_value2);
        this.goalTypeRadio0 = (RadioButton) findViewById(R.id.activity_ble_mio_settings_detail_list_goal_type0);
        this.goalTypeRadio1 = (RadioButton) findViewById(R.id.activity_ble_mio_settings_detail_list_goal_type1);
        this.goalTypeRadio2 = (RadioButton) findViewById(R.id.activity_ble_mio_settings_detail_list_goal_type2);
        this.goalItemLayout0 = (LinearLayout) findViewById(R.id.activity_ble_mio_settings_detail_list_goal_item0);
        this.goalItemLayout1 = (LinearLayout) findViewById(R.id.activity_ble_mio_settings_detail_list_goal_item1);
        this.goalItemLayout2 = (LinearLayout) findViewById(R.id.activity_ble_mio_settings_detail_list_goal_item2);
        this.listView = (ListView) findViewById(R.id.activity_ble_mio_settings_detail_list);
        this.okButton = (Button) findViewById(R.id.activity_ble_mio_settings_detail_list_ok);
        this.viewFlipper = (ViewFlipper) findViewById(R.id.activity_ble_mio_settings_detail_list_flipper);
        // Each goal row selects its own radio button at once, then opens the value dialog seeded
        // with the current value at that index.
        this.goalItemLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BleMioSettingsDetailListActivity.this.goalType = 0;
                BleMioSettingsDetailListActivity.this.goalTypeRadio0.setChecked(true);
                BleMioSettingsDetailListActivity.this.goalTypeRadio1.setChecked(false);
                BleMioSettingsDetailListActivity.this.goalTypeRadio2.setChecked(false);
                DeviceTypeHelper.getInstance().showGoalValueDialog(BleMioSettingsDetailListActivity.this, 0, (Integer) BleMioSettingsDetailListActivity.this.goalValues.get(0), new DialogCallback() {
                    @Override
                    public void finish(View view) {
                        // goalType is also assigned when the row is tapped, so it always matches
                        // the checked radio.
                        BleMioSettingsDetailListActivity.this.goalType = 0;
                        // The new value is the chosen list position plus one, times the number
                        // tagged as max on the dialog view. For example, position 2 with a tagged
                        // 500 gives (2 + 1) * 500 = 1500.
                        BleMioSettingsDetailListActivity.this.goalValues.set(0, Integer.valueOf((((Integer) view.getTag(R.id.alert_lib_num_list_view_position)).intValue() + 1) * ((Integer) view.getTag(R.id.alert_lib_num_list_view_max)).intValue()));
                        BleMioSettingsDetailListActivity.this.goalValueText0.setText(String.valueOf(BleMioSettingsDetailListActivity.this.goalValues.get(0)));
                    }
                });
            }
        });
        this.goalItemLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BleMioSettingsDetailListActivity.this.goalTypeRadio0.setChecked(false);
                BleMioSettingsDetailListActivity.this.goalType = 1;
                BleMioSettingsDetailListActivity.this.goalTypeRadio1.setChecked(true);
                BleMioSettingsDetailListActivity.this.goalTypeRadio2.setChecked(false);
                DeviceTypeHelper.getInstance().showGoalValueDialog(BleMioSettingsDetailListActivity.this, 1, (Integer) BleMioSettingsDetailListActivity.this.goalValues.get(1), new DialogCallback() {
                    @Override
                    public void finish(View view) {
                        BleMioSettingsDetailListActivity.this.goalType = 1;
                        BleMioSettingsDetailListActivity.this.goalValues.set(1, Integer.valueOf((((Integer) view.getTag(R.id.alert_lib_num_list_view_position)).intValue() + 1) * ((Integer) view.getTag(R.id.alert_lib_num_list_view_max)).intValue()));
                        BleMioSettingsDetailListActivity.this.goalValueText1.setText(String.valueOf(BleMioSettingsDetailListActivity.this.goalValues.get(1)));
                    }
                });
            }
        });
        this.goalItemLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BleMioSettingsDetailListActivity.this.goalTypeRadio0.setChecked(false);
                BleMioSettingsDetailListActivity.this.goalTypeRadio1.setChecked(false);
                BleMioSettingsDetailListActivity.this.goalType = 2;
                BleMioSettingsDetailListActivity.this.goalTypeRadio2.setChecked(true);
                DeviceTypeHelper.getInstance().showGoalValueDialog(BleMioSettingsDetailListActivity.this, 2, (Integer) BleMioSettingsDetailListActivity.this.goalValues.get(2), new DialogCallback() {
                    @Override
                    public void finish(View view) {
                        BleMioSettingsDetailListActivity.this.goalType = 2;
                        BleMioSettingsDetailListActivity.this.goalValues.set(2, Integer.valueOf((((Integer) view.getTag(R.id.alert_lib_num_list_view_position)).intValue() + 1) * ((Integer) view.getTag(R.id.alert_lib_num_list_view_max)).intValue()));
                        BleMioSettingsDetailListActivity.this.goalValueText2.setText(String.valueOf(BleMioSettingsDetailListActivity.this.goalValues.get(2)));
                    }
                });
            }
        });
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reusing the launching intent means its original extras, including the setting
                // type, go back to the caller along with the new values.
                Intent intent = BleMioSettingsDetailListActivity.this.getIntent();
                // Must match the branch taken in initData, since only that branch loaded the list
                // sent back here.
                if (BleMioSettingsDetailListActivity.this.settingsType == 2) {
                    intent.putIntegerArrayListExtra("KEY_MIO_DETAIL_SETTINGS_NEW_VALUE", BleMioSettingsDetailListActivity.this.goalValues);
                    intent.putExtra("KEY_MIO_DETAIL_SETTINGS_GOAL_NEW_TYPE", BleMioSettingsDetailListActivity.this.goalType);
                } else {
                    intent.putExtra("KEY_MIO_DETAIL_SETTINGS_NEW_VALUE", BleMioSettingsDetailListActivity.this.itemStates);
                }
                // The new value keys are attached only on this path.
                BleMioSettingsDetailListActivity.this.setResult(RESULT_OK, intent);
                BleMioSettingsDetailListActivity.this.finish();
            }
        });
    }

    private void initData() {
        this.settingsType = getIntent().getIntExtra("KEY_MIO_DETAIL_SETTINGS_TYPE", -1);
        // Without a type neither page can be filled, so the activity shows an error, sets result 0
        // and closes before any page is set up.
        if (this.settingsType == -1) {
            Toast.makeText(this, getResources().getString(R.string._app_ble_mio_data_error), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        } else if (this.settingsType == 2) {
            this.titleText.setText(DeviceTypeHelper.getInstance().getSettingTitle(this, this.settingsType));
            // Child 0 of the flipper holds the three goal rows and child 1 holds the checkbox
            // list.
            this.viewFlipper.setDisplayedChild(0);
            this.goalValues = DeviceTypeHelper.getInstance().getGoalValues(this);
            this.goalType = DeviceTypeHelper.getInstance().getGoalType(this);
            // A stored type outside 0 to 2 leaves every radio unchecked, while goalType keeps that
            // value and is returned as-is unless a row tap replaces it.
            switch (this.goalType) {
                case 0:
                    this.goalTypeRadio0.setChecked(true);
                    break;
                case 1:
                    this.goalTypeRadio1.setChecked(true);
                    break;
                case 2:
                    this.goalTypeRadio2.setChecked(true);
                    break;
            }
            // The texts show goalValues directly, so each row displays the same number its dialog
            // will be seeded with.
            this.goalValueText0.setText(String.valueOf(this.goalValues.get(0)));
            this.goalValueText1.setText(String.valueOf(this.goalValues.get(1)));
            this.goalValueText2.setText(String.valueOf(this.goalValues.get(2)));
        } else {
            this.titleText.setText(DeviceTypeHelper.getInstance().getSettingTitle(this, this.settingsType));
            this.viewFlipper.setDisplayedChild(1);
            String[] itemsArray = DeviceTypeHelper.getInstance().getItemNames(this, this.settingsType);
            this.itemStates = DeviceTypeHelper.getInstance().getItemStates(this, this.settingsType);
            // checkedCount, maxChecked and minChecked must be set before the listener below can
            // run, because it compares against them on the first tap.
            this.checkedCount = DeviceTypeHelper.getInstance().countChecked(this.itemStates);
            this.maxChecked = DeviceTypeHelper.getInstance().getMaxChecked(this.settingsType);
            this.minChecked = DeviceTypeHelper.getInstance().getMinChecked(this.settingsType);
            this.adapter = new MioSettingsListAdapter(this, itemsArray, this.itemStates);
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    MioSettingsListAdapter.ViewHolder viewHolder = (MioSettingsListAdapter.ViewHolder) view.getTag();
                    // The state is read before any toggle, so isChecked tells whether this tap
                    // would uncheck or check the row.
                    boolean isChecked = viewHolder.checkBox.isChecked();
                    // The number of checked items must stay between the device's minimum and maximum
                    if (isChecked) {
                        // Unchecking is refused when it would drop below the minimum. With
                        // minChecked 1 and checkedCount 1, the test is 0 < 1, so a toast is shown
                        // and nothing changes.
                        if (BleMioSettingsDetailListActivity.this.checkedCount - 1 < BleMioSettingsDetailListActivity.this.minChecked) {
                            Toast.makeText(BleMioSettingsDetailListActivity.this, BleMioSettingsDetailListActivity.this.getResources().getString(R.string._app_ble_mio_data_exception), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        viewHolder.checkBox.setChecked(!isChecked);
                        BleMioSettingsDetailListActivity.this.itemStates.set(position, !isChecked);
                        // The adapter is given the updated list after each change, so it works
                        // from the same states this activity returns.
                        BleMioSettingsDetailListActivity.this.adapter.setCheckedStates(BleMioSettingsDetailListActivity.this.itemStates);
                        BleMioSettingsDetailListActivity.this.checkedCount = BleMioSettingsDetailListActivity.this.checkedCount - 1;
                        return;
                    }
                    // Checking is refused when it would pass the maximum. With maxChecked 4 and
                    // checkedCount 4, the test is 5 > 4. Only limits of 4 and 6 have a message, so
                    // any other maximum refuses without a toast.
                    if (BleMioSettingsDetailListActivity.this.checkedCount + 1 > BleMioSettingsDetailListActivity.this.maxChecked) {
                        if (BleMioSettingsDetailListActivity.this.maxChecked == 4) {
                            Toast.makeText(BleMioSettingsDetailListActivity.this, BleMioSettingsDetailListActivity.this.getResources().getString(R.string._app_ble_mio_data_exception_4), Toast.LENGTH_SHORT).show();
                        } else if (BleMioSettingsDetailListActivity.this.maxChecked == 6) {
                            Toast.makeText(BleMioSettingsDetailListActivity.this, BleMioSettingsDetailListActivity.this.getResources().getString(R.string._app_ble_mio_data_exception_6), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        viewHolder.checkBox.setChecked(!isChecked);
                        BleMioSettingsDetailListActivity.this.itemStates.set(position, !isChecked);
                        BleMioSettingsDetailListActivity.this.adapter.setCheckedStates(BleMioSettingsDetailListActivity.this.itemStates);
                        // Incremented only after the toggle is applied, keeping checkedCount equal
                        // to the number of true entries.
                        BleMioSettingsDetailListActivity.this.checkedCount = BleMioSettingsDetailListActivity.this.checkedCount + 1;
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel toast and RESULT_CANCELED carry none of the new value extras, so edits made
        // here are not passed back.
        Toast.makeText(this, getResources().getString(R.string._app_settings_cancel), Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
