package com.peltevo.joiisports;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltevo.joiisports.manager.FileManager;

import java.io.File;
import java.io.IOException;

/**
 * Lets the user pick a gallery image, crops it to a 150x150 square in a temp file, and uploads it
 * together with the speech text.
 */
public class MasterUpload extends Activity {
	// private class & fctn variable
		private String uploadImagePath = null;


		private SharedPreferences setting_pref;
		private String SETTING_PREF = "SETTING_PREF";
		private String SHARED_MSG_ID = "SHARED_MSG_ID";
		private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
		private String SHARED_MSG_SEX = "SHARED_MSG_SEX";
		private String sex;
		private String userId;
		private String token_pref;
		private Uri uploadImageUri = null;
		private Uri cuttingPhotoTempUri = null;
		private String tempUploadImagePath = null;
		

		// class variable
		private String localTempImageName = "JoiiSportsMasterPhoto.jpeg";
		// Resolved in onCreate, the application context is not available at construction time
		private String localTempImagePath;

		// Activity request codes
		private static final int PHOTO_REQUEST_GALLERY = 0x00001; // select from
																	// gallery
																	// request

		private static final int PHOTO_REQUEST_CUT = 0x00002; // cut the photo
																// request
		private Handler rHandler;
		// XML var
		private ImageView showImageWillUpload;
		private EditText masterSpeechUpload;
		private Button uploadMasterDataBtn;
		private LinearLayout backToRecordLinearBtn;
		private Button fromUploadBackToRecordPageBtn;


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Every file in this folder is removed in onDestroy, together with the folder itself.
			localTempImagePath = getApplicationContext().getFilesDir()
					+ "/DCIM/JoiiSports/";
			setContentView(R.layout.layout_master_upload);
			
			// Only what == 33 is handled, and it triggers reading the upload response. Other
			// messages are ignored.
			rHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case (33):
						uploadImageResponse();
						break;
					}
				}
			};
			findViews();
			loadDefaultValues();

		}

		private void findViews() {
			showImageWillUpload = (ImageView) findViewById(R.id.imageView_master_upload_photo);
			
			masterSpeechUpload = (EditText) findViewById(R.id.editText_master_upload_speech);
			uploadMasterDataBtn = (Button) findViewById(R.id.button_master_upload_upload_master_data);
			// Despite the field name, this button opens the gallery picker.
			fromUploadBackToRecordPageBtn = (Button) findViewById(R.id.button_master_upload_choose_photo);

			backToRecordLinearBtn = (LinearLayout) findViewById(R.id.buttonLayout_master_upload_back);
			

			// button setting
			uploadMasterDataBtn.setOnClickListener(uploadMasterData);
			fromUploadBackToRecordPageBtn.setOnClickListener(getPhotoFromDevice);
			
			backToRecordLinearBtn.setOnClickListener(backToRecordFragmentMethod);

		}

		private void loadDefaultValues() {

			// use the sex from shared_preference
			setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
			// If nothing is stored yet, sex falls back to the male string, and id and token fall
			// back to empty strings.
			sex = setting_pref.getString(SHARED_MSG_SEX,
					getResources().getString(R.string.male));
			userId = setting_pref.getString(SHARED_MSG_ID, "");
			token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
		}


//----------------------------------Master Setting-----------------------------------------------------------		
		
private View.OnClickListener backToRecordFragmentMethod = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		};
		
		private View.OnClickListener uploadMasterData = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				uploadMasterDataMethod ();
			}
		};
		
		
		
		private View.OnClickListener getPhotoFromDevice = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Open default gallery to get image
				Intent gallery = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(gallery,
						MasterUpload.PHOTO_REQUEST_GALLERY);
			}
		};
		
		
		
		
