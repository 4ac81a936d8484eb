/*
 * Shows a ranking list and pages through master entries one at a time. It takes data from the
 * server when a DNS check passes, and otherwise from two local content-provider tables. Online,
 * the ranking request goes first: rHandler's code 31 reads that reply and only then sends the
 * master request, whose reply code 32 reads. Each server reply overwrites its local table and is
 * turned into a list of string maps, the same shape the offline readers build from the tables, so
 * one display path serves both sources. masterListCount holds the shown entry, the next and
 * previous buttons move it, and photos come from a file cache or a background download.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.peltevo.serverapi.response.JsportSyncMasterResponse;
import com.peltevo.serverapi.response.JsportSyncRankingResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each creation reloads preferences, rebuilds both lists and starts again at the first master
 * entry.
 */
public class MasterDetail extends Activity {

	private CharSequence rankingList = null;

	private ArrayList<String> masterList = new ArrayList<String>();

	private LinearLayout backToRecordBtnLayout;
	private Button masterListNext;
	private Button masterListPrevious;

	/**
	 * Only its two database URI strings, uri_db_master and uri_db_ranking, are read here, in
	 * onCreate.
	 */
	private Public_parameter params = new Public_parameter();

	private TextView masterCount, masterNameAgeSex, masterListDate,
			masterSpeech;
	private TextView noRankList;
	private ImageView masterPhoto;
	private ViewSwitcher masterListSwitcher;
	private ListView aboutToEnterMasterList;
	/**
	 * Built in onCreate with the no-argument Handler constructor, so it runs on the main thread's
	 * looper and may update views; it is passed along with both server requests.
	 */
	private Handler rHandler;

	/**
	 * Raw arrays from the last server reply, reset to null before each read.
	 */
	private JsportSyncRankingResponse.Data.ranking[] ranking_List = null;
	private JsportSyncMasterResponse.Data.masterList[] Master_List = null;

	/** 目前顯示第幾位名人 */
	private int masterListCount = 0;
	/**
	 * Absolute directory for cached photos, ending in a slash; built once in onCreate.
	 */
	private String masterCacheFilePath = null;
	/** parameters in sharedPreferences */
	private String userId, token_pref;
	/** sharedPreferences */
	private SharedPreferences setting_pref;
	/** keys in sharedPreferences */
	private String SETTING_PREF = "SETTING_PREF";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";

	/**
	 * Content-provider URIs for the master and ranking tables, used for reads, inserts and
	 * next-_id queries.
	 */
	private Uri Master_Database_uri;
	private Uri Ranking_Database_uri;
	private Cursor masterCursor;
	private Cursor rankingCursor;

