/*
 * Shows the detail screen for one trip-game medal challenge: the medal image and rule, the game
 * title and status, the user's matching exercise records, a route map and a record photo. It also
 * lets the user share a snapshot, attach a cropped photo to the record, or open a partner page in
 * a web dialog. onCreate reads the medal id and owned-medal list from the intent, loads cached
 * medal and game data, builds the map, then runs challengeRunnable on a worker thread. That
 * runnable fills exerciseList, exerciseRecord, routeData and photoUrl and posts a message that
 * messageHandler binds on the main thread. Tapping a list row runs loadRunnable the same way to
 * open the record detail screen, and most actions check hasExerciseData first because they read
 * exerciseRecord.
 */
package com.peltevo.joiisports.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import adapter.ExerciseListAdapter;
import crop.ImageCropTask;
import route.RouteData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltevo.healthcenter.api.UserExerciseViewApi;
import com.peltevo.healthcenter.api.game.trip.GameTripContextApi;
import com.peltevo.healthcenter.api.joiisport.MedalApi;
import com.peltevo.healthcenter.api.joiisport.UserPhotoApi;
import com.peltevo.healthcenter.enums.GameTripContextLinkUsageApi;
import com.peltevo.healthcenter.enums.api.ExerciseGameType;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.AchievementManager;
import com.peltevo.joiisports.manager.AccountManager2;
import com.peltevo.joiisports.manager.DeviceDataSyncer;
import com.peltevo.joiisports.manager.FileManager;
import com.peltevo.joiisports.manager.ShareHelper;
import com.peltevo.joiisports.pojo.ExerciseRecord;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.pojo.RecordPhotoInfo;
import com.peltevo.joiisports.pojo.apiresponse.GetChallengeSuccessListResp;
import com.peltevo.joiisports.resolver.CityResolver;
import com.peltevo.joiisports.resolver.RecordResolver;
import com.peltevo.joiisports.serviceMediator.RecordService;
import com.peltevo.joiisports.serviceMediator.ServiceMediator;
import com.peltevo.joiisports.serviceMediator.TrackPoint;
import com.peltevo.joiisports.util.ActivityHelper;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.BroadcastNotifier;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports.util.SpeedColorConfig;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports.views.MapTrackView;
import com.peltevo.joiisports5.activity.exercise.ExerciseRecordDetailScrollWithRecyclerViewActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

public class AchievementTripGameActivity extends FragmentActivity
{
    // View Declarations
    private TextView medalNameView;
    private TextView gameNameView;
    private TextView statusView;
    private TextView ruleView;
    private TextView profileView;
    private TextView dateView;
    private TextView distanceView;
    private TextView durationView;
    private TextView emptyView;
    private TextView noPhotoView;

    private Button saveButton;
    private Button moreButton;
    private Button phoneButton;
    private ToggleButton toggleButton;

    private RadioButton firstTab;
    private RadioButton secondTab;
    private RadioButton mapTab;
    private RadioButton photoTab;

    private ImageView thumbnailView;
    private ImageView mapSnapshotView;
    private ImageView photoView;

    private ViewFlipper mapFlipper;
    private ViewFlipper detailFlipper;
    private RelativeLayout captureLayout;

    private ListView listView;
    private FrameLayout mapHolder;
    private MapTrackView mapView;

    // Data Model
    private Bundle savedState;
    /**
     * Medal id read from the intent; -1 means the extra was absent, and onCreate then shows a
     * toast and finishes before loading anything.
     */
    private long medalId;
    /**
     * Shared by the loading dialog and the more-options dialog; each show replaces the reference,
     * so closeLoadingDialog dismisses whichever of the two was created last.
     */
    private Dialog mainDialog;
    private Dialog webDialog;
    private Dialog phoneDialog;
    private MedalApi medal;
    private GameTripContextApi gameContext;
    /**
     * Raw list that holds Integer medal ids parsed from the intent JSON; it stays empty when the
     * extra is missing, which makes isMedalOwned return false.
     */
    private List ownedMedals = new ArrayList();
    /**
     * Replaced by the worker thread with the server result and read on the main thread only after
     * the handler message arrives.
     */
    private List exerciseList = new ArrayList();
    /**
     * The record shown in the header, map and photo area, chosen by challengeRunnable as the last
     * list entry; createPhotoFile swaps it for the locally stored copy.
     */
    private UserExerciseViewApi exerciseRecord;
    /**
     * Track for the map; while null, both map methods pass an empty point list.
     */
    private RouteData routeData;
    /**
     * Set by bindGameInfo from the link whose usage is COOPERATE; showPhoneDialog does nothing and
     * returns false while it is null.
     */
    private String cooperateUrl;
    private String imageBaseUrl;
    private String gameDescriptionUrl;
    /**
     * Full photo address built from the photo base URL and the last photo's file name; null makes
     * bindPhotoView select the map tab and show the no-photo label.
     */
    private String photoUrl;
    private ExerciseListAdapter listAdapter;
    private File cameraFile;
    /**
     * Holds only the most recently started background thread; onDestroy interrupts that one.
     */
    private Thread worker;
    /**
     * Set in onDestroy so that worker threads which finish late skip posting to the handler.
     */
    private boolean destroyed;

    // Parameters
    Long[] selectedIds;
    /**
     * One-element id array for the tapped row, filled by the list click listener before
     * loadRunnable runs.
     */
    List fetchedItems;
    /**
     * The tapped row's record; handler case 3 builds the detail intent from this, not from
     * fetchedItems.
     */
    UserExerciseViewApi selectedExercise;
    private String[] selectedPaths;

