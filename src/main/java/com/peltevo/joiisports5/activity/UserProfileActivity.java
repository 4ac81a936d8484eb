/*
 * Hosts the profile screen and passes permission results to the profile fragment in content_frame.
 * A grant for request code 4 or 10 launches the camera, and a grant for code 5 opens the gallery.
 * A denied camera request shows an alert whose button opens the app's system settings page, while
 * a denied storage request only shows a toast. Back returns RESULT_OK. requestUri opens the
 * gallery for the fragment's photo pick.
 */
package com.peltevo.joiisports5.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.MutableLiveData;

import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports5.R;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

import helper.ToastHelper;

public class UserProfileActivity extends SecurityBaseAppCompatActivity {

	// The gallery's pick for the profile fragment: requestUri opens the picker, and the chosen
	// image's Uri (null when none) is set on the LiveData it was given.
	private MutableLiveData<Uri> pickedUri;

	private final ActivityResultLauncher<String> imagePicker = registerForActivityResult(
			new ActivityResultContracts.GetContent(), uri -> {
				if (pickedUri != null) {
					pickedUri.setValue(uri);
				}
			});

	public void requestUri(MutableLiveData<Uri> callback) {
		pickedUri = callback;
		imagePicker.launch("image/*");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_profile);
	}


	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		}
		// Always reports the key as unhandled, even after finishing on Back.
		return false;
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Request codes other than 4, 5 and 10 fall through with no action.
		switch (requestCode) {
			case 4:
			case 10: {

				// An empty grantResults, as when the request is cancelled, counts as denied, and
				// only the first result is checked; the cast expects content_frame to hold a
				// UserProfileActivityFragment.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					((UserProfileActivityFragment) getSupportFragmentManager()
							.findFragmentById(R.id.content_frame)).launchCamera();

				} else {

					AppUtils.showMessageDialog(this,
							getString(R.string.permission_title_permission_denied),
							getString(R.string.permission_permission_denied_for_camera, getString(R.string.app_name)),
							getString(R.string.action_done),
							new DialogCallback() {

								@Override
								public void finish(View view) {

									// 跳到系統設定頁面
									Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// The package URI points the settings screen at this app's own
									// details page, where the user can grant the camera
									// permission.
									intent.setData(Uri.fromParts("package", getPackageName(), null));
									startActivity(intent);
								}
							});
				}
				break;
			}
			case 5: {

				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					((UserProfileActivityFragment) getSupportFragmentManager()
							.findFragmentById(R.id.content_frame)).pickPhotoFromGallery();

				} else {

					ToastHelper.INSTANCE.showToast(this,
							getString(R.string.permission_permission_denied_for_storage,
									getString(R.string.app_name)));
				}
				break;
			}
		}
	}

}
