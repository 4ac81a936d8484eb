/*
 * Shows one shared exercise's article page in a WebView above its like summary and comment thread,
 * and lets the user like, comment, reply with text or an image, report and block. onCreate builds
 * the views and, only when the connection check passes, starts a worker thread that parses the
 * intent extras and fetches messages and statistics; it then messages uiHandler, which loads the
 * page and builds the list on the main thread. The reply state (replyToMsgId, pendingImage,
 * mentionPrefix, visibleHeight) is shared with ReplyActionListener and its helper classes, which
 * reach it through package-private fields and static accessors. Reply, block and report results
 * arrive through one PostWallViewModel LiveData and are dispatched by API name.
 */
package com.peltevo.joiisports5.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aghajari.emojiview.listener.OnStickerActions;
import com.aghajari.emojiview.sticker.Sticker;
import com.aghajari.emojiview.view.AXEmojiPager;
import com.aghajari.emojiview.view.AXStickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.api.UserExerciseViewApi;
import com.peltevo.healthcenter.api.joiisport.UserExerciseMsgApi;
import com.peltevo.healthcenter.enums.ReportSource;
import com.peltevo.healthcenter.enums.ReportType;
import com.peltevo.healthcenter.enums.api.Language;
import com.peltevo.healthcenter.enums.api.MessageSource;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.adapter.DetectScrollWebView;
import com.peltevo.joiisports.adapter.ScrollableScrollView;
import com.peltevo.joiisports.data.postwall.UserMsgReply;
import com.peltevo.joiisports.manager.AccountManager2;
import com.peltevo.joiisports.manager.FileManager;
import com.peltevo.joiisports.pojo.socialinfo.ClientUserExerciseMsgQryResult;
import com.peltevo.joiisports.pojo.socialinfo.ClientUserExerciseStatistics;
import com.peltevo.joiisports.retrofit.util.Resource;
import com.peltevo.joiisports.serviceMediator.ServiceMediator;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.BroadcastNotifier;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports.util.ObservableStatistics;
import com.peltevo.joiisports.viewmodel.PostWallViewModel;
import com.peltevo.joiisports.viewmodel.SaveUserReportDto;
import com.peltevo.joiisports5.activity.RecordLikedUsersActivity;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

import crop.ImageCropTask;
import databinding.SpecialColumnActivityBinding;
import helper.ToastHelper;
import report.ReportDialog;
import sticker.EmojiIcon;
import sticker.EmojiProvider;
import sticker.EmojiSticker;
import ui.MsgReplyListAdapter;
import ui.ScrollChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;

import kotlin.Unit;

/**
 * Implements ReportDialog.OnReportSubmitListener so a report dialog opened from the message list
 * can hand its choice back through submitReportFromDialog.
 */
public class SpecialColumn50Activity extends SecurityBaseAppCompatActivity implements ReportDialog.OnReportSubmitListener {

    /**
     * ReplyActionListener logs under the same literal tag.
     */
    private final String logTag = "SpecialColumnActivity";
    /**
     * Added to the page path in loadContent only when the app language is CN.
     */
    private final String languageQuery = "?language=cn";
    private BroadcastNotifier helper;
    /**
     * Created while the activity is constructed on the main thread, so posts from uploadImage run
     * on the main looper after the current callback returns.
     */
    private final Handler handler = new Handler();
    /**
     * Parsed from the intent by loadIntentData; loadContent, refreshMsgList, refreshStatistics and
     * the like handlers all dereference it, so it must be set before any of them run.
     */
    private UserExerciseViewApi exerciseInfo;
    private String userUuid;
    /**
     * Package-private so ReplyActionListener and its helper classes can read and change the views
     * directly.
     */
    SpecialColumnActivityBinding binding;
    private ServiceMediator mediator;
    /**
     * Package-private because DeleteReplyCallback calls it directly; it is created in onCreate
     * after the loader thread starts, but before the worker's message can be handled on the main
     * thread.
     */
    PostWallViewModel viewModel;

    // EmojiView variables
    AXEmojiPager emojiPager;
    /**
     * Both sticker views are built lazily by setupEmojiPicker the first time the emoji button is
     * pressed.
     */
    AXStickerView stickerView;
    AXStickerView emojiView;

