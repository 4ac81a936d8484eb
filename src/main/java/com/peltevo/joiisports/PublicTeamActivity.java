/*
 * Lists the public team events offered by the server and opens a detail page for the chosen one.
 * On create it sets up rHandler and the views, then load_default_value reads the stored token and,
 * when both the internet and DNS checks pass, clears the list and requests the team list;
 * otherwise the update label shows the no-update text. The reply arrives as message 9, and
 * teamReult builds the visible rows together with four parallel lists (team id, leader, reward,
 * criteria) kept in row order. A row tap passes the row's texts and the matching list entries to
 * PublicTeamDetail, and a true result from that page requests the list again.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.peltevo.serverapi.response.JsportQueryTeamListResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PublicTeamActivity extends Activity {
    private String value = "";
    private String tag = "PublicTeamFragment";
    private String SETTING_PREF = "SETTING_PREF";
    private String SHARED_MSG_ID = "SHARED_MSG_ID";
    private String SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD";
    private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
    private String startDate;
    private String endDate;
    private String teamName;
    private String criteria;
    private String leader;
    private String reward;
    /**
     * Fixed date sent with every team-list request.
     */
    private String requestDate = "2013-01-01";
    private String id_pref;
    private String token_pref;
    private String password_pref;
    private ListView public_lv;
    private TextView update_tv;
    private SimpleAdapter public_adapter;
    private Handler rHandler;
    /**
     * Parallel to the adapter rows: entry n belongs to row n, which is how the click handler finds
     * a team's values by position.
     */
    private ArrayList<String> team_list;
    private ArrayList<String> criteria_list;
    private ArrayList<String> reward_list;
    private ArrayList<String> leader_list;
    private SharedPreferences setting_pref;
    private Uri uri_team;
    private Public_parameter params = new Public_parameter();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_public_team);

        rHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9: // query team event list
                        teamReult();
                        break;
                }
            }
        };

        find_view();
        load_default_value();

        public_lv.setOnItemClickListener(public_view_OICL);
    }

    private void find_view() {
        public_lv = (ListView) findViewById(R.id.ListView_public);
        update_tv = (TextView) findViewById(R.id.public_update_time);
    }

    private void load_default_value() {
        setting_pref = this.getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
        id_pref = setting_pref.getString(SHARED_MSG_ID, "");
        token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");

        // The team table Uri is parsed by setting it as the intent's data and reading it back.
        getIntent().setData(Uri.parse(params.uri_db_team));
        uri_team = getIntent().getData();

        if (Public_function.check_internet_connection(this.getApplicationContext())) {
            if (Public_function.testDNS()) {
                ContentValues values_team = new ContentValues();
                team_list = new ArrayList<String>();
                leader_list = new ArrayList<String>();
                reward_list = new ArrayList<String>();
                criteria_list = new ArrayList<String>();
                // The adapter is cleared and the lists recreated before each request, so old rows
                // vanish while loading and a reload does not append to the previous results.
                public_adapter = null;
                public_lv.setAdapter(public_adapter);

                try {
                    // The reply comes back as message 9 on rHandler and is read by teamReult.
                    Public_apiSender.jsportQueryTeamList(token_pref, requestDate, "3", this, rHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                update_tv.setText(getResources().getString(R.string.noUpdate));
            }
        } else {
            update_tv.setText(getResources().getString(R.string.noUpdate));
        }
    }

    private void teamReult() {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        String criteria;
        String rank;
        int imageCri = 0;

        // Reads the result of the request made in load_default_value.
        JsportQueryTeamListResponse.Data.teamList list_data[] = Public_apiSender.jsportQueryTeamList();

        // Zero is success; a non-zero code keeps the current rows and only shows the no-update
        // text.
        if (Public_apiSender.errorCode == 0) {
            if (list_data != null) {
                for (JsportQueryTeamListResponse.Data.teamList list_datas : list_data) {
                    criteria = list_datas.getCriteria();
                    rank = list_datas.getRank();
                    HashMap<String, Object> item = new HashMap<String, Object>();

                    // Maps the criteria code to an icon: 3 and 5 share one icon, 4 and 6 share
                    // another. Any other code keeps the icon of the previous row, or 0 for the
                    // first row, since imageCri is declared outside the loop.
                    if (criteria.equals("1")) {
                        imageCri = R.drawable.game_calorie_icn_96;
                    } else if (criteria.equals("2")) {
                        imageCri = R.drawable.game_effect_icn_96;
                    } else if (criteria.equals("3")) {
                        imageCri = R.drawable.game_day_icn_3;
                    } else if (criteria.equals("4")) {
                        imageCri = R.drawable.game_day_icn_4;
                    } else if (criteria.equals("5")) {
                        imageCri = R.drawable.game_day_icn_3;
                    } else if (criteria.equals("6")) {
                        imageCri = R.drawable.game_day_icn_4;
                    }

                    // Added in the same iteration as the row map, which keeps the parallel lists
                    // aligned with the rows.
                    team_list.add(list_datas.getidTeam());
                    leader_list.add(list_datas.getTeamLeader());
                    reward_list.add(list_datas.getReward());
                    criteria_list.add(list_datas.getCriteria());

                    item.put("teamName", list_datas.getTeamName());
                    item.put("startDate", list_datas.getStartDate());
                    item.put("endDate", list_datas.getEndDate());
                    // An Integer value bound to an ImageView is taken by SimpleAdapter as a
                    // drawable resource id.
                    item.put("criteria", imageCri);
                    list.add(item);
                }

                public_adapter = new SimpleAdapter(this, list, R.layout.listview_public, new String[]{
                        "teamName", "startDate", "endDate", "criteria"
                }, new int[]{
                        R.id.teamname, R.id.startdate, R.id.enddate, R.id.Image_criteria
                });
                public_lv.setAdapter(public_adapter);
                public_lv.setBackgroundColor(Color.argb(50, 255, 255, 255));
            } else {
                // A successful reply with no teams shows an empty list but still updates the time
                // below.
                public_adapter = null;
                public_lv.setAdapter(public_adapter);
                public_lv.setBackgroundColor(Color.argb(50, 255, 255, 255));
            }

            // getTime
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            Date curDate = new Date(System.currentTimeMillis()); // get system
            // time
            update_tv.setText(formatter.format(curDate));

        } else {
            update_tv.setText(getResources().getString(R.string.noUpdate));
        }
    }

    // open the detail page of the selected team
    private AdapterView.OnItemClickListener public_view_OICL = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Name and dates are read from the tapped row's views as displayed; id, leader, reward
            // and criteria come from the parallel lists at the same position.
            TextView tName = (TextView) view.findViewById(R.id.teamname);
            TextView Sdate = (TextView) view.findViewById(R.id.startdate);
            TextView Edate = (TextView) view.findViewById(R.id.enddate);

            Intent intent = new Intent();
            intent.setClass(PublicTeamActivity.this, PublicTeamDetail.class);

            Bundle bundle = new Bundle();
            bundle.putString("idTeam", team_list.get(position));
            bundle.putString("teamName", tName.getText().toString());
            bundle.putString("leader", leader_list.get(position));
            bundle.putString("start", Sdate.getText().toString());
            bundle.putString("end", Edate.getText().toString());
            bundle.putString("reward", reward_list.get(position));
            bundle.putString("criteria", criteria_list.get(position));

            intent.putExtras(bundle);
            // Request code 12 is the one checked in onActivityResult.
            startActivityForResult(intent, 12);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode);
        switch (requestCode) {
            case (12): // public team detail page back
                if (resultCode == RESULT_OK) {
                    Bundle team_switch = data.getExtras();

                    // Only a true result reloads; the list is then fetched again through
                    // load_default_value, including its network checks.
                    boolean switched = team_switch.getBoolean("result");
                    if (switched == true) {
                        load_default_value();
                    }
                }
                break;
        }
    }

    /**
     * The lifecycle methods below only log through log with this class's tag.
     */
    @Override
    public void onStart() {
        super.onStart();
        log("onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        log("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        log("onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        log("onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("onDestroy");
    }

    public void log(String message) {
        Log.d(tag, message);
    }
}
