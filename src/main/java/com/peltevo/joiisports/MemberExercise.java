/*
 * Shows one member's synced exercise records for a date range as a list grouped by day, and opens
 * a detail screen for a tapped record. onCreate reads the range, user, team and criteria from the
 * intent extras, then fillRecord sends the sync request with rHandler. When message 4 arrives,
 * syncUserResponse copies each record into parallel arrays indexed by record position, and the
 * adapter is attached. recordListAdapter draws each position, adding a date header when a record
 * starts a new day, and the item click listener passes that position's values to
 * MemberExerciseDetail. The per-record arrays are assigned only in syncUserResponse and are read
 * by both the adapter and the click listener.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltevo.serverapi.response.JsportSyncExRecordResponse;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MemberExercise  extends Activity{

    private SharedPreferences setting_pref;
    private String SETTING_PREF = "SETTING_PREF";
    private String SHARED_MSG_ID = "SHARED_MSG_ID";
    private String SHARED_MSG_AGE = "SHARED_MSG_AGE";

    // synchronize exercise record variables
    private String startDate;
    private String endDate;
    private String userId;
    /**
     * Null until syncUserResponse stores the sync result; the list adapter and click listener are
     * only set up when it is non-null.
     */
    private JsportSyncExRecordResponse.Data.userRecord[] userRecord;
    /**
     * The arrays from here down are parallel: index i in each one describes the same record, and
     * each is resized to the record count on every sync.
     */
    private String[] typeList;
    private String[] spentTimeList;
    private String[] locationList;
    private String[] calorieList;
    private String[] dateList;
    private String[] timeList;
    /**
     * "1" marks a record whose date differs from the previous record's date, so its row is drawn
     * with a date header; "0" marks a record that continues the same day.
     */
    private String[] firstList;
    private String[] uploadList;
    private String[] meanRate;
    private String[] maxRate;
    private String[] effectRate;
    private String[] duration;
    private String[] distance;
    private String[] meanSpeed;
    /**
     * Warning text for a record, or an empty string when the record meets the criteria and was not
     * uploaded after the end date.
     */
    private String[] recordNote;
    /**
     * Position of the record's type within sportTypeArray, which is also used as the index into
     * icon_0_source.
     */
    private int[] iconList;
    private String[] idList;


    /**
     * Today's date in the same form that parserDate gives the record dates, so the two can be
     * compared with equals.
     */
    private String todayDate;
    private String[] sportTypeArray;
    private ListView recordListView;

    private String idTeam;
    /**
     * Code for the rule a record is checked against; it selects both the threshold in
     * syncUserResponse and the labels on the detail screen.
     */
    private String criteria;

    private Handler rHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_member_exercise);

        // Only message code 4 is acted on; any other code falls through the switch and is ignored.
        rHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 4: // get cal data
                        syncUserResponse();
                        // When the sync gave no records, no adapter is attached and the list stays
                        // empty.
                        if (userRecord != null) {
                            recordListView.setAdapter(new recordListAdapter(MemberExercise.this, android.R.layout.simple_list_item_1, iconList, typeList , spentTimeList, timeList, dateList , locationList));
                            recordListView.setOnItemClickListener(member_detail_ex_OICL);
                        }
                        break;
                }
            }
        };

        // get intent extras
        Bundle bundle = getIntent().getExtras();
        // All five extras are read; criteria must be present, because syncUserResponse calls
        // equals on it for every record.
        startDate = bundle.getString("start");
        endDate = bundle.getString("end");
        userId = bundle.getString("idUser");
        idTeam = bundle.getString("idTeam");
        criteria = bundle.getString("criteria");
        findViews();
        loadDefaultValues();

        // synchronize exercise record
        fillRecord();
    }

    private void findViews(){
        recordListView = (ListView) findViewById(R.id.listView_record);
    }

    // parser Date Linux Time
    private void loadDefaultValues(){

        // A java.sql.Timestamp prints as a string that begins with the date, and passing it
        // through parserDate, the same function used on record dates, lets the day headers spot
        // today with equals.
        long time_long = System.currentTimeMillis();
        Timestamp tsTemp = new Timestamp(time_long);
        todayDate = String.valueOf(tsTemp);
        todayDate = Public_function.parserDate(todayDate);

        // The order of this array fixes the icon for each record, because the index of the
        // matching type name is used into icon_0_source.
        sportTypeArray = getResources().getStringArray(R.array.sport_full_type_array);
    }

    // fill record do network query
    private void fillRecord(){
        // The request is only sent when the connection check and the DNS test both pass; a failed
        // DNS test shows the connection error instead.
        if (Public_function.check_internet_connection_Dialog(getApplicationContext(), this)) {
            if (Public_function.testDNS()) {
                try {
                    Public_apiSender.runDialog = true;
                    // The response does not come back here; rHandler later receives message 4 and
                    // reads the stored result through syncUserResponse.
                    Public_apiSender.jsportSyncUserExerRecord(userId, startDate, endDate, idTeam, this, rHandler);
                } catch (Exception e) {
                    // A failure is only printed, so no message reaches the handler and the list
                    // stays unfilled.
                    e.printStackTrace();
                }
            } else {
                Public_function.showConnectError(this);
            }
        }
    }

    // read the synchronized exercise records into the list arrays
    private void syncUserResponse(){
        // Collects the result stored by the request started in fillRecord; a null result leaves
        // every list array as it was.
        userRecord = Public_apiSender.jsportSyncUserExerRecord();
        if (userRecord != null) {
            // Every array is sized to the record count, so one index addresses the same record in
            // all of them.
            iconList = new int[userRecord.length];
            typeList = new String[userRecord.length];
            spentTimeList = new String[userRecord.length];
            timeList = new String[userRecord.length];
            dateList = new String[userRecord.length];
            calorieList = new String[userRecord.length];
            firstList = new String[userRecord.length];
            uploadList = new String[userRecord.length];
            locationList = new String[userRecord.length];
            meanRate = new String[userRecord.length];
            effectRate = new String[userRecord.length];
            maxRate = new String[userRecord.length];
            duration = new String[userRecord.length];
            meanSpeed = new String[userRecord.length];
            distance = new String[userRecord.length];
            recordNote = new String[userRecord.length];
            int i = 0;
            String date1 = null;
            for(JsportSyncExRecordResponse.Data.userRecord recordList : userRecord) {

                String upload = recordList.getUploadDate();
                // The note starts empty; a matching criteria rule may set it, and the upload-date
                // check below can overwrite either result.
                recordNote[i] = "";
                // Example: with criteria "1" and an effect time of "240", 240 < 300 gives
                // less_invalid. With criteria "3" and calories of "299" it gives less_calorie, and
                // criteria "5" and "6" use 150 as the limit. The compared values must be integer
                // strings for Integer.parseInt.
                if (criteria.equals("1") || criteria.equals("2")) {
                    if (Integer.parseInt(recordList.getEffectTime()) < 5 * 60) {
                        recordNote[i] =  getResources().getString(R.string.less_invalid);
                    }
                } else if (criteria.equals("3")) {
                    if (Integer.parseInt(recordList.getCalor()) < 300) {
                        recordNote[i] =  getResources().getString(R.string.less_calorie);
                    }
                }  else if (criteria.equals("4")) {
                    if (Integer.parseInt(recordList.getCalor()) < 300) {
                        recordNote[i] =  getResources().getString(R.string.less_effect_calorie);
                    }
                }  else if (criteria.equals("5")) {
                    if (Integer.parseInt(recordList.getCalor()) < 150) {
                        recordNote[i] =  getResources().getString(R.string.less_calorie_2);
                    }
                }  else if (criteria.equals("6")) {
                    if (Integer.parseInt(recordList.getCalor()) < 150) {
                        recordNote[i] =  getResources().getString(R.string.less_effect_calorie_2);
                    }
                }
                // Only the leading yyyy-MM-dd part of the upload string is parsed. An upload
                // strictly later than endDate replaces any note with out_of_date, while an upload
                // on the end date itself keeps the criteria note. A parse failure is printed and
                // leaves the note unchanged.
                if (upload != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = sdf.parse(upload);
                        Date date2 = sdf.parse(endDate);
                        if (date.compareTo(date2) > 0) {
                            recordNote[i] =  getResources().getString(R.string.out_of_date);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }



                typeList[i] = recordList.getExerciseType();
                spentTimeList[i] = recordList.getEffectTime();
                locationList[i] = recordList.getLocation();
                calorieList[i] = recordList.getCalor();
                // Date and time both come from the same exerciseDate string, split by the two
                // parser helpers.
                dateList[i] = Public_function.parserDate(recordList.getExerciseDate());
                timeList[i] = Public_function.parserTime(recordList.getExerciseDate());
                meanRate[i] = recordList.getMeanRate();
                effectRate[i] = recordList.getEffectRate();
                maxRate[i] = recordList.getMaxRate();
                duration[i] = recordList.getDuration();
                meanSpeed[i] = recordList.getSpeed();
                distance[i] = recordList.getDistance();
                // The first record always gets a header, and later records only when their date
                // differs from the one just before. Example: dates D, D, E give "1", "0", "1".
                // Grouping therefore follows the order in which the server returns records.
                if (i == 0) {
                    date1 = Public_function.parserDate(recordList.getExerciseDate());
                    firstList[i] = "1";
                } else {
                    String date2 = Public_function.parserDate(recordList.getExerciseDate());
                    if (date1.equals(date2))
                        firstList[i] = "0";
                    else
                        firstList[i] = "1";
                    date1 = date2;
                }
                // Linear search for the first type name equal to the record's type; when none
                // matches, the entry keeps Java's default int 0 and shows the first icon.
                for (int j = 0;j<sportTypeArray.length;j++) {
                    if (sportTypeArray[j].equals(typeList[i])) {
                        iconList[i] = j;
                        break;
                    }
                }
                i++;
            }
        }
    }

    // show not net warning
    public void remindNet() {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.remind_net), Toast.LENGTH_SHORT).show();
    }

    // show record list
    public class recordListAdapter extends ArrayAdapter<String> {
        /**
         * These fields hold the arrays passed to the constructor, but getView also reads
         * firstList, calorieList and recordNote directly from the enclosing activity.
         */
        int[] iconList;
        String[] typeList;
        String[] spentTimeList;
        String[] timeList;
        String[] dateList;
        String[] locationList;

        public recordListAdapter(Context context, int textViewResourceId,
                                 int[] icon, String[] type, String[] spentTime, String[] time, String[] date, String[] location) {
            // The date array is handed to ArrayAdapter only so that getCount equals the number of
            // records; the rows themselves are built in getView.
            super(context, textViewResourceId, date);
            this.iconList = icon;
            this.typeList = type;
            this.spentTimeList = spentTime;
            this.timeList = time;
            this.dateList = date;
            this.locationList = location;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater;
            View rowview = null;

            // "0" means the record shares its day with the row above, so the plain row layout with
            // no date header is used.
            if (firstList[position].equals("0")) {
                inflater = getLayoutInflater();
                rowview = inflater.inflate(R.layout.list_item_exercise, parent, false);
                TextView effTime_text = (TextView) rowview.findViewById(R.id.textView_list_distance);
                // The effect time string is parsed with Long.parseLong and formatted by
                // timeSecond2HMS; a non-numeric value throws here.
                String time = Public_function.timeSecond2HMS(Long.parseLong(spentTimeList[position]));
                effTime_text.setText(time); // effect time

                TextView location_text = (TextView) rowview.findViewById(R.id.textView_list_type);
                // A location of "0" is shown as the not_open string instead of the raw value.
                if (locationList[position].equals("0"))
                    location_text.setText(R.string.not_open);
                else
                    location_text.setText(locationList[position]);    // location

                TextView calorie_text = (TextView) rowview.findViewById(R.id.textView_list_spent_time);
                String unit = getResources().getString(R.string.calorie_unit);
                calorie_text.setText(calorieList[position]+unit);   // calorie

                TextView time_text = (TextView) rowview.findViewById(R.id.textView_list_time);
                time_text.setText(timeList[position]);           // time


                // set imageView
                ImageView icon = (ImageView) rowview
                        .findViewById(R.id.imageView_list_icon);
                // iconList holds the index found in syncUserResponse, which picks the drawable at
                // the same position in icon_0_source.
                icon.setImageResource(icon_0_source[Integer.valueOf(iconList[position])]);

                // set note
                TextView note_text = (TextView) rowview.findViewById(R.id.textView_list_note);
                // The note line is shown only when the record has warning text, and is removed
                // from the layout otherwise.
                if (recordNote[position] != "") {
                    note_text.setVisibility(View.VISIBLE);
                    note_text.setText(recordNote[position]);
                } else {
                    note_text.setVisibility(View.GONE);
                }

            } else {
                // Header row: the same fields as the plain row, plus the record's date at the top.
                inflater = getLayoutInflater();
                rowview = inflater.inflate(R.layout.list_date_item_exercise, parent, false);
                TextView date_text = (TextView) rowview.findViewById(R.id.textView_list_date);
                // Today's header shows the today string on opaque blue; any other day shows its
                // date on grey.
                if(todayDate.equals(dateList[position])) {
                    date_text.setText(getResources().getString(R.string.today));
                    date_text.setBackgroundColor(Color.argb(255, 40, 148, 255));
                } else {
                    date_text.setText(dateList[position]);
                    date_text.setBackgroundColor(Color.GRAY);
                }
                TextView effTime_text = (TextView) rowview.findViewById(R.id.textView_list_distance);
                String time = Public_function.timeSecond2HMS(Long.parseLong(spentTimeList[position]));
                effTime_text.setText(time); // effect time

                TextView location_text = (TextView) rowview.findViewById(R.id.textView_list_type);
                if (locationList[position].equals("0"))
                    location_text.setText(R.string.not_open);
                else
                    location_text.setText(locationList[position]);    // location

                TextView calorie_text = (TextView) rowview.findViewById(R.id.textView_list_spent_time);
                String unit = getResources().getString(R.string.calorie_unit);
                calorie_text.setText(calorieList[position]+unit);   // calorie

                TextView time_text = (TextView) rowview.findViewById(R.id.textView_list_time);
                time_text.setText(timeList[position]);           // time


                // set imageView
                ImageView icon = (ImageView) rowview
                        .findViewById(R.id.imageView_list_icon);
                icon.setImageResource(icon_0_source[Integer.valueOf(iconList[position])]);

                // set note
                TextView note_text = (TextView) rowview.findViewById(R.id.textView_list_note);
                if (recordNote[position] != "") {
                    note_text.setVisibility(View.VISIBLE);
                    note_text.setText(recordNote[position]);
                } else {
                    note_text.setVisibility(View.GONE);
                }

            }

            return rowview;
        }
    }

    // icons indexed by exercise type
    private Integer[] icon_0_source = {
            R.drawable.main_run_icn, R.drawable.main_bike_icn, R.drawable.main_race_icn, R.drawable.main_walk_icn, R.drawable.main_hike_icn, R.drawable.main_hike_icn, R.drawable.main_oxygen_icn,
            R.drawable.main_ball_icn, R.drawable.main_indoor_icn, R.drawable.main_stairs_icn
    };


    // click listView to next page
    private ListView.OnItemClickListener member_detail_ex_OICL = new ListView.OnItemClickListener() {
        // Because the adapter has one item per record, header rows included, the clicked position
        // indexes the parallel arrays directly. The values go to MemberExerciseDetail under keys
        // that screen reads back, along with criteria to choose its labels.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            String date = dateList[position];
            String time = timeList[position];
            String effectTime = spentTimeList[position];
            String calorie = calorieList[position];
            String location = locationList[position];
            String mean = meanRate[position];
            String effect = effectRate[position];
            String max = maxRate[position];
            String dur = duration[position];
            String speed = meanSpeed[position];
            String dist = distance[position];
            String type = typeList[position];

            Intent intent = new Intent();
            intent.setClass(MemberExercise.this, MemberExerciseDetail.class);
            Bundle bundle = new Bundle();
            bundle.putString("startDate", date);
            bundle.putString("startTime", time);
            bundle.putString("effectTime", effectTime);
            bundle.putString("calorie", calorie);
            bundle.putString("location", location);
            bundle.putString("mean", mean);
            bundle.putString("max", max);
            bundle.putString("effect", effect);
            bundle.putString("duration", dur);
            bundle.putString("speed", speed);
            bundle.putString("dist", dist);
            bundle.putString("type", type);
            bundle.putString("criteria", criteria);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    };

}
