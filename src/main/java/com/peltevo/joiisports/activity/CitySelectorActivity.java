/*
 * Lets a logged-in user pick one city from a single list, with Taiwan cities first and China
 * cities after, and returns the chosen id as a string extra named "city". The selection lives in
 * selectedPositions, a map from list position to 1 that CityAdapter also holds. Clearing it,
 * putting one position and calling notifyDataSetChanged together move the highlight. Confirming
 * either saves the city to the profile and returns it, or in invite mode, which adds a placeholder
 * entry with id -1 at the top, only returns it.
 */
package com.peltevo.joiisports.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import adapter.CityAdapter;

import com.peltevo.healthcenter.api.CityApi;
import com.peltevo.healthcenter.enums.api.Country;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.resolver.CityResolver;
import com.peltevo.joiisports.resolver.ProfileResolver;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;
import helper.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CitySelectorActivity extends SecurityBaseAppCompatActivity {
    private CityAdapter cityAdapter;
    private ArrayList cities;
    private TextView titleView, hintView;
    private ListView cityListView;
    /**
     * Position-to-flag map shared with CityAdapter; a non-null value marks a row as selected, and
     * every writer clears it first so at most one row is marked.
     */
    private HashMap selectedPositions = new HashMap();
    private int selectedIndex = 0;
    private Profile profile;
    private Button confirmButton;
    private Context appContext;
    private int defaultIndex = 0;
    /**
     * City id passed in as the userChooseId extra, or -1 when absent.
     */
    private int chosenCityId = -1;
    private boolean isInvite = false;
    private LinearLayout headerLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * The confirm button is hidden and then shown again, so it ends up visible; tapping it
     * confirms and then finishes whether or not anything was saved.
     */
    private void initViews() {

        cityListView = (ListView) findViewById(R.id.listview_citys);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.profile_city_title);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        headerLayout = (LinearLayout) findViewById(R.id.top_layout);

        confirmButton.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        hintView = (TextView)findViewById(R.id.txt_hint);
        hintView.setText(getString(R.string.select_city_hint));
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                confirmSelection();
                finish();
            }
        });
    }

    /**
     * Taiwan cities come before China cities, so list positions depend on this order. Position 0
     * is preselected as the default.
     */
    private void loadCities() {
        CityResolver getCityResolver = new CityResolver();
        ArrayList taiwanResult = getCityResolver.getCities(appContext, Country.TW);
        ArrayList chinaResult = getCityResolver.getCities(appContext, Country.CN);
        cities = new ArrayList();
        cities.addAll(taiwanResult);
        cities.addAll(chinaResult);
        selectedPositions.clear();
        selectedPositions.put(0, 1);
    }

    /**
     * Walks every position and acts only on the one that carries a flag. Login state 2 is
     * required; otherwise a toast asks the user to log in and no result is set. Outside invite
     * mode, the remote profile update must succeed before the location is saved locally, written
     * to UserPreferences and returned, so a failed update sets no result. In invite mode the id is
     * returned directly, so choosing the placeholder returns "-1".
     */
    private void confirmSelection() {
        Bundle resultBundle = null;
        Intent resultIntent = null;

        for (int i = 0; i < cities.size(); i++) {
            Object cityFlag = selectedPositions.get(i);
            if (cityFlag != null) {
                if (AppUtils.getLoginType(appContext) == 2) {
                    if (!isInvite) {
                        profile.setLocation(((CityApi) cities.get(i)).getCityId().intValue());

                        if (AccountManager.getInstance().updateProfile(appContext, profile).isSuccess()) {
                            new ProfileResolver().saveProfile(appContext, profile.getEmail(), profile);
                            UserPreferences.getInstance(appContext).setLocation(Integer.toString(profile.getLocation()));
                            resultIntent = new Intent();
                            resultBundle = new Bundle();
                            resultBundle.putString("city", Integer.toString(((CityApi) cities.get(i)).getCityId().intValue()));
                            resultIntent.putExtras(resultBundle);
                            setResult(CitySelectorActivity.RESULT_OK, resultIntent);
                        }
                    } else {
                        resultIntent = new Intent();
                        resultBundle = new Bundle();
                        resultBundle.putString("city", Integer.toString(((CityApi) cities.get(i)).getCityId().intValue()));
                        resultIntent.putExtras(resultBundle);
                        setResult(CitySelectorActivity.RESULT_OK, resultIntent);
                    }
                } else {
                    ToastHelper.INSTANCE.showToast(this, getString(R.string.warning_login_first));
                }
            }
        }
    }

    /**
     * Moves the selection to the row whose id equals selectCityId and scrolls to it; 0 skips the
     * search. With the default -1, invite mode matches the placeholder at position 0, while in
     * normal mode nothing matches and the preselected first row stays.
     */
    private void selectCityById(int selectCityId) {
        if (selectCityId != 0) {
            for (int i = 0; i < cities.size(); i++)
                if (((CityApi) cities.get(i)).getCityId() == selectCityId) {
                    selectedPositions.clear();
                    selectedPositions.put(i, 1);
                    cityAdapter.notifyDataSetChanged();
                    cityListView.smoothScrollToPosition(i);
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_profile_city_selector);
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                onBackPressed();
            }
        });

        appContext = this;
        // Replaces the data of the launching intent with the configured URI before the extras are
        // read.
        getIntent().setData(Uri.parse(AppConfig.intentDataUri));

        isInvite = getIntent().getBooleanExtra("isInvite", false);
        profile = GlobalPojoFunction.getProfile(this);
        initViews();
        loadCities();


        chosenCityId = getIntent().getIntExtra("userChooseId", -1);

        // Puts a placeholder with id -1 at the top of the list. The default selection at position
        // 0 was set before this, so it now marks the placeholder instead of the first real city.
        if (isInvite){
            CityApi city = new CityApi();
            city.setCityName(getString(R.string.invite_city_first_option));
            city.setCityId((long)-1);
            ArrayList tmpCityList = new ArrayList();
            tmpCityList.add(city);
            tmpCityList.addAll(cities);
            cities = tmpCityList;
        }

        // The adapter gets the same list and map objects, so later changes to selectedPositions
        // show after notifyDataSetChanged.
        cityAdapter = new CityAdapter(appContext, cities, selectedPositions);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView parent, View view, int position, long id) {
                selectedPositions.clear();
                selectedPositions.put(position, 1);
                cityAdapter.notifyDataSetChanged();
            }
        });
        selectCityById(chosenCityId);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.log("CitySelectorActivity", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.log("CitySelectorActivity", "onDestroy");

    }

}