    // File Picker
    ActivityResultLauncher<PickVisualMediaRequest> imagePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.PickVisualMedia(),
            uri -> handlePickedUri(uri)
    );

    /**
     * Kept in a field so the target object stays strongly reachable while Picasso loads; it is
     * created at the end of onCreate and handed to Picasso in bindMedalInfo.
     */
    private Target picassoTarget;
    /**
     * Worker-thread task for a tapped row: fetches the exercises for selectedIds, then posts arg1
     * 3 so the main thread opens the detail screen.
     */
    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            // Looper.prepare must run on this thread before Looper.loop below, otherwise loop
            // throws because the thread has no looper.
            Looper.prepare();
            fetchedItems = ServiceMediator.getInstance(AchievementTripGameActivity.this)
                    .fetchExercises(selectedIds);

            // When the activity was destroyed during the fetch, no message is posted, so the
            // handler never starts a detail screen from a finished activity.
            if (!destroyed) {
                Message msg = Message.obtain();
                msg.arg1 = 3;
                messageHandler.sendMessage(msg);
            }

            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    };

    /**
     * Worker-thread task that loads the challenge result, stores each record locally, picks the
     * record to display, and loads its route and photo before reporting back.
     */
    private final Runnable challengeRunnable = new Runnable()
    {
        public void run()
        {
            Message msg = Message.obtain();

            // Fetch challenge status and cache details
            GetChallengeSuccessListResp resp = AchievementManager.getChallengeSuccessList(AchievementTripGameActivity.this, medalId);
            // arg1 1 selects the challenge branch in the handler, and the response travels as obj
            // so the handler can test isSuccess again on the main thread.
            msg.arg1 = 1;
            msg.obj = resp;

            // Created up front because only the photo step further down uses it.
            CityResolver resolver = new CityResolver();

            // On failure, exerciseList and exerciseRecord keep their earlier values and only the
            // message is sent.
            if (resp.isSuccess())
            {
                // The server list may be null or empty; the else branch below covers both.
                exerciseList = resp.getUserExerciseViewApi();

                if (exerciseList != null && exerciseList.size() > 0)
                {
                    RecordResolver recordResolver = new RecordResolver();
                    // Collects the server id of every record in list order so the photo lookup can
                    // ask for all of them in one call.
                    Long[] recordIds = new Long[exerciseList.size()];

                    for (int i = 0; i < exerciseList.size(); i++)
                    {
                        UserExerciseViewApi item = (UserExerciseViewApi) exerciseList.get(i);
                        // Each record is converted and saved locally; createPhotoFile later reads
                        // the chosen record back from that store by its server id.
                        ExerciseRecord record = RecordService.getInstance(AchievementTripGameActivity.this).toExerciseRecord(item);
                        recordResolver.saveRecord(AchievementTripGameActivity.this, record);
                        recordIds[i] = item.getUserExerciseId();
                    }

                    // Example: three records give lastIndex 2, so the third record is the one
                    // displayed.
                    int lastIndex = exerciseList.size() - 1;

                    // The last record is taken here only when it has both coordinates.
                    if (lastIndex >= 0
                            && ((UserExerciseViewApi) exerciseList.get(lastIndex)).getLatitude() != null
                            && ((UserExerciseViewApi) exerciseList.get(lastIndex)).getLongitude() != null)
                    {
                        exerciseRecord = (UserExerciseViewApi) exerciseList.get(lastIndex);
                    }

                    // This fallback also takes the last entry, so exerciseRecord becomes the last
                    // record whether or not it has coordinates; refreshMapView checks the
                    // coordinates again itself.
                    if (exerciseRecord == null && exerciseList.size() > 0)
                    {
                        exerciseRecord = (UserExerciseViewApi) exerciseList.get(exerciseList.size() - 1);
                    }

                    if (exerciseRecord != null)
                    {
                        // Route lookup is keyed by the record's server id, the current user's uid
                        // and the start time, all passed as strings.
                        routeData = ServiceMediator.getInstance(AchievementTripGameActivity.this)
                                .getRouteData(exerciseRecord.getUserExerciseId().toString(),
                                        GlobalPojoFunction.getProfile(AchievementTripGameActivity.this).getuId(),
                                        exerciseRecord.getStartTimeLong().toString());

                        // Fetch photo for the selected record
                        UserPhotoApi[] photos = (UserPhotoApi[]) DeviceDataSyncer.getInstance()
                                .getExercisePhotos(AchievementTripGameActivity.this, recordIds, 2)
                                .get(String.valueOf(exerciseRecord.getUserExerciseId()));

                        // The last photo in the array wins; example: photos a.jpg and b.jpg give
                        // the base URL followed by b.jpg.
                        if (photos != null && photos.length > 0)
                        {
                            photoUrl = ServiceMediator.getInstance(AchievementTripGameActivity.this).getImageBaseUrl() +
                                    photos[photos.length - 1].getImgFileName();
                        }
                    }
                }
                else
                {
                    // A null or empty server list is replaced by a fresh empty list so the adapter
                    // and the size checks never see null.
                    exerciseList = new ArrayList();
                }
            }

            // Skipped once the activity is destroyed, so no bind method touches views of a
            // finished screen.
            if (!destroyed)
            {
                messageHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so it is bound to the main looper and handleMessage runs on the UI thread.
     */
    private final Handler messageHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // arg1 codes: 1 is the challenge result, 3 opens the tapped record, 4 only dismisses
            // the loading dialog.
            switch (msg.arg1) {
                case 1: // Challenge status and route data available
                    GetChallengeSuccessListResp resp = (GetChallengeSuccessListResp) msg.obj;

                    // Success alone is not enough for the loaded state: hasExerciseData also
                    // requires a non-empty list and a chosen record.
                    if (resp.isSuccess())
                    {
                        if (hasExerciseData())
                        {
                            onChallengeLoaded();
                        }
                        else
                        {
                            onChallengeUnavailable();
                        }
                    }
                    else
                    {
                        Toast.makeText(AchievementTripGameActivity.this, getString(2131954340), Toast.LENGTH_SHORT).show();
                        onChallengeUnavailable();
                        // Closed here directly, since the failure path may leave no photo load to
                        // close it.
                        closeLoadingDialog();
                    }
                    break;

                case 3: // Details of the tapped exercise loaded
                    // The id comes from selectedExercise, set by the row click before the worker
                    // started.
                    Long recordId = selectedExercise.getUserExerciseId();
                    Intent detailIntent = new Intent();
                    detailIntent.setClass(AchievementTripGameActivity.this, ExerciseRecordDetailScrollWithRecyclerViewActivity.class);
                    detailIntent.putExtra("KEY_EXERCISE_SERVER_ID", recordId);
                    // The record is passed as JSON with the owner flag false, so the detail screen
                    // treats it as viewing data rather than owning it.
                    detailIntent.putExtra("KEY_EXERCISE_IS_OWNER", false);
                    detailIntent.putExtra("KEY_EXERCISE_INFO_FOR_OTHERS", new Gson().toJson(selectedExercise, UserExerciseViewApi.class));
                    startActivity(detailIntent);
                    closeLoadingDialog();
                    break;

                case 4: // Loading dialog dismiss
                    closeLoadingDialog();
                    break;
            }
        }
    };

    /**
     * Looks up every view and wires the listeners; it must run after setContentView and before any
     * bind method, which all assume these fields are set.
     */
    private void bindViews()
    {
        medalNameView = (TextView) findViewById(R.id.achieve_trip_game_medal_name);
        gameNameView = (TextView) findViewById(R.id.achievement_trip_game_title);
        statusView  = (TextView) findViewById(2131364699);
        ruleView  = (TextView) findViewById(2131364700);
        profileView  = (TextView) findViewById(2131364701);
        dateView  = (TextView) findViewById(2131364694);
        distanceView  = (TextView) findViewById(2131364695);
        durationView  = (TextView) findViewById(2131364698);
        emptyView  = (TextView) findViewById(2131364696);
        noPhotoView  = (TextView) findViewById(2131364702);

        saveButton  = (Button) findViewById(R.id.achievement_trip_game_save);
        moreButton  = (Button) findViewById(2131362044);
        phoneButton  = (Button) findViewById(2131362042);
        toggleButton = (ToggleButton) findViewById(2131365292);

        firstTab = (RadioButton) findViewById(2131363951);
        secondTab = (RadioButton) findViewById(2131363950);
        mapTab = (RadioButton) findViewById(R.id.achievement_trip_tab_map);
        photoTab = (RadioButton) findViewById(R.id.achievement_trip_tab_photo);

        thumbnailView = (ImageView) findViewById(2131362949);
        mapSnapshotView  = (ImageView) findViewById(2131362950);
        photoView = (ImageView) findViewById(2131362951);

        mapFlipper  = (ViewFlipper) findViewById(2131365424);
        detailFlipper  = (ViewFlipper) findViewById(2131365425);
        captureLayout  = (RelativeLayout) findViewById(R.id.achievement_trip_game_capture);

        mapHolder = (FrameLayout) findViewById(R.id.achievement_trip_game_map_container);
        listView = (ListView) findViewById(2131363537);
        // The list shows emptyView whenever its adapter has no rows.
        listView.setEmptyView(emptyView);

        // Initialize and configure listener
        firstTab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton btn, boolean isChecked)
            {
                if (isChecked) mapFlipper.setDisplayedChild(0);
            }
        });
        secondTab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton btn, boolean isChecked)
            {
                if (isChecked) mapFlipper.setDisplayedChild(1);
            }
        });
        // The map and photo tabs switch detailFlipper; bindPhotoView checks one of these two to
        // pick the initial child.
        mapTab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton btn, boolean b)
            {
                if (b) detailFlipper.setDisplayedChild(0);
            }
        });
        photoTab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton btn, boolean isChecked)
            {
                if (isChecked) detailFlipper.setDisplayedChild(1);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sharing needs a displayed record, so without data only a toast appears.
                if (hasExerciseData())
                {
                    buildMoreOptionsDialog();
                }
                else
                {
                    Toast.makeText(AchievementTripGameActivity.this, getString(2131954309), Toast.LENGTH_SHORT).show();
                }
            }
        });

        photoView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (hasExerciseData())
                {
                    // Permissions are read before the directory is prepared and the camera file
                    // created, and all three are handed to the source dialog together.
                    String[] permissions = FileManager.getInstance().getPhotoPermissions(AchievementTripGameActivity.this);

                    FileManager.getInstance().createAppFolders(AchievementTripGameActivity.this);
                    // Besides naming the file, createPhotoFile reloads exerciseRecord from the
                    // local store, so the client record id used next comes from that copy.
                    cameraFile = createPhotoFile();

                    FileManager.getInstance().choosePhoto(
                            AchievementTripGameActivity.this,
                            permissions,
                            1,
                            cameraFile,
                            null,
                            null,
                            new DialogCallback()
                            {
                                public void finish(View view)
                                {
                                    // The gallery choice launches the system photo picker limited
                                    // to images; its result arrives in handlePickedUri through
                                    // imagePickerLauncher.
                                    imagePickerLauncher.launch(
                                            new PickVisualMediaRequest.Builder()
                                                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                                                    .build()
                                    );
                                }
                            }
                    );
                }
                else
                {
                    Toast.makeText(AchievementTripGameActivity.this, getString(2131954309), Toast.LENGTH_SHORT).show();
                }
            }
        });

        phoneButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (hasExerciseData())
                {
                    // Fallback toast if cooperation page link is unavailable
                    if (!showPhoneDialog())
                    {
                        Toast.makeText(AchievementTripGameActivity.this, getString(2131954376), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(AchievementTripGameActivity.this, getString(2131952974), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageView v = (ImageView)findViewById(R.id.common_back_icon_id);
        // The shared back icon is shown and simply finishes this screen.
        v.setVisibility(View.VISIBLE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AchievementTripGameActivity.this.finish();
            }
        });
    }

    /**
     * Reads the locally cached medal, game context and image base URL, then builds the map; it
     * runs before the worker starts, so exerciseRecord and routeData are still null and the map
     * begins with an empty track.
     */
    private void loadInitialData()
    {
        CityResolver resolver = new CityResolver();
        // medalId is cast to int for getMedal, which keeps only its low 32 bits, while
        // getGameTripContext receives the full long.
        medal = resolver.getMedalApi(this, (int) medalId);
        gameContext = resolver.getGameTripContext(this, medalId);
        imageBaseUrl = ServiceMediator.getInstance(this).getImageBaseUrl();
        setupMapView();
    }

    /**
     * Loaded state: the game description page opens automatically only when the reward medal is
     * not yet owned, otherwise bindGameInfo tries the phone dialog.
     */
    private void onChallengeLoaded()
    {
        statusView.setText(getString(2131952702));
        bindGameInfo(!isMedalOwned());
        bindMedalInfo();
        bindUserName();
        setupExerciseList();
        refreshMapView();
    }

    /**
     * Unavailable state skips bindGameInfo, so the game title, link scan and thumbnail click are
     * never set up and cooperateUrl stays null.
     */
    private void onChallengeUnavailable()
    {
        statusView.setText(getString(2131952700));
        bindMedalInfo();
        bindUserName();
        setupExerciseList();
        refreshMapView();
    }

    /**
     * Creates a new adapter on every call; a row click stores that row's record and id, then
     * starts loadRunnable.
     */
    private void setupExerciseList()
    {
        listAdapter = new ExerciseListAdapter(this, exerciseList);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView parent, View view, int position, long id)
            {
                selectedExercise = (UserExerciseViewApi) listAdapter.getItem(position);
                // The server id goes through its string form to build the one-element array
                // fetchExercises expects.
                selectedIds = new Long[]{Long.valueOf(selectedExercise.getUserExerciseId().toString())};
                startLoadTask();
            }
        });

        // Header fields are filled only when a record was chosen; otherwise they keep their layout
        // text.
        if (exerciseRecord != null)
        {
            BroadcastNotifier notifier = new BroadcastNotifier(this);
            dateView.setText(AppUtils.getDateFormat().format(new Date((long) exerciseRecord.getStartTimeLong())));
            // Distance is the raw value followed by a unit string, with "0" when null; example:
            // 12.5 gives "12.5" plus the unit.
            distanceView.setText(new StringBuilder((exerciseRecord.getDistance() != null ?
                    new StringBuilder(exerciseRecord.getDistance().toString())
                            : new StringBuilder("0")))
                    .append(getString(2131953842)).toString());

            // Used when the record has no duration; otherwise formatDuration gets the duration
            // truncated to int.
            String duration = "00:00:00";

            if (exerciseRecord.getDuration() != null)
            {
                duration = format.ChartNumberFormats.formatDuration(exerciseRecord.getDuration().intValue());
            }

            durationView.setText(duration);
        }
    }

    private void bindUserName()
    {
        profileView.setText(UserPreferences.getInstance(this).getUserName());
    }

    /**
     * True only with a non-empty list and a chosen record; the click handlers use it before
     * reading exerciseRecord.
     */
    private boolean hasExerciseData()
    {
        return exerciseList != null && exerciseList.size() != 0 && exerciseRecord != null;
    }

    /**
     * The flag picks the follow-up: true opens the game description page, false shows the phone
     * dialog if a cooperation link exists.
     */
    private void bindGameInfo(boolean showDialogImmediately)
    {
        if (gameContext != null)
        {
            String gameTitle = gameContext.getGameName();
            // Names longer than 9 characters get a line break so the status part starts on its own
            // line; example: a 10-character name becomes name, newline, space, status.
            if(gameTitle.length()>9)
                gameTitle +="\n";

            // Three status strings: one when there is no data, one for data with the medal owned,
            // and one for data with the medal not owned.
            String statusText = gameTitle + " " + getString(hasExerciseData() ?
                    (isMedalOwned() ? 2131952702 : 2131952696) : 2131952700);

            gameNameView.setText(statusText);

            // Every link is scanned, so when several share a usage, the last one in the list wins.
            for (int i = 0; i < gameContext.getLinks().size(); ++i)
            {
                if (((GameTripContextApi.CGameTripContextLinkApi) gameContext.getLinks().get(i)).getUsage() == GameTripContextLinkUsageApi.GAME_DESCRIPTION)
                {
                    gameDescriptionUrl = ((GameTripContextApi.CGameTripContextLinkApi) gameContext.getLinks().get(i)).getLink();
                }
                else if (((GameTripContextApi.CGameTripContextLinkApi) gameContext.getLinks().get(i)).getUsage() == GameTripContextLinkUsageApi.COOPERATE)
                {
                    cooperateUrl = ((GameTripContextApi.CGameTripContextLinkApi) gameContext.getLinks().get(i)).getLink();
                    // The phone button is made visible only for owned medals; otherwise it keeps
                    // its layout visibility.
                    if (isMedalOwned()) phoneButton.setVisibility(View.VISIBLE);
                }
            }

            thumbnailView.setClickable(true);
            thumbnailView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    openGameDescriptionPage();
                }
            });

            // Runs after the link scan so openGameDescriptionPage and showPhoneDialog see the URLs
            // just found.
            if (showDialogImmediately)
                openGameDescriptionPage();
            else showPhoneDialog();
        }
    }

    /**
     * Shows the medal name and its first rule, or an empty string when there are no rules, then
     * loads the image into picassoTarget.
     */
    private void bindMedalInfo()
    {
        if (medal != null)
        {
            medalNameView.setText(medal.getObjName());
            List<String> rules = medal.getRules();
            ruleView.setText(rules.size() == 0 ? "" : rules.get(0));

            String imageUrl = medal.getImgPath();
            // The image address is the base URL and the image path joined as they are, with no
            // separator added.
            Picasso.get().load(imageBaseUrl + imageUrl).into(picassoTarget);
        }
    }

    /**
     * Refreshes the map after data arrives; without coordinates the current point stays a default
     * TrackPoint and colorConfig stays null.
     */
    private void refreshMapView()
    {
        TrackPoint currentPoint = new TrackPoint();
        SpeedColorConfig colorConfig = null;

        if (exerciseRecord != null && exerciseRecord.getLatitude() != null && exerciseRecord.getLongitude() != null)
        {
            // Coordinates are stored as strings and parsed to doubles here.
            currentPoint.setLatitude(Double.parseDouble(exerciseRecord.getLatitude()));
            currentPoint.setLongitude(Double.parseDouble(exerciseRecord.getLongitude()));

            colorConfig = new SpeedColorConfig();
            // Heart-rate zone ratios and lower bounds are copied into the config that colors the
            // track.
            colorConfig.setZone1Ratio(exerciseRecord.getZone1HRRatio().floatValue());
            colorConfig.setZone2Ratio(exerciseRecord.getZone2HRRatio().floatValue());
            colorConfig.setZone3Ratio(exerciseRecord.getZone3HRRatio().floatValue());
            colorConfig.setZone4Ratio(exerciseRecord.getZone4HRRatio().floatValue());
            colorConfig.setZone4LowerBound(exerciseRecord.getZone4LowerBound().intValue());
            colorConfig.setZone3LowerBound(exerciseRecord.getZone3LowerBound().intValue());
            colorConfig.setZone2LowerBound(exerciseRecord.getZone2LowerBound().intValue());

            // Zone 2.5 is enabled only when its ratio is present and not -1; otherwise the
            // record's ratio is set to -1, so later readers see the same disabled marker.
            if (exerciseRecord.getZone25HRRatio() != null && exerciseRecord.getZone25HRRatio().intValue() != -1)
            {
                colorConfig.setZone25Enabled(true);
                colorConfig.setZone25Ratio(exerciseRecord.getZone25HRRatio().floatValue());
                colorConfig.setZone25LowerBound(exerciseRecord.getZone25LowerBound().intValue());
            }
            else
            {
                exerciseRecord.setZone25HRRatio(-1);
                colorConfig.setZone25Enabled(false);
            }
        }

        // bindPhotoView is reached only through this branch, and it is what closes the loading
        // dialog after a successful load.
        if (mapView != null)
        {
            List trackPath = routeData == null ? new ArrayList() : routeData.getPoints();
            // The same 2 is passed as when the map view was built in setupMapView.
            mapView.setTrackData(trackPath, currentPoint, colorConfig, 2);
            mapView.setEventIcon(gameContext);
            bindPhotoView();
        }
    }

    /**
     * Builds the single MapTrackView, passing the saved instance state so the map can restore
     * itself, with a height of 360 dp converted to pixels.
     */
    private void setupMapView()
    {
        TrackPoint currentPoint = new TrackPoint();
        SpeedColorConfig colorConfig = null;

        // At onCreate time exerciseRecord is still null, so this block is skipped then and only
        // refreshMapView supplies the real data.
        if (exerciseRecord != null)
        {
            currentPoint.setLatitude(Double.parseDouble(exerciseRecord.getLatitude()));
            currentPoint.setLongitude(Double.parseDouble(exerciseRecord.getLongitude()));

            colorConfig = new SpeedColorConfig();
            colorConfig.setZone1Ratio(exerciseRecord.getZone1HRRatio().floatValue());
            colorConfig.setZone2Ratio(exerciseRecord.getZone2HRRatio().floatValue());
            colorConfig.setZone3Ratio(exerciseRecord.getZone3HRRatio().floatValue());
            colorConfig.setZone4Ratio(exerciseRecord.getZone4HRRatio().floatValue());
            colorConfig.setZone4LowerBound(exerciseRecord.getZone4LowerBound().intValue());
            colorConfig.setZone3LowerBound(exerciseRecord.getZone3LowerBound().intValue());
            colorConfig.setZone2LowerBound(exerciseRecord.getZone2LowerBound().intValue());

            if (exerciseRecord.getZone25HRRatio() != null && exerciseRecord.getZone25HRRatio().intValue() != -1)
            {
                colorConfig.setZone25Enabled(true);
                colorConfig.setZone25Ratio(exerciseRecord.getZone25HRRatio().floatValue());
                colorConfig.setZone25LowerBound(exerciseRecord.getZone25LowerBound().intValue());
            }
            else
            {
                exerciseRecord.setZone25HRRatio(-1);
                colorConfig.setZone25Enabled(false);
            }
        }

        mapView = new MapTrackView(
                this,
                savedState,
                new BroadcastNotifier(this).toPx(360.0F),
                2,
                routeData == null ? new ArrayList() : routeData.getPoints(),
                currentPoint,
                colorConfig,
                new DialogCallback()
                {
                    public void finish(View view) {}
                }
        );

        // Both -1 values are MATCH_PARENT, so the map fills its holder.
        mapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mapHolder.addView(mapView);
    }

    /**
     * Shows the record photo when one exists: it selects the photo tab and loads the image while
     * skipping Picasso's memory cache and HTTP cache; both outcomes close the loading dialog.
     */
    private void bindPhotoView()
    {
        if (photoUrl != null)
        {
            photoTab.setChecked(true);

            Picasso.get()
                    .load(photoUrl)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(photoView, new Callback()
                    {
                        public void onSuccess()
                        {
                            // The label is hidden but keeps its layout space.
                            noPhotoView.setVisibility(View.INVISIBLE);
                            closeLoadingDialog();
                        }

                        public void onError(Exception e)
                        {
                            noPhotoView.setVisibility(View.VISIBLE);
                            closeLoadingDialog();
                        }
                    });
        }
        else
        {
            // Without a photo the map tab is selected and the no-photo label shown.
            mapTab.setChecked(true);
            noPhotoView.setVisibility(View.VISIBLE);
            closeLoadingDialog();
        }
    }

    /**
     * Scans the owned ids for the game's reward medal id; example: owned 5 and 12 with reward 12
     * gives true, and a null gameContext or empty list gives false.
     */
    private boolean isMedalOwned()
    {
        boolean owned = false;
        if (gameContext != null)
        {
            // The unchecked cast matches the TypeToken of Integer list used when parsing the
            // intent JSON.
            for (Integer medalId : (List<Integer>) ownedMedals)
            {
                if (medalId != null && medalId.longValue() == gameContext.getRewardMedalId())
                {
                    owned = true;
                }
            }
        }
        return owned;
    }

    /**
     * Builds the Picasso target that puts the medal bitmap into the thumbnail and the map snapshot
     * view; for TRIP_GAME medals each view gets its own masked copy, made with a different
     * resource id.
     */
    private Target prepareImageTargetForMedal()
    {
        return new Target() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
            {
                if (bitmap != null)
                {
                    if (medal != null && medal.getFromGame() == ExerciseGameType.TRIP_GAME) {
                        BitmapDrawable transformedBitmap =
                                FileManager.maskBitmap(
                                        AchievementTripGameActivity.this,
                                        bitmap,
                                        2131100473,
                                        false);

                        BitmapDrawable maskedBitmap =
                                FileManager.maskBitmap(
                                        AchievementTripGameActivity.this,
                                        bitmap,
                                        2131100704,
                                        false);

                        thumbnailView.setImageDrawable(transformedBitmap);
                        mapSnapshotView.setImageDrawable(maskedBitmap);

                    } else {
                        thumbnailView.setImageBitmap(bitmap);
                        mapSnapshotView.setImageBitmap(bitmap);
                    }
                }
            }

            // Placeholder and failure callbacks are empty, so a failed load leaves both views
            // unchanged.
            public void onPrepareLoad(Drawable placeHolderDrawable)
            {
            }

            public void onBitmapFailed(Exception e, Drawable errorDrawable)
            {
            }
        };
    }

    /**
     * Creates a fresh non-cancelable dialog on every call and stores it in mainDialog, replacing
     * any earlier reference.
     */
    private void showLoadingDialog()
    {
        mainDialog = new Dialog(this, 2132018383);
        mainDialog.setContentView(2131558603);
        mainDialog.setCancelable(false);
        mainDialog.setCanceledOnTouchOutside(false);

        TextView message = (TextView) mainDialog.findViewById(R.id.medal_path_share_loading_message);
        message.setText(getResources().getString(2131953919));

        if (!mainDialog.isShowing())
            mainDialog.show();
    }

    /**
     * Dismisses whatever mainDialog refers to at this moment, which may be the options dialog
     * instead of the loading dialog.
     */
    private void closeLoadingDialog()
    {
        if (mainDialog != null) mainDialog.dismiss();
    }

    /**
     * Options dialog whose toggles show or hide the header fields before sharing; they hide them
     * while keeping their space so the capture layout does not shift.
     */
    private void buildMoreOptionsDialog()
    {
        mainDialog = new Dialog(this, 2132018383);
        mainDialog.setContentView(2131558579);
        mainDialog.setCancelable(true);
        mainDialog.setCanceledOnTouchOutside(true);

        ToggleButton togglePhoneNumber = (ToggleButton) mainDialog.findViewById(2131365320);
        ToggleButton toggleDate = (ToggleButton) mainDialog.findViewById(2131365317);
        ToggleButton toggleDistance = (ToggleButton) mainDialog.findViewById(2131365318);
        ToggleButton toggleTime = (ToggleButton) mainDialog.findViewById(2131365319);

        Button cancelBtn = (Button) mainDialog.findViewById(R.id.achievement_trip_more_cancel);
        Button shareBtn = (Button) mainDialog.findViewById(R.id.achievement_trip_more_share);

        // This toggle controls profileView, which shows the user name.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                profileView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        };

        togglePhoneNumber.setOnCheckedChangeListener(listener);
        toggleDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                dateView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });

        toggleDistance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                distanceView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });

        toggleTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                durationView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeLoadingDialog();
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The options dialog is dismissed first because showLoadingDialog reuses
                // mainDialog.
                closeLoadingDialog();
                showLoadingDialog();

                // Map child 0 is captured through captureMapThen; otherwise the photo view is
                // captured directly and shared.
                if (mapFlipper.getDisplayedChild() == 0) {
                    captureMapThen(new DialogCallback() {
                        @Override
                        public void finish(View view) {
                            // Restores the map controls that captureMapThen hid for the capture.
                            mapView.setMapControlViewVisibility(View.VISIBLE);

                            // The merged bitmap travels in the view's tag.
                            Bitmap capturedMapBitmap = (Bitmap) view.getTag();
                            sharePhoto(capturedMapBitmap);
                        }
                    });
                } else {
                    Bitmap photoBitmap = ActivityHelper.captureView(AchievementTripGameActivity.this, photoView);
                    sharePhoto(photoBitmap);
                    closeLoadingDialog();
                }
            }
        });

        mainDialog.show();
    }

    /**
     * Builds the partner dialog only when a cooperation link exists and returns whether it did;
     * the caller shows a toast on false.
     */
    private boolean showPhoneDialog() {
        if (cooperateUrl != null) {
            int styleId = 2132018383;
            phoneDialog = new Dialog(this, styleId);
            phoneDialog.setCancelable(true);
            phoneDialog.setCanceledOnTouchOutside(true);
            phoneDialog.setContentView(2131558572);

            TextView dialogTitle = (TextView)phoneDialog.findViewById(2131364803);
            TextView clauseText = (TextView)phoneDialog.findViewById(R.id.termsOfUse);

            // This local button shadows the phoneButton field; it is prefilled with the profile
            // phone and then hidden.
            Button phoneButton = (Button)phoneDialog.findViewById(R.id.currentPhoneButton);
            Button cancelBtn = (Button)phoneDialog.findViewById(2131362069);
            final Button confirmBtn = (Button)phoneDialog.findViewById(R.id.dialogConfirmBtn);

            dialogTitle.setText(getString(2131952702));
            clauseText.setText(getString(2131953031));

            Profile userProfile = GlobalPojoFunction.getProfile(this);
            phoneButton.setHint(getString(2131954698));
            phoneButton.setText(userProfile.getPhone() == null ? "" : userProfile.getPhone());

            phoneButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    closePhoneDialog();
                }
            });

            phoneButton.setVisibility(View.GONE);
            cancelBtn.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    closePhoneDialog();
                }
            });

            confirmBtn.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // The phone number is read from the profile at confirm time, not from the
                    // hidden button's text.
                    String phoneNumber = GlobalPojoFunction.getProfile(AchievementTripGameActivity.this).getPhone();
                    closePhoneDialog();
                    openInviteUrl(phoneNumber);
                }
            });
            closePhoneDialog();
            phoneDialog.show();
            return true;
        } else {
            return false;
        }
    }

    private void closePhoneDialog()
    {
        if (phoneDialog != null) phoneDialog.dismiss();
    }

    /**
     * Reloads the displayed record from the local store by its server id, restores that id on the
     * loaded copy, and returns a jpg file in the photo directory named from the client record id.
     */
    private File createPhotoFile()
    {
        File photoDir = FileManager.getInstance().checkRecordPhotoPathExistsAndCreate(this);
        RecordResolver resolver = new RecordResolver();
        Long exerciseId = exerciseRecord.getUserExerciseId();
        exerciseRecord = resolver.getExerciseView(this, String.valueOf(exerciseId.longValue()));
        // The reloaded copy gets the original server id back, so savePhotoRecord uploads against
        // the same server record.
        exerciseRecord.setUserExerciseId(exerciseId);
        File photoFile = new File(photoDir, FileManager.getFileName(String.valueOf(exerciseRecord.getClientRecordId()), "jpg"));

        return photoFile;
    }

    /**
     * Starts the crop task and observes its result; the observer shows the cropped image, deletes
     * the camera file and uploads the photo.
     */
    private void cropImageFromUri(Uri imageUri)
    {
        ImageCropTask cropTask = new ImageCropTask(this, getString(2131954658), imageUri, null, true);
        cropTask.execute().observe(this, new Observer() {
            public void handleCropResult(Unit result) {

                // The cropped file is read from the fixed path storage root, app folder,
                // CropImage.jpg, the same path savePhotoRecord builds.
                String authorityBase = FileManager.getInstance().getAppDir(getBaseContext());
                String appFolderPath = authorityBase + "/" + "joiisports" + "/";
                String croppedFileName = "CropImage.jpg";
                String croppedFilePath = appFolderPath + croppedFileName;
                File croppedFile = new File(croppedFilePath);
                // createFromPath returns null when the file cannot be decoded, which selects the
                // no-photo branch below.
                Drawable image = Drawable.createFromPath(croppedFile.getAbsolutePath());

                if (image != null) {
                    // Clearing the URI first drops any earlier URI-based image before the new
                    // drawable is set.
                    photoView.setImageURI((Uri) null);
                    photoView.setImageDrawable(image);
                    noPhotoView.setVisibility(View.INVISIBLE);
                } else {
                    noPhotoView.setVisibility(View.VISIBLE);
                }

                // The camera file is deleted whether or not a cropped image was found.
                cameraFile.delete();
                savePhotoRecord();
            }

            @Override
            public void onChanged(Object result)
            {
                handleCropResult((Unit) result);
            }
        });
    }

    /**
     * A null URI means the picker closed without a choice, which only shows a toast.
     */
    private void handlePickedUri(Uri uri)
    {
        if (uri != null)
        {
            cropImageFromUri(uri);
        }
        else
        {
            Toast.makeText(this, getResources().getString(2131952196), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the description link found in the game context, or the default description page when
     * none was found.
     */
    private void openGameDescriptionPage()
    {
        if (gameDescriptionUrl != null)
        {
            AccountManager2.getInstance().openWebPage(this, gameDescriptionUrl, gameDescriptionUrl);
        }
        else
        {
            AccountManager2.getInstance().openDefaultGameDescription(this);
        }
    }

    /**
     * Captures the share image: map controls are made invisible, then either the map snapshot is
     * merged under a capture of the layout or the layout alone is captured; both paths restore the
     * info views and close the loading dialog.
     */
    private void captureMapThen(final DialogCallback callback)
    {
        mapView.setMapControlViewVisibility(View.INVISIBLE);

        if (mapTab.isChecked())
        {
            mapView.snapshot(new DialogCallback()
            {
                public void finish(View view)
                {
                    Bitmap mapBitmap = ActivityHelper.captureView(AchievementTripGameActivity.this, captureLayout);
                    // The map snapshot is read from the callback's data under the key "image".
                    Bitmap backgroundBitmap = (Bitmap) getData().get("image");
                    // The layout capture is drawn over the map snapshot, and the result takes the
                    // layout capture's size.
                    Bitmap finalBitmap = mergeBitmaps(
                            mapBitmap,
                            backgroundBitmap,
                            mapBitmap.getWidth(),
                            mapBitmap.getHeight());

                    if (callback != null) {
                        view.setTag(finalBitmap);
                        callback.finish(view);
                    }

                    showInfoViews();
                    closeLoadingDialog();
                }
            });
        } else {
            Bitmap capturedBitmap = ActivityHelper.captureView(AchievementTripGameActivity.this, captureLayout);

            if (callback != null) {
                // A fresh View only carries the bitmap in its tag so both paths hand the callback
                // the same shape of argument.
                View v = new View(AchievementTripGameActivity.this);
                v.setTag(capturedBitmap);
                callback.finish(v);
            }

            showInfoViews();
            closeLoadingDialog();
        }
    }

    /**
     * Returns a width by height image filled white (-1 is 0xFFFFFFFF), with the background and
     * then the foreground drawn at the origin; RGB_565 has no alpha, so the result is opaque, and
     * parts larger than the size are clipped.
     */
    private Bitmap mergeBitmaps(Bitmap foreground, Bitmap background, int width, int height)
    {
        // Example: a 1080x1500 foreground over a 1080x1200 background leaves the bottom 300 rows
        // showing only the foreground or white.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);

        canvas.drawColor(-1);
        canvas.drawBitmap(background, 0.0F, 0.0F, null);
        canvas.drawBitmap(foreground, 0.0F, 0.0F, null);

        return result;
    }

    /**
     * Each call replaces the worker reference, so only the newest thread is interrupted in
     * onDestroy.
     */
    private void startLoadTask() {
        showLoadingDialog();
        worker = new Thread(loadRunnable);
        worker.start();
    }

    private void startLoadingThread() {
        showLoadingDialog();
        worker = new Thread(challengeRunnable);
        worker.start();
    }

    /**
     * interrupt only sets the thread's interrupt flag; the destroyed flag is what keeps a late
     * runnable from posting.
     */
    private void interruptWorker() {
        if (null != worker)
        {
            worker.interrupt();
        }
    }

    /**
     * Describes the cropped photo for the displayed record, copies CropImage.jpg to a second file,
     * and uploads it, showing a toast when the upload reports failure; it runs on the main thread
     * inside the crop observer.
     */
    private void savePhotoRecord()
    {
        FileManager fileManager = FileManager.getInstance();
        RecordPhotoInfo photoInfo = new RecordPhotoInfo();
        photoInfo.setExerciseIdServer(exerciseRecord.getUserExerciseId());
        photoInfo.setExerciseIdLocal(exerciseRecord.getClientRecordId());
        String croppedPhotoFileName = "CropImage.jpg";
        photoInfo.setImgFileName(croppedPhotoFileName);
        photoInfo.setPhotoPath(fileManager.getAppDir(this) + "/" + "joiisports" + "/");
        // Sort 1 and upload type 2 are passed through unchanged.
        photoInfo.setSort(1);
        photoInfo.setImageUplaodType(2);
        File sourceFile = new File(photoInfo.getPhotoPath(), photoInfo.getImgFileName());
        // Example: CropImage.jpg becomes CropImage_d.jpg in the same folder.
        File backgroundFile = new File(photoInfo.getPhotoPath(), photoInfo.getImgFileName().replace(".jpg", "_d.jpg"));
        FileManager.restoreFile(sourceFile, backgroundFile);

        if (!DeviceDataSyncer.getInstance().uploadPhoto(this, photoInfo).isSuccess())
        {
            Toast.makeText(this, getResources().getString(2131954334), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the bitmap to the share folder and hands its path to the share helper; a null bitmap
     * leaves the list empty and shows a toast.
     */
    private void sharePhoto(Bitmap bitmap)
    {
        List paths = new ArrayList();

        if (bitmap != null)
        {
            String outputDir = FileManager.getInstance().getShareDirectoryPath(this);
            File folder = new File(outputDir);
            FileManager.prepareDirectory(folder);
            // The pattern has minute precision, so two shares within one minute produce the same
            // file name.
            String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH:mm").format(System.currentTimeMillis());
            String folderPath = FileManager.getInstance().getShareDirectoryPath(this);
            String fileName = timestamp + "_share_exercise_info.jpg";
            File targetFile = new File(folderPath, fileName);

            paths.add(FileManager.getInstance().saveBitmap(this, bitmap, targetFile));
        }

        if (paths.size() > 0)
        {
            ShareHelper.getInstance().shareFiles(this, paths);
        }
        else
        {
            Toast.makeText(this, getString(2131954370), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The invite address is built from the cooperation link, the phone number and the user's uid,
     * then opened in the web dialog.
     */
    private void openInviteUrl(String phoneNumber)
    {
      String inviteUrl = AchievementManager.getInstance().buildCooperateUrl(
              cooperateUrl, phoneNumber, GlobalPojoFunction.getProfile(this).getuId());

      showWebDialog(inviteUrl);
    }

    /**
     * Shows a full-screen dialog with a WebView; the dialog opens and loads only when the network
     * state is 2, otherwise a network error is shown.
     */
    private void showWebDialog(String url)
    {
        int styleId = 2132018383;
        webDialog = new Dialog(this, styleId);
        webDialog.setContentView(2131558626);
        webDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ImageView closeBtn = (ImageView)webDialog.findViewById(R.id.iv_webview_close_dl_id);
        closeBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                webDialog.dismiss();
            }
        });

        WebView webView = (WebView)webDialog.findViewById(R.id.webview_id);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient()
        {
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
              try
              {
                // Flag 1 is Intent.URI_INTENT_SCHEME, so intent: URLs are parsed; when one carries
                // browser_fallback_url, that page loads instead.
                Intent intent = Intent.parseUri(url, 1);
                if (intent != null)
                {
                  String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                  if (fallbackUrl != null)
                  {
                    view.loadUrl(fallbackUrl);
                    return true;
                  }
                }
              }
              catch (URISyntaxException e)
              {
                // A malformed URL is only logged, and returning false lets the WebView load it
                // itself.
                Log.d("AchievementTripGameActivity - ", e.getMessage());
              }
              // Returning false leaves every URL without a fallback to the WebView's own loading.
              return false;
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        // Text zoom is fixed at 100 percent, so the system font size setting does not scale the
        // page.
        settings.setTextZoom(100);

        int networkState = AppUtils.getNetworkState(this);
        if (networkState == 2)
        {
          webDialog.show();
          webView.loadUrl(url);
          return;
        }
        AppUtils.handleNetworkStatus(this, networkState);
    }

  /**
   * Makes every header field visible again after a capture, undoing the options toggles, and
   * brings back the map controls.
   */
  private void showInfoViews()
  {
    ruleView.setVisibility(View.VISIBLE);
    profileView.setVisibility(View.VISIBLE);
    dateView.setVisibility(View.VISIBLE);
    distanceView.setVisibility(View.VISIBLE);
    durationView.setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.VISIBLE);
    mapView.setMapControlViewVisibility(View.VISIBLE);
  }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The worker is interrupted and destroyed set before the map is torn down, so pending
        // runnables skip their handler post.
        interruptWorker();
        destroyed = true;
        if(mapView != null) {
           mapView.destroyMap();
        }
        // Left to CrashApplication, which decides whether the WebView cache is cleared.
        CrashApplication.clearWebViewCacheIfIdle(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!(mapView == null)) {
            // The map view gets the activity's pause and resume so its own lifecycle follows this
            // screen.
            mapView.pauseMap();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (!(mapView == null)) {
            mapView.resumeMap();
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 26 and 8 crop the first path in KEY_MULTIPLE_SELECTED_PATH, 7 crops the
        // camera file, and 1 reopens the phone dialog.
        switch (requestCode) {

            case 26: // Pick images
                if (resultCode == RESULT_OK) {
                    selectedPaths =
                            data.getStringArrayExtra(
                                    "KEY_MULTIPLE_SELECTED_PATH");
                    cropImageFromUri(
                            Uri.parse(selectedPaths[0]));
                }
                break;

            case 7: // Capture photo via camera
                if (resultCode == RESULT_OK) {
                    // The camera file is turned into a content URI before cropping.
                    cropImageFromUri(
                            FileManager.getContentUri(this, cameraFile));
                } else {
                    Toast.makeText(this,
                            getResources().getString(2131952196),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            case 8: // Pick image
                if (resultCode == RESULT_OK) {
                    String[] imagePaths =
                            data.getStringArrayExtra(
                                    "KEY_MULTIPLE_SELECTED_PATH");
                    cropImageFromUri(
                            Uri.parse(imagePaths[0]));
                } else {
                    Toast.makeText(this,
                            getResources().getString(2131952196),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            case 1:
                showPhoneDialog();
                break;
        }
    }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Stored before bindViews and loadInitialData because setupMapView passes it to the map view.
    this.savedState = savedInstanceState;
    setContentView(2131558433);
    bindViews();
    medalId = getIntent().getLongExtra("KEY_MEDAL_ID", -1L);
    String ownedMedalsJson = getIntent().getStringExtra("KEY_USER_OWN_MEDAL_LIST");
    if (ownedMedalsJson != null) {
      // An anonymous TypeToken subclass keeps the Integer list type at runtime so Gson builds
      // Integer elements.
      ownedMedals = (List)new Gson().fromJson(ownedMedalsJson, (new TypeToken<List<Integer>>()
      {  }).getType());
    }

    if (medalId == -1L) {
      Toast.makeText(this, getString(2131952448), Toast.LENGTH_SHORT).show();
      finish();
      return;
    }

    // Runs only with a valid id: cached data and the map first, then the worker whose result
    // drives all binding.
    loadInitialData();
    startLoadingThread();
    // Created after the worker starts; bindMedalInfo, run later from the handler, hands this
    // target to Picasso.
    picassoTarget = prepareImageTargetForMedal();
  }
}
