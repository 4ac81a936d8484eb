/*
 * Shows a user's resting heart rate on three pages of a ViewFlipper, chosen by radio buttons:
 * child 0 for overview and measuring, child 1 for the trend chart, child 2 for the heart life bar
 * chart. onCreate binds all views and listeners first, then starts a two-step request chain: the
 * observer stores the exercise-analysis response, asks for the heart life map, and only when both
 * have arrived draws every page and picks the first tab. Measurements run in other activities
 * started for a result, and onActivityResult reloads the trend and passes RESULT_OK on to this
 * screen's caller. The fields restHrList and heartLifeList are shared with the chart axis
 * formatters, because the x value is an index into them. selectedRadio and suppressToggle carry
 * state between listeners and dialog callbacks.
 */
package com.peltevo.joiisports.activity;

import constants.IntentKeys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import androidx.lifecycle.Observer;

import com.garmin.garminhealth.GarminGuideActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.gson.reflect.TypeToken;
import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.api.UserExerciseResultAnalApi;
import com.peltevo.healthcenter.api.UserRestHRDailyReptApi;
import com.peltevo.healthcenter.enums.api.UserPreferenceItem;
import com.peltevo.healthcenter.enums.api.UserPrivilege;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.apihandler.ApiRequestHandler;
import com.peltevo.joiisports.bodydashboard.activity.PhysiologicalInfoHistoryActivity;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.manager.FileManager;
import com.peltevo.joiisports.manager.HeartRateManager;
import com.peltevo.joiisports.manager.PermissionManager;
import com.peltevo.joiisports.manager.PrivilegeChecker;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.HeartLifeData;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.pojo.apiresponse.GetWeeksAnalysisResp;
import com.peltevo.joiisports.resolver.ProfileResolver;
import com.peltevo.joiisports.resolver.RestHeartRateResolver;
import com.peltevo.joiisports.retrofit.util.Resource;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports.util.MeasureResultSaver;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports.viewmodel.UserRecordViewModel;
import com.peltevo.joiisports5.activity.base.BaseAppCompatActivity;
import com.peltevo.joiisports5.data.bodyDashBoard.viewmodel.AnalysisViewModel;
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import helper.BleDeviceHelper;
import presenter.ActivityBinding;
import measure.MeasureType2;
import helper.ToastHelper;
import status.ResourceStatus;

/**
 * 静息心率测试的界面
 */
public class RestingHeartrateMeasureActivity extends BaseAppCompatActivity<ActivityBinding> {
    /**
     * Log tag used by the reserve-heart-rate toggle listener and by syncReserveHr.
     */
    private static final String TAG = "RestHeartRateActivity";
    /**
     * Request codes handed to startActivityForResult and matched in onActivityResult; the history
     * screen instead uses the literal 777.
     */
    private static final int REQ_ACTIVATE_HR_DEVICE = 0;
    private static final int REQ_MEASURE_RHR = 1;
    private static final int REQ_UPGRADE_SUBSCRIPTION = 2;
    private static final int REQ_GARMIN_MEASURE = 100;
    private static final int REQ_DEVICE_RHR = 1007;

    private RadioGroup radioGroup;
    private RadioButton radioHistory,radioOverview,radioHeartLifeIndex;
    private ViewFlipper viewFlipper;
    private TextView textTip;
    private Button btnMeasureDevice,btnMeasureManual,btnMeasureGarmin;
    private RelativeLayout layoutHistory;
    private TextView textTrendLink, textMeasureDate, textRestHrStatus;
    private CombinedChart trendChart;
    private BarChart heartLifeChart;
    private TextView textWeekRange, textWeekSummary;
    private LinearLayout loadingLayout;
    private ToggleButton toggleReserveHr;
    /**
     * One-shot flag: while true, the next onCheckedChanged of toggleReserveHr is swallowed and the
     * flag is cleared, so toggles set from code skip the network and preference logic.
     */
    private boolean suppressToggle = false;
    /**
     * Set by the observer from the first API response and read only by refreshAllViews, so it
     * stays null until that response succeeds.
     */
    private GetWeeksAnalysisResp weeksAnalysisResp;
    /**
     * Parsed from the "rhr_map" field as Map<Long, Float>; its keys are times that the x-axis
     * formatter passes to the date format, and its values are bar heights.
     */
    private Map heartLifeMap;
    /**
     * Replaced on each refreshTrendPage; the trend chart's x-axis formatter reads it live, so a
     * point at x = i is labelled with the date of element i.
     */
    private ArrayList<UserRestHRDailyReptApi> restHrList;
    /**
     * Rebuilt from heartLifeMap in time order; bar x = i in the heart life chart is labelled from
     * element i.
     */
    private ArrayList<HeartLifeData> heartLifeList;
    private UserRecordViewModel userRecordViewModel;
    private TextView textHeartLifeDesc;
    /**
     * One resolver shared by refreshTrendPage and showWeeksAnalysis to read the stored daily list
     * and the latest reading.
     */
    private final RestHeartRateResolver restHrRepository = new RestHeartRateResolver();
    /**
     * Last tab that was actually shown; the dialog callbacks check it again to undo a tab switch
     * that was refused. It stays null until the overview or history listener fires.
     */
    private RadioButton selectedRadio = null;

