/*
 * Shows a user's resting heart rate history as a chart, with an optional effective-time line and a
 * weekly achievement text. onCreate starts ServerApiRestHrService and loads settings. It then asks
 * Public_apiSender for server rows unless the token is "test" or the device is offline. Message 45
 * on rHandler makes DownloadHrDataResponse merge the reply into the content provider at restHrUri.
 * getHrData then reads every row for the user into the per-series arrays held in fields, and
 * drawChart or drawChartNoDate turns them into an achartengine view. When licenseS001 is 1, a
 * second y axis shows effective time and getWeekRatio rewrites the weekly text.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.peltevo.chart.ChartData;
import com.peltevo.chart.HorizontalAxisInDate;
import com.peltevo.chart.VerticalAxisInDouble;
import com.peltevo.chart.VerticalAxisInInteger;
import com.peltevo.serverapi.helper.ServerApiRestHrService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer.FillOutsideLine;

public class RestHrDetailActivity extends Activity {

	/**
	 * Gates only the lifecycle log lines at the end; the other Log.d calls run whatever its value.
	 */
	private boolean DEBUG = true;
	private String TAG = "RestHrDetailActivity";

	/**
	 * Name of the preference file and the keys loadDefaultValues reads from it.
	 */
	private String SETTING_PREF = "SETTING_PREF";
	private String SHARED_MSG_AGE = "SHARED_MSG_AGE";
	private String SHARED_MSG_SEX = "SHARED_MSG_SEX";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	private String SHARED_MSG_EIGHTWEEK = "SHARED_MSG_EIGHTWEEK";
	private String SHARED_MSG_S001 = "SHARED_MSG_S001";
	
	/**
	 * Supplies uri_db_resthr, the content URI that every query, insert and update here goes
	 * through.
	 */
	private Public_parameter params = new Public_parameter();

	private Uri restHrUri;
	private LinearLayout chart;
	private TextView last_info, week_info, week_title;
	private Handler rHandler;

	private SharedPreferences setting_pref;

	/**
	 * Each String[] is one server row, read in DownloadHrDataResponse as date, resthr, type and
	 * etime at indices 0 to 3.
	 */
	private List<String[]> downloadRespone;
	private Button listbtn;

	/**
	 * endDate and startDate are set by getWeekRatio and read by oneDrawChart; achieveInfo is the
	 * text shown in week_info.
	 */
	private String token, endDate, startDate, achieveInfo;
	private double achievement = 0;
	/**
	 * restHrDate is today and twoWeekDate is two months back, both as yyyy-MM-dd, bounding the
	 * query in getWeekRatio. lastEft holds the raw seconds text of the newest non-null etime and
	 * carries over between rows and between calls.
	 */
	private String restHrDate, twoWeekDate, lastTime, lasthr, lastEft;
	private int age, gender, licenseS001;
	private String description, userId;

	private Cursor dayRestHRCursor, selectRestHrCursor;
	private SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Replaced by whatever Public_detect_reply.getRange returns; indices 0 to 3 are copied into
	 * the band series.
	 */
	private int[] range = new int[3];

	/**
	 * Each list holds exactly one array because the dataset helpers take one array per series
	 * title.
	 */
	private List<double[]> x_Values;
	private List<double[]> y_hr;
	private List<double[]> y_et;

	/**
	 * x_date holds the axis labels; x_double holds the positions 0..n-1, so points sit evenly
	 * spaced whatever the gaps between dates.
	 */
	private String[] x_date;
	private double[] x_double, y_double_hr, y_double_et;
	/**
	 * xCount is the number of stored rows (0 selects drawChartNoDate); iCount is the number of x
	 * slots, equal to xCount or 3 when only one row exists.
	 */
	private int iCount, xCount;

	/**
	 * Horizontal band lines: green, yellow, orange and white come from getRange, up is always 100
	 * and down always 40.
	 */
	private List<double[]> y_green;
	private List<double[]> y_yellow;
	private List<double[]> y_orange;
	private List<double[]> y_up;
	private List<double[]> y_down;
	private List<double[]> y_white;

	private double[] y_double_green, y_double_yellow, y_double_orange, y_double_up,
			y_double_down, y_double_white;
	private int yMax;
	private String[] titles;

	/**
	 * Upper bound of the heart-rate y axis. It starts at 120 and is raised to a reading plus 10
	 * whenever a reading exceeds it, and it is never lowered.
	 */
	private int xMaxHR = 120;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_resthr_detail);

		// Get Uri
		getIntent().setData(Uri.parse(params.uri_db_resthr));
		// getData returns the URI set just above, so restHrUri is the parsed params.uri_db_resthr.
		restHrUri = getIntent().getData();
		Intent intServerApiRestHr = new Intent(this,
				ServerApiRestHrService.class);
		startService(intServerApiRestHr);

		// Created on the main thread, so handleMessage can touch views. For message 45 the reply
		// must be written to the database before getHrData reads it, which is why the two calls
		// run in this order.
		rHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 45:
					DownloadHrDataResponse();
					getHrData();
					break;
				}
			}
		};

		// Views must exist before loadDefaultValues, which changes the visibility of week_title
		// and week_info.
		findViews();
		// The token read here picks the start path: "test" skips the server and draws only from
		// local rows.
		loadDefaultValues();
		// test
		if (!token.equals("test"))
			DownloadHrData();
		else
			getHrData();
		listbtn.setOnClickListener(list_OCL);

		return;
	}

	/**
	 * Missing preferences fall back to age 0, license 0 and null for the id, sex and token.
	 */
	private void loadDefaultValues() {
		final String MALE_STRING = getResources().getString(R.string.male);
		String tmp;

		setting_pref = getSharedPreferences(SETTING_PREF, 0);
		age = setting_pref.getInt(SHARED_MSG_AGE, 0);
		userId = setting_pref.getString(SHARED_MSG_ID, null);
		licenseS001 = setting_pref.getInt(SHARED_MSG_S001, 0);
		tmp = setting_pref.getString(SHARED_MSG_SEX, null);
		token = setting_pref.getString(SHARED_MSG_TOKEN, null);

		// Only stored text equal to the current R.string.male resource counts as male (1); any
		// other text gives 0.
		if (tmp.equals(MALE_STRING)) {
			gender = 1; // Male
		} else {
			gender = 0; // Female
		}
		
		// licenseS001 == 1 shows the weekly achievement views; any other value removes them from
		// the layout.
		if(licenseS001 == 1){
			week_title.setVisibility(View.VISIBLE);
			week_info.setVisibility(View.VISIBLE);
		}else{
			week_title.setVisibility(View.GONE);
			week_info.setVisibility(View.GONE);
		}
	}

	private void findViews() {
		chart = (LinearLayout) findViewById(R.id.chart);
		listbtn = (Button) findViewById(R.id.button_list);
		last_info = (TextView) findViewById(R.id.last_tv);
		week_info = (TextView) findViewById(R.id.week_tv);
		week_title = (TextView) findViewById(R.id.week_title);
	}

	// 從Server 下載HRdata 並寫入 PersonalDB
	private void DownloadHrData() {
		// Both offline branches draw from local rows only and show no_week. Otherwise rHandler is
		// handed to the request, and its one handled message, 45, reads the reply and redraws.
		try {
			// 1 若是網路不可用
			// 無網路訊息
			if (Public_function.check_internet_connection(this) == false) {

				Toast.makeText(this, R.string.noUpdate, Toast.LENGTH_SHORT)
						.show();
				// Runs before the setText below, so when licenseS001 is 1 the ratio text that
				// getHrData writes is replaced by no_week.
				getHrData();
				week_info.setText(getResources().getString(R.string.no_week));
			}
			// 2 若DSN 請求失敗
			// 無網路訊息
			else if (Public_function.testDNS() == false) {
				Toast.makeText(this, R.string.noUpdate, Toast.LENGTH_SHORT)
						.show();
				getHrData();
				week_info.setText(getResources().getString(R.string.no_week));
			}
			// 3網路可 DSN請求成功
			else {
				// 下載資料
				String downloadType = "200";

				// Static flags read by Public_apiSender, so they are set right before each
				// request.
				Public_apiSender.runDialog = true;
				Public_apiSender.netDialog = false;
				Public_apiSender.jsportDownloadHR(token, downloadType, this,
						rHandler);
			}
		} catch (Exception e) {
			// Any exception is only printed; if it happens before getHrData runs, the chart area
			// stays empty.
			e.printStackTrace();
		}
	}

	private void DownloadHrDataResponse() {
		try {
			// The no-argument overload returns the rows parsed from the earlier request.
			downloadRespone = Public_apiSender.jsportDownloadHR();
			String[] detail;

			// Achievement is parsed only when rows came back, or when none came back and errorCode
			// is 0; otherwise it keeps its previous value, 0 at first.
			if (downloadRespone.size() > 0) {
				// get achievement
				achievement = Double.parseDouble(Public_apiSender.Achievement);

				// write hr
				for (int i = 0; i < downloadRespone.size(); i++) {
					// detail[0] is the date and the key for matching local rows.
					detail = downloadRespone.get(i);
					// Looks up the user's row for this date to choose between update and insert.
					// If a date appears twice in the reply, the second pass updates the row the
					// first pass inserted.
					selectRestHrCursor = getContentResolver().query(
							restHrUri,
							Public_function.RestHR_all,
							"date = ? AND idUser = ?",
							new String[] { detail[0].toString(),
									String.valueOf(userId) },
							null);

					ContentValues values_activity = new ContentValues();
					// For an existing row only etime is overwritten; the stored resthr and type
					// stay as they were.
					if (selectRestHrCursor.getCount() != 0) {
						values_activity.put("etime",
								detail[3].toString());

						getContentResolver().update(
								restHrUri,
								values_activity,
								"date = ? AND idUser = ?",
								new String[] { detail[0].toString(),
										String.valueOf(userId) });
					} else {
						values_activity
								.put("date", detail[0].toString());
						values_activity.put("resthr",
								detail[1].toString());
						values_activity.put("type",
								detail[2].toString());
						values_activity.put("etime",
								detail[3].toString());
						values_activity.put("idUser", userId);
						// Rows copied from the server are stored with upload set to "1".
						values_activity.put("upload", "1");

						getContentResolver().insert(restHrUri,
								values_activity);
					}
					// Closed inside the loop because each pass opens a new cursor.
					selectRestHrCursor.close();
				}

			} else if (Public_apiSender.errorCode == 0) {
				// An empty reply with errorCode 0 still refreshes achievement; any other code
				// leaves it unchanged.
				achievement = Double.parseDouble(Public_apiSender.Achievement);
			}
			
			// Ratio 0 here. When licenseS001 is 1, the getHrData call that follows replaces this
			// text through getWeekRatio.
			achieveInfo = Public_detect_reply.weekAchievement(achievement,0,this);
			week_info.setText(achieveInfo);

		} catch (Exception e) {
			// A failure partway leaves the rows written before it in place, and week_info keeps
			// its old text.
			e.printStackTrace();
		}
	}

	private void getHrData() {
		// All series lists are rebuilt on every call, so the chart reflects only the current
		// database contents.
		x_Values = new ArrayList<double[]>();
		y_hr = new ArrayList<double[]>();
		y_et = new ArrayList<double[]>();
		y_yellow = new ArrayList<double[]>();
		y_orange = new ArrayList<double[]>();
		y_green = new ArrayList<double[]>();
		y_up = new ArrayList<double[]>();
		y_down = new ArrayList<double[]>();
		y_white = new ArrayList<double[]>();
		// Reset so that an empty query leads to drawChartNoDate.
		xCount = 0;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		// Moves the calendar back two months, so getWeekRatio looks at the last two months up to
		// today.
		cal.add(Calendar.MONTH, -2);
		twoWeekDate = df.format(cal.getTime());
		restHrDate = df.format(curDate);

		// All of the user's rows, oldest first. Column 1 is read as the date, 2 as resting HR and
		// 3 as etime, by position in Public_function.RestHR_all.
		dayRestHRCursor = getContentResolver().query(restHrUri, Public_function.RestHR_all,
				"idUser = ?", new String[] { String.valueOf(userId) },
				"date ASC");

		// have date
		if (dayRestHRCursor.getCount() != 0) {
			xCount = dayRestHRCursor.getCount();
			// more than one day
			if (xCount != 1) {
				// Several rows: one x slot per row.
				iCount = xCount;
				x_date = new String[dayRestHRCursor.getCount()];
				y_double_hr = new double[dayRestHRCursor.getCount()];
				y_double_et = new double[dayRestHRCursor.getCount()];
				x_double = new double[dayRestHRCursor.getCount()];
				y_double_yellow = new double[dayRestHRCursor.getCount()];
				y_double_orange = new double[dayRestHRCursor.getCount()];
				y_double_green = new double[dayRestHRCursor.getCount()];
				y_double_up = new double[dayRestHRCursor.getCount()];
				y_double_down = new double[dayRestHRCursor.getCount()];
				y_double_white = new double[dayRestHRCursor.getCount()];

				dayRestHRCursor.moveToFirst();

				for (int i = 0; i < dayRestHRCursor.getCount(); i++) {
					Log.d(TAG, "Date:" + dayRestHRCursor.getString(1)
							+ ", HR:" + dayRestHRCursor.getString(2) + ", EFT:"
							+ dayRestHRCursor.getString(3));
					try {
						// The parse result is thrown away; a bad date only prints a trace and is
						// still used as a label.
						df.parse(dayRestHRCursor.getString(1));
					} catch (ParseException e) {
						e.printStackTrace();
					}

					x_date[i] = dayRestHRCursor.getString(1);
					x_double[i] = i;
					y_double_hr[i] = Double.parseDouble(dayRestHRCursor
							.getString(2));
					// For example, a reading of 135 with xMaxHR at 120 raises it to 145, and later
					// rows are compared against 145.
					if (dayRestHRCursor.getInt(2) > xMaxHR)
						xMaxHR = dayRestHRCursor.getInt(2) + 10;

					// A missing etime plots 0 the first time (and seeds lastEft with "0"). After
					// that it repeats the previous value when licensed, so the effective-time line
					// carries forward.
					if (dayRestHRCursor.getString(3) == null) {
						if (lastEft == null) {
							lastEft = "0";
							y_double_et[i] = Double.parseDouble("0");
						} else {
							if (licenseS001 == 1)
								y_double_et[i] = Double
										.parseDouble(Public_function
												.Second2Hour(lastEft));
							else
								y_double_et[i] = 0;
						}
					} else {
						// Second2Hour turns the seconds text into hour text that parseDouble
						// accepts; without the license the plotted value is 0.
						String hour = Public_function
								.Second2Hour(dayRestHRCursor.getString(3));

						if (licenseS001 == 1)
							y_double_et[i] = Double.parseDouble(hour);
						else
							y_double_et[i] = 0;
						lastEft = dayRestHRCursor.getString(3);
					}

					// for lastTime, lastHr, lastEFT
					lastTime = dayRestHRCursor.getString(1);
					// Because rows are ascending, after the loop lastTime and lasthr belong to the
					// newest row.
					lasthr = dayRestHRCursor.getString(2);

					// draw range
					range = Public_detect_reply.getRange(age, gender);
					// Age and gender stay fixed through the loop, so every slot gets the same
					// values and the bands draw as flat lines.
					y_double_green[i] = range[0];
					y_double_yellow[i] = range[1];
					y_double_orange[i] = range[2];
					y_double_white[i] = range[3];

					// Fixed 100 and 40 lines; setRenderer shades above the first and below the
					// second.
					y_double_up[i] = 100;
					y_double_down[i] = 40;

					dayRestHRCursor.moveToNext();
				}

				// draw description
				description = Public_detect_reply.replyDetectResult(lasthr,
						age, gender, this);
				// The text is based on the newest reading only.
				last_info.setText(description);

				// Index 0 of each list is the only series that addXYSeries builds from it.
				y_hr.add(y_double_hr);
				y_et.add(y_double_et);
				x_Values.add(x_double);
				y_green.add(y_double_green);
				y_yellow.add(y_double_yellow);
				y_orange.add(y_double_orange);
				y_up.add(y_double_up);
				y_down.add(y_double_down);
				y_white.add(y_double_white);

			}
			// only one day
			else {
				// have 1 data
				// x_date :-,file_date,- y_Int_Array: max,data
				iCount = 3;
				// A single row is padded to three slots, with the reading at index 1 and "-"
				// labels on either side, so the point sits in the middle of an axis running from 0
				// to 2.
				x_date = new String[3];
				y_double_hr = new double[3];
				y_double_et = new double[3];
				x_double = new double[3];
				y_double_yellow = new double[3];
				y_double_orange = new double[3];
				y_double_green = new double[3];
				y_double_up = new double[3];
				y_double_down = new double[3];
				y_double_white = new double[3];

				// get 1 data
				dayRestHRCursor.moveToFirst();

				for (int i = 0; i < 3; i++) {

					// data
					try {
						Log.d(TAG, "date:" + dayRestHRCursor.getString(1));
						if (i == 1)
							df.parse(dayRestHRCursor.getString(1));
					} catch (ParseException e) {
						e.printStackTrace();
					}

					if (i == 1) {
						x_date[i] = dayRestHRCursor.getString(1);
						x_double[i] = i;
						y_double_hr[i] = Double.parseDouble(dayRestHRCursor
								.getString(2));
						if (dayRestHRCursor.getInt(2) > xMaxHR)
							xMaxHR = dayRestHRCursor.getInt(2) + 10;

						if (dayRestHRCursor.getString(3) == null) {

							// In this branch a missing etime always plots 0, whatever the license.
							y_double_et[i] = Double.parseDouble("0");
						} else {
							String hour = Public_function
									.Second2Hour(dayRestHRCursor.getString(3));
							if (licenseS001 == 1)
								y_double_et[i] = Double.parseDouble(hour);
							else
								y_double_et[i] = 0;
						}

						// for lastTime, lastHr, lastEFT
						lastTime = dayRestHRCursor.getString(1);
						lasthr = dayRestHRCursor.getString(2);
						// Unlike the multi-row branch, lastEft takes the raw value even when it is
						// null.
						lastEft = dayRestHRCursor.getString(3);

						// draw description
						description = Public_detect_reply.replyDetectResult(
								lasthr, age, gender, this);
						last_info.setText(description);
					}

					// no data
					else {
						x_date[i] = "-";
						x_double[i] = i;
						// Padding values far above any axis maximum set here, so only the middle
						// slot falls within the plotted y range.
						y_double_hr[i] = Double.MAX_VALUE;
						y_double_et[i] = Double.MAX_VALUE;
					}

					// draw range
					range = Public_detect_reply.getRange(age, gender);
					// Bands are filled for all three slots, including the padding, so they span
					// the whole axis.
					y_double_green[i] = range[0];
					y_double_yellow[i] = range[1];
					y_double_orange[i] = range[2];
					y_double_white[i] = range[3];

					y_double_up[i] = 100;
					y_double_down[i] = 40;
				}

				x_Values.add(x_double);
				y_hr.add(y_double_hr);
				y_et.add(y_double_et);
				y_green.add(y_double_green);
				y_yellow.add(y_double_yellow);
				y_orange.add(y_double_orange);
				y_up.add(y_double_up);
				y_down.add(y_double_down);
				y_white.add(y_double_white);
			}

		}
		// no date
		else {
			// No rows: only the message is shown; xCount stays 0, so the placeholder chart is
			// drawn.
			last_info.setText(getResources().getString(R.string.no_hr));
		}

		// Closed before drawing; the needed values are already copied into arrays.
		dayRestHRCursor.close();

		if (xCount != 0)
			drawChart();
		else
			drawChartNoDate();
		
		// Runs after the chart is built and overwrites week_info, including text set by
		// DownloadHrDataResponse.
		if(licenseS001 == 1)
			getWeekRatio();
	}

	// heart rate change between the newest and the oldest record in the recent range
	private void getWeekRatio() {
		// Dates are yyyy-MM-dd text, which sorts in date order, so BETWEEN, inclusive at both
		// ends, picks the window; DESC puts the newest row first.
		String preHeber_tmp = null, currentHeber = null;
		int ratio = 0;
		dayRestHRCursor = getContentResolver().query(
				restHrUri,
				Public_function.RestHR_all,
				"idUser = ? AND date BETWEEN ? AND ?",
				new String[] { String.valueOf(userId),
						String.valueOf(twoWeekDate),
						String.valueOf(restHrDate) },
				"date DESC ");

		int count = dayRestHRCursor.getCount();

		if (count != 0) {
			// One row in the window gives ratio 0, and no rows shows no_week instead of
			// achievement text.
			if (count == 1) {
				ratio = 0;
			} else {
				// The first row is the newest, the last row the oldest. For example, newest 62 and
				// oldest 70 give a ratio of 62 - 70 = -8.
				dayRestHRCursor.moveToFirst();

				preHeber_tmp = dayRestHRCursor.getString(2);
				// endDate is the newest date and startDate the oldest; oneDrawChart reads both.
				endDate = dayRestHRCursor.getString(1);
				dayRestHRCursor.moveToLast();
				currentHeber = dayRestHRCursor.getString(2);
				startDate = dayRestHRCursor.getString(1);

				// Both values must be integer text; parseInt throws otherwise, and nothing in this
				// method catches it.
				ratio = Integer.parseInt(preHeber_tmp)
						- Integer.parseInt(currentHeber);
			}
			achieveInfo = Public_detect_reply.weekAchievement(achievement,ratio,this);
		} else {
			achieveInfo = getResources().getString(R.string.no_week);
		}
		dayRestHRCursor.close();

		week_info.setText(achieveInfo);
	}

	/**
	 * Draws a placeholder with eight x slots (0..7), the heart-rate and effective-time lines at 0,
	 * blank labels and the same bands, so the layout matches the data chart.
	 */
	private void drawChartNoDate() {

		Log.d(TAG, "no chart data");
		List<double[]> lx = new ArrayList<double[]>();
		List<double[]> ly = new ArrayList<double[]>();
		List<double[]> ly2 = new ArrayList<double[]>();
		List<double[]> lgreen = new ArrayList<double[]>();
		List<double[]> lyellow = new ArrayList<double[]>();
		List<double[]> lorange = new ArrayList<double[]>();
		List<double[]> lup = new ArrayList<double[]>();
		List<double[]> ldown = new ArrayList<double[]>();
		List<double[]> lwhite = new ArrayList<double[]>();

		range = Public_detect_reply.getRange(age, gender);
		// Each band value is repeated once per slot so it draws as a flat line across x 0..7.
		double[] green = { range[0], range[0], range[0], range[0], range[0],
				range[0], range[0], range[0] };
		double[] yellow = { range[1], range[1], range[1], range[1], range[1],
				range[1], range[1], range[1] };
		double[] orange = { range[2], range[2], range[2], range[2], range[2],
				range[2], range[2], range[2] };
		double[] white = { range[3], range[3], range[3], range[3], range[3],
				range[3], range[3], range[3] };
		double[] up = { 100, 100, 100, 100, 100, 100, 100, 100 };
		double[] y = { 0, 0, 0, 0, 0, 0, 0, 0 };
		double[] y2 = { 0, 0, 0, 0, 0, 0, 0, 0 };
		double[] x = { 0, 1, 2, 3, 4, 5, 6, 7 };
		String[] xText = { " ", " ", " ", " ", " ", " ", " ", " " };

		lx.add(x);
		ly.add(y);
		ly2.add(y2);
		lgreen.add(green);
		lyellow.add(yellow);
		lorange.add(orange);
		lup.add(up);
		// The lower band line at 40, the same value as y_down in getHrData.
		double[] tmpTitle = { 40, 40, 40, 40, 40, 40, 40, 40 };
		ldown.add(tmpTitle);
		lwhite.add(white);

		// Initial draw
		XYMultipleSeriesRenderer renderer;
		int[] colors;
		PointStyle[] styles;

		// Seven series with the license (the extra one is effective time on scale 1), six without.
		// colors[0..4] stay 0, Color.TRANSPARENT, so band lines are invisible and only their fills
		// show.
		if (licenseS001 == 1) {
			renderer = new XYMultipleSeriesRenderer(7);
			colors = new int[7];
			colors[5] = Color.BLUE;
			colors[6] = Color.BLACK;

			styles = new PointStyle[7];
			styles[0] = PointStyle.SQUARE;
			styles[1] = PointStyle.SQUARE;
			styles[2] = PointStyle.SQUARE;
			styles[3] = PointStyle.SQUARE;
			styles[4] = PointStyle.SQUARE;
			// Index 5 is the heart-rate series and 6 effective time; setRenderer applies styles
			// only above index 4.
			styles[5] = PointStyle.CIRCLE;
			styles[6] = PointStyle.TRIANGLE;
		} else {
			renderer = new XYMultipleSeriesRenderer(6);
			colors = new int[6];
			colors[5] = Color.BLUE;

			styles = new PointStyle[6];
			styles[0] = PointStyle.SQUARE;
			styles[1] = PointStyle.SQUARE;
			styles[2] = PointStyle.SQUARE;
			styles[3] = PointStyle.SQUARE;
			styles[4] = PointStyle.SQUARE;
			styles[5] = PointStyle.CIRCLE;
		}

		// Adds one series renderer per color; its indexed fills must line up with the order series
		// are added to the dataset below.
		setRenderer(renderer, colors, styles);

		// Sets every series to width 3 after setRenderer, replacing any width set there.
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = (XYSeriesRenderer) renderer
					.getSeriesRendererAt(i);
			r.setLineWidth(3);
		}

		// x spans 0..7 and heart rate 0..xMaxHR.
		setChartSettings(renderer, "", getResources()
				.getString(R.string.lable_date),
				getResources().getString(R.string.lable_hr), 0, 7, 0, xMaxHR,
				Color.WHITE, Color.WHITE, colors);
		// Numeric x labels are turned off; addDateEmptyTitle supplies the text labels instead.
		renderer.setXLabels(0);
		renderer.setYLabels(10);
		renderer.setShowGrid(false);
		renderer.setXLabelsAlign(Align.RIGHT);
		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setZoomButtonsVisible(true);
		// Pan and zoom limits equal the axis range, and zooming is switched off below.
		renderer.setPanLimits(new double[] { 0, 7, 0, xMaxHR });
		renderer.setZoomLimits(new double[] { 0, 7, 0, xMaxHR });
		renderer.setZoomRate(1.05f);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setXLabelsColor(Color.DKGRAY);
		// Left-axis labels take the heart-rate series color.
		renderer.setYLabelsColor(0, colors[5]);
		renderer.setZoomEnabled(false, false);

		// The second y scale sits on the right with a fixed 0..10 range for the placeholder.
		if (licenseS001 == 1) {
			renderer.setYTitle(getResources().getString(R.string.lable_et), 1);
			renderer.setYAxisAlign(Align.RIGHT, 1);
			renderer.setYLabelsAlign(Align.LEFT, 1);
			renderer.setYAxisMin(0, 1);
			renderer.setYAxisMax(10, 1);
			renderer.setYLabelsColor(1, colors[6]);
		}

		renderer.setMarginsColor(Color.WHITE);

		titles = new String[] { getResources().getString(R.string.lable_hr) };

		// Order matters for setRenderer's index-based fills: 0 green, 1 orange, 2 up (100), 3
		// white, 4 down (40), 5 heart rate, 6 effective time.
		XYMultipleSeriesDataset dataset = buildDataset(new String[] { "" }, lx,
				lgreen);
		addXYSeries(dataset, new String[] { "" }, lx, lorange, 0);
		addXYSeries(dataset, new String[] { "" }, lx, lup, 0);
		addXYSeries(dataset, new String[] { "" }, lx, lwhite, 0);
		addXYSeries(dataset, new String[] { "" }, lx, ldown, 0);
		addXYSeries(dataset, titles, lx, ly, 0);

		if (licenseS001 == 1) {
			addXYSeries(dataset,
					new String[] { getResources().getString(R.string.lable_et) },
					lx, ly2, 1);
		}

		addDateEmptyTitle(renderer, xText);
		// Smoothness 0 for the cube line chart.
		GraphicalView view = ChartFactory.getCubeLineChartView(this, dataset,
				renderer, (float) 0);
		// Each call adds another view to the container rather than replacing one.
		chart.addView(view);
	}

	/**
	 * Reads the arrays and lists filled by getHrData, so it must run after that method and with
	 * xCount above 0.
	 */
	private void drawChart() {

		XYMultipleSeriesRenderer renderer;
		int[] colors;
		PointStyle[] styles;

		if (licenseS001 == 1) {
			renderer = new XYMultipleSeriesRenderer(7);
			colors = new int[7];
			colors[5] = Color.BLUE;
			colors[6] = Color.BLACK;

			styles = new PointStyle[7];
			styles[0] = PointStyle.SQUARE;
			styles[1] = PointStyle.SQUARE;
			styles[2] = PointStyle.SQUARE;
			styles[3] = PointStyle.SQUARE;
			styles[4] = PointStyle.SQUARE;
			styles[5] = PointStyle.CIRCLE;
			styles[6] = PointStyle.TRIANGLE;
		} else {
			renderer = new XYMultipleSeriesRenderer(6);
			colors = new int[6];
			colors[5] = Color.BLUE;

			styles = new PointStyle[6];
			styles[0] = PointStyle.SQUARE;
			styles[1] = PointStyle.SQUARE;
			styles[2] = PointStyle.SQUARE;
			styles[3] = PointStyle.SQUARE;
			styles[4] = PointStyle.SQUARE;
			styles[5] = PointStyle.CIRCLE;
		}

		setRenderer(renderer, colors, styles);

		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = (XYSeriesRenderer) renderer
					.getSeriesRendererAt(i);
			r.setLineWidth(3);
		}

		// The x axis runs from 0 to iCount - 1: ten rows give 0..9, and the padded single row
		// gives 0..2.
		setChartSettings(renderer, "", " ",
				getResources().getString(R.string.lable_hr), 0, iCount - 1, 0,
				xMaxHR, Color.LTGRAY, Color.LTGRAY, colors);
		renderer.setXLabels(0);
		renderer.setYLabels(12);
		renderer.setShowGrid(false);
		renderer.setXLabelsAlign(Align.RIGHT);
		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setXLabelsColor(Color.DKGRAY);
		renderer.setYLabelsColor(0, colors[5]);

		// A single reading gets a fixed 0..2 view with zoom off; several readings may pan from -50
		// to xCount + 50 and zoom only horizontally.
		if (xCount == 1) {
			renderer.setPanLimits(new double[] { 0, 2, 0, xMaxHR });
			renderer.setZoomLimits(new double[] { 0, 2, 0, xMaxHR });
			renderer.setZoomRate(1.02f);
			renderer.setZoomEnabled(false, false);
		} else {

			renderer.setPanLimits(new double[] { -50, xCount + 50, 0, xMaxHR });
			renderer.setZoomLimits(new double[] { -50, xCount + 50, 0, xMaxHR });
			renderer.setZoomRate(1.02f);
			renderer.setZoomEnabled(true, false);
		}

		renderer.setMarginsColor(Color.WHITE);
		// Date labels are rotated 60 degrees and left-aligned so long dates do not overlap.
		renderer.setXLabelsAngle(60);
		renderer.setXLabelsAlign(Align.LEFT);

		if (licenseS001 == 1) {
			renderer.setYLabelsColor(1, colors[6]);
			renderer.setYTitle(getResources().getString(R.string.lable_et), 1);
			renderer.setYAxisAlign(Align.RIGHT, 1);
			renderer.setYLabelsAlign(Align.LEFT, 1);
			renderer.setYAxisMin(0, 1);

			// The right axis maximum depends on the newest non-null effective time in hours, not
			// the largest: below 5 gives 5, below 10 gives 15, below 100 gives 100, below 500
			// gives 500.
			String hour = Public_function.Second2Hour(lastEft);
			Double ex = Double.parseDouble(hour);

			if (ex < 5)
				renderer.setYAxisMax(5, 1);
			else if (ex < 10)
				renderer.setYAxisMax(15, 1);
			else if (ex < 100)
				renderer.setYAxisMax(100, 1);
			else if (ex < 500)
				renderer.setYAxisMax(500, 1);
			else {
				// Above that, the whole-hour part plus 100 is used: 734.6 becomes "734", then 834.
				String ex2 = String.format("%01d", ex.longValue());
				Long addToEx = Long.parseLong(ex2);
				addToEx += 100;

				renderer.setYAxisMax(addToEx, 1);
			}
		}
		titles = new String[] { getResources().getString(R.string.lable_hr) };

		XYMultipleSeriesDataset dataset = buildDataset(new String[] { "" },
				x_Values, y_green);
		addXYSeries(dataset, new String[] { "" }, x_Values, y_orange, 0);
		addXYSeries(dataset, new String[] { "" }, x_Values, y_up, 0);
		addXYSeries(dataset, new String[] { "" }, x_Values, y_white, 0);
		addXYSeries(dataset, new String[] { "" }, x_Values, y_down, 0);
		addXYSeries(dataset, titles, x_Values, y_hr, 0);

		if (licenseS001 == 1) {
			addXYSeries(dataset,
					new String[] { getResources().getString(R.string.lable_et) },
					x_Values, y_et, 1);
		}

		// One text label per x slot, taken from x_date.
		addDateTitle(renderer);

		GraphicalView view = null;
		// Both branches build the same cube line chart with smoothness 0.
		if (xCount > 1) {
			view = ChartFactory.getCubeLineChartView(this, dataset, renderer,
					(float) 0);
		} else {
			view = ChartFactory.getCubeLineChartView(this, dataset, renderer,
					(float) 0);
		}

		chart.addView(view);
	}

	/**
	 * Builds one series per title, pairing xValues.get(i) with yValues.get(i). The length comes
	 * from the x array, so each y array must be at least as long. scale picks the y axis: 0 for
	 * heart rate, 1 for effective time.
	 */
	public void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles,
			List<double[]> xValues, List<double[]> yValues,int scale) {
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			XYSeries series = new XYSeries(titles[i],scale);
			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
	}

	/**
	 * Sets the titles, the axis ranges of scale 0 and the axes color on the shared renderer.
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle, double xMin,
			double xMax, double yMin, double yMax, int axesColor,
			int labelsColor, int[] colors) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
	}

	/**
	 * Adds one XYSeriesRenderer per entry in colors, in order, so index i styles the i-th series
	 * added to the dataset.
	 */
	protected void setRenderer(XYMultipleSeriesRenderer renderer,
			int[] colors, PointStyle[] styles) {
		renderer.setAxisTitleTextSize(24);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(18);
		renderer.setLegendTextSize(18);
		renderer.setPointSize(5f);
		renderer.setMargins(new int[] { 30, 50, 80, 100 });

		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			// Fills by index: 0 yellow above and green below, 1 orange above, 2 red above, 3 white
			// below, 4 red below; higher indices get no fill.
			if (i == 2) {
				FillOutsideLine fill = new FillOutsideLine(
						FillOutsideLine.Type.ABOVE);
				fill.setColor(getResources().getColor(R.color.light_red));
				r.addFillOutsideLine(fill);
			} else if (i == 1) {

				FillOutsideLine fill = new FillOutsideLine(
						FillOutsideLine.Type.ABOVE);
				fill.setColor(getResources().getColor(R.color.light_orange));
				r.addFillOutsideLine(fill);
			} else if (i == 0) {

				FillOutsideLine fill = new FillOutsideLine(
						FillOutsideLine.Type.ABOVE);
				fill.setColor(getResources().getColor(R.color.light_yellow));
				r.addFillOutsideLine(fill);

				fill = new FillOutsideLine(FillOutsideLine.Type.BELOW);
				fill.setColor(getResources().getColor(R.color.light_green));
				r.addFillOutsideLine(fill);

			} else if (i == 3) {

				FillOutsideLine fill = new FillOutsideLine(
						FillOutsideLine.Type.BELOW);
				fill.setColor(getResources().getColor(R.color.white));
				r.addFillOutsideLine(fill);
			} else if (i == 4) {

				FillOutsideLine fill = new FillOutsideLine(
						FillOutsideLine.Type.BELOW);
				fill.setColor(getResources().getColor(R.color.light_red));
				r.addFillOutsideLine(fill);
			}

			// Markers go only on the data series. With one reading the line width is set to 0
			// here, though both draw methods set every width to 3 right after this. With xCount 0
			// no markers are set.
			if (i > 4) {

				if (xCount == 1) {
					r.setPointStyle(styles[i]);
					r.setFillPoints(true);
					r.setLineWidth(0);
				} else if (xCount != 0) {

					r.setPointStyle(styles[i]);
					r.setFillPoints(true);
				}
			}
			renderer.addSeriesRenderer(r);
		}
	}

	/**
	 * Starts a new dataset whose first series goes on scale 0.
	 */
	protected XYMultipleSeriesDataset buildDataset(String[] titles,
			List<double[]> xValues, List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		addXYSeries(dataset, titles, xValues, yValues,0);
		return dataset;
	}

	/**
	 * x_date has one entry per x slot, so labels land on positions 0..n-1.
	 */
	private void addDateTitle(XYMultipleSeriesRenderer renderer) {
		for (int i = 0; i < x_date.length; i++) {
			renderer.addXTextLabel(i, x_date[i]);
		}
	}

	private void addDateEmptyTitle(XYMultipleSeriesRenderer renderer,
			String[] title) {
		for (int i = 0; i < title.length; i++) {
			renderer.addXTextLabel(i, title[i]);
		}
	}

	/**
	 * Builds axis and series descriptions for the com.peltevo.chart classes from startDate and
	 * endDate. These are set only by getWeekRatio; if either is null, the parse throws and the
	 * catch below only prints it.
	 */
	private void oneDrawChart() {
		try {
			Date start = DATE_FORMAT.parse(startDate);
			Date end = DATE_FORMAT.parse(endDate);
			HorizontalAxisInDate horizontalAxis = new HorizontalAxisInDate();
			horizontalAxis.start = start.getTime();
			horizontalAxis.end = end.getTime();
			// 1 * 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an int.
			horizontalAxis.stepSize = 1 * 1000 * 60 * 60 * 24; // 1 day
			horizontalAxis.format = DATE_FORMAT;
			horizontalAxis.color = Color.BLACK;
			horizontalAxis.title = getResources().getString(R.string.lable_date);

			VerticalAxisInInteger primaryVerticalAxis = new VerticalAxisInInteger();
			primaryVerticalAxis.start = 0;
			primaryVerticalAxis.end = 150;
			primaryVerticalAxis.stepSize = 10;
			primaryVerticalAxis.color = Color.BLUE;
			primaryVerticalAxis.title = getResources().getString(
					R.string.lable_hr);

			VerticalAxisInDouble secondaryVerticalAxis = new VerticalAxisInDouble();
			secondaryVerticalAxis.start = 0;
			secondaryVerticalAxis.end = 40000;
			secondaryVerticalAxis.stepSize = 5000;
			secondaryVerticalAxis.color = Color.GREEN;
			secondaryVerticalAxis.title = getResources().getString(
					R.string.lable_et);

			// Defining data to populate in the graph
			// Primary Vertical y-axis
			ChartData primaryChartData = new ChartData();
			primaryChartData.primaryAxisFlag = true;
			primaryChartData.chartType = 1;
			// getDate, getHr and getEffectTime read the arrays left by the last getHrData call.
			Vector<Number> primaryHorizontalData = getDate();
			primaryChartData.horizontalData = primaryHorizontalData;
			Vector<Number> primaryVerticalData = getHr();
			primaryChartData.verticalData = primaryVerticalData;
			primaryChartData.color = Color.BLUE;

			// Secondary vertical y-axis
			ChartData secondaryChartData = new ChartData();
			secondaryChartData.primaryAxisFlag = false;
			secondaryChartData.chartType = 1;
			Vector<Number> secondaryHorizontalData = getDate();
			secondaryChartData.horizontalData = secondaryHorizontalData;
			Vector<Number> secondaryVerticalData = getEffectTime();
			secondaryChartData.verticalData = secondaryVerticalData;
			secondaryChartData.color = Color.GREEN;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts each label to epoch milliseconds. A "-" label from the single-row padding throws
	 * ParseException; since it sits at index 0, the vector comes back empty.
	 */
	private Vector<Number> getDate() {
		Vector<Number> addDate = new Vector<Number>();
		try {
			if (x_date.length > 0) {
				for (int i = 0; i < x_date.length; i++) {
					Log.d(TAG, "addDate:" + Integer.toString(i) + "-"
							+ x_date[i]);
					addDate.add(DATE_FORMAT.parse(x_date[i]).getTime());
				}
				return addDate;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return addDate;
	}

	/**
	 * Copies every slot as is, including the Double.MAX_VALUE padding.
	 */
	private Vector<Number> getHr() {
		Vector<Number> addHr = new Vector<Number>();
		if (y_double_hr.length > 0) {
			for (int i = 0; i < y_double_hr.length; i++) {
				Log.d(TAG, "addhr:" + Integer.toString(i) + "-" + y_double_hr[i]);
				addHr.add(y_double_hr[i]);
			}
			return addHr;
		}
		return addHr;
	}

	/**
	 * Same copy for the effective-time values in hours.
	 */
	private Vector<Number> getEffectTime() {
		Vector<Number> addEt = new Vector<Number>();
		if (y_double_et.length > 0) {
			for (int i = 0; i < y_double_et.length; i++) {
				Log.d(TAG, "addet:" + Integer.toString(i) + "-" + y_double_et[i]);
				addEt.add(y_double_et[i]);
			}
			return addEt;
		}
		return addEt;
	}

	// Button.OnClickListener for List
	private OnClickListener list_OCL = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the list screen; this activity stays below it on the back stack.
			Intent intent = new Intent(RestHrDetailActivity.this,
					RestHrListActivity.class);
			startActivity(intent);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		if (DEBUG)
			Log.d(TAG, "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (DEBUG)
			Log.d(TAG, "onStop");

		// Ends the analytics session that onStart opens.
		FlurryAgent.onEndSession(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (DEBUG)
			Log.d(TAG, "onDestroy");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (DEBUG)
			Log.d(TAG, "onRestart");

	}

	@Override
	protected void onStart() {
		super.onStart();

		// onStart runs after onCreate, so userId is already loaded when the session is tagged with
		// it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		Public_function
				.setFlurryWithID("HR Line Chart", userId);

		if (DEBUG)
			Log.d(TAG, "onStart");
	}
}