    /**
     * Stays null until loadContent runs, and refreshMsgList skips every adapter update while it is
     * null.
     */
    private MsgReplyListAdapter adapter;
    /**
     * showLoading replaces this reference on every call, so dismissLoading only ever closes the
     * most recently shown dialog.
     */
    private Dialog loadingDialog;
    boolean isLoading = false;
    /**
     * Interrupted by stopLoading; loadRunnable checks the flag before it lets the page be built.
     */
    private Thread loaderThread;
    /**
     * Bound to the main looper, so loadContent runs on the UI thread even though loadIntentData
     * ran on the worker; the message's content is ignored.
     */
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadContent();
            dismissLoading();
        }
    };
    /**
     * Runs on loaderThread; the interrupt check means a back press during loading keeps the page
     * from being built, provided the interrupt comes before the check.
     */
    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadIntentData();
            if (!loaderThread.isInterrupted()) {
                uiHandler.sendEmptyMessage(0);
            }
        }
    };
    /**
     * Starts as an ObservableStatistics copy of the intent data and is replaced by the server copy
     * whenever refreshStatistics finds a matching exercise id.
     */
    private ClientUserExerciseStatistics statistics;
    private ClientUserExerciseMsgQryResult msgQueryResult;
    /**
     * Raw list of UserExerciseMsgApi entries; findMsgPosition casts each element.
     */
    List msgList;

    /**
     * Registered as a field initializer so registration happens before the activity starts, as
     * androidx requires; a null uri (picker dismissed) ends in onImagePicked's error toast.
     */
    ActivityResultLauncher<PickVisualMediaRequest> imagePicker = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> this.onImagePicked(uri));

    private DetectScrollWebView webView;
    private ScrollableScrollView scrollView;
    /**
     * Zero until PairLayoutListener or LayoutListener has measured the window with the keyboard
     * open; the reply handlers scroll at once only when it is non-zero.
     */
    int visibleHeight = 0;
    String mentionPrefix = "";
    /**
     * Zero means no reply target. A positive value makes uploadImage hold the image as a preview,
     * and it names the message whose reply list is fetched after a save or delete.
     */
    Long replyToMsgId = 0L;
    /**
     * Sent with the next SaveUserMsgReply; cleared by the remove button and by every reply-list
     * result.
     */
    File pendingImage = null;
    /**
     * Kept in a field so the one-shot layout listeners can remove themselves through it.
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before setupToolbar and setupViews look up views, and
        // setupViews assigns webView and scrollView, which loadContent needs later.
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, new A3.ScreenBackCallback(this));
        binding = DataBindingUtil.setContentView(this, R.layout.special_column_activity);
        mediator = ServiceMediator.getInstance(this);
        helper = new BroadcastNotifier(this);
        setupToolbar();
        setupViews();
        int result = AppUtils.getNetworkStatus(this);
        // Only connection state 2 starts loading; any other value goes to showConnectionError, and
        // the page stays empty.
        if (result == 2) {
            startLoading();
        } else {
            AppUtils.handleNetworkStatus(this, result);
        }
        setupListeners();
        setupViewModel();
    }

    private void enableScrolling(){
        scrollView.setEnableScrolling(true);
    }

    private void disableScrolling(){
        scrollView.setEnableScrolling(false);
    }

    private void hideKeyboard () {
        // Hides the keyboard through the input field's window token, so it closes whichever view
        // in this window holds focus.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.commentInput.getWindowToken(), 0);
    }

    private void setupToolbar () {
        // 返回鍵
        findViewById(R.id.layoutPanelLeftButton).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutPanelLeftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView tv = findViewById(R.id.layoutPanelTitle);
        tv.setText(getString(R.string.core_share_special_column));
    }

    private void setupEmojiPicker() {
        // The pager is created once and reused; the early return below keeps repeated emoji-button
        // taps from adding the pages again.
        if(emojiPager == null){
            emojiPager = new AXEmojiPager(this);
        }
        if(stickerView != null && emojiView != null){
            return;
        }
        emojiView = new AXStickerView(this, "emojis", new EmojiProvider());
        stickerView = new AXStickerView(this, "stickers", new EmojiProvider());
        OnStickerActions emojiBasic = new OnStickerActions() {
            @Override
            public boolean onLongClick(View view, Sticker hyperItem, boolean isLongPress) {
                return false;
            }

            @Override
            public void onClick(View view, Sticker hyperItem, boolean isLongPress) {

                // Finds the catalogue entry whose id matches the selected item, appends its text
                // to the input and hides the panel.
                if(hyperItem.getData() instanceof EmojiSticker){
                    int temp = ((EmojiSticker)hyperItem.getData()).getId();
                    for(EmojiSticker em : EmojiSticker.ALL){
                        if(temp == em.getId()){
                            binding.commentInput.append(em.getText());
                            setEmojiPanelVisible(false);
                        }

                    }
                }
                else if(hyperItem.getData() instanceof EmojiIcon){
                    int temp = ((EmojiIcon)hyperItem.getData()).getId();
                    for(EmojiIcon st : EmojiIcon.ALL){
                        if(temp == st.getId()){
                            // 如果是讚的話
                            if(st.getCodePoint() == 0x1F44D){
                                binding.commentInput.append("[ilike]");
                            }
                            else {
                                binding.commentInput.append(new String(Character.toChars(st.getCodePoint())));
                            }
                            setEmojiPanelVisible(false);
                        }
                    }
                }
            }
        };
        stickerView.setOnStickerActionsListener(emojiBasic);
        emojiView.setOnStickerActionsListener(emojiBasic);
        emojiPager.addPage(stickerView, 2131231372);
        emojiPager.addPage(emojiView, 2131231372);

        emojiPager.setEditText(binding.commentInput);
        binding.emojiPopupLayout.initPopupView(emojiPager);
        emojiPager.setFooterVisible(false);
    }

    private void setupViewModel() {
        viewModel = new PostWallViewModel();
        // One observer serves every viewmodel call and acts only on a successful response; failed
        // calls change nothing on screen.
        viewModel.getResult().observe(this, (Observer<Resource<APIResponseWithData>>) resource -> {
            if (resource.getData() != null && ((APIResponseWithData) resource.getData()).isSuccess()) {
                if (resource.getApiName().equals("ReportFromUser")) {
                    ToastHelper.INSTANCE.showToast(SpecialColumn50Activity.this, getString(R.string.report_successfully));
                } else if (resource.getApiName().equals("UserBlockAndUnBlock")) {
                    ToastHelper.INSTANCE.showToast(SpecialColumn50Activity.this, getString(R.string.block_successfully));
                    // After a block, statistics and messages are fetched again so that content
                    // from the blocked user can change on screen.
                    refreshStatistics(true, true);
                    refreshMsgList();
                } else if (resource.getApiName().equals("SaveUserMsgReply")) {
                    ToastHelper.INSTANCE.showToast(SpecialColumn50Activity.this, getString(R.string.reply_message_successfully));
                    // Relies on replyToMsgId still holding the target; it is cleared only when the
                    // reply-list result below arrives.
                    viewModel.GetUserMsgReplyList(MessageSource.USER_EXERCISE.getCode(), replyToMsgId);
                } else if (resource.getApiName().equals("DeleteUserMsgReply")) {
                    ToastHelper.INSTANCE.showToast(SpecialColumn50Activity.this, getString(R.string.delete_reply_message_successfully));
                    // 留言已被刪除，立即更新留言列表
                    viewModel.GetUserMsgReplyList(MessageSource.USER_EXERCISE.getCode(), replyToMsgId);
                } else if (resource.getApiName().equals("GetUserMsgReplyList")) {
                    // The reply list arrives as a JSON string inside the data map and is parsed
                    // with Gson.
                    List<UserMsgReply> replyList = new Gson().fromJson((String) ((APIResponseWithData) resource.getData()).getDataMap().get("replyList"), new TypeToken<List<UserMsgReply>>() {
                    }.getType());
                    if (replyList != null && replyList.size() > 0) {
                        long parentMsgId = replyList.get(0).getMsgId();
                        // Sorts oldest first by creation time, then drops replies marked deleted.
                        replyList = replyList.stream().sorted(Comparator.comparingLong(new ToLongFunction<UserMsgReply>() {
                            @Override
                            public long applyAsLong(UserMsgReply value) {
                                return value.getCreatedTimeLong();
                            }
                        })).filter(new Predicate<UserMsgReply>() {
                            @Override
                            public boolean test(UserMsgReply t) {
                                return !t.isDeleted();
                            }
                        }).collect(Collectors.toList());
                        if (replyList != null && replyList.size() > 0) {
                            // The parent id comes from the first reply, not from replyToMsgId,
                            // because refreshMsgList requests lists for every message while
                            // replyToMsgId may be 0.
                            adapter.updateReplyList(replyList.get(0).getMsgId(), replyList, false, false);
                        } else {
                            adapter.clearReplyList(parentMsgId);
                        }
                    } else {
                        adapter.clearReplyList(replyToMsgId);
                    }
                    // Any reply-list result, including the per-message ones that refreshMsgList
                    // requests, clears the reply target, the pending image and its preview.
                    replyToMsgId = 0L;
                    pendingImage = null;
                    binding.imagePreviewLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs on the worker thread; the intent must carry the exercise-info and social-info extras,
     * because parsing a missing extra gives null and the getters below then throw.
     */
    private void loadIntentData() {
        Gson gson = new Gson();
        Intent intent = getIntent();
        exerciseInfo = gson.fromJson(intent.getStringExtra("KEY_EXERCISE_INFO_FOR_OTHERS"), UserExerciseViewApi.class);
        userUuid = intent.getStringExtra("KEY_EXERCISE_USER_UUID");
        ClientUserExerciseStatistics socialInfo = gson.fromJson(intent.getStringExtra("KEY_EXERCISE_SOCIAL_INFO_FOR_OTHERS"), ClientUserExerciseStatistics.class);
        statistics = gson.fromJson(intent.getStringExtra("KEY_EXERCISE_SOCIAL_INFO_FOR_OTHERS"), ClientUserExerciseStatistics.class);
        // The statistics are copied into an ObservableStatistics, and the exercise id is taken
        // from exerciseInfo instead of the social-info extra.
        ClientUserExerciseStatistics tmpData = new ObservableStatistics();
        tmpData.setIsILike(statistics.getIsILike());
        tmpData.setLikeCnt(statistics.getLikeCnt());
        tmpData.setMsgCnt(statistics.getMsgCnt());
        tmpData.setLatestLikerUser(statistics.getLatestLikerUser());
        tmpData.setUserExerciseId(exerciseInfo.getUserExerciseId());
        statistics = tmpData;
        // The adapter is still null here, so this only fetches and stores msgList;
        // refreshStatistics is called with render false, so no views are touched off the UI
        // thread.
        refreshMsgList();
        refreshStatistics(true, false);
    }

    private void loadContent() {
        // The page path is the last "→"-separated segment: "a→b→c" gives "c", and a comment with
        // no arrow is used whole.
        String [] comment_page = exerciseInfo.getComment().split("→");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Returning true after loadUrl keeps every followed link inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        scrollView.setOnScrollChangeCallback(new ScrollChangeListener() {
            @Override
            public void onScrollChange(int scrollX, int scrollY) {
                // Near the top of the ScrollableScrollView
                if (scrollY <= 10) {
                    // Disable scrolling in the custom scroll view
                    disableScrolling();
                }
            }
        });

        webView.setOnScrollChangeCallback(new ScrollChangeListener() {
            @Override
            public void onScrollChange(int scrollX, int scrollY) {
                // Calculate the actual content height of the WebView
                int contentHeight = (int) Math.floor(webView.getContentHeight() * webView.getScale());

                // Calculate the webView's visible height
                int webViewHeight = webView.getHeight();

                // Check if the webView has reached the bottom
                if (scrollY >= (contentHeight - webViewHeight - 10)) {
                    // Enable scrolling in the custom scroll view
                    enableScrolling();
                } else {
                    disableScrolling();
                }
            }
        });

        if(AppConfig.getLanguage() == Language.CN) {
            // The language query is appended before the path is authorized, so it is part of the
            // URL that gets loaded.
            comment_page[comment_page.length - 1] = comment_page[comment_page.length - 1] + languageQuery;
        }
        String url = AccountManager2.getInstance().buildUrl(this, comment_page[comment_page.length - 1]);
        webView.loadUrl(url);

        // The message list only appears once the adapter exists; the refreshMsgList below fills it
        // and requests the replies of every message.
        adapter = new MsgReplyListAdapter(this, new ArrayList<>());
        adapter.setListViewOnItemInListClickListener(new ReplyActionListener(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        binding.messageRecycler.setLayoutManager(layoutManager);
        binding.messageRecycler.setAdapter(adapter);
        refreshMsgList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 7 reads the image back from the fixed "camera.jpg" uri; request 8 crops only the
        // first of the returned paths. Both paths lead to cropImage.
        switch (requestCode) {
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    FileManager fileManager = FileManager.getInstance();
                    Uri cameraPath = fileManager.getImageUri(this, "camera.jpg");
                    cropImage(cameraPath);
                } else {
                    ToastHelper.INSTANCE.showToast(this, getString(R.string.fail_to_get_image));
                }
                break;
            case 8:
                if (resultCode == Activity.RESULT_OK) {
                    String[] imagePaths = data.getStringArrayExtra("KEY_MULTIPLE_SELECTED_PATH");
                    cropImage(Uri.parse(imagePaths[0]));
                }
                break;
            default:
                break;
        }
    }

    private void onImagePicked (Uri uri) {
        if (uri != null) {
            cropImage(uri);
        } else {
            ToastHelper.INSTANCE.showToast(this, getString(R.string.fail_to_get_image));
        }
    }

    private void cropImage (Uri path) {
        // The cropped image is not passed through the LiveData; the observer reads it from the
        // fixed CropImage.jpg path under the app data directory.
        new ImageCropTask(this, getString(R.string.crop_photo_folder), path, null, true).execute().observe(this, (Observer<Unit>) unit -> {
            // 使用本地儲存裁減過的圖片
            FileManager fileManager = FileManager.getInstance();
            String filePath = fileManager.getAppDir(this) + "/joiisports/";
            File imageFile = new File(filePath, "CropImage.jpg");
            uploadImage(imageFile);
        });
    }

    private void setupListeners() {
        binding.emojiButton.setOnClickListener(v -> {
            setupEmojiPicker();
            setEmojiPanelVisible(true);
            // Scrolls to the bottom after 500 ms so the input and the newly shown panel are in
            // view once layout has settled.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);  // 向下滾動到底部
                }
            }, 500);
        });

        binding.imageButton.setOnClickListener(v -> {
            hideKeyboard();
            FileManager fileManager = FileManager.getInstance();
            String [] list = fileManager.getRequiredPermissions(this);
            // Once permissions are handled, the callback opens the system picker limited to
            // images.
            fileManager.requestPermissions(this, list, 10, null, null, null, new DialogCallback() {
                @Override
                public void finish(View view) {
                    imagePicker.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                }
            });
        });

        binding.sendButton.setOnClickListener(v -> {
            if (ServiceMediator.getInstance(this).hasUserProfile()) {
                if (binding.commentInput.getText().length() > 0) {
                    // Reply mode is chosen by whether the reply hint is showing, not by
                    // replyToMsgId; only reply mode sends pendingImage with the text.
                    if (binding.replyHintLayout.isShown()) {
                        Log.d(logTag, "進行留言回覆 messageId:" + replyToMsgId + ", comment:" + binding.commentInput.getText().toString());
                        viewModel.SaveUserMsgReply(this.getBaseContext(), MessageSource.USER_EXERCISE.getCode(), replyToMsgId, binding.commentInput.getText().toString(), pendingImage);
                        hideKeyboard();
                        binding.imagePreviewLayout.setVisibility(View.GONE);
                        // The hint is hidden, but replyToMsgId is kept until the reply-list result
                        // arrives, because the save result uses it to fetch that message's
                        // replies.
                        binding.replyHintLayout.setVisibility(View.GONE);
                    } else {
                        // A top-level comment is saved synchronously, so the refreshes right after
                        // it already see the new message.
                        mediator.saveExerciseMsg(exerciseInfo.getUserExerciseId().toString(), binding.commentInput.getText().toString(), null);
                        refreshStatistics(true, true);
                        refreshMsgList();
                        hideKeyboard();
                    }

                    binding.commentInput.setText("");
                } else {
                    AppUtils.showMessageDialog(this, getResources().getString(R.string.warning), getResources().getString(R.string.warning_input_empty), null);
                }
            } else {
                ToastHelper.INSTANCE.showToast(this, getString(R.string.msg_user_not_have_profile));
            }

        });

        binding.removeImageButton.setOnClickListener(v -> {
            binding.imagePreviewLayout.setVisibility(View.GONE);
            pendingImage = null;
        });

    }

    private void uploadImage (File imageFile) {
        // With a reply target, the image is only previewed and waits for the send button; with
        // none, it is posted at once as a top-level comment with no text.
        if (replyToMsgId > 0) {
            showImagePreview(imageFile);
            hideKeyboard();
        } else {
            mediator.saveExerciseMsg(exerciseInfo.getUserExerciseId().toString(), null, imageFile);
            hideKeyboard();
            binding.commentInput.setText("");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshStatistics(true, true);
                    refreshMsgList();
                }
            });
        }
    }

    /**
     * Scrolls so the tapped item sits just above the input bar. Example: heightPixels 2400,
     * visible frame 1400 and status bar 100 give a keyboard height of 900 and a screenHeight of
     * 1500; title 150, input 120, item 200 and a 24 dp margin at density 3 (72) give moveOffset
     * 1500−150−100−120−200−72 = 858. The scroll target is recycler top plus item top minus 858.
     */
    private void scrollToReply(int position, View itemView, int visibleFrameHeight) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int statusHeight = ToastHelper.INSTANCE.getStatusBarHeight(this);
        int keyboardHeight = displayMetrics.heightPixels - visibleFrameHeight - statusHeight;
        int titleHeight = binding.toolbar.getRoot().getHeight();
        int inputHeight = binding.inputLayout.getHeight();
        // The item height is the sum of two child views looked up by id.
        int itemHeight = itemView.findViewById(2131362556).getHeight() + itemView.findViewById(2131363823).getHeight();
        int margin = (int) (displayMetrics.density * 24.0F);
        int screenHeight = displayMetrics.heightPixels - keyboardHeight;
        int moveOffset = screenHeight - titleHeight - statusHeight - inputHeight - itemHeight - margin;
        Log.d(logTag, "keyboard screenHeight:" + screenHeight + ", keyboardHeight:" + keyboardHeight + ",screenHeight:" + screenHeight + "statusHeight:" + statusHeight
                + ",itemHeight:" + itemHeight + ",titleHeight:" + titleHeight + ",moveOffset:" + moveOffset);
        scrollView.scrollTo(0, binding.messageRecycler.getTop() + itemView.getTop() - moveOffset);
    }

    /**
     * Like scrollToReply, but the anchor is the reply button row inside a message's reply list:
     * its top plus its height is added to the item position. The margin is doubled to 48 dp, and
     * each extra child view is counted only while it is shown.
     */
    private void scrollToReplyPair(int position, View itemView, View replyListView, View btnView, int visibleFrameHeight) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int statusHeight = ToastHelper.INSTANCE.getStatusBarHeight(this);
        int keyboardHeight = displayMetrics.heightPixels - visibleFrameHeight - statusHeight;
        int titleHeight = binding.toolbar.getRoot().getHeight();
        int inputHeight = binding.inputLayout.getHeight();
        boolean itemExtraShown = itemView.findViewById(2131363823).isShown();
        boolean btnExtraShown = btnView.findViewById(2131363823).isShown();
        int itemExtraHeight = itemExtraShown ? itemView.findViewById(2131363823).getHeight() : 0;
        int itemHeight = itemView.findViewById(2131362556).getHeight() + itemExtraHeight;
        int btnExtraHeight = btnExtraShown ? btnView.findViewById(2131363823).getHeight() : 0;
        int replyHeight = btnView.findViewById(2131362556).getHeight() + btnExtraHeight;
        float density = displayMetrics.density;
        int screenHeight = displayMetrics.heightPixels - keyboardHeight;
        int moveOffset = screenHeight - titleHeight - statusHeight - inputHeight - itemHeight - ((int) (density * 24.0F) + (int) (density * 24.0F));
        Log.d(logTag, "keyboard screenHeight:" + screenHeight + ", keyboardHeight:" + keyboardHeight + ",screenHeight:" + screenHeight + "statusHeight:" + statusHeight
                + ",itemHeight:" + itemHeight + ",titleHeight:" + titleHeight + ",moveOffset:" + moveOffset);
        scrollView.scrollTo(0, binding.messageRecycler.getTop() + itemView.getTop() + (btnView.getTop() + replyHeight) - moveOffset);
    }

    @Override
    public void onBackPressed() {
        // While emojiPopupLayout.isShowing(), back only hides the emoji panel; otherwise the
        // activity finishes and the loader thread is interrupted.
        if (binding.emojiPopupLayout.isShowing()) {
            setEmojiPanelVisible(false);
        } else {
            super.onBackPressed();
            stopLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CrashApplication.onActivityDestroyed(this);
    }

    private void setEmojiPanelVisible(boolean visible) {
        if (visible) {
            binding.emojiPopupLayout.setVisibility(View.VISIBLE);
            binding.emojiPopupLayout.show();
        } else {
            binding.emojiPopupLayout.setVisibility(View.GONE);
            binding.emojiPopupLayout.e();
            binding.emojiPopupLayout.f();
            binding.emojiPopupLayout.g();
        }
    }


    /**
     * The blocking dialog is shown first; uiHandler dismisses it after loadContent, and so does
     * any refreshStatistics call that runs.
     */
    private void startLoading() {
        showLoading();
        loaderThread = new Thread(loadRunnable);
        loaderThread.start();
    }

    private void showLoading() {
        // The dialog cannot be cancelled by back or by an outside touch, so it stays until code
        // dismisses it.
        loadingDialog = new Dialog(this, R.style.AppTheme_Dropdown_Dialog);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        TextView message = loadingDialog.findViewById(R.id.tips);
        String msg = getResources().getString(R.string.loading);
        message.setText(msg);

        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void stopLoading() {
        if (loaderThread != null) {
            // interrupt only sets the flag; loadIntentData runs to completion, and the flag is
            // checked only in loadRunnable.
            loaderThread.interrupt();
        }
    }

    @Override
    public void submitReportFromDialog(long targetId, ReportSource source, int code, String reason) {
        // The dialog's code is an index into ReportType.values() that is mapped to that type's
        // code; an index outside the enum throws ArrayIndexOutOfBoundsException.
        int reportCode = ReportType.values()[code].getCode();
        reportUser(new SaveUserReportDto(source.getCode(), targetId, reportCode, reason));
    }

    private void blockUser(String targetId) {
        // Blocks through the viewmodel, so the toast and the refreshes come from the
        // UserBlockAndUnBlock branch of the result observer.
        viewModel.UserBlockAndUnBlock(true, targetId);
    }

    private void reportUser(SaveUserReportDto dto) {
        viewModel.ReportFromUser(dto);
    }


    /**
     * Fetches the messages synchronously. Before loadContent this only stores msgList; afterwards
     * it reloads the adapter and sends one reply-list request per message, which the
     * GetUserMsgReplyList branch of setupViewModel handles one by one.
     */
    private void refreshMsgList() {
        // 主留言 API
        msgQueryResult = mediator.getExerciseMsgs(exerciseInfo.getUserExerciseId().toString());
        msgList = msgQueryResult.getMsgList();

        if (adapter != null) {
            adapter.clearData();
            adapter.setData(msgQueryResult.getUserList(), msgQueryResult.getMsgList());
            adapter.notifyDataSetChanged();

            // 取得各則留言的所有回覆
            if (msgQueryResult.getMsgList() != null && msgQueryResult.getMsgList().size() > 0) {
                for (UserExerciseMsgApi msg : msgQueryResult.getMsgList()) {
                    viewModel.GetUserMsgReplyList(MessageSource.USER_EXERCISE.getCode(), msg.getUserExerciseMsgId());
                }
            }
        }
    }

    private void showImagePreview(File image) {
        binding.imagePreviewLayout.setVisibility(View.VISIBLE);
        // Setting pendingImage here is what makes the next reply send carry this image.
        pendingImage = image;

        Glide.with(this)
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(binding.imagePreview);
    }


    private void updateStatistics() {
        ClientUserExerciseStatistics tmpData = new ObservableStatistics();
        tmpData.setUserExerciseId(exerciseInfo.getUserExerciseId());
        tmpData.setIsILike(statistics.getIsILike());
        tmpData.setLikeCnt(statistics.getLikeCnt());
        tmpData.setMsgCnt(statistics.getMsgCnt());
        binding.socialInfo.setStatistics(tmpData);
    }
    /**
     * Linear search over msgList for the adapter position. With ids [5, 9, 12], target 9 gives 1,
     * a missing id like 7 gives 3 (the list size), and a target of 0 or less gives 0.
     */
    private int findMsgPosition (long targetMsgId) {
        int position = 0;
        if (targetMsgId > 0) {
            for (Object obj : msgList) {
                UserExerciseMsgApi tmpPstMsg = (UserExerciseMsgApi) obj;
                Log.d(logTag, "tmpPstMsgList:" + tmpPstMsg.getUserExerciseMsgId());
                if (tmpPstMsg.getUserExerciseMsgId().equals(targetMsgId)) {
                    break;
                } else {
                    position++;
                }
            }
        }
        return position;
    }

    private void setupViews () {
        binding.commentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent scroll views from intercepting touches so the input can scroll
                // its own text; returning false keeps normal touch handling.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        binding.commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 空白的
                if(s.toString().isEmpty()) {
                    // The send icon shows whether there is text to send.
                    binding.sendButton.setImageResource(R.drawable.ic_send_white);
                } else{
                    binding.sendButton.setImageResource(R.drawable.ic_send_black);
                }
            }
        });

        webView = findViewById(R.id.webView);
        scrollView = findViewById(R.id.scrollView);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在布局完成后获取 ScrollableScrollView 的高度
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int scrollViewHeight = scrollView.getHeight();

                // 设置 DetectScrollWebView 的高度
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                layoutParams.height = scrollViewHeight;
                webView.setLayoutParams(layoutParams);
            }
        });

        binding.socialInfo.likeCheckBox.setOnClickListener(v -> {
            int result = AppUtils.getNetworkStatus(SpecialColumn50Activity.this);
            // Like requires connection state 2; any other value shows the error and sends nothing.
            if (result != 2) {
                AppUtils.handleNetworkStatus(SpecialColumn50Activity.this, result);
                return;
            }

            showLoading();
            AppUtils.logEvent("Like");
            ServiceMediator mediator = ServiceMediator.getInstance(this);
            // Sent synchronously; refreshStatistics then re-renders the like state and dismisses
            // the dialog shown above.
            APIResponse response = mediator.likeExercise(exerciseInfo.getUserExerciseId().toString());
            if (response != null && response.isSuccess()) {
                refreshStatistics(true, true);
            } else {
                dismissLoading();
            }
        });

        binding.socialInfo.likeText.setOnClickListener(v -> {
            AppUtils.logEvent("Like List");

            Intent intent = new Intent();
            intent.setClass(SpecialColumn50Activity.this, RecordLikedUsersActivity.class);
            intent.putExtra("userExerciseId", exerciseInfo.getUserExerciseId().toString());
            // The like count is passed from the current statistics, so it is as fresh as the last
            // refresh.
            intent.putExtra("recordLikedUserNum", statistics.getLikeCnt());
            startActivity(intent);
        });
    }

    private void refreshStatistics(boolean refresh, boolean render) {
        if (refresh) {
            // Looks up the statistics for this one exercise id; if no entry matches, the previous
            // statistics are kept.
            List<ClientUserExerciseStatistics> infoDto = mediator.getExerciseStatistics(new Long[]{exerciseInfo.getUserExerciseId()});

            // A null result dismisses the dialog and returns without rendering.
            if (infoDto == null) {
                dismissLoading();
                return;
            }
            for (int i = 0; i < infoDto.size(); i++) {
                if (infoDto.get(i).getUserExerciseId().equals(exerciseInfo.getUserExerciseId())) {
                    statistics = infoDto.get(i);
                    break;
                }
            }
        }

        if (render) {
            binding.socialInfo.likeCheckBox.setChecked((statistics.getIsILike() != null && statistics.getIsILike() == true) ? true : false);
            binding.socialInfo.commentCheckBox.setChecked((statistics.getMsgCnt() != null && statistics.getMsgCnt() > 0) ? true : false);
            if (statistics.getLikeCnt() != null && statistics.getLikeCnt() != 0) {
                // A non-zero like count assumes getLatestLikerUser is non-null.
                binding.socialInfo.likeText.setText(BroadcastNotifier.getLikeSummary(this, statistics.getLatestLikerUser().getUserAlias() == null ? null : statistics.getLatestLikerUser().getUserAlias(), statistics.getLikeCnt(), statistics.getIsILike()));
            } else {
                binding.socialInfo.likeText.setText("");
            }

            // Unboxes msgCnt, so a null count throws here; 0 and 1 use the singular title and 2 or
            // more use the plural one.
            int msgCnt = statistics.getMsgCnt();
            if (msgCnt > 1) {
                binding.socialInfo.commentTitle.setText(getString(R.string.record_social_info_comment_list_item_title_plural, statistics.getMsgCnt()));
            } else {
                binding.socialInfo.commentTitle.setText(getString(R.string.record_social_info_comment_list_item_title, statistics.getMsgCnt()));
            }

            updateStatistics();
        }
        // Runs on every path that reaches here, so any refresh closes the loading dialog.
        dismissLoading();
    }

    /**
     * These static accessors let ReplyActionListener and the other helper classes in this package
     * call the activity's private members.
     */
    static ServiceMediator getMediator(SpecialColumn50Activity activity) {
        return activity.mediator;
    }

    static MsgReplyListAdapter getAdapter(SpecialColumn50Activity activity) {
        return activity.adapter;
    }

    static void blockUserFrom(SpecialColumn50Activity activity, String userUuid) {
        activity.blockUser(userUuid);
    }

    static int findMsgPositionFrom(SpecialColumn50Activity activity, long targetMsgId) {
        return activity.findMsgPosition(targetMsgId);
    }

    static void hideKeyboardFrom(SpecialColumn50Activity activity) {
        activity.hideKeyboard();
    }

    static void scrollToReplyFrom(SpecialColumn50Activity activity, int position, View itemView, int visibleFrameHeight) {
        activity.scrollToReply(position, itemView, visibleFrameHeight);
    }

    static void scrollToReplyPairFrom(SpecialColumn50Activity activity, int position, View itemView, View replyListView, View btnView, int visibleFrameHeight) {
        activity.scrollToReplyPair(position, itemView, replyListView, btnView, visibleFrameHeight);
    }

    static void refreshStatisticsFrom(SpecialColumn50Activity activity, boolean refresh, boolean render) {
        activity.refreshStatistics(refresh, render);
    }

    static void refreshMsgListFrom(SpecialColumn50Activity activity) {
        activity.refreshMsgList();
    }
}
