/*
 * Shows one stored sleep record at a time, with a stage canvas, a bar chart of one bar per minute,
 * stage totals and an advice text, plus a trend line chart on a second tab. onCreate wires the
 * views and listeners, then loadSleepData fills sleepList, adviceList and dateStrings in the same
 * order, and refreshDisplay renders the entry at idx. When there are no records, refreshDisplay
 * instead runs the device-binding dialogs and a no-data view. The prev and next buttons, the date
 * picker and deletion all change idx and re-render through refreshDisplay. Reaching the last entry
 * starts loadMoreSleepData, which fetches in the background and reloads the lists, and advice can
 * arrive later through the view model's observed LiveData.
 */
package com.peltevo.joiisports5.activity;

import ble.DeviceConnectionHelper;

import databinding.ActivitySleepViewBinding;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.peltevo.blelibrary.HNViewModel;
import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.user.UserSleepApi;
import com.peltevo.healthcenter.exception.ErrorCode;
import com.peltevo.joiisports.activity.SimpleAuthActivity;
import com.peltevo.joiisports.bodydashboard.adapter.CanvasSleepView;
import com.peltevo.joiisports.data.Users.model.GetUserDailySleepAdviceApiWithDate;
import com.peltevo.joiisports.data.Users.viewmodel.UserSleepAdviceViewModel;
import com.peltevo.joiisports.manager.AccountManager2;
import com.peltevo.joiisports.manager.BleConnectionManager;
import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.pojo.BleDeviceInfo;
import com.peltevo.joiisports.pojo.apiresponse.MoreDailySleepResp;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;
import com.peltevo.joiisports5.adapter.mpcharts.TrendChartHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SleepViewActivity extends SecurityBaseAppCompatActivity {

    private final String TAG = "SleepViewActivity";
    /**
     * Request code passed to startActivityForResult for SimpleAuthActivity in checkDeviceBinding
     * and matched again in onActivityResult.
     */
    private static final int REQUEST_SIMPLE_AUTH = 100;
    private ActivitySleepViewBinding binding;
    private Button dateButton;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private RelativeLayout canvasContainer;
    private RelativeLayout chartLayout;
    private BarChart barChart;
    /**
     * Rebuilt for each shown record by buildSleepStateEntries; it holds one BarEntry per minute,
     * and each entry's x is its position in this list.
     */
    private ArrayList barEntries;
    /**
     * Epoch millis kept in step with barEntries, so index n holds the clock time of bar n; the
     * x-axis formatter and SleepMarkerView look times up here by bar index.
     */
    private ArrayList timeLabels;
    private ImageView deleteButton;
    /**
     * Index of the shown record, used for sleepList, adviceList and dateStrings alike.
     * showSleepData hides prev at 0 and next at the last entry, which keeps the buttons from
     * stepping out of range.
     */
    private int idx = 0;
    /**
     * Created on the first render and reused afterwards; later renders only redraw its content.
     */
    private CanvasSleepView sleepView;
    /**
     * Holds whichever overlay sits centred on the canvas: the no-data centre view from showNoData
     * or the legend row from showSleepData. Each render removes it and adds a replacement.
     */
    private View noDataView;

    private UserSleepAdviceViewModel vm;

    /**
     * Cleared once the server returns an empty page, after which no further load-more request
     * starts and the end-of-data toast is shown instead.
     */
    private boolean canNext = true;
    /**
     * Set while a load-more request is in flight, so that neither the picker scroll nor the
     * last-entry render starts a second one. onCreate clears it, and so does a successful
     * non-empty page or an unsuccessful response.
     */
    private boolean canLoading = true;
    /**
     * Set when the picker list is scrolled to its end and consumed when scrolling stops, so the
     * status toast shows once per scroll gesture.
     */
    private boolean loadingMore = false;

    private adapters.OptionListAdapter adapter;
    /**
     * Formatted start times in the same order as sleepList; they are the picker rows, so a picked
     * position is also an index into sleepList.
     */
    private ArrayList dateStrings;
    private Dialog dialog;
    /**
     * Records shown by this screen; loadSleepData clears and refills this same list instance.
     */
    private ArrayList sleepList;
    /**
     * Advice entries read by position together with sleepList, so the two lists must stay the same
     * length and order.
     */
    private ArrayList adviceList;

    /**
     * Supplies both the sleep records and the advice list that loadSleepData and observeAdvice
     * read.
     */
    private com.peltevo.joiisports.resolver.DailyRecordResolver dailyRecordResolver = new com.peltevo.joiisports.resolver.DailyRecordResolver();

    /**
     * Read from the intent in initViews; when set, checkDeviceBinding shows a single message
     * dialog and skips every other binding check.
     */
    private boolean isGarminBound = false;

    private boolean isDataLoading = false;

    // Builds one bar per minute from the sleep states; gaps between states are filled with zero bars.
    private void buildSleepStateEntries(List<UserSleepApi.SleepState> sleepStates) {
        // A null list is treated as empty, so the chart ends up with no entries and setupBarChart
        // shows its no-data state.
        if (sleepStates == null) {
            sleepStates = new ArrayList<>();
        }
        // Explicit comparisons are used rather than subtracting the long timestamps, so large
        // differences cannot overflow an int result.
        Comparator<UserSleepApi.SleepState> sleepStateComparator = new Comparator<UserSleepApi.SleepState>() {
             public int compare(UserSleepApi.SleepState stateA, UserSleepApi.SleepState stateB) {
                if (stateA.startTimestamp > stateB.startTimestamp) {
                    return 1;
                } else if (stateA.startTimestamp < stateB.startTimestamp) {
                    return -1;
                } else {
                    return 0;
                }
            }
        };
        // Sorting by start time lets the gap-filling loop below walk forward through time in a
        // single pass.
        Collections.sort(sleepStates, sleepStateComparator);
        timeLabels = new ArrayList();
        barEntries = new ArrayList();

        long currentMillis;

        // The time cursor starts at the first state's start; with no states the loop never runs,
        // so the 0 is never read.
        if (sleepStates.size() > 0) {
            currentMillis = sleepStates.get(0).startTimestamp;
        } else {
            currentMillis = 0;
        }
        int barIndex = 0;
        for (int i = 0; i < sleepStates.size(); i++) {
            int stateValue;
            // Maps each stage to a bar height on the 0 to 6 left axis; SleepBarDataSet picks
            // colours from the same numbers. A null or unlisted type gives 0, which is coloured
            // like a gap.
            if (sleepStates.get(i).getType() != null) {
                switch (sleepStates.get(i).getType()) {
                    case DEEP:
                        stateValue = 5;
                        break;
                    case LIGHT:
                        stateValue = 4;
                        break;
                    case REM:
                        stateValue = 3;
                        break;
                    case WAKE:
                        stateValue = 1;
                        break;
                    case NREM:
                        stateValue = 6;
                        break;
                    default:
                        stateValue = 0;
                }
            } else {
                stateValue = 0;
            }
            // Fills the time between the cursor and this state's start with zero bars, one per
            // minute. For example, if the cursor is at 00:30 and the state starts at 00:33, bars
            // for 00:30, 00:31 and 00:32 are added. Overlapping states add no filler.
            while (currentMillis < sleepStates.get(i).startTimestamp) {
                barEntries.add(new BarEntry(barIndex, 0.0f));
                timeLabels.add(currentMillis);
                currentMillis += 60000;
                barIndex++;
            }
            // The duration is in seconds, and one bar is added per started minute: a 150 s state
            // gives m = 0, 60 and 120, so three bars labelled cursor, cursor+60 s and cursor+120
            // s.
            for (int m = 0; m < sleepStates.get(i).duration; m += 60) {
                barEntries.add(new BarEntry(barIndex, (float) stateValue));
                timeLabels.add(currentMillis + m * 1000);
                barIndex++;
            }
            // The cursor moves by the exact duration, not by whole minutes, so after a 150 s state
            // it is 150000 ms ahead, and the next gap check compares against that.
            currentMillis += (long) (sleepStates.get(i).duration * 1000);
        }
    }

    private void initViewModel() {
        // Scoped to this activity; it must exist before observeAdvice subscribes and before
        // showSleepData queries advice.
        vm = ViewModelProviders.of(this).get(UserSleepAdviceViewModel.class);
    }

    /**
     * True for partner devices, HN devices, or names that contain or equal one of several fixed
     * strings, compared case-insensitively. It selects the layout with the REM row in
     * showSleepData and is passed to createLegendRow.
     */
    private boolean isThirdPartyDevice(String string) {
        if (AppUtils.isPartnerDevice(string) || HNViewModel.Companion.isHNWatch(string) || string.toUpperCase().contains("FITBIT") || string.toUpperCase().contains("SAMSUNG") || string.toUpperCase().equals("FIT") || string.toUpperCase().equals("HEALTH CONNECT")) {
            return true;
        }
        return false;
    }

    private boolean isMindUpDevice(String string) {
        // Exact case-insensitive match; it selects the NREM layout, the NREM canvas drawing and
        // the legend variant.
        if (string.toUpperCase().equals("MINDUP")) {
            return true;
        }
        return false;
    }

    private void showAdviceArea() {
        binding.dailyLayout.adviceLayout.getRoot().setVisibility(View.VISIBLE);
    }

    private void setupClickListeners() {
        // Next and prev only move idx by one; showSleepData hides each button at its end of the
        // list.
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                idx++;
                refreshDisplay();
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                idx--;
                refreshDisplay();
            }
        });
        dateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Without any dates the picker would be empty, so a formatted toast is shown
                // instead.
                if (dateStrings == null || dateStrings.size() == 0) {
                    helper.ToastHelper.show(SleepViewActivity.this,
                        String.format(getString(2131954349), getString(2131955216)));
                } else {
                    showDatePickerDialog();
                }
            }
        });
        // Deletion asks for confirmation first; the record at the current idx is deleted only on
        // confirm, and the other choice just shows a toast.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d(TAG, "deleteSleepData!!!!!!!!!!!!!!!");
                Context ctx = SleepViewActivity.this;
                AppUtils.showConfirmDialog(ctx,
                    getString(2131952473),
                    getString(2131952472),
                    new DialogCallback() {
                        public void finish(View view) {
                            deleteSleepRecord(idx);
                        }
                    }, new DialogCallback() {
                        public void finish(View v) {
                            helper.ToastHelper.show(SleepViewActivity.this, getString(2131952196));
                        }
                    });
            }
        });
        // ViewFlipper child 0 is the daily layout and child 1 is the trend layout.
        binding.dailyTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                binding.viewFlipper.setDisplayedChild(0);
            }
        });
        binding.trendTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                binding.viewFlipper.setDisplayedChild(1);
            }
        });
    }

    private void showDatePickerDialog() {
        // Any earlier picker is dismissed first, because the dialog field is overwritten and would
        // otherwise lose track of a dialog still on screen.
        dismissDialog();
        dialog = new Dialog(this, 2132018383);
        dialog.setContentView(2131558598);
        ListView lv = (ListView) dialog.findViewById(2131362433);
        // The rows come from dateStrings, so the clicked position maps straight to idx.
        adapter = new adapters.OptionListAdapter(this, dateStrings, null);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int which, long l) {
                dismissDialog();
                idx = which;
                refreshDisplay();
            }
        });
        lv.setAdapter(adapter);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ListAdapter listAdapter = absListView.getAdapter();
                if (listAdapter == null || listAdapter.getCount() == 0) {
                    return;
                }
                // Triggers once the last row is visible. For example, with 10 dates, first visible
                // 6 and 4 visible, 6 + 4 >= 10 marks loadingMore, and a fetch starts if more pages
                // may exist and none is pending.
                if (firstVisibleItem + visibleItemCount >= dateStrings.size()) {
                    loadingMore = true;
                    if (canNext && !canLoading) {
                        loadMoreSleepData();
                    }
                }
            }

            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Scroll state 0 is AbsListView.SCROLL_STATE_IDLE; when scrolling stops after
                // reaching the end, one toast reports either the end of the data or that more is
                // loading.
                if (scrollState == 0 && loadingMore) {
                    if (!canNext) {
                        helper.ToastHelper.show(
                            SleepViewActivity.this, getString(2131954352));
                    } else {
                        helper.ToastHelper.show(
                            SleepViewActivity.this, getString(2131953919));
                    }
                    loadingMore = false;
                }
            }
        });
        dialog.show();
    }

    private void showNoData() {
        // With no record, the date button shows the current time, and the delete and navigation
        // controls are hidden.
        dateButton.setText(createDateFormat().format(System.currentTimeMillis()));
        binding.dailyLayout.totalSleepText.setText("--:--");
        binding.dailyLayout.sleepStartText.setVisibility(View.GONE);
        binding.dailyLayout.sleepEndText.setVisibility(View.GONE);
        deleteButton.setVisibility(View.INVISIBLE);
        prevButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        // On the first call the canvas is created without a record; afterwards the existing canvas
        // is cleared to its empty state.
        if (sleepView == null) {
            sleepView = new CanvasSleepView(this, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            canvasContainer.addView(sleepView, lp);
        } else {
            sleepView.drawEmptyState();
        }
        // 13 is RelativeLayout.CENTER_IN_PARENT; a replacement overlay reuses the previous view's
        // layout params, so it stays centred.
        if (noDataView == null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            CanvasSleepView canvasSleepView = sleepView;
            noDataView = canvasSleepView.getNoDataCenterView();
            canvasContainer.addView(noDataView, lp);
        } else {
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) noDataView.getLayoutParams();
            canvasContainer.removeView(noDataView);
            CanvasSleepView canvasSleepView = sleepView;
            noDataView = canvasSleepView.getNoDataCenterView();
            canvasContainer.addView(noDataView, lp2);
        }
        binding.dailyLayout.awakeValueText.setText("- -");
        binding.dailyLayout.lightValueText.setText("- -");
        binding.dailyLayout.deepValueText.setText("- -");
        // An empty list makes setupBarChart hide the chart layout and set the no-data text.
        barEntries = new ArrayList();
        setupBarChart(barChart, getString(2131955228), barEntries);
    }

    /**
     * Shown only when there are no records, and works as a chain where the first matching case
     * shows its dialog and returns. Most buttons leave the screen through onBackPressed. The order
     * is: checks disabled, the isGarminBound flag, no stored bound device id, a bound device with
     * manufacturer id 0x87, an HN device, then a default dialog.
     */
    private void checkDeviceBinding() {
        if (AppUtils.isDeviceCheckDisabled()) {
            return;
        }
        if (isGarminBound) {
            AppUtils.showMessageDialog(this,
                getString(2131954380),
                getString(2131954378),
                new DialogCallback() {
                    public void finish(View view) {
                        onBackPressed();
                    }
                });
            return;
        }
        // This case applies when the stored bound device id is the empty string; its confirm
        // button navigates elsewhere and then closes this screen.
        if (UserPreferences.getInstance(this).getDeviceAddress().equals("")) {
            AppUtils.showTwoButtonDialog(this,
                getString(2131953312),
                getString(2131953038),
                getString(2131954380),
                getString(2131954383),
                new DialogCallback() {
                    public void finish(View view) {
                        AccountManager2.getInstance().navigate(
                            SleepViewActivity.this, getString(2131951675));
                        onBackPressed();
                    }
                }, new DialogCallback() {
                    public void finish(View view) {
                        onBackPressed();
                    }
                });
            return;
        }
        BleDeviceInfo bleDeviceInfo = new BleConnectionManager().getConnectedDevice(this);
        // A null result from getBoundDevice skips this check and the HN check and falls through to
        // the default dialog.
        if (bleDeviceInfo != null && bleDeviceInfo.getManufacturerId() == 0x87) {
            AppUtils.showTwoButtonDialog(this,
                getString(2131953312),
                getString(2131956007),
                getString(2131954380),
                getString(2131954382),
                new DialogCallback() {
                    public void finish(View view) {
                        // Only account state 2 opens SimpleAuthActivity with auth service type 2;
                        // any other state shows a toast and leaves.
                        if (AppUtils.getAccountState(SleepViewActivity.this) == 2) {
                            Intent intent = new Intent();
                            intent.setClass(SleepViewActivity.this, SimpleAuthActivity.class);
                            intent.putExtra("KEY_AUTH_SERVICE_TYPE", 2);
                            startActivityForResult(intent, REQUEST_SIMPLE_AUTH);
                        } else {
                            helper.ToastHelper.show(SleepViewActivity.this, getString(2131954284));
                            onBackPressed();
                        }
                    }
                }, new DialogCallback() {
                    public void finish(View view) {
                        onBackPressed();
                    }
                });
            return;
        }
        if (bleDeviceInfo != null && HNViewModel.Companion.isHNWatch(bleDeviceInfo.getDeviceName())) {
            AppUtils.showSingleButtonDialog(this,
                getString(2131954380),
                getString(2131954379),
                getString(2131953312),
                new DialogCallback() {
                    public void finish(View view) {
                        onBackPressed();
                    }
                });
            return;
        }
        AppUtils.showTwoButtonDialog(this,
            getString(2131953312),
            getString(2131953038),
            getString(2131954380),
            getString(2131954381),
            new DialogCallback() {
                public void finish(View view) {
                    AccountManager2.getInstance().navigate(SleepViewActivity.this, getString(2131951675));
                    onBackPressed();
                }
            }, new DialogCallback() {
                public void finish(View view) {
                    onBackPressed();
                }
            });
    }

    private void setupBarChart(BarChart barChart, String chartTitle, ArrayList entries) {
        // With no entries, the chart layout is hidden and the no-data text is set on the chart.
        // Paint index 7 is the chart's info paint, which draws that text, so it is recoloured
        // here.
        if (entries.size() == 0) {
            chartLayout.setVisibility(View.INVISIBLE);
            barChart.setNoDataText(String.format(getString(2131954349), chartTitle));
            Paint canvasPaint = barChart.getPaint(7);
            canvasPaint.setColor(getResources().getColor(2131099726));
            barChart.setPaint(canvasPaint, 7);
            return;
        }
        chartLayout.setVisibility(View.VISIBLE);
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);
        barChart.getLegend().setEnabled(false);
        barChart.setScaleYEnabled(false);
        barChart.setScaleXEnabled(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setDrawMarkers(true);
        // The marker shows the clock time of a touched bar through timeLabels.
        SleepMarkerView markerView = new SleepMarkerView(this, 2131558886);
        markerView.setChartView(barChart);
        barChart.setMarker(markerView);
        // The data comes from the barEntries field rather than the entries parameter; both callers
        // pass that same field.
        barChart.setData(createBarData(barEntries, getString(2131955216)));

        AxisBase leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        // The 0 to 6 range matches the stage values, so NREM (6) bars fill the full height and gap
        // bars (0) draw nothing.
        leftAxis.setAxisMinimum(0.0f);
        leftAxis.setAxisMaximum(6.0f);

        barChart.getAxisRight().setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        // Granularity 1 keeps axis values on whole bar indices, which the formatter casts to int
        // to index timeLabels.
        xAxis.setGranularity(1.0f);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float barValue) {
                // Values outside the timeLabels range give an empty label instead of throwing an
                // out-of-bounds error.
                if (barValue < 0.0f || ((int) barValue) >= timeLabels.size()) {
                    return "";
                }
                return format.ChartNumberFormats.getTimeFormat().format(timeLabels.get((int) barValue));
            }
        });

        // -1 is the ARGB value of opaque white.
        xAxis.setAxisLineColor(-1);
        barChart.invalidate();
    }

    private void refreshDisplay() {
        // Loads lazily if no load has happened yet; after a load both lists are non-null.
        if (sleepList == null || adviceList == null) {
            loadSleepData();
        }
        if (sleepList.size() == 0) {
            // An empty list runs the device-binding checks as well as showing the no-data view.
            checkDeviceBinding();
            showNoData();
        } else {
            showSleepData(sleepList, adviceList, idx);
        }
    }

    private void initLineChart() {
        // Called from every loadSleepData, so the trend chart is rebuilt whenever the lists are
        // reloaded.
        TrendChartHelper helper = new TrendChartHelper();
        LineChart lineChart = binding.trendLayout.chartContainer.findViewById(2131363308);
        helper.initSleepLineChart(this, lineChart);
    }

    private void loadSleepData() {
        ArrayList<UserSleepApi> newSleepList = new ArrayList<>(dailyRecordResolver.getDailySleepListAll(this));
        // The existing sleepList instance is kept and refilled rather than replaced.
        if (sleepList == null) {
            sleepList = new ArrayList();
        } else {
            sleepList.clear();
        }
        for (UserSleepApi api : newSleepList) {
            sleepList.add(api);
        }
        adviceList = dailyRecordResolver.getSleepAdvices(this);
        // Rebuilt in sleepList order, so picker positions keep matching record indexes.
        if (dateStrings == null) {
            dateStrings = new ArrayList();
        } else {
            dateStrings.clear();
        }
        for (UserSleepApi api : (ArrayList<UserSleepApi>) sleepList) {
            dateStrings.add(createDateFormat().format(api.getStartTimestamp()));
        }
        initLineChart();
    }

    /**
     * The first list is sleepList, the second is adviceList and i is idx; every value shown comes
     * from element i of both lists.
     */
    private void showSleepData(ArrayList arrayList, ArrayList arrayList2, int i) {
        deleteButton.setVisibility(View.VISIBLE);
        // A night without a REM time counts it as 0, as the sleep ring does.
        if (((UserSleepApi) arrayList.get(i)).getTimeREM() == null) {
            ((UserSleepApi) arrayList.get(i)).setTimeREM(0);
        }
        dateButton.setText(createDateFormat().format(((UserSleepApi) arrayList.get(i)).getStartTimestamp()));
        binding.dailyLayout.sleepStartText.setVisibility(View.VISIBLE);
        binding.dailyLayout.sleepEndText.setVisibility(View.VISIBLE);
        binding.dailyLayout.sleepStartText.setText(format.ChartNumberFormats.getTimeFormat().format(((UserSleepApi) arrayList.get(i)).getStartTimestamp()));
        // End time = start + (awake + REM + light + deep + unmeasured) seconds × 1000. For
        // example, a 23:00 start with 600 + 3600 + 10800 + 5400 + 0 = 20400 s shows 04:40.
        binding.dailyLayout.sleepEndText.setText(format.ChartNumberFormats.getTimeFormat().format(((UserSleepApi) arrayList.get(i)).getStartTimestamp() + (((UserSleepApi) arrayList.get(i)).getTimeAwake().intValue() + ((UserSleepApi) arrayList.get(i)).getTimeREM().intValue() + ((UserSleepApi) arrayList.get(i)).getTimeLight().intValue() + ((UserSleepApi) arrayList.get(i)).getTimeDeep().intValue() + ((UserSleepApi) arrayList.get(i)).getTimeUnmeasured().intValue()) * 1000));
        // Total sleep defaults to getDuration. Partner devices show duration + awake − unmeasured,
        // for example 25200 + 600 − 1200 = 24600 s. Two other name matches show deep + REM + light
        // only.
        long duration = ((long) ((UserSleepApi) arrayList.get(i)).getDuration());
        if (AppUtils.isPartnerDevice(((UserSleepApi) arrayList.get(i)).getDeviceName())) {
            duration = ((UserSleepApi) arrayList.get(i)).getDuration() + ((UserSleepApi) arrayList.get(i)).getTimeAwake() - ((UserSleepApi) arrayList.get(i)).getTimeUnmeasured();
        } else if (((UserSleepApi) arrayList.get(i)).getDeviceName().toUpperCase().contains("SAMSUNG") || ((UserSleepApi) arrayList.get(i)).getDeviceName().toUpperCase().equals("FIT")) {
            duration = ((UserSleepApi) arrayList.get(i)).getTimeDeep() + ((UserSleepApi) arrayList.get(i)).getTimeREM() + ((UserSleepApi) arrayList.get(i)).getTimeLight();
        }
        binding.dailyLayout.totalSleepText.setText(format.ChartNumberFormats.formatSeconds(duration));
        // The checks run in order, so a name that is both a basic sleep device and a third-party
        // device gets the basic layout, which has no REM or NREM row.
        if (DeviceConnectionHelper.isBasicSleepDevice(((UserSleepApi) arrayList.get(i)).getDeviceName())) {
            binding.dailyLayout.lightRow.setVisibility(View.VISIBLE);
            binding.dailyLayout.deepRow.setVisibility(View.VISIBLE);
            binding.dailyLayout.awakeLabelText.setText(getString(2131955220));
            binding.dailyLayout.nremRow.setVisibility(View.GONE);
            binding.dailyLayout.lightLabelText.setText(getString(2131955226));
            binding.dailyLayout.deepLabelText.setText(getString(2131955225));
            binding.dailyLayout.remRow.setVisibility(View.GONE);
        } else if (isThirdPartyDevice(((UserSleepApi) arrayList.get(i)).getDeviceName())) {
            binding.dailyLayout.remValueText.setText(format.ChartNumberFormats.formatSeconds((long) ((UserSleepApi) arrayList.get(i)).getTimeREM().intValue()));
            binding.dailyLayout.remRow.setVisibility(View.VISIBLE);
            binding.dailyLayout.nremRow.setVisibility(View.GONE);
            binding.dailyLayout.lightRow.setVisibility(View.VISIBLE);
            binding.dailyLayout.deepRow.setVisibility(View.VISIBLE);
            binding.dailyLayout.awakeLabelText.setText(getString(2131955220));
            binding.dailyLayout.remLabelText.setText(getString(2131955235));
            binding.dailyLayout.lightLabelText.setText(getString(2131955227));
            binding.dailyLayout.deepLabelText.setText(getString(2131955222));
        } else if (isMindUpDevice(((UserSleepApi) arrayList.get(i)).getDeviceName())) {
            // NREM time is whatever remains of the duration after REM and awake time
            int duration2 = ((UserSleepApi) arrayList.get(i)).getDuration() - (((UserSleepApi) arrayList.get(i)).getTimeREM() != null ? ((UserSleepApi) arrayList.get(i)).getTimeREM().intValue() : 0) - (((UserSleepApi) arrayList.get(i)).getTimeAwake() != null ? ((UserSleepApi) arrayList.get(i)).getTimeAwake().intValue() : 0);
            // Negative results are clamped to 0. The value is also stored on the record, for
            // example 28800 − 5400 − 1800 = 21600 s of NREM.
            if (duration2 < 0) {
                duration2 = 0;
            }
            ((UserSleepApi) arrayList.get(i)).setTimeNREM(duration2);
            binding.dailyLayout.remValueText.setText(format.ChartNumberFormats.formatSeconds((long) ((UserSleepApi) arrayList.get(i)).getTimeREM().intValue()));
            binding.dailyLayout.nremValueText.setText(format.ChartNumberFormats.formatSeconds((long) duration2));
            binding.dailyLayout.remRow.setVisibility(View.VISIBLE);
            binding.dailyLayout.nremRow.setVisibility(View.VISIBLE);
            binding.dailyLayout.lightRow.setVisibility(View.GONE);
            binding.dailyLayout.deepRow.setVisibility(View.GONE);
            int timeUnmeasured = ((UserSleepApi) arrayList.get(i)).getTimeUnmeasured() != null ? ((UserSleepApi) arrayList.get(i)).getTimeUnmeasured().intValue() : 0;
            // For MindUp the end time is recomputed with NREM in place of light + deep, replacing
            // the text set earlier.
            binding.dailyLayout.sleepEndText.setText(format.ChartNumberFormats.getTimeFormat().format(((UserSleepApi) arrayList.get(i)).getStartTimestamp() + (((((long) ((UserSleepApi) arrayList.get(i)).getTimeAwake().intValue()) + ((long) ((UserSleepApi) arrayList.get(i)).getTimeREM().intValue())) + ((long) duration2) + ((long) timeUnmeasured)) * 1000)));
            binding.dailyLayout.awakeLabelText.setText(getString(2131955220));
            binding.dailyLayout.remLabelText.setText(getString(2131955235));
            binding.dailyLayout.nremLabelText.setText(getString(2131955232));
            // The light label is given the NREM text because the legend row below is built from
            // the awake, light and deep label texts.
            binding.dailyLayout.lightLabelText.setText(getString(2131955232));
        } else {
            binding.dailyLayout.lightRow.setVisibility(View.VISIBLE);
            binding.dailyLayout.deepRow.setVisibility(View.VISIBLE);
            binding.dailyLayout.remRow.setVisibility(View.GONE);
            binding.dailyLayout.nremRow.setVisibility(View.GONE);
            binding.dailyLayout.awakeLabelText.setText(getString(2131955220));
            binding.dailyLayout.lightLabelText.setText(getString(2131955227));
            binding.dailyLayout.deepLabelText.setText(getString(2131955222));
        }
        // At the last entry the next button is hidden; if more pages may exist, a loading toast is
        // shown and a fetch starts when none is pending, otherwise the end-of-data toast is shown.
        if (i == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        if (i == arrayList.size() - 1) {
            nextButton.setVisibility(View.INVISIBLE);
            if (canNext) {
                helper.ToastHelper.show(this, getString(2131953919));
                if (!canLoading) {
                    loadMoreSleepData();
                }
            } else {
                helper.ToastHelper.show(this, getString(2131954352));
            }
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        boolean isMindUp = isMindUpDevice(((UserSleepApi) arrayList.get(i)).getDeviceName());
        // The canvas is built with the record the first time; later renders choose the NREM or the
        // normal stage drawing for the new record.
        if (sleepView == null) {
            sleepView = new CanvasSleepView(this, (UserSleepApi) arrayList.get(i));
            sleepView.setMindUp(isMindUp);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            canvasContainer.addView(sleepView, lp);
        } else {
            sleepView.setMindUp(isMindUp);
            if (isMindUp) {
                sleepView.drawNremSleepStages((UserSleepApi) arrayList.get(i));
            } else {
                sleepView.drawSleepStages((UserSleepApi) arrayList.get(i));
            }
        }
        // The legend is built from the label texts just set, so it must come after the layout
        // branch; it reuses the previous layout params.
        if (noDataView == null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            noDataView = sleepView
                .createLegendRow(
                    binding.dailyLayout.awakeLabelText.getText().toString(), binding.dailyLayout.lightLabelText.getText().toString(), binding.dailyLayout.deepLabelText.getText().toString(),isThirdPartyDevice(((UserSleepApi) arrayList.get(i)).getDeviceName()), isMindUp);
            canvasContainer.addView(noDataView, lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) noDataView.getLayoutParams();
            canvasContainer.removeView(noDataView);
            noDataView = sleepView.createLegendRow(binding.dailyLayout.awakeLabelText.getText().toString(), binding.dailyLayout.lightLabelText.getText().toString(), binding.dailyLayout.deepLabelText.getText().toString(), isThirdPartyDevice(((UserSleepApi) arrayList.get(i)).getDeviceName()), isMindUp);
            canvasContainer.addView(noDataView, lp);
        }
        binding.dailyLayout.awakeValueText.setText(format.ChartNumberFormats.formatSeconds((long) ((UserSleepApi) arrayList.get(i)).getTimeAwake().intValue()));
        binding.dailyLayout.lightValueText.setText(format.ChartNumberFormats.formatSeconds((long) ((UserSleepApi) arrayList.get(i)).getTimeLight().intValue()));
        binding.dailyLayout.deepValueText.setText(format.ChartNumberFormats.formatSeconds((long) ((UserSleepApi) arrayList.get(i)).getTimeDeep().intValue()));
        // Advice is read at the same index as the record, so this depends on adviceList having at
        // least i + 1 entries in matching order.
        String advice = ((GetUserDailySleepAdviceApiWithDate) arrayList2.get(i)).getAdvice();
        long lastestDate = ((UserSleepApi) arrayList.get(i)).getStartTimestamp();
        TextView textView = binding.dailyLayout.adviceLayout.adviceText;
        showAdviceArea();
        // Stored advice is only used once the record is at least a day old
        if (advice != null && System.currentTimeMillis() - lastestDate >= 86400000) {
            if (advice.equals("")) {
                advice = getString(2131955230);
            }
            textView.setText(advice);
        } else if (AppUtils.getAccountState(this) != 2) {
            textView.setText("");
            helper.ToastHelper.show(this, getString(2131954284));
        } else {
            Integer averageHeartRate = ((UserSleepApi) arrayList.get(i)).getLevel();
            // A non-null, nonzero level sets a placeholder text and starts a query; the result
            // arrives through observeAdvice.
            if (averageHeartRate != null && averageHeartRate != 0) {
                String deviceName = ((UserSleepApi) arrayList.get(i)).getDeviceName();
                textView.setText(2131953918);
                vm.queryAdviceByDeviceNameAndDate(this, this, deviceName, lastestDate);
            } else {
                ((UserSleepApi) arrayList.get(i)).getDeviceName();
                textView.setText(2131955221);
                binding.dailyLayout.adviceLayout.getRoot().setVisibility(View.GONE);
            }
        }
        // The bar chart is rebuilt last, from the record's states, replacing the entries from any
        // earlier record.
        buildSleepStateEntries(((UserSleepApi) arrayList.get(i)).getStates());
        setupBarChart(barChart, getString(2131955228), barEntries);
    }

    private void observeAdvice() {
        // Bound to this activity's lifecycle, so callbacks stop when it is destroyed.
        vm.getAdvice().observe(
            this, new Observer<GetUserDailySleepAdviceApiWithDate>() {
                public void onChanged(GetUserDailySleepAdviceApiWithDate sleepAdvice) {
                    TextView textView = binding.dailyLayout.adviceLayout.adviceText;
                    // A non-null result reloads adviceList from the resolver, so later renders of
                    // this date use the stored advice, then shows the text; null shows a fallback
                    // string.
                    if (sleepAdvice != null) {
                        adviceList = dailyRecordResolver.getSleepAdvices(SleepViewActivity.this);
                        textView.setText(sleepAdvice.getAdvice());
                    } else {
                        textView.setText(2131955230);
                    }
                    showAdviceArea();
                }
            });
    }

    private void deleteSleepRecord(int idx) {
        // An out-of-range index only shows a toast; otherwise the record at that index is handed
        // to the background task as its input.
        if (sleepList == null || sleepList.size() <= idx) {
            helper.ToastHelper.show(this, getString(2131952447));
            return;
        }
        async.AsyncTaskRunner.getInstance()
            .execute(this, new async.AsyncActionCallback() {
                public Object threadAction(Object input) {
                    return deleteOnServer((UserSleepApi) input);
                }

                public void uiAction(Object response) {
                    onDeleteResult((APIResponse) response);
                }

                public void noInternet(int errorCode) {
                    helper.ToastHelper.show(SleepViewActivity.this, getString(2131954343));
                }

                private APIResponse deleteOnServer(UserSleepApi api) {
                    // The server deletion is keyed by the record's start timestamp and device
                    // name.
                    return BodyDataSyncManager.getInstance().deleteDailySleep(
                        SleepViewActivity.this, api.getStartTimestamp(), api.getDeviceName());
                }

                private void onDeleteResult(APIResponse resp) {
                    // DATA_NOT_EXIST is treated like success, since the record is gone from the
                    // server either way, so it is also dropped locally.
                    if (resp.isSuccess() || (!resp.isSuccess() && resp.getErrorCode() == ErrorCode.DATA_NOT_EXIST)) {
                        helper.ToastHelper.show(SleepViewActivity.this, getString(2131952482));
                        // The same index is removed from all three lists to keep them aligned; the
                        // parameter idx shadows the field, hence the qualified
                        // SleepViewActivity.this.idx.
                        sleepList.remove(idx);
                        adviceList.remove(idx);
                        dateStrings.remove(idx);
                        // Clamps the shown index. With 3 records and index 2 deleted, the size
                        // becomes 2 and idx becomes 1. When the last record is deleted, the size
                        // is 0 and idx goes to −1 and then 0, so refreshDisplay shows the no-data
                        // view.
                        if (SleepViewActivity.this.idx > sleepList.size() - 1) {
                            SleepViewActivity.this.idx = sleepList.size() - 1;
                        }
                        if (SleepViewActivity.this.idx < 0) {
                            SleepViewActivity.this.idx = 0;
                        }
                        refreshDisplay();
                    } else {
                        // A failed deletion leaves all lists untouched and shows a dialog with the
                        // error code appended.
                        AppUtils.showMessageDialog(SleepViewActivity.this,
                            getString(2131954532),
                            getString(2131955146) + resp.getErrorCode(),
                            null);
                    }
                }
            }, sleepList.get(idx));
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void loadMoreSleepData() {
        // Set before the task starts, so scroll events or re-renders during the request cannot
        // start a second one.
        canLoading = true;
        async.AsyncTaskRunner.getInstance()
            .execute(this, new async.AsyncActionCallback() {
                public Object threadAction(Object input) {
                    return loadMoreFromServer((Void) input);
                }

                public void uiAction(Object resp) {
                    onMoreDataResult((MoreDailySleepResp) resp);
                }

                // Runs quietly: with no connection nothing is shown, and canLoading is left set.
                public void noInternet(int errorCode) {
                }

                private MoreDailySleepResp loadMoreFromServer(Void p) {
                    // The request is anchored at the start time of the last record in sleepList;
                    // both callers reach this only with a non-empty list, which the anchor needs.
                    return BodyDataSyncManager.getInstance().getMoreDailySleep(
                            SleepViewActivity.this,
                            new Date(((UserSleepApi) sleepList.get(sleepList.size() - 1)).getStartTimestamp()));
                }

                private void onMoreDataResult(MoreDailySleepResp resp) {
                    if (resp.isSuccess()) {
                        if (resp.getUserSleepApiList().size() == 0) {
                            helper.ToastHelper.show(
                                SleepViewActivity.this, getString(2131954352));
                            canNext = false;
                        } else {
                            // The lists are reloaded from the resolver rather than from the
                            // response list, then the current idx is re-rendered.
                            loadSleepData();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            showSleepData(sleepList, adviceList, idx);
                            // canLoading is cleared only after the re-render, so showSleepData at
                            // the last index does not immediately start another request.
                            canLoading = false;
                        }
                    } else {
                        helper.ToastHelper.show(SleepViewActivity.this, getString(2131954284));
                        canLoading = false;
                    }
                }
            },
                null);
    }

    private void initViews() {
        ImageView backBtn = (ImageView) findViewById(2131363109);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        backBtn.setVisibility(View.VISIBLE);
        TextView titleTv = (TextView) findViewById(2131365204);
        titleTv.setText(2131951859);
        dateButton = (Button) findViewById(2131362061);
        nextButton = (ImageButton) findViewById(2131362058);
        prevButton = (ImageButton) findViewById(2131362059);
        canvasContainer = (RelativeLayout) findViewById(2131364167);
        chartLayout = (RelativeLayout) findViewById(2131364166);
        barChart = (BarChart) findViewById(2131361948);
        deleteButton = (ImageView) findViewById(2131362963);
        // Defaults to false when the caller passes no extra.
        isGarminBound = getIntent().getBooleanExtra("isGarminHealthBind", false);
    }

    private BarData createBarData(ArrayList entries, String chartTitle) {
        // The six colours are indexed by SleepBarDataSet.getColor: 0 for gaps or unknown stages,
        // then wake, REM, light, deep and NREM.
        SleepBarDataSet set = new SleepBarDataSet(entries, chartTitle);
        int[] barColors = {
            getResources().getColor(2131099732),
            getResources().getColor(2131100624),
            getResources().getColor(2131100627),
            getResources().getColor(2131100626),
            getResources().getColor(2131100625),
            getResources().getColor(2131100626)
       };
        set.setColors(barColors);
        set.setValueTextSize(10.0f);
        set.setDrawValues(false);
        BarData barData = new BarData(set);
        // A bar width of 1.0 equals the x spacing, so adjacent minute bars touch and form a
        // continuous timeline.
        barData.setBarWidth(1.0f);
        return barData;
    }

    private SimpleDateFormat createDateFormat() {
        // A new instance is made on each call, uses the default locale and time zone, and is never
        // shared.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logDebug(TAG, "requestCode: " + requestCode + ", resultCode: " + resultCode);
        if (requestCode == REQUEST_SIMPLE_AUTH) {
            // After successful auth, the OK result is passed to this screen's caller and the
            // screen closes; any other result shows a toast.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else {
                helper.ToastHelper.show(this, getString(2131952196));
            }
        } else if (requestCode == 1) {
            refreshDisplay();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before listeners are set, since the listeners use the fields
        // initViews assigns.
        binding = ActivitySleepViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        setupClickListeners();
        // The view model must exist before observeAdvice subscribes to it.
        initViewModel();
        observeAdvice();
        // Cleared here so that the first last-entry render can start a load-more request.
        canLoading = false;
        // Loading before refreshDisplay means refreshDisplay finds non-null lists and renders
        // straight away.
        loadSleepData();
        refreshDisplay();
        binding.dailyLayout.adviceLayout.adviceTitleBar.setTitle(getString(2131951830));
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
        CrashApplication.clearWebViewCacheIfIdle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Colours each bar by its sleep stage value
    private class SleepBarDataSet extends BarDataSet {

        public SleepBarDataSet(List yVals, String label) {
            super(yVals, label);
        }

        @Override
        public int getColor(int index) {
            // Chooses a colour index from the bar's stage value; for example, a light bar (4) uses
            // colour 3, and values 0, 2 or anything unlisted use colour 0. This depends on
            // createBarData supplying exactly six colours.
            int barValue = (int) ((BarEntry) getEntryForIndex(index)).getY();
            if (barValue == 1) {
                return (Integer) mColors.get(1);
            } else if (barValue == 3) {
                return (Integer) mColors.get(2);
            } else if (barValue == 4) {
                return (Integer) mColors.get(3);
            } else if (barValue == 5) {
                return (Integer) mColors.get(4);
            } else if (barValue != 6) {
                return (Integer) mColors.get(0);
            } else {
                return (Integer) mColors.get(5);
            }
        }
    }

    class SleepMarkerView extends MarkerView {

        /**
         * Field initialisers run after the MarkerView constructor has inflated the layout, so this
         * lookup finds the text view inside the marker layout.
         */
        private TextView dateText = (TextView) findViewById(2131365007);

        public SleepMarkerView(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
            // Centres the marker horizontally over the touched point and places it fully above it.
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }

        @Override
        public void refreshContent(Entry entry, Highlight highlight) {
            if (dateText != null) {
                // A bar's x is its index, which is also its index in timeLabels; indexes past the
                // end leave the previous text in place.
                int barIndex = (int) entry.getX();
                if (timeLabels != null && barIndex < timeLabels.size()) {
                    dateText.setText(format.ChartNumberFormats.getTimeFormat().format(timeLabels.get(barIndex)));
                }
            }
            super.refreshContent(entry, highlight);
        }
    }
}