	/**
	 * Null means nothing to show; otherwise each map uses the fixed keys that both the server and
	 * table readers fill.
	 */
	private ArrayList<HashMap<String, String>> rankMap = null;
	private ArrayList<HashMap<String, String>> masterMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_master_list);

		// Each URI is set on the launching intent and read straight back; the second setData
		// replaces the first, so the intent ends up holding the ranking URI.
		getIntent().setData(Uri.parse(params.uri_db_master));
		Master_Database_uri = getIntent().getData();

		getIntent().setData(Uri.parse(params.uri_db_ranking));
		Ranking_Database_uri = getIntent().getData();
		
		masterCacheFilePath = getApplicationContext().getFilesDir() + "/DCIM/JoiiSports/masterCache/";

		// Codes other than 31 and 32 are ignored; handling 31 both shows the ranking and starts
		// the master request, which chains the two calls.
		rHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 31:
					syncRankingResponse();
					syncMasterList();
					break;
				case 32:
					syncMasterListResponse();
					break;
				}
			}
		};

		/** load values in sharePreference */
		loadDefaultValues();

		// Views are bound before setInitValue writes to them, and the token is already loaded
		// before any request uses it.
		findViews();

		setInitValue();

	}

	/*****************************************
	 * function: findViews
	 *****************************************/
	private void findViews() {
		backToRecordBtnLayout = (LinearLayout) findViewById(R.id.buttonLayout_masterpage_back);
		masterListNext = (Button) findViewById(R.id.button_masterpage_listnext);
		masterListPrevious = (Button) findViewById(R.id.button_masterpage_listback);
		masterPhoto = (ImageView) findViewById(R.id.imageView_masterpage_masterphoto);
		masterCount = (TextView) findViewById(R.id.textView_masterpage_masterCount);
		masterNameAgeSex = (TextView) findViewById(R.id.textView_masterpage_name_age_sex);
		masterListDate = (TextView) findViewById(R.id.textView_masterpage_listdate);
		masterSpeech = (TextView) findViewById(R.id.textView_masterpage_speech);
		noRankList = (TextView) findViewById(R.id.textView_masterpage_no_ranking);
		aboutToEnterMasterList = (ListView) findViewById(R.id.listView_masterpage_masterlist);
		masterListSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher_masterlist);

		// Child 0 stays shown until a non-null master list arrives; the sync methods switch to
		// child 1.
		masterListSwitcher.setDisplayedChild(0);

		backToRecordBtnLayout.setOnClickListener(backToMasterFragment);
		masterListNext.setOnClickListener(masterListToNext);
		masterListPrevious.setOnClickListener(masterListToPrevious);
		// The first entry is shown at start, so previous begins disabled; masterListToPrevious
		// enables it only after the index moves past zero.
		masterListPrevious.setClickable(false);

		// 要讓使用者的名字跑馬燈滑動
		masterNameAgeSex.setSelected(true);
		// A TextView marquee only moves while the view is selected.
		masterNameAgeSex.requestFocus();

	}

	/*****************************************
	 * function: loadDefaultValues
	 *****************************************/
	private void loadDefaultValues() {

		setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		// Missing keys fall back to empty strings; only token_pref goes into the requests.
		userId = setting_pref.getString(SHARED_MSG_ID, "");
		token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
	}

	/**
	 * Online, only the ranking request is sent here and the master list follows through rHandler;
	 * offline, both tables are read at once and the views filled directly.
	 */
	private void setInitValue() {
		if (Public_function.testDNS()) {
			syncRanking();
		} else {
			syncRankingResponseNoNet();
			syncMasterListResponseNoNet();
			if (rankMap == null) {
				noRankList.setText(R.string.master_no_rank_list);
			} else {
				aboutToEnterMasterList.setAdapter(new MasterDetailAdapter(this,
						rankMap));
			}
			if (masterMap == null) {
				masterListSwitcher.setDisplayedChild(0);
			} else {
				masterListSwitcher.setDisplayedChild(1);
				masterListCount = 0;
				// With exactly one entry there is nothing to page to, so next is disabled up
				// front.
				if (masterMap.size() == 1) {
					masterListNext.setBackgroundResource(R.drawable.all_next_btn1);
					masterListNext.setClickable(false);
				}
				setMasterContent();
			}
		}
	}

	/*****************************************
	 * function: sync ranking
	 *****************************************/
	private void syncRanking() {
		// The DNS test is repeated, so a network lost since setInitValue falls back to the stored
		// ranking only.
		if (Public_function.testDNS()) {
			try {
				// Static flags on the sender class, set before every request here.
				Public_apiSender.runDialog = true;
				Public_apiSender.netDialog = false;
				// The reply is not read here; syncRankingResponse reads it when rHandler gets code
				// 31.
				Public_apiSender.jsportSyncRanking(token_pref, MasterDetail.this, rHandler);
			} catch (Exception e) {
				// A failed request is only logged; no table fallback is made here.
				e.printStackTrace();
			}
		} else {
			syncRankingResponseNoNet();
			if (rankMap == null) {
				noRankList.setText(R.string.master_no_rank_list);
			} else {
				aboutToEnterMasterList.setAdapter(new MasterDetailAdapter(this,
						rankMap));
			}

		}

	}

	private void syncRankingResponse() {
		// Both fields are cleared first, so nothing from an earlier reply survives a failed read.
		ranking_List = null;
		rankMap = null;
		try {
			ranking_List = Public_apiSender.jsportSyncRanking();
			// Created before the null check: a non-null but empty array leaves an empty list that
			// still gets an adapter, while a null array lets syncRankingResponseNoNet set rankMap
			// afresh.
			rankMap = new ArrayList<HashMap<String, String>>();

			if (ranking_List != null) {
				// The table is rewritten for any non-null reply, so an empty reply leaves it
				// empty.
				Update_Ranking_List(ranking_List, Ranking_Database_uri);

				// 這邊轉成hashmap的array比較利於arrayAdapter的使用
				int rankNum = ranking_List.length;
				// One map per element, in server order; 3 rankings give maps at positions 0 to 2.
				for (int i = 0; i < rankNum; i++) {
					HashMap<String, String> tempMap = new HashMap<String, String>();
					tempMap.put("rank", ranking_List[i].getrank());
					tempMap.put("sum", ranking_List[i].getsum());
					tempMap.put("id_user", ranking_List[i].getidUser());
					tempMap.put("name", ranking_List[i].getname());

					rankMap.add(tempMap);
				}
			} else {
				// The local table is kept, so the fallback shows the last stored ranking.
				syncRankingResponseNoNet();
			}
		} catch (Exception e) {
			// An exception leaves rankMap as it stood at that point, and the display step below
			// still runs.
			e.printStackTrace();
		}

		// Null means neither the server nor the table gave data, so the no-ranking text is shown
		// instead of an adapter.
		if (rankMap == null) {
			noRankList.setText(R.string.master_no_rank_list);
		} else {
			aboutToEnterMasterList.setAdapter(new MasterDetailAdapter(this,
					rankMap));
		}
	}

	/**
	 * 沒網路的時候從資料庫讀取rankList
	 */
	private void syncRankingResponseNoNet() {

		// An empty table counts as missing, so the query below runs only when a row exists.
		boolean checkRanking = Check_DB_exist_or_not(Ranking_Database_uri);
		rankMap = null;

		if (checkRanking) {
			// No projection, selection or sort order, so all columns come back in the provider's
			// default order.
			rankingCursor = getContentResolver().query(Ranking_Database_uri,
					null, null, null, null);
			int rankingCursorNum = rankingCursor.getCount();

			if (rankingCursorNum != 0) {
				rankingCursor.moveToFirst();

				rankMap = new ArrayList<HashMap<String, String>>();

				// Column indexes are looked up once by name and reused for every row.
				int rankingRankInd = rankingCursor.getColumnIndex("rank");
				int rankingSumInd = rankingCursor.getColumnIndex("sum");
				int rankingIduserInd = rankingCursor.getColumnIndex("id_user");
				int rankingNameInd = rankingCursor.getColumnIndex("name");

				// moveToFirst, then moveToNext until isAfterLast, visits each row once; n rows
				// give n maps.
				while (!rankingCursor.isAfterLast()) {
					String tempRank = rankingCursor.getString(rankingRankInd);
					String tempSum = rankingCursor.getString(rankingSumInd);
					String tempIduser = rankingCursor
							.getString(rankingIduserInd);
					String tempName = rankingCursor.getString(rankingNameInd);

					HashMap<String, String> tempMap = new HashMap<String, String>();
					tempMap.put("rank", tempRank);
					tempMap.put("sum", tempSum);
					tempMap.put("id_user", tempIduser);
					tempMap.put("name", tempName);

					rankMap.add(tempMap);

					rankingCursor.moveToNext();
				}
			} else {
				rankMap = null;
			}
			// Closed on both count branches before the method returns.
			rankingCursor.close();
		} else {
			rankMap = null;
		}

	}

	/*****************************************
	 * function: sync master list
	 *****************************************/
	private void syncMasterList() {
		// Same online and offline split as syncRanking, for the master list; rHandler's code 31
		// reaches it.
		if (Public_function.testDNS()) {
			try {

				Public_apiSender.runDialog = true;
				Public_apiSender.netDialog = false;
				Public_apiSender.jsportSyncMaster(token_pref, MasterDetail.this, rHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			syncMasterListResponseNoNet();
			if (masterMap == null) {
				masterListSwitcher.setDisplayedChild(0);
			} else {
				masterListSwitcher.setDisplayedChild(1);
				masterListCount = 0;
				if (masterMap.size() == 1) {
					masterListNext.setBackgroundResource(R.drawable.all_next_btn1);
					masterListNext.setClickable(false);
				}
				setMasterContent();
			}
		}
	}

	private void syncMasterListResponse() {

		// Cleared first, so masterMap ends null unless the reply or the table gives entries.
		Master_List = null;
		masterMap = null;
		try {
			Master_List = Public_apiSender.jsportSyncMaster();

			// 先將得到的名人堂更新上去
			if (Master_List != null && Master_List.length > 0)
				Update_Master_List(Master_List, Master_Database_uri);

			// 再檢查名人堂是否有資料，沒有的話用資料庫的資料顯示
			if (Master_List == null || Master_List.length <= 0) {
				// The table is only rewritten for a non-empty reply, so a null or empty reply
				// shows the last stored masters.
				syncMasterListResponseNoNet();
			} else {

				masterMap = new ArrayList<HashMap<String, String>>();
				int masterNum = Master_List.length;
				for (int masterIndex = 0; masterIndex < masterNum; masterIndex++) {
					HashMap<String, String> tempMap = new HashMap<String, String>();
					tempMap.put("id_user",
							Master_List[masterIndex].getidUser());
					tempMap.put("medal", Master_List[masterIndex].getmedal());
					tempMap.put("date", Master_List[masterIndex].getdate());
					tempMap.put("name", Master_List[masterIndex].getname());
					tempMap.put("image_path",
							Master_List[masterIndex].getimagepath());
					tempMap.put("gender", Master_List[masterIndex].getgender());
					tempMap.put("age", Master_List[masterIndex].getage());
					// The reply's note field goes under memo, the key the table reader fills, so
					// setMasterContent reads one key for both sources.
					tempMap.put("memo", Master_List[masterIndex].getnote());
					masterMap.add(tempMap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (masterMap == null) {
			masterListSwitcher.setDisplayedChild(0);
		} else {
			masterListSwitcher.setDisplayedChild(1);
			// Any newly loaded list restarts at its first entry.
			masterListCount = 0;
			if (masterMap.size() == 1) {
				masterListNext.setBackgroundResource(R.drawable.all_next_btn1);
				masterListNext.setClickable(false);
			}
			setMasterContent();
		}

	}

	private void syncMasterListResponseNoNet() {

		// Works like syncRankingResponseNoNet but copies eight columns per row.
		boolean checkMaster = Check_DB_exist_or_not(Master_Database_uri);
		masterMap = null;

		if (checkMaster) {
			masterCursor = getContentResolver().query(Master_Database_uri,
					null, null, null, null);
			int masterCursorNum = masterCursor.getCount();

			if (masterCursorNum != 0) {
				masterCursor.moveToFirst();

				int masterIduserInd = masterCursor.getColumnIndex("id_user");
				int masterMedalInd = masterCursor.getColumnIndex("medal");
				int masterDateInd = masterCursor.getColumnIndex("date");
				int masterNameInd = masterCursor.getColumnIndex("name");
				int masterImagePathInd = masterCursor
						.getColumnIndex("image_path");
				int masterGenderInd = masterCursor.getColumnIndex("gender");
				int masterAgeInd = masterCursor.getColumnIndex("age");
				int masterMemoInd = masterCursor.getColumnIndex("memo");

				masterMap = new ArrayList<HashMap<String, String>>();

				// Each row becomes one map; image_path keeps the network path that later keys the
				// photo cache.
				while (!masterCursor.isAfterLast()) {

					String tempIduser = masterCursor.getString(masterIduserInd);
					String tempMedal = masterCursor.getString(masterMedalInd);
					String tempDate = masterCursor.getString(masterDateInd);
					String tempName = masterCursor.getString(masterNameInd);
					String tempImagePath = masterCursor
							.getString(masterImagePathInd);
					String tempGender = masterCursor.getString(masterGenderInd);
					String tempAge = masterCursor.getString(masterAgeInd);
					String tempMemo = masterCursor.getString(masterMemoInd);

					HashMap<String, String> tempMap = new HashMap<String, String>();

					tempMap.put("id_user", tempIduser);
					tempMap.put("medal", tempMedal);
					tempMap.put("date", tempDate);
					tempMap.put("name", tempName);
					tempMap.put("image_path", tempImagePath);
					tempMap.put("gender", tempGender);
					tempMap.put("age", tempAge);
					tempMap.put("memo", tempMemo);

					masterMap.add(tempMap);

					masterCursor.moveToNext();
				}
			} else {
				masterMap = null;
			}
			masterCursor.close();
		} else {
			masterMap = null;
		}

	}

	/** to check if the external storage is mounted */
	private boolean isExtStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/*****************************************
	 * function : change master
	 *****************************************/

	private OnClickListener masterListToNext = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Keeps the index below size: with 3 entries at index 2, 2 + 1 >= 3 returns with no
			// change.
			if (masterMap == null || masterListCount + 1 >= masterMap.size())
				return;

			masterListCount++;

			setMasterContent();
			// Moving forward always leaves an earlier entry, so previous gets its active
			// background and is clickable again.
			masterListPrevious.setBackgroundResource(R.drawable.back_button_selector);
			masterListPrevious.setClickable(true);

			// At the last index next is disabled: with 3 entries, index 0 to 1 to 2, and at 2 the
			// test 2 + 1 == 3 holds.
			if (masterListCount + 1 == masterMap.size()) {
				masterListNext.setBackgroundResource(R.drawable.all_next_btn1);
				masterListNext.setClickable(false);
			}
		}
	};

	private OnClickListener masterListToPrevious = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Keeps the index at or above zero even if a click still arrives.
			if (masterMap == null || masterListCount <= 0)
				return;

			masterListCount--;

			setMasterContent();
			// Stepping back always leaves a later entry, so next is re-enabled.
			masterListNext.setBackgroundResource(R.drawable.next_button_selector);
			masterListNext.setClickable(true);

			// Back at index 0, previous is disabled again, matching the start state set in
			// findViews.
			if (masterListCount == 0) {
				masterListPrevious
						.setBackgroundResource(R.drawable.all_back_btn1);
				masterListPrevious.setClickable(false);
			}
		}
	};

	/**
	 * Needs a non-null masterMap and 0 <= masterListCount < masterMap.size(). If the entry has no
	 * image path, the default avatar is shown.
	 */
	private void setMasterContent() {
		// noPhoto turns true only for a null or empty path; that is the only case where the
		// default avatar is set.
		String imagePathOnNetwork = null;
		Boolean noPhoto = false;

		// The cache directory sits under the app's internal files directory.
	        File file = new File(masterCacheFilePath);
	        // mkdirs runs before any cache lookup, so the directory exists when updateMasterImage
	        // builds its cache File.
	        if (!file.exists()) {
	            file.mkdirs();
	        }
			imagePathOnNetwork = masterMap.get(masterListCount).get("image_path");
			Log.d("MasterDetail", "imagePathOnNetwork: " + imagePathOnNetwork);

		if (imagePathOnNetwork == null) {
			noPhoto = true;
		} else if (imagePathOnNetwork.equals("")) {
			noPhoto = true;
		} else {
			// For a non-empty path the photo comes from the cache or a download; if neither
			// happens now, the view keeps its previous picture.
			updateMasterImage(imagePathOnNetwork);
		}

		// 改第幾個名人堂
		masterCount.setText(String.valueOf(masterListCount + 1));

		// 改性別
		String masterGender;
		// The counter above shows masterListCount + 1, so index 0 appears as 1. Gender code 1
		// picks the male string, 0 the female one, and anything else, null included, the no-data
		// string.
		if ("1".equals(masterMap.get(masterListCount).get("gender"))) {
			masterGender = getResources().getString(R.string.male);
			if (noPhoto)
				masterPhoto.setImageResource(R.drawable.user_avatar_icn);
		} else if ("0".equals(masterMap.get(masterListCount).get("gender"))) {
			masterGender = getResources().getString(R.string.female);
			if (noPhoto)
				masterPhoto.setImageResource(R.drawable.user_avatar_icn);
		} else {
			// The picked string goes after the age in the name line: name A, age 30 and code 0
			// give A(30/ followed by the female string and a closing bracket.
			masterGender = getResources().getString(R.string.no_gender_data);
			if (noPhoto)
				masterPhoto.setImageResource(R.drawable.user_avatar_icn);
		}

		// 改名稱、年齡、性別
		masterNameAgeSex
				.setText(masterMap.get(masterListCount).get("name")
						+ "("
						+ masterMap.get(masterListCount).get("age")
						+ "/"
						+ masterGender + ")");

		// 改日期
		masterListDate.setText(masterMap.get(masterListCount).get("date"));

		// 改文字(感言)
		String masterSpeechString = masterMap.get(masterListCount).get("memo");
		// Null, empty, the text null and a single space all become the no-speech string.
		if (masterSpeechString != null) {
			if (masterSpeechString.equals("")
					|| masterSpeechString.equals("null")
					|| masterSpeechString.equals(" "))
				masterSpeechString = getResources().getString(
						R.string.master_no_speech);
		} else {
			masterSpeechString = getResources().getString(
					R.string.master_no_speech);
		}
		masterSpeech.setText(masterSpeechString);
	}

	/**
	 * 顯示名人照片，沒有快取檔時從網路下載
	 * @param imagePathOnNet 圖片網路路徑
	 */
	private void updateMasterImage(String imagePathOnNet) {

		// The cache file is keyed by the image path, so a cached photo stays tied to that image
		// and is reused whenever it is shown again.
		String masterCacheName = String.valueOf(imagePathOnNet.hashCode()) + ".jpg";
		// The file sits in masterCacheFilePath, so a path whose hashCode is 12345 maps to
		// 12345.jpg; a negative hash keeps its minus sign.
		File file = new File(masterCacheFilePath, masterCacheName);

		if (file.exists()) {
			// 直接更新
			Uri uri = Uri.fromFile(file);
			// A cached photo is shown from its file URI with no network use.
			masterPhoto.setImageURI(uri);
		} else {
			// 沒有就下載
			if (Public_function.check_internet_connection(getApplicationContext())) {
				// The download starts only when a connection is found; otherwise nothing is set
				// and no retry is scheduled.
				Public_function pf = new Public_function();
				AsyncImageTask AITask = new AsyncImageTask(pf, imagePathOnNet, file);
				// The argument to execute is not read; the task takes its path and target file
				// from the constructor.
				AITask.execute("");
			}
		}
		
		
	}

	/**
	 * 用async去拿大頭貼
	 */
	private class AsyncImageTask extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Each task keeps its own path and target file, so downloads in flight share no state.
		 */
		private Public_function pf;
		private String imageFromNetPath;
		private File imageCacheFile;

		public AsyncImageTask(Public_function pf, String path, File file) {
			this.pf = pf;
			imageFromNetPath = path;
			imageCacheFile = file;
		}

		/**
		 * Runs on a background thread and returns what getImageFromNet reports for writing the
		 * image into imageCacheFile.
		 */
		protected Boolean doInBackground(String... urls) {
			Boolean result = false;
			result = pf.getImageFromNet(imageFromNetPath, imageCacheFile);
			return result;
		}

		/**
		 * Runs on the main thread, so it may read masterMap and set the photo view.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On success, if the shown entry still uses this image, this re-runs the lookup, which
			// now finds the downloaded file and shows it through setImageURI.
			if (result && masterMap != null
					&& imageFromNetPath.equals(masterMap.get(masterListCount).get("image_path"))) {
				updateMasterImage(imageFromNetPath);
			}
		}
	}

	/*****************************************
	 * function : update records which from sync
	 *****************************************/
	private void Update_Master_List(
			JsportSyncMasterResponse.Data.masterList[] master_List, Uri Uri) {

		// 先清除table，再重新存一遍
		Check_Master_exist_and_drop(Uri);

		// Rows are inserted in array order into the freshly recreated table, so three entries get
		// ids 1, 2 and 3.
		for (int i = 0; i < master_List.length; i++) {
			ContentValues values_activity = new ContentValues();

			// The _id comes from a new query before each insert; see getMasterLastRecordEmptyId.
			values_activity.put("_id", getMasterLastRecordEmptyId());
			values_activity.put("id_user", master_List[i].getidUser());
			values_activity.put("medal", master_List[i].getmedal());
			values_activity.put("date", master_List[i].getdate());
			values_activity.put("name", master_List[i].getname());
			values_activity.put("image_path", master_List[i].getimagepath());
			values_activity.put("gender", master_List[i].getgender());
			values_activity.put("age", master_List[i].getage());
			values_activity.put("memo", master_List[i].getnote());

			// Inserts go to the field Master_Database_uri rather than the Uri argument.
			getContentResolver().insert(Master_Database_uri, values_activity);
		}
	}

	/**
	 * Same drop-and-rewrite as Update_Master_List for the four ranking columns.
	 */
	private void Update_Ranking_List(
			JsportSyncRankingResponse.Data.ranking[] ranking_List, Uri Uri) {

		// 先清除table，再重新存一遍
		Check_Ranking_exist_and_drop(Uri);

		for (int i = 0; i < ranking_List.length; i++) {
			ContentValues values_activity = new ContentValues();

			// Ids restart at 1 because the table was just recreated.
			values_activity.put("_id", getRankLastRecordEmptyId());
			values_activity.put("rank", ranking_List[i].getrank());
			values_activity.put("sum", ranking_List[i].getsum());
			values_activity.put("id_user", ranking_List[i].getidUser());
			values_activity.put("name", ranking_List[i].getname());

			getContentResolver().insert(Ranking_Database_uri, values_activity);
		}
	}

	/*****************************************
	 * function : drop table if exist, then create it again
	 *****************************************/
	private boolean Check_Master_exist_and_drop(Uri uri) {
		// A new Dbprovider_HofMaster drops and recreates the table, emptying it before
		// Update_Master_List inserts; the result is always true.
		Dbprovider_HofMaster tempDB = new Dbprovider_HofMaster();

		tempDB.dropTableIfExist();
		tempDB.createTable();

		return true;
	}

	private boolean Check_Ranking_exist_and_drop(Uri uri) {

		// Same reset as Check_Master_exist_and_drop, for the ranking table.
		Dbprovider_HofRank tempDB = new Dbprovider_HofRank();

		tempDB.dropTableIfExist();
		tempDB.createTable();

		return true;
	}

	private boolean Check_DB_exist_or_not(Uri uri) {
		boolean exist;
		// True only when a full query gives at least one row; any exception, including a
		// NullPointerException from a null cursor, gives false.
		try {
			Cursor checkCursor = getContentResolver().query(uri, null, null,
					null, null);

			if (checkCursor.getCount() <= 0) {
				checkCursor.close();
				exist = false;
			} else {
				checkCursor.close();
				exist = true;
			}

		} catch (Exception e) {
			exist = false;
		}

		return exist;
	}

	/**
	 * Next free master _id: the top row of an _id-descending query plus one, so highest id 7 gives
	 * "8"; an empty table gives "1".
	 */
	private String getMasterLastRecordEmptyId() {
		String lastRecordEmptyId = null;

		Cursor HofMaster_cursor = getContentResolver().query(
				Master_Database_uri, new String[] {}, null, null, "_id DESC ");

		if (HofMaster_cursor.getCount() != 0) {
			// retrieve the latest record "_id" for next empty record
			HofMaster_cursor.moveToFirst();
			// Column 0 of the top row is taken as the largest _id because of the descending sort.
			int tempId = HofMaster_cursor.getInt(0);
			int retryId = tempId + 1;
			lastRecordEmptyId = String.valueOf(retryId);
		} else {
			lastRecordEmptyId = "1";
		}

		HofMaster_cursor.close();

		return lastRecordEmptyId;
	}

	/**
	 * Same as getMasterLastRecordEmptyId, for the ranking table.
	 */
	private String getRankLastRecordEmptyId() {
		String lastRecordEmptyId = null;

		Cursor HofRank_cursor = getContentResolver().query(
				Ranking_Database_uri, new String[] {}, null, null, "_id DESC ");

		if (HofRank_cursor.getCount() != 0) {
			// retrieve the latest record "_id" for next empty record
			HofRank_cursor.moveToFirst();
			int tempId = HofRank_cursor.getInt(0);
			int retryId = tempId + 1;
			lastRecordEmptyId = String.valueOf(retryId);
		} else {
			lastRecordEmptyId = "1";
		}
		HofRank_cursor.close();

		return lastRecordEmptyId;
	}

	@Override
	protected void onDestroy() {
		// Nothing extra to release here: each cursor in this class is closed by the method that
		// opens it.
		super.onDestroy();
	}

	/*****************************************
	 * function : backToMasterFragment, for the back Layout
	 *****************************************/
	private OnClickListener backToMasterFragment = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Ends this activity; findViews attaches the listener to the back layout.
			finish();
		}
	};
}
