/*
 * Lists team members found by a search, masking each email and phone number for display, and
 * returns the chosen member to the calling activity as a result. onCreate reads the serialized
 * member list, builds one name/email/phone map per member for a SimpleAdapter, and stores the raw
 * user ids in idUser at the same index as each row. On a tap, the listener sends back the raw id
 * with the masked strings, the team id and the renew flag, then finishes; the lifecycle overrides
 * only log.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.peltevo.serverapi.response.JsportSearchMemberResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberList extends Activity {
    private ListView search_lv;
    private String name, email, phone, idTeam, value;
    private SimpleAdapter search_adapter;
    private ArrayList<String> idUser;
    private String TAG = "MemberListActivity";
    private boolean DEBUG = true;
    private boolean renew;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_member);
        log("onCreate");
        // The "list" extra must be a serialized ArrayList of member objects; the cast is
        // unchecked, so a different type fails only when the loop reads an element.
        ArrayList<JsportSearchMemberResponse.Data.members> result = (ArrayList<JsportSearchMemberResponse.Data.members>) getIntent().getExtras().getSerializable("list");

        idTeam = getIntent().getStringExtra("idTeam");
        renew = getIntent().getBooleanExtra("renew", false);
        search_lv = (ListView) findViewById(R.id.ListView_searchM);
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        // Holds the unmasked user id for each row, in the same order as the adapter list, so a
        // click position maps straight to it.
        idUser = new ArrayList<String>();
        for (JsportSearchMemberResponse.Data.members obj : result) {
            HashMap<String, String> item = new HashMap<String, String>();
            name = obj.getName();

            String array_At[];
            String e1 = "", e2 = "", e3 = "", e4 = "";
            int i = 0, k = 0, j = 0;

            // The user id serves as the email address here; the raw value is kept in idUser before
            // the masking below changes the displayed copy.
            email = obj.getidUser();
            idUser.add(email);
            phone = obj.getPhone();


            //set email display format
            array_At = email.split("@");

            k = email.lastIndexOf("@");
            i = k / 2;

            e1 = email.substring(0, i);

            // Domain text after the first '@'; its first dot-separated label is fully starred and
            // the remaining labels are kept.
            String tmp = array_At[1];
            String array_dot[] = tmp.split("\\.");

            String tmp1 = array_dot[0];
            String dot = ".";

            //set * for element1
            for (j = k - i; j > 0; j--) {
                e2 += "*";
            }
            //set * for element2
            i = tmp1.length();
            for (; i > 0; i--) {
                e3 += "*";
            }
            //set * for element3
            for (j = 1; j < array_dot.length; j++) {
                e4 += dot + array_dot[j];
            }
            //set final result for email address
            email = e1 + e2 + "@" + e3 + e4;


            //set phone number display format
            if (phone != null && !phone.equals("\u00A0") && !phone.equals("") && phone.length() > 5) {
                String ph1 = phone.substring(0, 2);
                String ph2 = phone.substring(phone.length() - 3);
                String ph3 = "";
                for (i = phone.length() - 5; i > 0; i--)
                    ph3 += "*";
                phone = ph1 + ph3 + ph2;
            } else {
                phone = "";
            }
            item.put("name", name);
            item.put("email", email);
            item.put("phone", phone);
            list.add(item);
        }
        // Maps each row's name, email and phone keys to the matching text views of the row layout.
        search_adapter = new SimpleAdapter(this, list, R.layout.listview_search_member, new String[]{"name", "email", "phone"}, new int[]{R.id.name, R.id.email, R.id.phone});
        search_lv.setAdapter(search_adapter);
        // Alpha 50 of 255 gives a mostly transparent white background behind the rows.
        search_lv.setBackgroundColor(Color.argb(50, 255, 255, 255));
        search_lv.setOnItemClickListener(search_lv_OCL);
    }

    private ListView.OnItemClickListener search_lv_OCL = new ListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ListView lv = (ListView) parent;
            // idUser gives the unmasked id for the row, while the name, email and phone come from
            // the displayed map and so are the masked forms.
            String user = idUser.get(position);
            HashMap<String, String> PersonalData = (HashMap<String, String>) lv
                    .getItemAtPosition(position);
            name = PersonalData.get("name");
            email = PersonalData.get("email");
            phone = PersonalData.get("phone");

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("idUser", user);
            bundle.putString("name", name);
            bundle.putString("email", email);
            bundle.putString("phone", phone);
            bundle.putString("type", "search");
            bundle.putString("idTeam", idTeam);
            bundle.putBoolean("renew", renew);
            intent.putExtras(bundle);
            // The result must be set before finish so the caller receives RESULT_OK with these
            // extras.
            setResult(RESULT_OK, intent);

            MemberList.this.finish();
        }
    };

    @Override
    public void onBackPressed() {
        // Finishing here without setResult leaves the caller with Android's default cancelled
        // result.
        finish();
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (DEBUG) {
            Log.d(TAG, "onPause");
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (DEBUG) {
            Log.d(TAG, "onStop");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DEBUG) {
            Log.d(TAG, "onDestroy");
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        if (DEBUG) {
            Log.d(TAG, "onRestart");
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        if (DEBUG) {
            Log.d(TAG, "onStart");
        }
    }

    public void log(String logtext) {
        Log.d(TAG, logtext);
    }
}
