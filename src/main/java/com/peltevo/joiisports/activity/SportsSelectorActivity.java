/*
 * Shows the exercise types as a checkable list and works in one of two modes, chosen by the
 * KEY_SELECT_FOR extra. In mode 2 the caller passes the list as JSON and gets the edited list back
 * as JSON in the result; otherwise the selection is saved as the profile's favorite sports.
 * onCreate must call initViews before loadData, because loadData relabels the title, hint and
 * reset button, and must build the adapter afterwards, because loadData may replace the list. Taps
 * toggle the selected flag on the shared list, and the adapter is refreshed to redraw it.
 */
package com.peltevo.joiisports.activity;

import adapters.ExerciseTypeAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.AccountManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo;
import com.peltevo.joiisports.resolver.MapIconResolver;
import com.peltevo.joiisports.resolver.ProfileResolver;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import helper.ToastHelper;

public class SportsSelectorActivity extends SecurityBaseAppCompatActivity {
    private ListView listView;
    private ExerciseTypeAdapter adapter;
    private Button confirmButton, resetButton;

    private Profile profile;
    private TextView titleView, selectHintView;

    /**
     * Defaults to 1 when no extra is given, which selects the favorite-sports save path.
     */
    private int selectFor = 1;//2: return the selected exercise types, others: save favorite sports

    /**
     * Raw list of ExerciseTypeInfo items; the adapter holds the same list, so changes to selection
     * flags appear after notifyDataSetChanged.
     */
    private ArrayList exerciseTypes;