    @Override
    public ActivityBinding getPresenter() {
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("RestHR", "requestCode:" + requestCode + " resultCode:" + resultCode);
        switch (requestCode) {
            case REQ_ACTIVATE_HR_DEVICE:
                // After a result, page 2 is shown only if the privilege check passes, otherwise
                // the history tab is checked instead.
                if (resultCode == RESULT_OK) {
                    if (canActivateHrDevice()) {
                        viewFlipper.setDisplayedChild(2);
                    } else {
                        radioHistory.setChecked(true);
                    }
                }
                break;
            case REQ_MEASURE_RHR:
                // A finished manual or device measurement: reload chart and latest reading from
                // the resolver, report RESULT_OK to this screen's caller, and switch to the
                // history tab so the new point is visible.
                if (resultCode == RESULT_OK) {
                    refreshTrendPage();
                    setResult(RESULT_OK);
                    radioHistory.setChecked(true);
                }
                break;
            case REQ_UPGRADE_SUBSCRIPTION:
                // Runs whatever the result code is, so returning from the purchase screen always
                // recomputes the analysis text.
                refreshRestHrAnalysis();
                break;
            case 777:
                // Return from the history screen opened by layoutHistory; the trend is reloaded
                // but the current tab is kept.
                if (resultCode == RESULT_OK) {
                    refreshTrendPage();
                    setResult(RESULT_OK);
                }
                break;
            case REQ_GARMIN_MEASURE:
                if (resultCode == RESULT_OK) {
                    refreshTrendPage();
                    setResult(RESULT_OK);
                    radioHistory.setChecked(true);
                }
                break;
            case REQ_DEVICE_RHR:
                // Each extra falls back to 0 when data is null, so saveResult gets zeros instead
                // of failing on a missing intent.
                if (resultCode == RESULT_OK) {
                    int hr = data != null ? data.getIntExtra("HR", 0) : 0;
                    double hrv = data != null ? data.getDoubleExtra("HRV", 0) : 0;
                    int dbp = data != null ? data.getIntExtra("DBP", 0) : 0;
                    int sbp = data != null ? data.getIntExtra("SBP", 0) : 0;
                    float spo2 = data != null ? data.getFloatExtra("SPO2", 0) : 0;
                    float rr = data != null ? data.getFloatExtra("RR", 0) : 0;

                    MeasureResultSaver.INSTANCE.saveResult(this, this, hr, hrv, dbp, sbp, spo2, rr);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CrashApplication.onActivityDestroyed(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 16) {
            FileManager.getInstance().initStorage(this);
            FileManager.getInstance().createAppFolders(this);
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                ToastHelper.INSTANCE.showToast(this, getString(2131952189));
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupViews must run before the observer is attached, because the observer's handlers
        // write into the views it binds.
        super.onCreate(savedInstanceState);
        setContentView(2131559007);
        setupViews();


        userRecordViewModel = new UserRecordViewModel();
        // The observer chains the two requests so weeksAnalysisResp is always set before
        // heartLifeMap arrives and refreshAllViews runs.
        ((androidx.lifecycle.LiveData) userRecordViewModel.getResult()).observe(this, new Observer<Resource>() {
            private void handleResource(Resource resource) {
                // Any status other than SUCCESS dismisses the loading state, so a failure in
                // either request ends the spinner and the pages stay undrawn.
                if (resource.getStatus() == ResourceStatus.SUCCESS) {
                    if (resource.getApiName().equals("GetUserExerciseResultAnal")) {
                        // First step: wrap the analysis response, then fire the second request
                        // from here rather than in parallel.
                        weeksAnalysisResp = new GetWeeksAnalysisResp((APIResponse) resource.getData());
                        userRecordViewModel.GetHeartLife();
                        return;
                    }
                    if (resource.getApiName().equals("GetHeartLife")) {
                        ApiRequestHandler apiRequestHandler = GlobalPojoFunction.getRequestHandler(RestingHeartrateMeasureActivity.this);
                        // Second step: parse the "rhr_map" field into a Map<Long, Float> for the
                        // heart life chart.
                        heartLifeMap = (Map) apiRequestHandler.getFieldByType((APIResponseWithData) resource.getData(), "rhr_map",
                                new TypeToken<Map<Long, Float>>() {});
                        // Order matters: draw every page with both responses in hand, then let
                        // setupMeasureOptions pick the starting tab, then hide the loading state.
                        refreshAllViews();
                        setupMeasureOptions();
                        dismissLoading();
                        return;
                    }
                    // A successful result from any other API name is ignored and leaves the
                    // loading state shown.
                    return;
                }
                dismissLoading();
            }

            @Override
            public void onChanged(Resource resource) {
                handleResource(resource);
            }
        });
        // Loading is shown before the first request so it covers the whole two-step chain.
        showLoading();
        requestExerciseAnalysis();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initViews() {

    }

    /**
     * Starts the request chain; the observer set up in onCreate takes over from here.
     */
    private void requestExerciseAnalysis() {
        userRecordViewModel.GetUserExerciseResultAnal();
    }

    /**
     * Builds the resting heart rate line on the left axis with value labels drawn, one colour
     * resource shared by line, circles and fill.
     */
    private LineData createLineData(ArrayList arrayList, String title) {
        LineData lineData = new LineData();
        LineDataSet lineDataSet = new LineDataSet(arrayList, title);
        lineDataSet.setColor(this.getResources().getColor(2131099722));
        lineDataSet.setLineWidth(2.5f);
        lineDataSet.setCircleColor(this.getResources().getColor(2131099722));
        lineDataSet.setCircleRadius(5f);
        lineDataSet.setFillColor(this.getResources().getColor(2131099722));
        lineDataSet.setDrawValues(true);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setValueTextColor(this.getResources().getColor(2131100704));

        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineData.addDataSet(lineDataSet);
        return lineData;
    }

    /**
     * Builds the single bar dataset on the right axis with value labels hidden; a bar width of
     * 0.75 leaves a 0.25 gap between bars placed one x unit apart.
     */
    private BarData createBarData(ArrayList arrayList, String title, int color, int valueTextColor) {
        BarData barData = new BarData();
        BarDataSet dataSet = new BarDataSet(arrayList, title);
        dataSet.setColor(color);
        dataSet.setValueTextColor(2131100704);
        dataSet.setValueTextSize(10f);
        barData.addDataSet(dataSet);
        barData.setBarWidth(0.75f);

        dataSet.setDrawValues(false);
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        return barData;
    }

    /**
     * Maps a heart rate to a band 0–4 against four ascending thresholds from AppUtils, using
     * strict less-than. With thresholds {60, 70, 80, 90}, 59 gives 0, 70 gives 2 and 90 or more
     * gives 4. The array needs at least four entries.
     */
    private int getRestHrLevel(int restHr) {
        int[] thresholds = AppUtils.getRestHrThresholds(this);
        if (restHr < thresholds[0]) {
            return 0;
        }
        if (restHr < thresholds[1]) {
            return 1;
        }
        if (restHr < thresholds[2]) {
            return 2;
        }
        if (restHr < thresholds[3]) {
            return 3;
        }
        return 4;
    }

    /**
     * Binds views and installs every listener. It also fills the analysis text and restores the
     * toggle from preferences before any API data has arrived.
     */
    private void setupViews() {

        findViewById(R.id.layout_exit).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView)findViewById(R.id.tv_string_id)).setText(2131954987);

        radioGroup = (RadioGroup)findViewById(R.id.radio_group);
        radioOverview = (RadioButton) findViewById(R.id.radio_overview);
        radioHistory = (RadioButton) findViewById(R.id.radio_hold);
        radioHeartLifeIndex = (RadioButton) findViewById(R.id.radio_in_the_point_of);
        viewFlipper = (ViewFlipper) findViewById(R.id.flipper);
        textTip = (TextView) findViewById(R.id.tv_tip);
        btnMeasureGarmin = (Button)findViewById(R.id.btn_measure_garmin);
        btnMeasureDevice = (Button)findViewById(R.id.btn_measure_device);
        btnMeasureManual = (Button)findViewById(R.id.btn_measure_manual);
        // textTip is bound a second time here, so showTipHtml writes into page1_title rather than
        // tv_tip.
        textTip = (TextView)findViewById(R.id.page1_title);
        textTrendLink = (TextView)findViewById(R.id.page1_desc);
        toggleReserveHr = (ToggleButton)findViewById(R.id.reserve_hr_toggle);
        layoutHistory = (RelativeLayout)findViewById(R.id.layout_rest_hr_content);
        trendChart = (CombinedChart) findViewById(R.id.combined_chart);
        textMeasureDate = (TextView) findViewById(R.id.tv_measure_date);
        textRestHrStatus = (TextView) findViewById(R.id.tv_rest_hr_status);
        textWeekRange = (TextView) findViewById(R.id.week_range);
        textWeekSummary = (TextView) findViewById(R.id.week_summary);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        // Uses the locally stored resting heart rate, so the analysis card gets text before the
        // network chain finishes.
        refreshRestHrAnalysis();
        heartLifeChart = (BarChart) findViewById(R.id.barchart);
        textHeartLifeDesc = (TextView) findViewById(R.id.heart_life_desc);
        loadingLayout.setVisibility(View.GONE);
        textRestHrStatus.setVisibility(View.GONE);
        // The tab listeners act only when a button becomes checked, because the RadioGroup also
        // reports the previous button being unchecked.
        this.radioOverview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectedRadio = radioOverview;
                    viewFlipper.setDisplayedChild(0);
                }
            }
        });
        this.radioHistory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectedRadio = radioHistory;
                    AppUtils.trackEvent("View Historical RHR Trend");
                    viewFlipper.setDisplayedChild(1);
                }
            }
        });
        // Page 2 needs a connected BLE device; otherwise selectedRadio is left on the previous tab
        // and the dialog's callbacks check that tab again.
        this.radioHeartLifeIndex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    AppUtils.trackEvent("View Heart Life Index");
                    if (BleDeviceHelper.getInstance().isSubscribed(RestingHeartrateMeasureActivity.this)) {
                        selectedRadio = radioHeartLifeIndex;
                        viewFlipper.setDisplayedChild(2);
                    } else {

                        showSubscriptionDialog(false);
                    }
                }
            }
        });
        final RestingHeartrateMeasureActivity activity = this;
        // Gates for this button, in order: permission check, then a connected device, else the
        // subscription dialog. Entry source 2 is passed to GarminGuideActivity and its result
        // returns through REQ_GARMIN_MEASURE.
        this.btnMeasureGarmin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!PermissionManager.getInstance().requestBluetooth(activity)) {
                    return;
                }
                if (BleDeviceHelper.getInstance().isSubscribed(RestingHeartrateMeasureActivity.this)) {
                    Intent intent = new Intent(RestingHeartrateMeasureActivity.this, GarminGuideActivity.class);
                    intent.putExtra("EXTRA_ENTRY_SOURCE", 2);
                    startActivityForResult(intent, REQ_GARMIN_MEASURE);
                } else {

                    showSubscriptionDialog(true);
                }
            }
        });
        // Needs a connected device first. A restricted user gets an explanation dialog, and the
        // measurement starts only when requestPermission returns true.
        this.btnMeasureDevice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (BleDeviceHelper.getInstance().isSubscribed(RestingHeartrateMeasureActivity.this)) {
                    if (UserPreferences.getInstance(RestingHeartrateMeasureActivity.this).isRestricted()) {
                        AppUtils.showMessageDialog(RestingHeartrateMeasureActivity.this, getString(2131952956), getString(2131951806), null);
                    } else if (PermissionManager.getInstance().requestBluetooth(RestingHeartrateMeasureActivity.this)) {
                        AppUtils.trackEvent("Measure RHR with Device");
                        Intent intent = new Intent(RestingHeartrateMeasureActivity.this, BleConnect30Activity.class);
                        intent.putExtra("KEY_IS_MEASURING_REST_HR", true);
                        startActivityForResult(intent, REQ_MEASURE_RHR);
                    }
                } else {

                    showSubscriptionDialog(true);
                }
            }
        });
        // Has no gates and shares REQ_MEASURE_RHR with the device flow, so both results are
        // handled the same way; setupMeasureOptions may replace this listener.
        this.btnMeasureManual.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                    AppUtils.trackEvent("Measure RHR manually");
                    Intent intent = new Intent(RestingHeartrateMeasureActivity.this, RestHeartRateManualAcitvity.class);
                    startActivityForResult(intent, REQ_MEASURE_RHR);

            }
        });
        // Three paths: a pending suppress flag eats this event, a network type other than 2 shows
        // a dialog whose callback flips the toggle back, and otherwise the preference is saved and
        // pushed. Each revert sets suppressToggle first so the flip back does not re-enter this
        // logic.
        this.toggleReserveHr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(final CompoundButton compoundButton, boolean isChecked) {
                if (suppressToggle) {
                    suppressToggle = false;
                } else if (AppUtils.getNetworkType(RestingHeartrateMeasureActivity.this) != 2) {
                    suppressToggle = true;
                    AppUtils.showMessageDialog(RestingHeartrateMeasureActivity.this, getString(2131954987), getString(2131952245), new DialogCallback() {
                        @Override
                        public void finish(View view) {
                            toggleReserveHr.setChecked(!isChecked);
                        }
                    });
                } else {
                    UserPreferences.getInstance(RestingHeartrateMeasureActivity.this).setUseReserveHr(isChecked);
                    AppUtils.logDebug(TAG, "onCheck:" + isChecked);
                    // Turning on calls syncReserveHr and turning off calls isReserveHrEnabled. If
                    // either returns false the toggle is reverted quietly and a failure toast
                    // shown, and the local preference written above gets its old value back.
                    if (!(isChecked ? syncReserveHr() : isReserveHrEnabled())) {
                        suppressToggle = true;
                        UserPreferences.getInstance(RestingHeartrateMeasureActivity.this).setUseReserveHr(!isChecked);
                        ToastHelper.INSTANCE.showToast(RestingHeartrateMeasureActivity.this, getString(2131955168));
                        toggleReserveHr.setChecked(!isChecked);
                        return;
                    }
                    ToastHelper.INSTANCE.showToast(RestingHeartrateMeasureActivity.this, getString(2131955179));
                }
            }
        });
        // Restores the saved choice; suppressToggle is set so this setChecked does not push the
        // preference again.
        boolean useReserveHr = UserPreferences.getInstance(this).isUseReserveHr();
        if (useReserveHr) {
            this.suppressToggle = true;
            this.toggleReserveHr.setChecked(true);
        }
        this.textTrendLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppUtils.openTab(RestingHeartrateMeasureActivity.this, 2);
            }
        });


        textHeartLifeDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Opens the resting heart rate history with request code 777, which onActivityResult
        // answers by reloading the trend.
        this.layoutHistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(RestingHeartrateMeasureActivity.this, PhysiologicalInfoHistoryActivity.class);
                intent.putExtra("KEY_HISTORY_INFO_TYPE", MeasureType2.RESTING_HEART_RATE.getCode());
                startActivityForResult(intent, 777);
            }
        });
        // Only a single-tap gesture is forwarded, as a click on layoutHistory, so tapping the
        // chart opens the history screen; other gestures keep the chart's default behaviour.
        trendChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent motionEvent, ChartTouchListener.ChartGesture chartGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent motionEvent, ChartTouchListener.ChartGesture chartGesture) {
                if (chartGesture == ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    layoutHistory.performClick();
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent motionEvent) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent motionEvent) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent motionEvent) {

            }

            @Override
            public void onChartFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

            }

            @Override
            public void onChartScale(MotionEvent motionEvent, float v, float v1) {

            }

            @Override
            public void onChartTranslate(MotionEvent motionEvent, float v, float v1) {

            }
        });

    }

    /**
     * Calls getPreference with true for the reserve-heart-rate item. On success, a non-zero
     * locally stored resting heart rate is copied into the profile as a string and sent with
     * updateProfile. The return value reflects only the preference call, not the profile update,
     * and a stored rate of 0 leaves the profile unchanged.
     */
    private boolean syncReserveHr() {
        APIResponse updatePreference = AccountManager.getInstance().getPreference(this, UserPreferenceItem.IS_USE_RESERVE_HR.getCode(), true);
        if (updatePreference.isSuccess()) {
            RestHeartRateResolver restHeartRateRepository = new RestHeartRateResolver();
            ProfileResolver profileRepository = new ProfileResolver();
            int restHr = restHeartRateRepository.getRestHeartRate(this);
            if (restHr != 0) {
                AppUtils.logDebug(TAG, "set hr:" + restHr);

                Profile profile = GlobalPojoFunction.getProfile(this);
                profile.setRestHr(String.valueOf(restHr));

                profileRepository.updateProfile(this, profile.getEmail(), profile);
            }
        }
        return updatePreference.isSuccess();
    }

    /**
     * Same preference call with false; only its success flag is returned.
     */
    private boolean isReserveHrEnabled() {
        return AccountManager.getInstance().getPreference(this, UserPreferenceItem.IS_USE_RESERVE_HR.getCode(), false).isSuccess();
    }

    /**
     * Privilege check for the signed-in user id, used when returning with REQ_ACTIVATE_HR_DEVICE.
     */
    private boolean canActivateHrDevice() {
        return PrivilegeChecker.getInstance().hasPrivilege(UserPrivilege.HAS_JOII_ACTIVATE_HR_DEVICE, UserPreferences.getInstance(this).getUserId());
    }

    /**
     * Runs once after both responses arrive. Overview is the default, and
     * KEY_SHOW_MEASURE_PAGE=false selects history instead. The getBooleanExtra defaults are only
     * reached once hasExtra is true.
     */
    private void setupMeasureOptions() {
        this.radioOverview.setChecked(true);
        if (getIntent().hasExtra(IntentKeys.KEY_SHOW_MEASURE_PAGE)) {
            if (getIntent().getBooleanExtra(IntentKeys.KEY_SHOW_MEASURE_PAGE, true)) {
                this.radioOverview.setChecked(true);
            } else {
                this.radioHistory.setChecked(true);
            }
        }
        if (this.getIntent().hasExtra("KEY_DISABLE_MEASURE_MANUAL") && this.getIntent().getBooleanExtra("KEY_DISABLE_MEASURE_MANUAL", true)) {
            // When manual measuring is disabled, the button gets another background and its
            // listener is replaced, so it shows a dialog instead of starting the manual screen.
            this.btnMeasureManual.setBackgroundResource(2131231001);
            this.btnMeasureManual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.showMessageDialog(RestingHeartrateMeasureActivity.this, getString(2131953212), getString(2131953213), null);
                }
            });
        }
    }

    /**
     * Always makes the analysis card visible again, which undoes the hiding that showWeeksAnalysis
     * applies when the latest resting rate is under 40.
     */
    private void refreshRestHrAnalysis() {
        View analysisLayout = findViewById(R.id.rest_hr_analysis_layout);
        TextView textAnalysisContent = (TextView) findViewById(R.id.analysis_content);
        analysisLayout.setVisibility(View.VISIBLE);
        AnalysisViewModel resolver = new AnalysisViewModel();
        String content = resolver.restHeartRateAnalysis(this, HeartRateManager.getExerciseHeartRate(this));
        textAnalysisContent.setText(content);
    }

    /**
     * Reloads the daily list from the resolver into restHrList, so the x-axis formatter reads the
     * new list, then redraws the chart and the latest-reading labels.
     */
    private void refreshTrendPage() {
        AppUtils.logDebug("Morgan", "refreshTrendPage");
        restHrList = restHrRepository.getDailyRestHrList(this);
        drawRestHrChart(trendChart, restHrList);
        showLatestRestHr(restHrRepository.getLatestDailyRestHr(this));
    }

    /**
     * An empty map only sets the no-data text and paint and returns, leaving heartLifeList as it
     * was. Otherwise the map is copied into heartLifeList, sorted oldest first, and drawn with bar
     * x = list index.
     */
    private void drawHeartLifeChart(BarChart chart, Map heartLife) {
        Legend l = chart.getLegend();
        l.setTextColor(Color.WHITE);
        chart.getXAxis().setTextColor(Color.WHITE);
        chart.getAxisLeft().setTextColor(Color.WHITE);
        chart.getAxisRight().setTextColor(Color.WHITE);
        if (heartLife.size() == 0) {
            chart.setNoDataText(getResources().getString(2131954348));
            Paint p = chart.getPaint(Chart.PAINT_INFO);
            p.setColor(this.getResources().getColor(2131100704));
            chart.setPaint(p, Chart.PAINT_INFO);
            return;
        }
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        ArrayList<BarEntry> entries = new ArrayList<>();
        heartLifeList = new ArrayList<>();
        Iterator<Map.Entry<Long, Float>> iterator = heartLife.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Float> item = iterator.next();
            HeartLifeData data = new HeartLifeData();
            data.setTimeLong(item.getKey());
            data.setHeartLife(item.getValue());
            heartLifeList.add(data);
        }
        // Returns -1 when t1 is later, so earlier timestamps come first and the newest bar ends up
        // at the highest index.
        Collections.sort(heartLifeList, new Comparator<HeartLifeData>() {
            @Override
            public int compare(HeartLifeData heartLifeData, HeartLifeData t1) {
                if (t1.getTimeLong() > heartLifeData.getTimeLong()) {
                    return -1;
                }
                return t1.getTimeLong() == heartLifeData.getTimeLong() ? 0 : 1;
            }
        });
        for (int i = 0; i < heartLifeList.size(); i++) {
            TimeUnit.MILLISECONDS.toHours(heartLifeList.get(i).getTimeLong());
            entries.add(new BarEntry((float) i, heartLifeList.get(i).getHeartLife()));
        }
        BarDataSet set = new BarDataSet(entries, getResources().getString(2131956004));
        ArrayList<IBarDataSet> iBarDataSets = new ArrayList<>();
        iBarDataSets.add(set);
        BarData barData = new BarData(iBarDataSets);
        barData.setValueTextSize(10f);
        barData.setBarWidth(0.65f);
        set.setColor(getResources().getColor(2131099722));
        barData.setValueTextColor(getResources().getColor(2131100704));
        chart.setData(barData);
        chart.setScaleYEnabled(false);
        chart.setHighlightFullBarEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawMarkers(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        // The left axis is symmetric around zero with 3 units of margin: a largest value of 12
        // gives a range of -15 to 15.
        leftAxis.setAxisMaximum(barData.getYMax() + 3f);
        leftAxis.setAxisMinimum(-(barData.getYMax() + 3f));
        leftAxis.setDrawAxisLine(true);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // Granularity 1 keeps one label per integer x, which the formatter turns into the date of
        // that list element; out-of-range x values get an empty label.
        xAxis.setGranularity(1.0f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Return formatted x-axis labels if needed
                if (value >= 0 && value < heartLifeList.size()) {
                    return AppUtils.getDateFormat().format(heartLifeList.get((int) value).getTimeLong());
                }
                return "";
            }
        });
        chart.zoom(1f, 1f, 0, 0);
        float x = 1;
        float x_high = 0;
        // With more than 8 entries the x axis is zoomed by n/8 so about eight bars fit, and the
        // view moves to x = n - 8 to show the newest. For 20 entries that is a zoom of 2.5
        // starting at x = 12.
        if (heartLife.size() > 8) {
            x = heartLife.size() / 8f;
            x_high = heartLife.size() - 8;
        }
        chart.zoom(x, 1f, 0, 0);
        chart.moveViewToX(x_high);
        chart.invalidate();
    }

    /**
     * Draws resting heart rate as a line on the left axis and accumulative effect time as bars on
     * the right axis, over one shared index-based x axis. An empty list only sets the no-data text
     * and returns.
     */
    private void drawRestHrChart(CombinedChart chart, ArrayList<UserRestHRDailyReptApi> restHrList) {

        Legend l = chart.getLegend();
        l.setTextColor(Color.WHITE);
        chart.getAxisLeft().setTextColor(Color.WHITE);
        chart.getAxisRight().setTextColor(Color.WHITE);
        chart.getXAxis().setTextColor(Color.WHITE);
        chart.getAxisRight().setTextColor(Color.WHITE);
        chart.getDescription().setTextColor(Color.WHITE);
        if (restHrList.size() == 0) {
            chart.setNoDataText(getResources().getString(2131954348));
            Paint p = chart.getPaint(Chart.PAINT_INFO);
            p.setColor(this.getResources().getColor(2131100704));
            chart.setPaint(p, Chart.PAINT_INFO);
            return;
        }
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setScaleYEnabled(false);
        chart.setHighlightFullBarEnabled(false);

        // Bars are drawn before the line so the line stays on top.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
        // Despite the names, leftAxis holds the right axis used by the bars and rightAxis holds
        // the left axis used by the line; both start at 0.
        YAxis leftAxis = chart.getAxisRight();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = chart.getAxisLeft();
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(0f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setGranularity(1.0f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Return formatted x-axis labels if needed
                if (value >= 0 && value < restHrList.size()) {
                    return AppUtils.getDateFormat().format(restHrList.get((int) value).getMeasureDate());
                }
                return "";
            }
        });
        ArrayList<Entry> rhrPoints = new ArrayList<>();
        ArrayList<BarEntry> accLoadingPoints = new ArrayList<>();

        // A null or zero value is skipped but the index i is kept, so each point still sits at the
        // x of its own date label.
        for (int i = 0; i < restHrList.size(); i++) {
            TimeUnit.MILLISECONDS.toHours(restHrList.get(i).getMeasureDate().getTime());
            if (restHrList.get(i).getRestHR() != null && restHrList.get(i).getRestHR() != 0) {
                rhrPoints.add(new Entry((float) i, restHrList.get(i).getRestHR()));
            }
            if (restHrList.get(i).getAccumulativeEffectTime() != null && restHrList.get(i).getAccumulativeEffectTime() != 0) {
                // Seconds to hours: 5400 seconds becomes a 1.5 bar.
                float v = restHrList.get(i).getAccumulativeEffectTime() / ((float) 3600);
                accLoadingPoints.add(new BarEntry(i, v));
            }
        }

        CombinedData data = new CombinedData();
        data.setData(createLineData(rhrPoints, getResources().getString(2131953378) + getResources().getString(2131952146)));
        data.setData(createBarData(accLoadingPoints, getResources().getString(2131951684) + getResources().getString(2131953269), getResources().getColor(2131099724), getResources().getColor(2131100673)));
        chart.setData(data);
        // Pads the x range by 0.25 on each side of the lowest and highest x in the combined data.
        xAxis.setAxisMinimum(data.getXMin() - 0.25f);
        xAxis.setAxisMaximum(data.getXMax() + 0.25f);
        chart.zoom(1, 1, 0, 0);
        float x = 1;
        float x_high = 0;
        // Same windowing as the heart life chart: more than 8 days zooms by n/8 and scrolls to x =
        // n - 8 so the newest eight are visible.
        if (restHrList.size() > 8) {
            x = restHrList.size() / 8f;
            x_high = restHrList.size() - 8;
        }
        chart.zoom(x, 1, 0, 0);
        chart.moveViewToX(x_high);
        chart.invalidate();
    }

    private void showTipHtml() {
        // The colour string is passed as a format argument to the string resource, and the result
        // is rendered as HTML; scrolling lets long tips fit.
        this.textTip.setText(Html.fromHtml(getString(2131953194, "#FFA500")));
        this.textTip.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * isDevice chooses which title and message to show. Both callbacks check selectedRadio
     * again so a refused tab switch is undone, and only the positive one opens the purchase
     * screen, whose return refreshes the analysis.
     */
    private void showSubscriptionDialog(Boolean isDevice) {
        String contentString = "";
        String positiveString = "";
        if (isDevice) {
            contentString = getString(2131954802);
            positiveString = getString(2131954792);
        } else {
            contentString = getString(2131954085);
            positiveString = getString(2131954794);
        }
        AppUtils.showTwoButtonDialog(RestingHeartrateMeasureActivity.this,
                getString(2131953312),
                getString(2131953050), contentString, positiveString, new DialogCallback() {
                    @Override
                    public void finish(View view) {
                            if (selectedRadio != null) {
                                selectedRadio.setChecked(true);
                            }
                            Intent intent = new Intent();
                            intent.setClass(RestingHeartrateMeasureActivity.this, PurchaseSubscriptionActivity.class);
                            startActivityForResult(intent, REQ_UPGRADE_SUBSCRIPTION);

                    }
                },
                new DialogCallback() {
                    @Override
                    public void finish(View view) {
                        if (selectedRadio != null) {
                            selectedRadio.setChecked(true);
                        }
                    }
                });
    }



    /**
     * With no reading, only the status text changes and the date label keeps its text. Otherwise
     * the date is formatted and levels 0–4 from getRestHrLevel each choose their own status
     * string.
     */
    private void showLatestRestHr(UserRestHRDailyReptApi latestHr) {
        if (latestHr == null || latestHr.getRestHR() == null) {
            this.textRestHrStatus.setText(this.getResources().getString(2131954375));
        } else {
            this.textMeasureDate.setText(GlobalPojoFunction.getPeltevoServerDateFormat().format(latestHr.getMeasureDate()));
            int hrLevel = getRestHrLevel(latestHr.getRestHR());
            switch (hrLevel) {
                case 0:
                    this.textRestHrStatus.setText(this.getResources().getString(2131955011));
                    break;
                case 1:
                    this.textRestHrStatus.setText(this.getResources().getString(2131955009));
                    break;
                case 2:
                    this.textRestHrStatus.setText(this.getResources().getString(2131955013));
                    break;
                case 3:
                    this.textRestHrStatus.setText(this.getResources().getString(2131955012));
                    break;
                case 4:
                    this.textRestHrStatus.setText(this.getResources().getString(2131955010));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Needs both weeksAnalysisResp and heartLifeMap to be set, which the observer guarantees by
     * calling this only after the second response.
     */
    private void refreshAllViews() {
        showTipHtml();

        refreshTrendPage();
        showWeeksAnalysis(weeksAnalysisResp);


        drawHeartLifeChart(this.heartLifeChart, heartLifeMap);

    }

    /**
     * A failed response and a successful one without usable data show the same range text but
     * different summary strings. Data missing the rest-HR-down flag or the achievement rate falls
     * back to the no-data pair after the date range has been written.
     */
    private void showWeeksAnalysis(GetWeeksAnalysisResp weeksAnalysisResp) {
        if (weeksAnalysisResp.isSuccess()) {
            UserExerciseResultAnalApi userExerciseResultAnalApi = weeksAnalysisResp.getWeeksAnaysis();
            if (userExerciseResultAnalApi == null) {
                this.textWeekRange.setText(this.getResources().getString(2131954311));
                this.textWeekSummary.setText(this.getResources().getString(2131954417));
            } else {
                String dateRange = GlobalPojoFunction.getPeltevoServerDateFormat().format(userExerciseResultAnalApi.getObserveStartDate()) + " ~ " + GlobalPojoFunction.getPeltevoServerDateFormat().format(userExerciseResultAnalApi.getObserveEndDate());
                this.textWeekRange.setText(dateRange);
                if (userExerciseResultAnalApi.getIsRestHRDown() == null || userExerciseResultAnalApi.getExerciseAchiveRate() == null) {
                    this.textWeekRange.setText(this.getResources().getString(2131954311));
                    this.textWeekSummary.setText(this.getResources().getString(2131954417));
                    return;
                }
                View tipView = findViewById(R.id.rest_hr_analysis_layout);
                // The hide check runs only while the card is visible, so once hidden it stays
                // hidden until refreshRestHrAnalysis shows it again.
                if (tipView.getVisibility() == View.VISIBLE) {
                    UserRestHRDailyReptApi userRestHRDailyReptApi = restHrRepository.getLatestDailyRestHr(this);
                    // 静息心率 ＜ 40 次/分 对应的静息心率卡片将被系统隐藏
                    if (userRestHRDailyReptApi != null && userRestHRDailyReptApi.getRestHR() != null && userRestHRDailyReptApi.getRestHR() < 40) {
                        tipView.setVisibility(View.GONE);
                    } else {
                        tipView.setVisibility(View.VISIBLE);
                    }
                }
                String summary;
                // Three achievement bands, below 20, 20 to 80 inclusive and above 80, each with
                // one string for a falling resting rate and one for a rate that is not falling. A
                // rate of exactly 80 falls in the middle band.
                if (userExerciseResultAnalApi.getExerciseAchiveRate() < 20) {
                    summary = userExerciseResultAnalApi.getIsRestHRDown() ? this.getResources().getString(2131955923) : this.getResources().getString(2131955924);
                } else if (userExerciseResultAnalApi.getExerciseAchiveRate() <= 80) {
                    summary = userExerciseResultAnalApi.getIsRestHRDown() ? this.getResources().getString(2131955926) : this.getResources().getString(2131955927);
                } else {
                    summary = userExerciseResultAnalApi.getIsRestHRDown() ? this.getResources().getString(2131955928) : this.getResources().getString(2131955929);
                }
                this.textWeekSummary.setText(summary);
            }
        } else {
            this.textWeekRange.setText(this.getResources().getString(2131954311));
            this.textWeekSummary.setText(this.getResources().getString(2131954418));
        }
    }
}
