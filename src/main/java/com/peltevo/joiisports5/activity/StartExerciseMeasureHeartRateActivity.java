/*
 * Prepares the heart-rate exercise start screen. It reads the saved sports id, picks that sport's
 * goal items, or the default items when CExerciseValueApi.isJoiiGym accepts the code or the code
 * is 31, stores distance as the goal item, gives the items to UserGoalViewModel, and shows
 * StartExerciseFragment in content_frame.
 */
package com.peltevo.joiisports5.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.ViewModelProviders;

import com.peltevo.healthcenter.enums.CExerciseValueApi;
import com.peltevo.healthcenter.enums.GoalItem;
import com.peltevo.joiisports.fragment.StartExerciseFragment;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.R;
import com.peltevo.joiisports5.adapter.SportsTypeAdapter;
import com.peltevo.joiisports5.data.users.viewmodel.UserGoalViewModel;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class StartExerciseMeasureHeartRateActivity extends BleStatus {
	private StartExerciseFragment exerciseFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.log("StartExerciseMeasureHeartRateActivity", "onCreate");

		setContentView(R.layout.activity_start_exercise_test);


		// Used only for its goal-item lookups, so the click listener does nothing.
		SportsTypeAdapter sportsTypeAdapter = new SportsTypeAdapter(this, false, new SportsTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int i) {

			}
		});

		SportsTypeAdapter.GoalItemList goalItems;

		String sportsId= UserPreferences.getInstance(this).getSportsId();
		// The stored id must be a decimal integer; null or other text makes parseInt throw
		// NumberFormatException and onCreate fails.
		int s=Integer.parseInt(sportsId);

		Log.d("StartExerciseMeasureHeartRateActivity", "sportsId:"+s);

		// These sports also store goal type "1" before taking the default goal items; all others
		// look up items by their sport type.
		if(CExerciseValueApi.isJoiiGym(CExerciseValueApi.fromCode(s)) || s==31)
		{
			UserPreferences.getInstance(this).setSportsGoalType("1");
			goalItems =  sportsTypeAdapter.getDefaultGoalItems();
		}else {

			goalItems = sportsTypeAdapter.getGoalItems(sportsTypeAdapter.findSportsType(Integer.parseInt(sportsId)));
		}
		// Distance is saved as the goal item on both branches, whichever items were chosen.
		String goalCode = GoalItem.DISTANCE.getCode().toString();
		UserPreferences.getInstance(this).setSportsGoalItem(sportsId, goalCode);

		UserGoalViewModel mUserGoalAPIViewModel = ViewModelProviders.of(this).get(UserGoalViewModel.class);
		mUserGoalAPIViewModel.setSportsType(goalItems);

		// 開始設定StartExerciseFragment
		exerciseFragment = new StartExerciseFragment();
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.content_frame, exerciseFragment, StartExerciseMeasureHeartRateActivity.this.getString(R.string.tag_start_exercise_fragment))
			.addToBackStack(null)
			.commit();
	}

	
	/**
	 * Only logs and never calls super, so Back does not close this activity from here.
	 */
	@Override
	public void onBackPressed() {
		AppUtils.log("StartExerciseMeasureHeartRateActivity", "onBackPressed");
	}

}
