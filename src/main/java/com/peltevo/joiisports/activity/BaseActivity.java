/*
 * Base for activities that build their UI in code. onCreate makes sure a profile is loaded, then
 * builds a root RelativeLayout holding contentLayout and a vertical bodyLayout, and sets it as the
 * content view. Only after that does it call setupContent, so subclasses can add views to layouts
 * that already exist. The BroadcastNotifier kept in resources supplies colours and strings here
 * and is told to release trackedItems on destroy.
 */
package com.peltevo.joiisports.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentActivity;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.resolver.ProfileResolver;
import com.peltevo.joiisports.serviceMediator.ServiceMediator;
import com.peltevo.joiisports.util.BroadcastNotifier;
import com.peltevo.joiisports.util.UserPreferences;

import java.util.ArrayList;

public abstract class BaseActivity extends FragmentActivity {
	protected BroadcastNotifier resources;
	protected RelativeLayout rootLayout;
	protected RelativeLayout contentLayout;
	protected LinearLayout bodyLayout;
	protected Bundle savedState;
	protected ServiceMediator serviceMediator;
	ArrayList trackedItems = new ArrayList();
	private ProgressDialog progressDialog;
	protected Handler handler = new Handler();

	public abstract void setupContent();

	/**
	 * Restores the global profile from stored preferences only when none is set and stored data
	 * exists; a profile that is already set is never replaced.
	 */
	protected void loadProfile() {
		if (GlobalPojoFunction.getProfile(this) == null) {
			if (UserPreferences.getInstance(this).getProfileData() != null)
				GlobalPojoFunction.setProfile(new ProfileResolver().parseProfile(this, UserPreferences.getInstance(this).getProfileData()));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
		// savedState keeps the bundle so that subclasses can read it inside setupContent, which
		// runs before onCreate returns.
		savedState = savedInstanceState;
		resources = new BroadcastNotifier(this);
		serviceMediator = ServiceMediator.getInstance(this);

		loadProfile();

		rootLayout = new RelativeLayout(this);
		rootLayout.setId(R.id.base);

		rootLayout.setBackgroundColor(resources.getBackgroundColor());

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(resources.getString(R.string.uiLoading));

		contentLayout = new RelativeLayout(this);
		rootLayout.addView(contentLayout);

		bodyLayout = new LinearLayout(this);
		bodyLayout.setBackgroundColor(resources.getBackgroundColor());
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		rootLayout.addView(bodyLayout);
		setContentView(rootLayout);
		setupContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		resources.release(trackedItems);
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On a screen that is not the task root, back just finishes the screen and consumes the
		// key; at the task root the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot() == false) {
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