    private void initViews() {
        findViewById(R.id.backIcon).setVisibility(View.VISIBLE);
        findViewById(R.id.backIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        listView = findViewById(R.id.mListView);
        titleView = findViewById(R.id.title);
        titleView.setText(R.string.header_sports_preferences);


        selectHintView = findViewById(R.id.sportsCountHint);
        confirmButton = findViewById(R.id.btnConfirm);
        resetButton = findViewById(R.id.btnReset);
        confirmButton.setText(getResources().getString(R.string.sports_finish));
        confirmButton.setOnClickListener(confirmListener);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the flags only; nothing is saved until confirm.
                deselectAll();
                adapter.notifyDataSetChanged();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes straight into exerciseTypes, so this relies on the
                // adapter showing the list in the same order.
                boolean isSelected = ((ExerciseTypeInfo) exerciseTypes.get(position)).isSelected();
                ((ExerciseTypeInfo) exerciseTypes.get(position)).setSelected(!isSelected);
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void loadData() {
        profile = GlobalPojoFunction.getProfile(this);

        // Starts from the full catalog of exercise types, which each mode then adjusts.
        exerciseTypes = (ArrayList) MapIconResolver.getInstance().getExerciseTypes(this);

        if (getIntent().hasExtra("KEY_SELECT_FOR")) {
            titleView.setText(getString(R.string.menu_sports));
            selectHintView.setVisibility(View.GONE);
            // With any KEY_SELECT_FOR extra, the reset label gains the cancel text in parentheses.
            resetButton.setText(getString(R.string.gen_btn_reset)+"("+getString(R.string.cancel)+")");
            selectFor = getIntent().getIntExtra("KEY_SELECT_FOR", 1);
            if (selectFor == 2) {//load exercise types
                String exerciseTypesStr = getIntent().getStringExtra("KEY_EXERCISE_TYPE_LIST");
                if (exerciseTypesStr != null) {
                    Gson gson = new Gson();
                    ArrayList tempTypes = gson.fromJson(exerciseTypesStr, new TypeToken<ArrayList<ExerciseTypeInfo>>() {
                    }.getType());
                    // An empty or missing JSON list keeps the full catalog instead of showing
                    // nothing.
                    if (tempTypes.size() != 0) {
                        exerciseTypes = tempTypes;
                    }
                }
            }
        } else {
            // Favorites are pre-checked only when no KEY_SELECT_FOR extra came in, so a caller
            // passing a mode other than 2 gets an unchecked list.
            Set<Integer> favoriteSportsSet = profile.getFavoriteSports();
            if (favoriteSportsSet != null) {
                for (Integer sport : favoriteSportsSet) {
                    // Matches each favorite id to the first entry with that info id; ids missing
                    // from the catalog are ignored.
                    for (int i = 0; i < exerciseTypes.size(); i++) {
                        if (((ExerciseTypeInfo) exerciseTypes.get(i)).getInfoId() == sport.intValue()) {
                            ((ExerciseTypeInfo) exerciseTypes.get(i)).setSelected(true);
                            break;
                        }
                    }
                }
            }

        }
    }

    private void deselectAll() {
        for (int i = 0; i < exerciseTypes.size(); i++) {
            ((ExerciseTypeInfo) exerciseTypes.get(i)).setSelected(false);
        }
    }

    /**
     * confirm button click listener
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectFor == 2) {
                Gson gson = new Gson();
                // Serializes the whole list, unselected entries included, so the caller reads the
                // selected flags itself.
                String exerciseTypesStr = gson.toJson(exerciseTypes, new TypeToken<ArrayList<ExerciseTypeInfo>>() {}.getType());

                Intent intent = new Intent();
                intent.putExtra("KEY_EXERCISE_TYPE_LIST", exerciseTypesStr);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Set<Integer> selectedSports = new HashSet();
                String selectedSportIds = "";
                // Collects ids both as a set for the profile and as comma-separated text, e.g.
                // selected ids 3 and 7 give "3,7".
                for (int i = 0; i < exerciseTypes.size(); i++) {
                    if (((ExerciseTypeInfo) exerciseTypes.get(i)).isSelected()) {
                        selectedSports.add(((ExerciseTypeInfo) exerciseTypes.get(i)).getInfoId());
                        if (selectedSportIds.equals(""))
                            selectedSportIds = String.valueOf(((ExerciseTypeInfo) exerciseTypes.get(i)).getInfoId());
                        else
                            selectedSportIds += "," + String.valueOf(((ExerciseTypeInfo) exerciseTypes.get(i)).getInfoId());
                    }
                }
                // With nothing selected, the toast asks for at least one sport and the screen
                // stays open.
                if (selectedSportIds.equals("")) {
                    ToastHelper.instance.showToast(SportsSelectorActivity.this, getResources().getString(R.string.need_select_one_sport));
                    return;
                }

                // Saving happens only when getLoginState returns 2; any other state shows a toast,
                // and the screen still closes without RESULT_OK.
                if (AppUtils.getLoginType(SportsSelectorActivity.this) == 2) {
                    profile.setFavoriteSports(selectedSports);
                    AppUtils.logDebug("SportsSelectorActivity", "Sports ID:" + selectedSportIds);
                    profile.setFavorite_sports_db(selectedSportIds);

                    // The local profile store and the preferences are written only after
                    // updateProfile reports success; on failure the screen closes with no result
                    // set.
                    if (AccountManager.getInstance().updateProfile(SportsSelectorActivity.this, profile).isSuccess()) {
                        new ProfileResolver()
                                .saveProfile(SportsSelectorActivity.this, profile.getEmail(), profile);
                        UserPreferences.getInstance(SportsSelectorActivity.this)
                                .saveFavoriteSports(selectedSportIds);

                        setResult(RESULT_OK);
                    }
                } else {
                    ToastHelper.instance.showToast(SportsSelectorActivity.this, getResources().getString(R.string.need_log_in_to_save_sports_preferences));
                }
                finish();
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppUtils.logDebug("SportsSelectorActivity", "onActivityResult:" + String.valueOf(requestCode) + "," + String.valueOf(resultCode));
        // A child started with request code 6 that returns RESULT_OK closes this screen with
        // RESULT_OK as well.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_selector);

        initViews();
        loadData();

        adapter = new ExerciseTypeAdapter(this, exerciseTypes);
        listView.setAdapter(adapter);

    }


    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.logDebug("SportsSelectorActivity", "onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.logDebug("SportsSelectorActivity", "onDestroy");
    }
}