private void uploadMasterDataMethod (){
	try {
		String speechFromUser;
		if (masterSpeechUpload != null)
			speechFromUser = masterSpeechUpload.getText().toString();
		else
			speechFromUser = getResources().getString(R.string.master_no_speech);
		// With no photo chosen, the upload goes out with an empty path instead of null.
		if (uploadImagePath == null)
			uploadImagePath = "";

		Public_apiSender.runDialog = true;
		Public_apiSender.netDialog = true;
		Public_apiSender.jsportUploadMasterImage(token_pref,uploadImagePath, speechFromUser, MasterUpload.this,rHandler);
	
	} catch (Exception e1) {
		e1.printStackTrace();
	}
}
private void uploadImageResponse(){
	try {
		// The activity closes once the response parse returns, whatever it yields. If the parse
		// throws, finish is skipped and the screen stays open.
		Boolean.valueOf(Public_apiSender.jsportUploadMasterImage());
		finish();

	} catch (Exception e1) {
		e1.printStackTrace();
	}
}

		
		

		// This method is to deal with data what we want form other intents
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {

			super.onActivityResult(requestCode, resultCode, data);

			// taking photo from device
			if (requestCode == MasterUpload.PHOTO_REQUEST_GALLERY
					&& resultCode == RESULT_OK && data != null) {
				Log.d("DevTrace", "in PHOTO_REQUEST_GALLERY");

				// Get an image from Intent [ to upload, show to clint ]
				Uri selectedImage = data.getData();

				// Get an image path stored in device
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = this.getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// This keeps the original gallery path. If the crop is cancelled, this uncropped
				// file is the one uploaded.
				uploadImagePath = cursor.getString(columnIndex);
				cursor.close();

				// Get an image and resize it, then restore to the local storage
				Intent intentResize = new Intent("com.android.camera.action.CROP",
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				intentResize.setDataAndType(selectedImage, "image/*");
				// The crop is a 1:1 square, 150x150 JPEG. Since return-data is false, the crop
				// result is written to EXTRA_OUTPUT and not returned as a bitmap in the Intent.
				intentResize.putExtra("crop", "true");

				// aspectX aspectY 是宽高的比例
				intentResize.putExtra("aspectX", 1);
				intentResize.putExtra("aspectY", 1);

				// outputX outputY 是裁剪图片宽高
				intentResize.putExtra("outputX", 150);
				intentResize.putExtra("outputY", 150);
				intentResize.putExtra("outputFormat", "JPEG");
				intentResize.putExtra("noFaceDetection", true); // no face
				intentResize.putExtra("return-data", false);

				// Create local temp file to resize
				File file = new File(localTempImagePath);
				File fileJpg = new File(localTempImagePath, localTempImageName);
				// The folder and an empty file are created first so the crop activity has a target
				// to write into. The folder may have been deleted by an earlier onDestroy.
				if (!file.exists()){
					file.mkdirs();
				}
				if (!fileJpg.exists()) {
					try {
						fileJpg.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The crop app writes the resized image through the app's FileProvider Uri of the
				// local file, granted to it for writing by the intent's clip
				cuttingPhotoTempUri = FileManager.getContentUri(this, fileJpg);
				intentResize.putExtra(MediaStore.EXTRA_OUTPUT, cuttingPhotoTempUri);
				intentResize.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cuttingPhotoTempUri));
				intentResize.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				// Save the cutting temp image path to upload to server.
				tempUploadImagePath = fileJpg.getAbsolutePath();
				startActivityForResult(intentResize, MasterUpload.PHOTO_REQUEST_CUT); // Get
																						// resize
																						// result
																						// back
			}
			// Resize image,
			else if (requestCode == MasterUpload.PHOTO_REQUEST_CUT
					&& resultCode == RESULT_OK && data != null) {
				Log.d("DevTrace", "in PHOTO_REQUEST_CUT");

				// display image and get uploadImagePath to server
				uploadImagePath = tempUploadImagePath;
				// The decode runs on the UI thread, but the image is only 150x150.
				showImageWillUpload.setImageBitmap(BitmapFactory
						.decodeFile(uploadImagePath));

			}
		}

		// Use onDestroy() method to delete temp photo stored in phone memory.
		@Override
		protected void onDestroy() {

			super.onDestroy();

			File file = new File(localTempImagePath);
			if (file.exists()) {
				File[] f = file.listFiles();

				// Each file is renamed to its path plus the current millis before being deleted.
				// This frees the fixed temp name even if the delete fails. The folder delete only
				// succeeds once the folder is empty.
				for (File regFile : f) {
					File to = new File(regFile.getAbsolutePath() + System.currentTimeMillis());
					regFile.renameTo(to);
					to.delete();
				}
				file.delete();
			}
		}
			
	}
