/*
 * Shows one exercise record as a single vertical RecyclerView. The list header holds the exercise
 * type, a tabbed chart pager and the summary; the owner's comment, photos, video, likes and a
 * threaded message list follow, with a comment input bar below. onCreate reads the launch extras,
 * builds the views and asks the presenter to load data. The presenter calls back through the view
 * methods for exercise info, chart data, messages and social stats, which fill the header, tabs
 * and adapter. Replies, reports and blocking go through PostWallViewModel, whose single result
 * LiveData is dispatched by API name in onCreate. Closing either writes the chosen exercise class
 * locally or starts a sync and waits for a result broadcast or a 20 second timeout.
 */
package com.peltevo.joiisports5.activity.exercise;

import comment.AddLayoutListener;
import comment.CommentAdapter;
import comment.RecordMessageListener;
import comment.RecordPhotoListener;
import comment.SocialInfoListener;
import comment.VideoItemListener;

import adapters.ExerciseTypeAdapter;
import adapters.HeaderFooterAdapter;

import binding.ExerciseHeaderBinding;
import binding.ExerciseInputBinding;
import binding.ExerciseRecordDetailBinding;

import exercisedetail.ExerciseRecordDetailPresenter;
import exercisedetail.ExerciseRecordDetailView;

import helper.BleDeviceHelper;
import crop.ImageCropTask;
import async.AsyncActionCallback;
import async.AsyncTaskRunner;
import report.ReportDialog;
import sticker.EmojiIcon;
import sticker.EmojiProvider;
import sticker.EmojiSticker;
import helper.ToastHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.VideoView;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aghajari.emojiview.listener.OnStickerActions;
import com.aghajari.emojiview.sticker.Sticker;
import com.aghajari.emojiview.view.AXEmojiPager;
import com.aghajari.emojiview.view.AXStickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltevo.exercise.database.ExerciseDatabase;
import com.peltevo.exercise.pojo.UserExerciseViewApiWithOtherInfo;
import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.api.UserExerciseViewApi;
import com.peltevo.healthcenter.api.joiisport.UserExerciseMsgApi;
import com.peltevo.healthcenter.enums.CExerciseValueApi;
import com.peltevo.healthcenter.enums.ReportSource;
import com.peltevo.healthcenter.enums.ReportType;
import com.peltevo.healthcenter.enums.api.MessageSource;
import com.peltevo.healthcenter.enums.api.PostType;
import com.peltevo.healthcenter.enums.api.UserPreferenceItem;
import com.peltevo.joiisports.activity.SharePhotoActivity;
import com.peltevo.joiisports.data.postwall.UserMsgReply;
import com.peltevo.joiisports.manager.FileManager;
import com.peltevo.joiisports.manager.PermissionManager;
import com.peltevo.joiisports.manager.UserExerciseManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.RecordPhotoInfo;
import com.peltevo.joiisports.pojo.exercise.ExerciseInfo;
import com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo;
import com.peltevo.joiisports.pojo.socialinfo.ClientUserExerciseStatistics;
import com.peltevo.joiisports.resolver.MapIconResolver;
import com.peltevo.joiisports.retrofit.util.Resource;
import com.peltevo.joiisports.serviceMediator.ServiceMediator;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.BroadcastNotifier;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports.util.ExerciseStatisticsData;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports.viewmodel.PostWallViewModel;
import com.peltevo.joiisports.viewmodel.SaveUserReportDto;
import com.peltevo.joiisports5.activity.RecordLikedUsersActivity;
import com.peltevo.joiisports5.activity.base.BaseAppCompatActivity;
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity;
import com.peltevo.joiisports5.activity.user.UserPageFragment;
import com.peltevo.joiisports5.adapter.ExercisePagerAdapter;
import com.peltevo.joiisports5.model.exercise_record.ExerciseRecordCache;
import com.peltevo.joiisports5.pojo.MainMenuItemType;
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kotlin.Unit;

/**
 * Serves as the presenter's view, the popup menu handler, the comment adapter's click listener and
 * the report dialog's submit target. All of these callbacks write into the same fields, so state
 * such as replyToMsgId, postPrivacy or resultIntent can be changed from several places and must
 * stay consistent between them.
 */
public class ExerciseRecordDetailScrollWithRecyclerViewActivity extends BaseAppCompatActivity<ExerciseRecordDetailPresenter>
        implements ExerciseRecordDetailView, PopupMenu.OnMenuItemClickListener, CommentAdapter.OnItemInListClickListener,
        ReportDialog.OnReportSubmitListener {
    private final String logTag = "ExerciseRecordActivity";
    /**
     * Collects result extras over the page's lifetime: like state, message count, target tab and
     * post edits. It is passed to setResult from several places, and Android keeps only the last
     * setResult call before finish, so a later plain setResult(RESULT_OK) drops these extras.
     */
    private final Intent resultIntent = new Intent();
    /**
     * Holds the top-level messages from the last onMessagesLoaded call. findMessagePosition walks
     * this list, so reply handling depends on the messages having been loaded first.
     */
    List msgList;
    PostWallViewModel postWallViewModel;
    private ExerciseRecordDetailPresenter presenter;
    private ExerciseDetailFragment statisticsFragment;
    private ExerciseSummaryFragment summaryFragment;
    private ExerciseChartFragment chartFragment;
    private ExerciseHeartRateFragment heartRateFragment;
    private ExerciseRecordDetailBinding contentBinding;
    private ExerciseHeaderBinding headerBinding;
    private ExerciseInputBinding inputBinding;

    /**
     * Defaults to -1 when the extra is missing. loadExerciseData turns -1 into null before calling
     * the presenter, and when both localId and serverId are -1 the page finishes immediately.
     */
    private int localId;
    /**
     * A value of -1 marks a record that is not yet on the server. It turns the calorie-based
     * privacy default on in onExerciseInfoLoaded, and it is passed as null to deleteRecord and
     * saveHiitPlan.
     */
    private long serverId;
    private boolean hasHeartRate;

    private List pageItems = new ArrayList<>();
    private ExercisePagerAdapter pagerAdapter;
    private CommentAdapter commentAdapter;
    private boolean hasImage = false;
    private boolean hasHiitPlan = false;
    /**
     * When true, the exercise type can be changed and the bike tab is never added. closePage then
     * writes the class to ExerciseDatabase and finishes after 2 s instead of waiting for a sync
     * result.
     */
    private boolean isSyncData = false;
    private boolean isFromRecord = false;
    /**
     * True for a record that was just finished. In that state social stats updates are ignored,
     * the input bar is not added up front, and updateActionButtons shows the share, detail and
     * save buttons.
     */
    private boolean isFinishRecord = false;
    private boolean isOwner = false;
    private LinkedHashMap hiitPlanData;
    private String userName = "";
    private UserExerciseViewApiWithOtherInfo exerciseInfo;
    private String joiiGymText = "";
    private String joiiGymScreenShot = "";
    private boolean isScrolling = false;
    /**
     * Defaults to -1 when no post was passed in, and -1 drives several choices. The privacy view
     * is shown only for a real post. Like results and saves call setResult only at -1.
     * exitWithResult adds the post extras only when the value is not -1.
     */
    private Long postId;
    private int postPrivacy;
    private Long hiitPlanId;
    /**
     * Set once a save result has arrived or the server state skipped waiting. The 20 s fallback in
     * requestSaveAndWait reads it to decide whether to show its timeout toast.
     */
    private boolean finishPending = false;
    /**
     * The message to scroll to after loading, from the "msgId" extra, with 0 meaning none. It is
     * reset to 0 once the replies of that message have been shown and scrolled to.
     */
    private long targetMsgId = 0L;
    private final int maxTabCount = 4;

    public ExerciseRecordDetailScrollWithRecyclerViewActivity() {
        isSyncData = false;
    }

    private ExerciseResultReceiver resultReceiver = null;

    /**
     * Registers only from requestSaveAndWait, and onDestroy unregisters it. It listens on the
     * local broadcast action whose result code ExerciseResultReceiver checks.
     */
    private void registerResultReceiver() {
        resultReceiver = new ExerciseResultReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(
                resultReceiver,
                new IntentFilter("com.peltevo.joiisports.exercise.broadcast"));
    }

    /**
     * This is called from inside the block layout listener itself, so the pager height is computed
     * only on the first layout pass after addBlockLayoutListener.
     */
    private void removeBlockLayoutListener() {
        headerBinding.layoutContent.getViewTreeObserver().removeOnGlobalLayoutListener(blockLayoutListener);
    }

    private void unregisterResultReceiver() {
        // resultReceiver stays null unless requestSaveAndWait ran, so pages closed without saving
        // skip the unregister call.
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        }
    }

    private void submitReport(SaveUserReportDto entity) {
        postWallViewModel.ReportFromUser(entity);
    }

    private void broadcastSocialInfo(ClientUserExerciseStatistics socialInfo) {
        // Copies only the five social fields into a new ExerciseStatisticsData. The
        // "socialInfoChanged" broadcast therefore carries just the id, like flag, like count,
        // message count and latest liker.
        ClientUserExerciseStatistics intentInfo = new ExerciseStatisticsData();
        intentInfo.setUserExerciseId(socialInfo.getUserExerciseId());
        intentInfo.setIsILike(socialInfo.getIsILike());
        intentInfo.setLikeCnt(socialInfo.getLikeCnt());
        intentInfo.setMsgCnt(socialInfo.getMsgCnt());
        intentInfo.setLatestLikerUser(socialInfo.getLatestLikerUser());

        BroadcastNotifier notifier = new BroadcastNotifier(this);
        notifier.sendBroadcast("socialInfoChanged", intentInfo);
    }

    /**
     * Creates the four tab fragments once and ties the pager adapter to rgTabs. setupPagerAndTabs
     * later chooses which fragments become pages. Only statisticsFragment receives arguments, so
     * isOwner must already be read from the intent when this runs.
     */
    private void initTabFragments() {
        pagerAdapter = new ExercisePagerAdapter(this, getSupportFragmentManager(), headerBinding.rgTabs);

        summaryFragment = new ExerciseSummaryFragment();
        chartFragment = new ExerciseChartFragment();
        heartRateFragment = new ExerciseHeartRateFragment();
        statisticsFragment = new ExerciseDetailFragment();

        Bundle args = new Bundle();
        args.putBoolean("isRecordOwner", isOwner);
        statisticsFragment.setArguments(args);
    }

    private void setLoadingVisible(boolean visible) {
        // Despite its name, this opens and closes the emoji popup. Showing it makes the popup
        // visible and calls show(). Hiding it acts only when emojiPopup.isShowing(), then sets it
        // GONE and calls e(), f() and g() in that order.
        if (visible) {
            contentBinding.emojiPopup.setVisibility(View.VISIBLE);
            contentBinding.emojiPopup.show();
            return;
        }
        if (contentBinding.emojiPopup.isShowing()) {
            contentBinding.emojiPopup.setVisibility(View.GONE);
            contentBinding.emojiPopup.e();
            contentBinding.emojiPopup.f();
            contentBinding.emojiPopup.g();
        }
    }

    private void showExerciseTypeDialog(Activity activity, int currSelectedType) {
        // Lets the user pick another exercise type from a grid. The pick is written into
        // exerciseInfo and the header is rebound, and the class id reaches storage only later
        // through closePage when isSyncData is set.
        final Dialog dialog = new Dialog(activity, 2132018383);
        dialog.setContentView(2131558585);

        GridView gridView = (GridView) dialog.findViewById(2131362758);
        final List<ExerciseTypeInfo> exerciseTypes = MapIconResolver.getInstance().getExerciseTypes(activity);
        // Sorts by getInfoId in ascending order, so ids 5, 1, 3 become 1, 3, 5. Collections.sort
        // is stable, so equal ids keep their original order.
        Collections.sort(exerciseTypes, new Comparator<ExerciseTypeInfo>() {
            @Override
            public int compare(ExerciseTypeInfo et1, ExerciseTypeInfo et2) {
                if (et1.getInfoId() > et2.getInfoId()) {
                    return 1;
                } else if (et1.getInfoId() == et2.getInfoId()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        final ExerciseTypeAdapter adapter = new ExerciseTypeAdapter(activity, exerciseTypes, currSelectedType, 1);
        gridView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ExerciseTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the sorted list, which is the same list the adapter was built
                // from, so the tapped cell and the chosen type always match.
                ExerciseInfo selectedType = exerciseTypes.get(position);
                exerciseInfo.setExerciseClassId(selectedType.getInfoId());

                bindExerciseInfo(exerciseInfo);

                dialog.dismiss();
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showOptionsMenu(View v, Boolean isOwner) {
        // Picks the popup menu from ownership and the HIIT plan test. The owner test is the same
        // planFlag test used in setupPagerAndTabs and saveHiitPlanOrPurchase: outdoor class, HIIT
        // data present, and no HIIT user plan id yet.
        PopupMenu popupMenu = new PopupMenu(this.getContext(), v);
        popupMenu.setOnMenuItemClickListener(this);
        if (isOwner) {
            if (!MapIconResolver.isIndoorExercise(exerciseInfo.getExerciseClassId()) && hasHiitPlan
                    && exerciseInfo.getHiitUserPlanId() == null) {
                popupMenu.inflate(2131689489);
            } else {
                popupMenu.inflate(2131689490);
            }
            // In lite mode the owner's item 2131363201 is hidden. onMenuItemClick maps that item
            // to deleteRecord.
            if (BleDeviceHelper.Companion.getInstance().isLiteMode(this)) {
                popupMenu.getMenu().findItem(2131363201).setVisible(false);
            }
        } else {
            popupMenu.inflate(2131689491);
        }
        popupMenu.show();
    }

    private void setEditorVisible(boolean visible) {
        // Swaps the cancel and confirm edit buttons against the more button and puts the adapter
        // into edit mode. executePendingBindings applies the visibility at once. The privacy view
        // is only shown here, on entering edit mode for a real post, and leaving edit mode does
        // not hide it.
        contentBinding.btnCancelEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
        contentBinding.btnConfirmEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
        contentBinding.titleBar.btnMore.setVisibility(visible ? View.GONE : View.VISIBLE);

        commentAdapter.setEditMode(visible);
        contentBinding.executePendingBindings();
        if (visible) {
            if (postId != -1) {
                commentAdapter.getPrivacyView().setVisibility(View.VISIBLE);
            }
        }
    }

    private void showReplyImagePreview(File replyPhotoFile) {
        // Stores the file as replyPhotoFile for the send button, but previews its "_d.jpg"
        // sibling. Both Glide caches are bypassed so a reused file name always shows the current
        // image; for example, a.jpg is previewed from a_d.jpg.
        inputBinding.layoutReplyPhoto.setVisibility(View.VISIBLE);
        this.replyPhotoFile = replyPhotoFile;
        File reviewPhotoFile = new File(this.replyPhotoFile.getAbsolutePath().replace(".jpg", "_d.jpg"));
        Glide.with(this)
                .load(FileManager.getFileUri(reviewPhotoFile))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(inputBinding.ivReplyPhoto);
    }

    private void bindExerciseInfo(UserExerciseViewApiWithOtherInfo exerciseInfo) {
        // With sync data, a class id of -1 or 31 is shown with the icon and name of type 1. Every
        // other id, and every id on unsynced pages, is shown as it stands.
        if (isSyncData) {
            if (exerciseInfo.getExerciseClassId() == -1
                    || exerciseInfo.getExerciseClassId() == 31) {
                headerBinding.ivExerciseType.setImageResource(MapIconResolver.getInstance().getIconRes(this, 1));
                headerBinding.tvExerciseType.setText(MapIconResolver.getInstance().resolve(this, 1, ""));
            } else {
                headerBinding.ivExerciseType.setImageResource(MapIconResolver.getInstance().getIconRes(this, exerciseInfo.getExerciseClassId()));
                headerBinding.tvExerciseType.setText(MapIconResolver.getInstance().resolve(this, exerciseInfo.getExerciseClassId(), ""));
            }
        } else {
            headerBinding.ivExerciseType.setImageResource(MapIconResolver.getInstance().getIconRes(this, exerciseInfo.getExerciseClassId()));
            headerBinding.tvExerciseType.setText(MapIconResolver.getInstance().resolve(this, exerciseInfo.getExerciseClassId(), ""));
        }

        // The back button is shown in every case except an owner viewing a just-finished record.
        if (isOwner) {
            if (!isFinishRecord) {
                contentBinding.titleBar.btnBack.setVisibility(View.VISIBLE);
            }
        } else {
            contentBinding.titleBar.btnBack.setVisibility(View.VISIBLE);
        }

        // Sets the title: one text for an owner coming from recording, a text formatted with
        // userName for another user (or the fallback text when the name is empty), and the
        // fallback text for everything else. exitWithResult compares the title against that
        // fallback text.
        if (isOwner && isFromRecord) {
            contentBinding.titleBar.tvTitle.setText(2131954263);
        } else if (!isOwner) {
            if (userName != null && !userName.isEmpty()) {
                contentBinding.titleBar.tvTitle.setText(getString(2131955968, userName));
            } else {
                contentBinding.titleBar.tvTitle.setText(2131952754);
            }
        } else {
            contentBinding.titleBar.tvTitle.setText(2131952754);
        }

        // isShown is false when the button or any ancestor is not visible, so a hidden back button
        // gets no click listener from this call.
        if (contentBinding.titleBar.btnBack.isShown()) {
            contentBinding.titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitWithResult();
                }
            });
        }

        contentBinding.titleBar.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsMenu(v, isOwner);
            }
        });
        contentBinding.titleBar.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSharePhoto();
            }
        });
    }

    private void requestSaveAndWait() {
        // Registers the result receiver, posts a 20 s fallback finish and shows the loading state.
        // It starts a sync if sync is disabled in preferences. With any server state other than 2
        // it finishes after 1 s without waiting for a result.
        registerResultReceiver();

        // We'll automatically exit the page after 20 seconds anyway
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!finishPending) {
                    showToast(getString(2131955142));
                }
                finishAfterDelay();
            }
        }, 20000);

        showLoading();
        if (!UserPreferences.getInstance(this).isSyncEnabled()) {
            AppUtils.syncRecords(this);
        }

        // the service is not in its normal state, so finish without waiting for the result broadcast
        if (AppUtils.getServerState(this) != 2) {
            finishPending = true;
            finishAfterDelay();
        }
    }

    private void showPhotoLoadingAndReset() {
        // Only when the statistics tab is the default and its radio is visible: this covers the
        // pager, checks the statistics radio and selects its page. Otherwise it just removes the
        // cover.
        if (AppUtils.isStatisticsTabDefault(this) && headerBinding.rbStatistics.isShown()) {
            contentBinding.loadingCover.setVisibility(View.VISIBLE);
            showLoading();
            headerBinding.rbStatistics.setChecked(true);
            int pos = pagerAdapter.indexOf(2131363997);
            pagerAdapter.selectPage(pos);
        }
        else {
            contentBinding.loadingCover.setVisibility(View.GONE);
            return;
        }

        // After 1 s it jumps back to page 0 and removes the cover. This runs only in the
        // statistics-default case, because the else branch above returns early.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                headerBinding.vpCharts.setCurrentItem(0);
                pagerAdapter.selectPage(0);
                contentBinding.loadingCover.setVisibility(View.GONE);
                dismissLoading();
            }
        }, 1000);
    }

    private void initViews5() {
        // Inflates the content, header and input bindings and wires every input and edit control.
        // It must run after readIntentExtras, because it reads postId, postPrivacy and
        // isFinishRecord. The header view becomes the RecyclerView's header through
        // HeaderFooterAdapter.
        contentBinding = DataBindingUtil.setContentView(this, 2131558632);
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), 2131559080, null, false);
        inputBinding = DataBindingUtil.inflate(LayoutInflater.from(this), 2131559079, null, false);
        // Stops the parent from intercepting touches on the comment field. Together with the
        // ScrollingMovementMethod set below, this lets long text scroll inside the field instead
        // of scrolling the list.
        inputBinding.etComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        inputBinding.etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    inputBinding.btnSend.setImageResource(2131231935);
                } else {
                    inputBinding.btnSend.setImageResource(2131231936);
                }
            }
        });

        //初始化留言列表
        commentAdapter = new CommentAdapter(this, this, new ArrayList<>());
        // The privacy is applied here only for a real post. onExerciseInfoLoaded applies
        // postPrivacy again later for every record.
        if (postId != -1) {
            commentAdapter.setPrivacy(postPrivacy);
        }

        commentAdapter.setListViewOnItemInListClickListener(this);

        commentAdapter.setOnSocialInfoClickListener(new SocialInfoListener.OnSocialInfoClickListener() {
            @Override
            public void onLikeClick(final Long userExerciseId, final Boolean isLiked, final int likeCount) {
                // A record without a server id cannot be liked, so the click is ignored.
                if (userExerciseId == null) {
                    return;
                }

                // threadAction calls likeExercise off the UI thread with the id as its parameter,
                // and uiAction receives the APIResponse. The response is not inspected: the
                // isLiked and likeCount captured from the click are what goes into resultIntent,
                // and setResult runs only when there is no post id.
                AsyncTaskRunner.getInstance().execute(
                        ExerciseRecordDetailScrollWithRecyclerViewActivity.this, new AsyncActionCallback() {
                            private APIResponse sendLike(Long userExerciseId) {
                                return ServiceMediator.getInstance(ExerciseRecordDetailScrollWithRecyclerViewActivity.this).likeExercise(
                                        userExerciseId.toString());
                            }

                            private void putLikeResult(APIResponse response) {
                                // update user exercise data in PAGER
                                resultIntent.putExtra("userExerciseId", exerciseInfo.getUserExerciseId());
                                resultIntent.putExtra("isILike", isLiked);
                                resultIntent.putExtra("likeCount", likeCount);
                                if (postId == -1) {
                                    setResult(Activity.RESULT_OK, resultIntent);
                                }
                            }

                            @Override
                            public Object threadAction(Object param) {
                                return sendLike((Long) param);
                            }

                            @Override
                            public void uiAction(Object response) {
                                putLikeResult((APIResponse) response);
                            }

                            @Override
                            public void noInternet(int actionFlag) {
                            }
                        },
                        userExerciseId);
            }

            @Override
            public void onLikeCountClick(Long userExerciseId, int likeCount) {
                // Opens the liked-users list and passes the record id as a string together with
                // the like count.
                Intent prevPageIntent = new Intent();
                prevPageIntent.setClass(ExerciseRecordDetailScrollWithRecyclerViewActivity.this, RecordLikedUsersActivity.class);
                prevPageIntent.putExtra("userExerciseId", String.valueOf(userExerciseId));
                prevPageIntent.putExtra("recordLikedUserNum", likeCount);
                ExerciseRecordDetailScrollWithRecyclerViewActivity.this.startActivity(prevPageIntent);
            }
        });

        commentAdapter.setOnRecordMessageClickListener(new RecordMessageListener.OnRecordMessageClickListener() {
            @Override
            public void onDeleteClick(final Long msgId) {
                Context context = ExerciseRecordDetailScrollWithRecyclerViewActivity.this;
                AppUtils.showConfirmDialog(context, context.getString(2131954719),
                        getString(2131952390), new DialogCallback() {
                            @Override
                            public void finish(View view) {
                                getPresenter().deleteMessage(msgId);
                            }
                        }, null);
            }
        });

        commentAdapter.setOnPhotoItemClickListener(new RecordPhotoListener.OnPhotoItemClickListener() {
            @Override
            public void onPhotoClick(final RecordPhotoInfo photo) {
                getPresenter().openPhoto(photo);
            }
        });

        commentAdapter.setOnVideoItemClickListener(new VideoItemListener.OnVideoItemClickListener() {
            @Override
            public void onVideoDeleteClick(final VideoView videoView) {
                // Stops playback and clears the URI before deleting the files. It removes
                // exercise_video_<localId>.mp4, retrying once if the file is still there, and its
                // "_d" variant, then drops the video from the adapter. setupPagerAndTabs and
                // onDestroy use the same file names.
                AppUtils.showConfirmDialog(ExerciseRecordDetailScrollWithRecyclerViewActivity.this, "刪除影片",
                        "確認要刪除該筆運動影片?", new DialogCallback() {
                            @Override
                            public void finish(View view) {
                                videoView.stopPlayback();
                                videoView.setVideoURI(null);
                                File videoDir = FileManager.getInstance().getVideoDir(getBaseContext());
                                File video = new File(videoDir, FileManager.getFileName("exercise_video_" + localId, "mp4"));
                                video.delete();
                                if (video.exists()) {
                                    video.delete();
                                }
                                File video_d = new File(videoDir, FileManager.getFileName("exercise_video_" + localId + "_d", "mp4"));
                                if (video_d.exists()) {
                                    video_d.delete();
                                }
                                commentAdapter.removeVideo();
                            }
                        }, null);
            }
        });

        BleDeviceHelper.Companion deviceHelper = BleDeviceHelper.Companion;
        // The add-photo tile gets a listener only when photos are not disabled on this device.
        if (!deviceHelper.getInstance().isPhotoDisabled(this)) {
            commentAdapter.setOnAddLayoutClickListener(new AddLayoutListener.OnAddLayoutClickListener() {
                @Override
                public void onAddClick() {
                    // Nothing happens without a photo file id from the presenter. With any server
                    // state other than 2 the user gets a toast instead of the picker.
                    if (getPresenter().getPhotoFileId() == null) {
                        return;
                    }
                    if (AppUtils.getServerState(getContext()) != 2) {
                        showToast(getString(2131954329));
                        return;
                    }

                    final String[] permission = FileManager.getInstance().getPhotoPermissions(ExerciseRecordDetailScrollWithRecyclerViewActivity.this);

                    File pathDir = new File(FileManager.getInstance().getPhotoDir(getContext()));
                    // photoFile is set here so that the camera result (request code 7) can hand
                    // this file to the presenter.
                    photoFile = new File(pathDir, FileManager.getFileName(String.valueOf(getPresenter().getPhotoFileId()), "jpg"));

                    // The count limit is 10 minus the photos already shown: with 3 photos the user
                    // may add up to 7. The launcher is registered with a limit of 10 either way.
                    FileManager.getInstance().choosePhoto(ExerciseRecordDetailScrollWithRecyclerViewActivity.this, permission, 10 - commentAdapter.getPhotoCount(), photoFile, null, null, new DialogCallback() {
                        @Override
                        public void finish(View view) {
                            pickImagesLauncher.launch(new PickVisualMediaRequest.Builder()
                                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                                    .build());
                        }
                    });
                }
            });
        }

        // Wraps the comment adapter so the header binding's root becomes the first row. Message
        // positions elsewhere are therefore shifted by fixed offsets such as position + 4.
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(commentAdapter);
        View headerView = headerBinding.getRoot();
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.addHeaderView(headerView);

        // The input bar is inserted as child index 3 of layoutContainer, except for a
        // just-finished record or in lite mode. onFinishRecordReady adds it at the same index
        // later.
        if (!isFinishRecord && !deviceHelper.getInstance().isLiteMode(this)) {
            inputBinding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentBinding.layoutContainer.addView(inputBinding.getRoot(), 3);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        contentBinding.rvRecord.setLayoutManager(mLayoutManager);
        contentBinding.rvRecord.setAdapter(adapter);
        // The initial loading view stays visible until setupPagerAndTabs hides it once chart data
        // has arrived.
        contentBinding.layoutInitLoading.setVisibility(View.VISIBLE);

        headerBinding.rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                // Maps the checked radio id to a pager index through pagerAdapter.indexOf.
                final int pageIndex = pagerAdapter.indexOf(checkedId);
                if (pageIndex < 0) {
                    showToast("No such page");
                } else {
                    headerBinding.vpCharts.setCurrentItem(pageIndex);
                }

                headerBinding.vpCharts.setCurrentItem(pageIndex);
            }
        });

        contentBinding.btnExerciseDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ToastHelper.INSTANCE.isFastClick()) return;
                getPresenter().openExerciseDetail();
            }
        });

        contentBinding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ToastHelper.INSTANCE.isFastClick()) return;
                String comment = commentAdapter.getComment();
                int privacy = commentAdapter.getPrivacy();
                // When an existing post (id > 0) is set to privacy 0, the post is removed through
                // UserExerciseManager before the comment is saved. postPrivacy is updated so that
                // later exit extras match the choice, and saving also ends editing through the
                // presenter.
                if (postId > 0
                        && privacy == 0) {
                    UserExerciseManager.getInstance().removePost(getContext(), postId);
                }
                postPrivacy = privacy;
                getPresenter().saveComment(comment, privacy);
                if (postId == -1) {
                    setResult(RESULT_OK);
                }

                getPresenter().finishEditing();
            }
        });

        contentBinding.btnCancelEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ToastHelper.INSTANCE.isFastClick()) return;
                setEditorVisible(false);
                getPresenter().cancelEdit();
            }
        });

        contentBinding.btnConfirmEdit.setOnClickListener(new View.OnClickListener() {
            // Same save path as btnSave, but it closes the editor locally and does not call
            // finishEditing.
            @Override
            public void onClick(View view) {
                if (ToastHelper.INSTANCE.isFastClick()) return;
                String comment = commentAdapter.getComment();
                int privacy = commentAdapter.getPrivacy();
                if (postId > 0
                        && privacy == 0) {
                    UserExerciseManager.getInstance().removePost(getContext(), postId);
                }
                postPrivacy = privacy;
                setEditorVisible(false);
                getPresenter().saveComment(comment, privacy);
                if (postId == -1) {
                    setResult(RESULT_OK);
                }
            }
        });

        inputBinding.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                if (toastHelper.isFastClick()) return;
                // Sending requires the server to be ready; an empty text opens a message dialog
                // instead of sending.
                if (!ServiceMediator.getInstance(getContext()).isLoggedIn()) {
                    toastHelper.showMessage(ExerciseRecordDetailScrollWithRecyclerViewActivity.this, getString(2131954295));
                    return;
                }

                if (inputBinding.etComment.getText().length() <= 0) {
                    AppUtils.showMessageDialog(getContext(), getResources().getString(2131955498),
                            getResources().getString(2131954674), null);
                } else {
                    // 回復（可能是多階層）
                    if (inputBinding.layoutReplyTo.isShown()) {
                        // The reply image may sit under its "_d" preview name. The preview is
                        // moved onto the plain ".jpg" name and the plain file is uploaded. For
                        // example, replyPhotoFile /p/a.jpg gives preview /p/a_d.jpg, which is
                        // moved onto /p/a.jpg.
                        File replyImageFile = replyPhotoFile;
                        if (replyPhotoFile != null) {
                            File replyPhotoPreviewFile = new File(replyPhotoFile.getAbsolutePath().replace(".jpg", "_d.jpg"));
                            replyImageFile = new File(replyPhotoFile.getAbsolutePath().replace("_d.jpg", ".jpg"));
                            if (replyPhotoPreviewFile.exists()) {
                                FileManager.moveFile(replyPhotoPreviewFile, replyImageFile);
                            }
                        }
                        // The result arrives in the onCreate observer under "SaveUserMsgReply",
                        // which reloads replies for replyToMsgId. That is why replyToMsgId is not
                        // cleared here.
                        postWallViewModel.SaveUserMsgReply(getContext(),
                                MessageSource.USER_EXERCISE.getCode(),
                                replyToMsgId,
                                inputBinding.etComment.getText().toString(),
                                replyImageFile
                        );
                        hideKeyboard();
                        inputBinding.layoutReplyPhoto.setVisibility(View.GONE);
                        inputBinding.layoutReplyTo.setVisibility(View.GONE);
                        inputBinding.etComment.setText("");
                    }
                    // 一階留言
                    else {
                        // A top-level message is sent with a null photo. The emoji popup is closed
                        // and the text cleared right away, without waiting for the result.
                        getPresenter().sendMessage(inputBinding.etComment.getText().toString(), null);
                        setLoadingVisible(false);
                        hideKeyboard();
                        inputBinding.etComment.setText("");
                    }
                }
            }
        });

        // The photo button is hidden when photos are disabled. Otherwise a single pick goes
        // through pickPhotoLauncher, then onPhotoPicked, cropImage and processPickedImages, and
        // finally sendReplyWithPhoto.
        if (deviceHelper.getInstance().isPhotoDisabled(this)) {
            inputBinding.btnPhoto.setVisibility(View.GONE);
        } else {
            inputBinding.btnPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ToastHelper.INSTANCE.isFastClick()) return;
                    hideKeyboard();
                    final String[] permission = FileManager.getInstance().getSinglePhotoPermissions(ExerciseRecordDetailScrollWithRecyclerViewActivity.this);
                    FileManager.getInstance().choosePhoto(ExerciseRecordDetailScrollWithRecyclerViewActivity.this, permission, 1, null, null, null, new DialogCallback() {
                        @Override
                        public void finish(View view) {
                            pickPhotoLauncher.launch(new PickVisualMediaRequest.Builder()
                                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                                    .build());
                        }
                    });
                }
            });
        }

        inputBinding.btnEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToastHelper.INSTANCE.isFastClick()) return;
                // The emoji panel is built lazily, and the list scrolls past the last item before
                // the popup opens so the input area stays in view.
                initEmojiPanel();
                contentBinding.rvRecord.scrollToPosition(commentAdapter.getItemCount() + 1);
                setLoadingVisible(true);
            }
        });

        inputBinding.etComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToastHelper.INSTANCE.isFastClick()) return;
                setLoadingVisible(false);
            }
        });
        inputBinding.etComment.setMovementMethod(new ScrollingMovementMethod());
        inputBinding.btnRemovePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing replyPhotoFile means the next reply is sent without an image.
                inputBinding.layoutReplyPhoto.setVisibility(View.GONE);
                replyPhotoFile = null;
            }
        });
    }

    private void readIntentExtras() {
        // Reads every launch extra. Ids default to -1, postPrivacy defaults to 0, and targetMsgId
        // defaults to 0. userName, joiiGymText and joiiGymScreenShot stay null when absent, and
        // the code that uses them checks for null.
        localId = getIntent().getIntExtra("KEY_EXERCISE_LOCAL_ID", -1);
        serverId = getIntent().getLongExtra("KEY_EXERCISE_SERVER_ID", -1L);
        hasHeartRate = getIntent().getBooleanExtra("KEY_EXERCISE_HAS_HEART_RATE", false);
        isSyncData = getIntent().getBooleanExtra("KEY_EXERCISE_IS_SYNC_DATA", false);
        isFromRecord = getIntent().getBooleanExtra("KEY_EXERCISE_IS_FROM_EXERCISE_RECORD", false);
        isFinishRecord = getIntent().getBooleanExtra("KEY_EXERCISE_IS_FINISH_EXERCISE_RECORD", false);
        isOwner = getIntent().getBooleanExtra("KEY_EXERCISE_IS_OWNER", false);
        userName = getIntent().getStringExtra("KEY_EXERCISE_USER_NAME");
        joiiGymText = getIntent().getStringExtra("KEY_EXERCISE_JOIIGYM");
        joiiGymScreenShot = getIntent().getStringExtra("KEY_EXERCISE_JOIIGYM_SCREEN_SHOT");
        hiitPlanId = getIntent().getLongExtra("KEY_HIIT_USER_PLAN_ID", -1L);
        postId = getIntent().getLongExtra("KEY_USER_POST_ID", -1L);
        postPrivacy = getIntent().getIntExtra("KEY_USER_POST_PRIVACY", 0);
        targetMsgId = getIntent().getLongExtra("msgId", 0L);
        // The HIIT plan arrives as JSON for a LinkedHashMap<Integer, Integer>. Its keys are
        // CExerciseValueApi codes, as logHiitEntry resolves them. setupPagerAndTabs copies the map
        // into exerciseInfo when hiitPlanId is not -1.
        String jsonTempData = getIntent().getStringExtra("KEY_USER_HIIT_PLAN_DATA");
        if (jsonTempData != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<LinkedHashMap<Integer, Integer>>() {
            }.getType();
            hiitPlanData = (LinkedHashMap) gson.fromJson(jsonTempData, type);
            hiitPlanData.forEach((key, value) -> logHiitEntry((Integer) key, (Integer) value));
        }
    }

    private void logHiitEntry(Integer key, Integer value) {
        // Logs each HIIT entry at error level, with the key resolved to its CExerciseValueApi name
        // resource.
        Log.e("ExerciseRecordActivity", "getDataFromIntent: key:" + getString(CExerciseValueApi.getNameRes(CExerciseValueApi.fromCode(key.intValue()))) + " value:" + value);
    }

    // Number of non-empty HIIT blocks, or 6 when there is no HIIT plan data
    private int getHiitBlockCount() {
        UserExerciseViewApi api = exerciseInfo;
        if (api != null) {
            Map userHiitPlanData = api.getUserHiitPlanData();
            if (userHiitPlanData != null && exerciseInfo.getHiitUserPlanId() != null) {
                // Only values that are non-null and non-zero count, so {3, 0, null, 5} gives 2. A
                // plan id with all-zero values gives 0, and 6 is returned only when the data or
                // the plan id is missing.
                int count = 0;
                for (Integer value : (Collection<Integer>) userHiitPlanData.values()) {
                    if (value != null && value.intValue() != 0) {
                        count++;
                    }
                }
                return count;
            }
        }
        return 6;
    }

    private void loadTempImages() {
        // Re-adds leftover message images named "oe_<localId>_…" as presenter photos. With localId
        // 12, "oe_12_3.jpg" matches but "oe_123_1.jpg" does not, because of the trailing
        // underscore. deleteTempImages removes the same set.
        for (File file : FileManager.getInstance().getMessageImageDir(this).listFiles()) {
            if (file.getName().startsWith("oe_" + localId + "_")) {
                String[] result = {FileManager.getContentUri(getContext(), file).toString()};
                getPresenter().addPhotos(result, false);
            }
        }
    }

    private void loadExerciseData() {
        // Gives the adapter the current user id, ownership and finish flag before any data
        // arrives. Another user's record is parsed from the intent JSON only when this user is not
        // the owner; otherwise exerciseInfo stays null until the presenter loads it.
        commentAdapter.setUserId(GlobalPojoFunction.getProfile(this).getuId());
        commentAdapter.setOwner(isOwner);
        commentAdapter.setFinishRecord(isFinishRecord);

        exerciseInfo = null;
        String joiiSportsInfoJson = getIntent().getStringExtra("KEY_EXERCISE_INFO_FOR_OTHERS");
        if (!isOwner && null != joiiSportsInfoJson) {
            Gson gson = new Gson();
            exerciseInfo = gson.fromJson(joiiSportsInfoJson, UserExerciseViewApiWithOtherInfo.class);
        }

        // With neither a local nor a server id there is nothing to show, so the page finishes and
        // shows a toast.
        if ((localId == -1) && (serverId == -1)) {
            finish();
            showToast("沒有可以編輯的運動貼文");
            return;
        }
        // -1 ids are passed as null. The fragments are created after this call, so presenter
        // callbacks that touch fragments check them for null.
        getPresenter().loadData(localId == -1 ? null : localId, serverId == -1 ? null : serverId, isOwner, exerciseInfo);

        initTabFragments();

        // Only synced data lets the user change the exercise type, from both the type label and
        // the change button.
        if (isSyncData) {
            headerBinding.btnChangeType.setVisibility(View.VISIBLE);
            headerBinding.tvExerciseType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ToastHelper.INSTANCE.isFastClick()) return;
                    showExerciseTypeDialog(ExerciseRecordDetailScrollWithRecyclerViewActivity.this, exerciseInfo.getExerciseClassId());
                }
            });
            headerBinding.btnChangeType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ToastHelper.INSTANCE.isFastClick()) return;
                    showExerciseTypeDialog(ExerciseRecordDetailScrollWithRecyclerViewActivity.this, exerciseInfo.getExerciseClassId());
                }
            });
        }
    }

    private void initEmojiPanel() {
        // The pager is created once. The two sticker views are created only when either of them is
        // missing, so repeated emoji button taps reuse the existing panel.
        if (emojiPager == null) {
            emojiPager = new AXEmojiPager(getContext());
        }
        if (stickerView != null && emojiView != null) return;

        emojiView = new AXStickerView(getContext(), "emojis", new EmojiProvider());
        stickerView = new AXStickerView(getContext(), "stickers", new EmojiProvider());
        // onLongClick always returns false. onClick looks up the picked item by id in
        // EmojiSticker.ALL or EmojiIcon.ALL, appends its text or code point to the comment and
        // closes the popup.
        OnStickerActions emojiStickerListener = new OnStickerActions() {
            @Override
            public boolean onLongClick(View v, Sticker sticker, boolean fromRecent) {
                return false;
            }

            @Override
            public void onClick(View v, Sticker sticker, boolean fromRecent) {
                if (sticker.getData() instanceof EmojiSticker) {
                    int value = ((EmojiSticker) sticker.getData()).getId();
                    for (EmojiSticker e : EmojiSticker.ALL) {
                        if (value == e.getId()) {
                            inputBinding.etComment.append(e.getText());
                            setLoadingVisible(false);
                        }
                    }
                } else if (sticker.getData() instanceof EmojiIcon) {
                    int value = ((EmojiIcon) sticker.getData()).getId();
                    for (EmojiIcon e : EmojiIcon.ALL) {
                        if (value == e.getId()) {
                            // the thumbs-up emoji is sent as a like tag
                            if (e.getCodePoint() == 128077) {
                                inputBinding.etComment.append("[ilike]");
                            } else {
                                inputBinding.etComment.append(new String(Character.toChars(e.getCodePoint())));
                            }
                            setLoadingVisible(false);
                        }
                    }
                }
            }
        };

        stickerView.setOnStickerActionsListener(emojiStickerListener);
        emojiView.setOnStickerActionsListener(emojiStickerListener);
        // Both views are added to the pager with the same icon resource. The pager is then bound
        // to the comment field and handed to emojiPopup.
        emojiPager.addPage(stickerView, 2131231372);
        emojiPager.addPage(emojiView, 2131231372);

        emojiPager.setEditText(inputBinding.etComment);
        contentBinding.emojiPopup.initPopupView(emojiPager);
        emojiPager.setFooterVisible(false);
    }

    private boolean hasComments() {
        // Returns the adapter's edit state. It decides whether back leaves edit mode, whether a
        // camera photo becomes a record photo, and whether shared text is accepted.
        return commentAdapter.isEditing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 7 is the camera result, code 8 a single selected path that gets cropped, and code
        // 26 several selected paths added as photos. Cancelling codes 7 and 26 shows a toast.
        switch (requestCode) {
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    // In edit mode the captured photoFile becomes a record photo. Otherwise the
                    // cached camera.jpg is cropped and sent as a message or reply image.
                    if (hasComments()) {
                        String[] result = {FileManager.getContentUri(getContext(), photoFile).toString()};
                        getPresenter().addPhotos(result, false);
                    } else {
                        cropImage(FileManager.getInstance().getUriForName(getContext(), "camera.jpg"));
                    }
                } else {
                    showToast(getString(2131952196));
                }
                break;

            case 8:
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first selected path is cropped.
                    cropImage(Uri.parse(data.getStringArrayExtra("KEY_MULTIPLE_SELECTED_PATH")[0]));
                }
                break;

            case 26:
                if (resultCode == Activity.RESULT_OK) {
                    String[] result = data.getStringArrayExtra("KEY_MULTIPLE_SELECTED_PATH");
                    getPresenter().addPhotos(result, false);
                } else {
                    showToast(getString(2131952196));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public ExerciseRecordDetailPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initViews() {
        // Only creates the presenter. The real views are built by initViews5, which onCreate
        // calls.
        presenter = new ExerciseRecordDetailPresenter();
    }

    @Override
    public void onSocialStatsChanged(ClientUserExerciseStatistics stats) {
        // Ignored for a just-finished record. Otherwise the adapter is updated, the message count
        // goes into resultIntent (sent only when there is no post id), and the stats are
        // broadcast.
        if (!isFinishRecord) {
            commentAdapter.setSocialInfo(stats);
            contentBinding.rvRecord.getAdapter().notifyDataSetChanged();
            // update user exercise data in PAGER
            resultIntent.putExtra("userExerciseId", stats.getUserExerciseId());
            resultIntent.putExtra("msgCnt", stats.getMsgCnt());
            if (postId == -1) {
                setResult(RESULT_OK, resultIntent);
            }
            broadcastSocialInfo(stats);
        }
    }

    /**
     * The number of extra items from onCommentCountLoaded. It is added to the list position of
     * nested replies, as position + 4 + commentCount.
     */
    int commentCount = 0;

    @Override
    public void onCommentCountLoaded(ArrayList msgCountList) {
        if (msgCountList != null) {
            commentCount = msgCountList.size();
        } else {
            commentCount = 0;
        }
        commentAdapter.setExtraItems(msgCountList);
        contentBinding.rvRecord.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onExerciseInfoLoaded(UserExerciseViewApiWithOtherInfo info) {
        // A null info leaves the page as it is. A non-null info becomes exerciseInfo, which
        // onChartDataLoaded and setupPagerAndTabs require.
        if (info == null) {
            return;
        }

        exerciseInfo = info;
        bindExerciseInfo(info);
        headerBinding.setInfo(info);

        // A non-empty joiiGymText replaces the record's comment before the comment reaches the
        // adapter.
        if (joiiGymText != null && !joiiGymText.equals("")) {
            info.setComment(joiiGymText);
        }

        commentAdapter.setComment(info.getComment());
        // hasPost means the presenter already holds at least one photo.
        boolean hasPost = getPresenter().getPhotos().size() > 0;

        long userId = UserPreferences.getInstance(getApplicationContext()).getUserId();
        boolean getSettingBoolean = AppUtils.getUserPreference(UserPreferenceItem.IS_AUTO_POST_EXERCISE_TO_WALL, userId);
        // Unsynced records get a default privacy. With auto-post on, 250 calories and no photos
        // gives 0, while 350 calories or any photo gives 2. With auto-post off the privacy is 0.
        // Records that have a server id keep the postPrivacy from the intent, which defaults to 0.
        if (serverId == -1) {
            if (getSettingBoolean) {
                if (info.getCalorie() < 300 && !hasPost || !getSettingBoolean) {
                    postPrivacy = 0;
                } else {
                    postPrivacy = 2;
                }
            } else {
                postPrivacy = 0;
            }
            commentAdapter.setPrivacyEditable(true);
        }

        commentAdapter.setPrivacy(postPrivacy);
        headerBinding.executePendingBindings();
    }

    public void refreshFragments(UserExerciseViewApiWithOtherInfo exerciseInfo) {
        // Pushes the info into each fragment that exists and refreshes it. setupPagerAndTabs calls
        // this after rebuilding the pages.
        if (summaryFragment != null) {
            summaryFragment.setExerciseInfo(exerciseInfo);
            summaryFragment.refresh();
        }
        if (chartFragment != null) {
            chartFragment.setExerciseInfo(exerciseInfo);
            chartFragment.refresh();
        }
        if (heartRateFragment != null) {
            heartRateFragment.setExerciseInfo(exerciseInfo);
            heartRateFragment.refresh();
        }
        if (statisticsFragment != null) {
            statisticsFragment.setExerciseInfo(exerciseInfo);
            statisticsFragment.refresh();
        }
    }

    @Override
    public void onHiitDataLoaded(ArrayList hiitData) {
        // HIIT data arriving before the exercise info or the fragments is dropped.
        if (exerciseInfo == null || summaryFragment == null) {
            return;
        }

        summaryFragment.setHiitData(hiitData);
    }

    @Override
    public void onMessagesLoaded(List messages, List msgList) {
        this.msgList = msgList;
        commentAdapter.clearMessages();
        commentAdapter.setMessages(messages, msgList, targetMsgId);
        contentBinding.rvRecord.getAdapter().notifyDataSetChanged();
        inputBinding.etComment.setText("");
        if (msgList != null && msgList.size() > 0) {
            int index = 0;
            for (UserExerciseMsgApi msg : (List<UserExerciseMsgApi>) msgList) {
                if (msg.getUserExerciseMsgId().longValue() == targetMsgId) {
                    scrollPosition = index;
                    break;
                }
                index++;
            }
        }
        // Delayed by 500 ms so the adapter can lay out the new rows first. If the target was not
        // found, scrollPosition keeps its earlier value, which starts at -1.
        if (scrollPosition >= 0) {
            final int position = scrollPosition;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((LinearLayoutManager) contentBinding.rvRecord.getLayoutManager()).scrollToPositionWithOffset(position + 4, 0);
                }
            }, 500);
        }
        if (msgList != null && msgList.size() > 0) {
            // Requests replies for every message. Each result comes back through the onCreate
            // observer, which uses the first reply's msg id to decide where the replies go.
            for (UserExerciseMsgApi msg : (List<UserExerciseMsgApi>) msgList) {
                postWallViewModel.GetUserMsgReplyList(MessageSource.USER_EXERCISE.getCode(), msg.getUserExerciseMsgId());
            }
        }
    }

    @Override
    public void onPhotosLoaded(List photos) {
        commentAdapter.setPhotos(photos);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Menu item ids map to actions. The return value is always false.
        switch (menuItem.getItemId()) {
            case 2131363199:
                getPresenter().openExerciseDetail();
                break;
            case 2131363200:
                setEditorVisible(true);
                break;
            case 2131363202:
                openSharePhoto();
                break;
            case 2131363201:
                // An unsynced record passes null as the server id, along with the current privacy.
                getPresenter().deleteRecord(serverId == -1 ? null : serverId, commentAdapter.getPrivacy());
                break;
            case 2131363186:
                // The subscription and HIIT path runs only when permissions are already granted.
                // onRequestPermissionsResult code 14 also calls saveHiitPlanOrPurchase.
                if (PermissionManager.getInstance().hasPermissions(getContext())) {
                    saveHiitPlanOrPurchase();
                }
                break;
            case 2131363210:
                // Reports this record as fake with an empty reason. The success toast comes from
                // the observer under "ReportFromUser".
                submitReport(new SaveUserReportDto(ReportSource.USER_EXERCISE.getCode().intValue(), serverId, ReportType.FakeRecord.getCode().intValue(), ""));
                break;
            default:
                break;
        }

        return false;
    }

    private void openSharePhoto() {
        // Sharing needs share data from the presenter and server state 2; otherwise a toast is
        // shown.
        if (getPresenter().getShareData() == null) {
            showToast(getString(2131952220));
            return;
        }

        if (AppUtils.getServerState(getContext()) != 2) {
            showToast(getString(2131954329));
            return;
        }

        Intent sharePhotoIntent = new Intent(getContext(), SharePhotoActivity.class);
        sharePhotoIntent.putExtra("localId", localId);
        sharePhotoIntent.putExtra("exerciseServerId", serverId);
        sharePhotoIntent.putExtra("isRecordOwner", isOwner);
        // GPS content is flagged only for an outdoor class without a HIIT user plan id.
        sharePhotoIntent.putExtra("hasGPSContent", !MapIconResolver.isIndoorExercise(exerciseInfo.getExerciseClassId().intValue()) && exerciseInfo.getHiitUserPlanId() == null);

        startActivity(sharePhotoIntent);
    }

    private void saveHiitPlanOrPurchase() {
        // Subscribers save the HIIT plan only under the planFlag conditions, and otherwise nothing
        // happens. Non-subscribers get a two-button dialog whose confirm button opens
        // PurchaseSubscriptionActivity.
        if (BleDeviceHelper.Companion.getInstance().isSubscribed(getContext())) {
            if (!MapIconResolver.isIndoorExercise(exerciseInfo.getExerciseClassId())
                    && hasHiitPlan
                    && exerciseInfo.getHiitUserPlanId() == null) {
                getPresenter().saveHiitPlan(serverId == -1 ? null : serverId);
            }
            return;
        }
        AppUtils.showTwoButtonDialog(this,
                getString(2131953312),
                getString(2131953050),
                getString(2131954802),
                getString(2131954799),
                new DialogCallback() {
                    @Override
                    public void finish(View view) {
                        Intent prevPageIntent = new Intent();
                        prevPageIntent.setClass(ExerciseRecordDetailScrollWithRecyclerViewActivity.this, PurchaseSubscriptionActivity.class);
                        startActivity(prevPageIntent);
                    }
                }, new DialogCallback() {
                    @Override
                    public void finish(View view) {
                    }
                });
    }

    @Override
    public void showReportDialog(ReportSource source, Long id) {
        ReportDialog dialog = new ReportDialog();
        dialog.init(this, source, id);
        dialog.show(this);
    }

    @Override
    public void submitReportFromDialog(long id, ReportSource source, int type, String reason) {
        // type is used as an index into ReportType.values(), so it must lie within that array, and
        // the enum's code is what gets sent.
        int typeId = ReportType.values()[type].getCode();
        submitReport(new SaveUserReportDto(source.getCode().intValue(), id, typeId, reason));
    }

    @Override
    public void onFinishRecordReady() {
        // Runs only for a just-finished record. It clears the finish state in the adapter, drops
        // the social info, inserts the input bar at index 3 unless in lite mode, and refreshes the
        // buttons with isFromRecord set.
        if (isFinishRecord) {
            commentAdapter.setFinishRecord(false);
            HeaderFooterAdapter adapter = (HeaderFooterAdapter) contentBinding.rvRecord.getAdapter();
            commentAdapter.setSocialInfo(null);
            if (!BleDeviceHelper.Companion.getInstance().isLiteMode(this)) {
                contentBinding.layoutContainer.addView(inputBinding.getRoot(), 3);
            }
            adapter.notifyDataSetChanged();
            isFromRecord = true;
            isFinishRecord = false;
            updateActionButtons();
        }
    }

    @Override
    public void onChartDataLoaded(boolean hasChart, boolean hasHiitPlan, ArrayList chartData, ArrayList chartData2,
            ArrayList bikeData, ArrayList bikeData2, ArrayList bikeData3, List statistics) {
        boolean showChart;
        // The chart page is shown only when hasChart is true and chartData2 has at least one
        // entry.
        if (hasChart && chartData2.size() > 0) {
            showChart = true;
        } else {
            showChart = false;
        }
        hasImage = showChart;
        this.hasHiitPlan = hasHiitPlan;
        pageItems = statistics;
        // Fragments are fed and the tabs rebuilt only after exerciseInfo and the fragments exist.
        // Earlier calls only record hasImage, hasHiitPlan and pageItems.
        if (exerciseInfo != null && chartFragment != null) {
            if (showChart) {
                chartFragment.setChartData(chartData, chartData2);
                chartFragment.setExerciseInfo(exerciseInfo);
            }
            if (this.hasHiitPlan) {
                heartRateFragment.setBikeData(bikeData, bikeData2, bikeData3);
                heartRateFragment.setExerciseInfo(exerciseInfo);
                statisticsFragment.setStatistics(statistics);
                statisticsFragment.setExerciseInfo(exerciseInfo);
            }
            setupPagerAndTabs(hasImage, this.hasHiitPlan);
            addBlockLayoutListener();
        }
    }

    private void setupPagerAndTabs(boolean hasImage, final boolean hasHiitPlan) {
        // Builds the pages and radio tabs from the loaded info, then refreshes fragments, buttons,
        // the joiiGym screenshot and the recorded video. It needs exerciseInfo, so it returns when
        // that is null.
        if (exerciseInfo == null) {
            return;
        }

        // A HIIT plan from the intent overrides the one in the info, and any plan id in the info
        // is then copied back into hiitPlanId.
        if (hiitPlanId != -1) {
            exerciseInfo.setHiitUserPlanId(hiitPlanId);
            exerciseInfo.setUserHiitPlanData(hiitPlanData);
        }

        if (exerciseInfo.getHiitUserPlanId() != null) {
            hiitPlanId = exerciseInfo.getHiitUserPlanId();
        }

        contentBinding.layoutInitLoading.setVisibility(View.GONE);
        boolean hasHr = exerciseInfo.getIsUseHRDevice();

        // planFlag needs an outdoor class, HIIT data and no HIIT user plan id. bikeFlag needs a
        // bike id and a bike class.
        boolean planFlag = !MapIconResolver.isIndoorExercise(exerciseInfo.getExerciseClassId()) && hasHiitPlan && exerciseInfo.getHiitUserPlanId() == null;
        boolean bikeFlag = exerciseInfo.getBikeId() != null && MapIconResolver.isBikeExercise(exerciseInfo.getExerciseClassId());

        // Clears the pages first because chart data can arrive more than once.
        pagerAdapter.clear();

        // With a heart-rate device the page order is summary, then chart if there is an image,
        // then bike if bikeFlag is set and the data is not synced, then statistics if planFlag is
        // set. The summary tab is checked.
        if (hasHr) {
            pagerAdapter.addPage(summaryFragment, 2131363994);

            headerBinding.rbSummary.setVisibility(View.VISIBLE);
            if (hasImage) {
                pagerAdapter.addPage(chartFragment, 2131363995);

                headerBinding.rbChart.setVisibility(View.VISIBLE);
                headerBinding.rbChart.setBackgroundResource(2131230994);
            }

            if (bikeFlag && !isSyncData) {
                pagerAdapter.addPage(heartRateFragment, 2131363996);
                headerBinding.rbBike.setVisibility(View.VISIBLE);
                headerBinding.rbBike.setBackgroundResource(2131230994);

                if (!planFlag) {
                    headerBinding.rbBike.setBackgroundResource(2131230946);
                }
            }

            if (!planFlag && !bikeFlag) {
                headerBinding.rbChart.setBackgroundResource(2131230946);
            }

            if (!planFlag && !bikeFlag && !hasImage) {
                headerBinding.rbSummary.setBackgroundResource(2131230983);
            }

            if (planFlag) {
                pagerAdapter.addPage(statisticsFragment, 2131363997);
                headerBinding.rbStatistics.setVisibility(View.VISIBLE);
                headerBinding.rbStatistics.setBackgroundResource(2131230946);
            }

            headerBinding.rbSummary.setChecked(true);
        } else {
            // Without a heart-rate device the first page is bike (when bikeFlag is set and the
            // data is not synced) or statistics. With both planFlag and bikeFlag, statistics is
            // added as a second page. With planFlag alone the statistics radio is checked.
            if (bikeFlag && !isSyncData) {
                pagerAdapter.addPage(heartRateFragment, 2131363996);
                headerBinding.rbBike.setChecked(true);
            } else {
                pagerAdapter.addPage(statisticsFragment, 2131363997);
            }

            if (planFlag) {
                if (bikeFlag) {
                    pagerAdapter.addPage(statisticsFragment, 2131363997);
                    headerBinding.rbStatistics.setVisibility(View.VISIBLE);
                    headerBinding.rbStatistics.setBackgroundResource(2131230946);
                    headerBinding.rbBike.setVisibility(View.VISIBLE);
                    headerBinding.rbBike.setBackgroundResource(2131230942);
                } else {
                    headerBinding.rbStatistics.setVisibility(View.VISIBLE);
                    headerBinding.rbStatistics.setChecked(true);
                    headerBinding.rbStatistics.setBackgroundResource(2131230983);
                }
            }
        }

        // An offscreen limit of 4 keeps up to four pages alive, so switching tabs does not
        // recreate the fragments.
        headerBinding.vpCharts.setOffscreenPageLimit(4);
        headerBinding.vpCharts.setAdapter(pagerAdapter);
        headerBinding.vpCharts.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pagerAdapter.selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        showPhotoLoadingAndReset();
        refreshFragments(exerciseInfo);
        updateActionButtons();

        // The statistics fragment shows its own tabs when there is heart-rate data, a HIIT plan or
        // bike data.
        statisticsFragment.setShowTabs(hasHr || planFlag || bikeFlag);

        // A joiiGym screenshot path from the intent is added as a photo, with the flag set to
        // true.
        if (joiiGymScreenShot != null && !joiiGymScreenShot.isEmpty()) {
            File joiiGymFile = new File(joiiGymScreenShot);
            getPresenter().addPhotos(new String[]{FileManager.getContentUri(getContext(), joiiGymFile).toString()}, true);
        }

        // A "_d" video left from recording is moved onto the main video name before the adapter
        // gets it. onDestroy deletes that main file.
        File pathDir = FileManager.getInstance().getVideoDir(this);
        File recordVideo = new File(pathDir, FileManager.getFileName("exercise_video_" + localId, "mp4"));
        File temp_d = new File(pathDir, FileManager.getFileName("exercise_video_" + localId + "_d", "mp4"));
        if (temp_d.exists()) {
            FileManager.moveFile(temp_d, recordVideo);
        }
        commentAdapter.setVideoFile(recordVideo);
    }

    @Override
    public void onDeleteMessage(final Long msgId) {
        // Same confirm-then-delete flow as the adapter's delete button.
        AppUtils.showConfirmDialog(this, getString(2131954719),
                getString(2131952390), new DialogCallback() {
                    @Override
                    public void finish(View view) {
                        getPresenter().deleteMessage(msgId);
                    }
                }, null);
    }

    @Override
    public void onLikeUpdated(Long checkId) {
        // The list is redrawn only when the adapter reports that it changed a like.
        if (commentAdapter.refreshLike(checkId)) {
            contentBinding.rvRecord.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void navigateToGym() {
        // Sends the caller a target tab value and finishes. navigateToMainPlan below does the same
        // with a different tab.
        resultIntent.putExtra("TARGET_TAB", MainMenuItemType.ID_MAIN_TAB_JOIIGYM.getValue());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void navigateToMainPlan() {
        resultIntent.putExtra("TARGET_TAB", MainMenuItemType.ID_MAIN_TAB_JOII_PLAN.getValue());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onBlockUser(String userUuid) {
        blockUser(userUuid);
    }

    private void blockUser(String userUuid) {
        // Blocks the user. On success the observer shows a toast and reloads the presenter.
        postWallViewModel.UserBlockAndUnBlock(true, userUuid);
    }

    @Override
    public void onDeleteReply(final Long msgId, final Long replyId) {
        AppUtils.showConfirmDialog(this, getString(2131954719),
                getString(2131952390), new DialogCallback() {
                    @Override
                    public void finish(View view) {
                        // Stores the parent message id so that the observer's "DeleteUserMsgReply"
                        // branch can reload that message's replies.
                        ExerciseRecordDetailScrollWithRecyclerViewActivity.this.replyToMsgId = msgId;
                        postWallViewModel.DeleteUserMsgReply(replyId);
                    }
                }, null);
    }

    private File photoFile;// 拍照產生的檔案
    File replyPhotoFile;// 回復留言附帶照片
    /**
     * Holds a visible display-frame height rather than a keyboard size. showKeyboard sets it
     * before the keyboard opens, and the reply listeners detect the keyboard when the visible
     * height drops below it.
     */
    int keyboardHeight = 0;
    ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    AXEmojiPager emojiPager;

    @Override
    public void openUserProfile(String userUuid) {
        // Opens the profile through SimpleFragmentActivity hosting UserPageFragment by
        // canonical name. The uuid is passed both as a plain extra and inside the bundle.
        Intent profileIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_VISIT_USER_UUID", userUuid);
        bundle.putInt("KEY_SHOWN_FRIEND_PAGE", 1);
        profileIntent.putExtra("KEY_EXERCISE_USER_UUID", userUuid);
        profileIntent.setClass(ExerciseRecordDetailScrollWithRecyclerViewActivity.this, SimpleFragmentActivity.class);
        profileIntent.putExtras(bundle);
        profileIntent.putExtra("KEY_PAGE_NAME", UserPageFragment.class.getCanonicalName());
        startActivity(profileIntent);
    }

    /**
     * 0 means no reply is in progress. sendReplyWithPhoto tests for > 0, and the reply-list
     * observer resets it to 0 after a result unless the reply bar is still shown.
     */
    Long replyToMsgId = 0L;

    private int findMessagePosition(long msgId) {
        // Returns the index of msgId in msgList. With ids [10, 11, 12], id 11 gives 1 and an
        // unknown id gives 3, the list size. Any msgId ≤ 0 gives 0.
        int msgPosition = 0;
        if (msgId > 0) {
            for (Iterator iter = msgList.iterator(); iter.hasNext(); ) {
                UserExerciseMsgApi msg = (UserExerciseMsgApi) iter.next();
                if (msg.getUserExerciseMsgId().equals(msgId)) {
                    break;
                } else {
                    msgPosition++;
                }
            }
        }
        return msgPosition;
    }

    String mentionText = "";

    // Rows of blocks in the chart pager: at least 2, three blocks per row
    private float computeBlockRowCount(int positionCount) {
        // Uses double division before ceil. For example, 7 blocks give ceil(2.33) = 3 rows, while
        // 4 blocks give 2 and 1 block is raised to the minimum of 2.
        return Math.max((int) Math.ceil((double) positionCount / 3), 2);
    }

    /**
     * The index of targetMsgId in msgList, or -1. The reply observer resets it after scrolling
     * there.
     */
    int scrollPosition = -1;

    private void handleSendText(Intent intent) {
        // Appends shared text to the current comment instead of replacing it.
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            sharedText = commentAdapter.getComment() + sharedText;
            commentAdapter.setComment(sharedText);
        }
    }

    @Override
    public void onBackPressed() {
        exitWithResult();
    }

    private void exitWithResult() {
        // Back first closes an open emoji popup, so the page stays open.
        if (contentBinding.emojiPopup.isShowing()) {
            setLoadingVisible(false);
            return;
        }

        // An unsynced record whose title equals the fallback text does not exit.
        if (serverId == -1 && contentBinding.titleBar.tvTitle.getText().toString().equals(getString(2131952754))) {
            return;
        }
        // if the record is being edited, leave edit mode instead of exiting
        if (!isFinishRecord && hasComments()) {
            setEditorVisible(false);
            return;
        }

        if (!isSyncData) {
            if (!UserPreferences.getInstance(this).isSyncEnabled()) {
                AppUtils.syncRecords(this);
            }
        }

        // For a real post, the caller gets the comment and either deletePost (privacy 0) or the
        // new privacy level. Otherwise RESULT_OK is set with the extras collected earlier.
        if (postId != -1) {
            resultIntent.putExtra("postType", PostType.USER_EXERCISE.getCode());
            resultIntent.putExtra("userExerciseId", serverId);
            resultIntent.putExtra("comment", commentAdapter.getComment());
            if (commentAdapter.getPrivacy() == 0) {
                resultIntent.putExtra("deletePost", true);
            } else {
                resultIntent.putExtra("privacyLevel", commentAdapter.getPrivacy());
            }
            setResult(Activity.RESULT_OK, resultIntent);
        } else {
            setResult(RESULT_OK, resultIntent);
        }

        finish();
    }

    private void showKeyboard() {
        // Stores the visible frame height before opening the keyboard, then forces the soft input
        // and focuses the comment field.
        Rect rect = new Rect();
        inputBinding.layoutInput.getWindowVisibleDisplayFrame(rect);
        keyboardHeight = rect.bottom - rect.top;
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
        inputBinding.etComment.requestFocus();
        inputManager.showSoftInput(inputBinding.etComment, InputMethodManager.RESULT_SHOWN);
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputBinding.etComment.getWindowToken(), 0);
    }

    private void deleteTempImages() {
        // Deletes the same "oe_<localId>_" files that loadTempImages re-adds. closePage calls it.
        for (File file : FileManager.getInstance().getMessageImageDir(this).listFiles()) {
            if (file.getName().startsWith("oe_" + localId + "_")) {
                file.delete();
            }
        }
    }

    /**
     * Set when a reply is saved, so the next reply-list result scrolls to the replied message;
     * reset after each result.
     */
    boolean replySent = false;

    /**
     * registerForActivityResult must be called before the activity is started, and a field
     * initializer runs at construction, which meets that. The contract allows up to 10 picks.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickImagesLauncher = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(10),
            uris -> onPhotosPicked(uris)
    );

    ActivityResultLauncher<PickVisualMediaRequest> pickPhotoLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(),
            uri -> onPhotoPicked(uri)
    );

    private void onPhotosPicked(List<Uri> uris) {
        // An empty pick shows a toast. Otherwise the URIs go to the presenter as strings, as
        // record photos.
        if (!uris.isEmpty()) {
            String[] fileList = uris.stream().map(Uri::toString).toArray(String[]::new);
            getPresenter().addPhotos(fileList, false);
        } else {
            showToast(getString(2131952196));
        }
    }

    private void onPhotoPicked(Uri uri) {
        // A null URI (cancelled pick) shows a toast. Otherwise the image is cropped and then sent
        // through processPickedImages.
        if (uri != null) {
            cropImage(uri);
        } else {
            showToast(getString(2131952196));
        }
    }

    private void finishAfterDelay() {
        // Waits 1 s, then dismisses the loading state and finishes. The result receiver, the 20 s
        // fallback and the server-state check all end here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                finish();
            }
        }, 1000);
    }

    private void addBlockLayoutListener() {
        // Uses whole-screen metrics from Resources.getSystem rather than the window. The listener
        // sizes the chart pager once, on the next global layout.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        blockLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isIndoor = MapIconResolver.isIndoorExercise(exerciseInfo.getExerciseClassId());
                int extraHeight = 0;
                boolean planFlag = !isIndoor && hasHiitPlan && exerciseInfo.getHiitUserPlanId() == null;
                ViewGroup.LayoutParams layoutParams = headerBinding.vpCharts.getLayoutParams();
                int blockCount = getHiitBlockCount();
                // For example, 6 blocks give 2 rows, plus 0.5 makes 2.5.
                float accurateBlockCount = computeBlockRowCount(blockCount) + 0.5f;

                // Applies when the record is outdoor or uses a heart-rate device, and it has
                // either a HIIT plan or heart rate. A value of 2.5 or less then becomes 1.5, and a
                // full screen width is added.
                if ((exerciseInfo == null
                        || !MapIconResolver.isIndoorExercise(exerciseInfo.getExerciseClassId())
                        || exerciseInfo.getIsUseHRDevice())
                        && (planFlag || exerciseInfo.getIsUseHRDevice())) {
                    Log.d(logTag, "blockRowCount:" + accurateBlockCount);
                    if (!(accurateBlockCount > 2.5f)) {
                        accurateBlockCount = 1.5f;
                    }
                    extraHeight = screenWidth;
                }
                // screenWidth / 3 is integer division. At a width of 1080 with 2.5 rows this gives
                // 360 × 1.5 + 1080 = 1620 in the branch above, or 360 × 2.5 = 900 outside it.
                layoutParams.height = (int) (screenWidth / 3 * accurateBlockCount + extraHeight);
                headerBinding.vpCharts.setLayoutParams(layoutParams);
                removeBlockLayoutListener();
            }
        };
        headerBinding.layoutContent.getViewTreeObserver().addOnGlobalLayoutListener(blockLayoutListener);
    }

    public void processPickedImages(final String[] filePath) {
        // Imports the files into "exercise_message" off the UI thread. On the UI thread it sends
        // the first imported photo as a reply or message, then deletes the CropImage.jpg and
        // camera.jpg work files.
        final ArrayList[] addPhotoList = {new ArrayList()};
        AsyncTaskRunner.getInstance().execute(this, new AsyncActionCallback() {
            private ArrayList importPhotos(String[] filePath) {
                addPhotoList[0] = FileManager.getInstance().importPhotos(getContext(), addPhotoList[0], filePath, "exercise_message");
                return addPhotoList[0];
            }

            private void sendImportedPhoto(ArrayList _addPhotoList) {
                RecordPhotoInfo selectPhoto = (RecordPhotoInfo) _addPhotoList.get(0);
                String currSelectedPhotoFilePath = selectPhoto.getPhotoPath() + "/" + selectPhoto.getImgFileName();
                File photoFile = new File(currSelectedPhotoFilePath);
                sendReplyWithPhoto(photoFile);
                String srcFilePath = FileManager.getInstance().getAppDir(getContext()) + "/joiisports/CropImage.jpg";
                FileManager.deleteFile(new File(srcFilePath));
                srcFilePath = FileManager.getInstance().getAppDir(getContext()) + "/joiisports/camera.jpg";
                FileManager.deleteFile(new File(srcFilePath));
            }

            @Override
            public Object threadAction(Object param) {
                return importPhotos((String[]) param);
            }

            @Override
            public void uiAction(Object result) {
                sendImportedPhoto((ArrayList) result);
            }

            @Override
            public void noInternet(int actionFlag) {
            }
        }, filePath);
    }

    ViewTreeObserver.OnGlobalLayoutListener blockLayoutListener;

    AXStickerView stickerView;
    AXStickerView emojiView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When androidx.core.os.BuildCompat.isAtLeastT() is true, back gestures go through OnBackInvokedDispatcher
        // into exitWithResult.
        if (androidx.core.os.BuildCompat.isAtLeastT()) {
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    () -> {
                        exitWithResult();
                    }
            );
        }
        getOnBackPressedDispatcher().addCallback(this, new A3.ScreenBackCallback(this));

        postWallViewModel = new PostWallViewModel();
        // One observer serves every PostWallViewModel call and branches on the API name. Only
        // responses whose data reports success are handled; anything else is ignored without
        // feedback.
        postWallViewModel.getResult().observe(this, new Observer<Resource>() {
            @Override
            public void onChanged(Resource resource) {
                if (resource.getData() != null
                        && ((APIResponseWithData) resource.getData()).isSuccess()) {
                    if (resource.getApiName().equals("ReportFromUser")) {
                        showToast(getString(2131954953));
                    }
                    else if(resource.getApiName().equals("UserBlockAndUnBlock")) {
                        showToast(getString(2131952027));
                        getPresenter().reload();
                    }
                    else if(resource.getApiName().equals("SaveUserMsgReply")) {
                        showToast(getString(2131954946));

                        // After a reply is saved the local reply photo is deleted, and that
                        // message's replies are reloaded.
                        if (replyPhotoFile != null && replyPhotoFile.exists()) {
                            FileManager.deleteFile(replyPhotoFile);
                        }

                        postWallViewModel.GetUserMsgReplyList(MessageSource.USER_EXERCISE.getCode(), replyToMsgId);
                        replySent = true;
                    }
                    else if(resource.getApiName().equals("DeleteUserMsgReply")) {
                        showToast(getString(2131954943));
                        postWallViewModel.GetUserMsgReplyList(MessageSource.USER_EXERCISE.getCode(), replyToMsgId);
                    }
                    else if(resource.getApiName().equals("GetUserMsgReplyList")) {
                        Gson gson = new Gson();
                        Type alluserInfoType = new TypeToken<List<UserMsgReply>>() {
                        }.getType();
                        // The "replyList" value is a JSON string. It is parsed, sorted by creation
                        // time, and deleted replies are dropped. Non-empty lists are stored under
                        // the first reply's msg id, and that message's replies are cleared when all
                        // are deleted. An empty list carries no id, so the replies of replyToMsgId
                        // are cleared instead.
                        List<UserMsgReply> replyList = gson.fromJson((String) ((APIResponseWithData) resource.getData()).getDataMap().get("replyList"), alluserInfoType);
                        if (replyList == null || replyList.size() <= 0) {
                            commentAdapter.clearReplies(replyToMsgId);
                        }
                        else {
                            long parentMsgId = replyList.get(0).getMsgId();
                            replyList = replyList.stream().
                                    sorted(Comparator.comparingLong(UserMsgReply::getCreatedTimeLong)).
                                    filter(reply -> !reply.isDeleted()).collect(Collectors.toList());
                            if (replyList != null && replyList.size() > 0) {
                                commentAdapter.setReplies(replyList.get(0).getMsgId(), replyList);
                                // When these are the target message's replies, it scrolls there
                                // after 500 ms and clears the target so this happens only once.
                                if (targetMsgId == replyList.get(0).getMsgId()) {
                                    if (scrollPosition >= 0) {
                                        final int position = scrollPosition;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((LinearLayoutManager) contentBinding.rvRecord.getLayoutManager()).scrollToPositionWithOffset(position + 4, 0);
                                            }
                                        }, 500);
                                        targetMsgId = 0L;
                                        scrollPosition = -1;
                                    }
                                }
                                if (replySent) {
                                    // After a new reply, it scrolls to the replied message's row
                                    // (+4) with an offset of minus the reply list's height and
                                    // top. A height of 300 and a top of 200 give −500.
                                    int position = findMessagePosition(replyToMsgId);
                                    View view = (RecyclerView) commentAdapter.getReplyViews().get(replyToMsgId);
                                    int viewHeight = view.getMeasuredHeight();
                                    int viewTop = view.getTop();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((LinearLayoutManager) contentBinding.rvRecord.getLayoutManager()).scrollToPositionWithOffset(position + 4, -(viewHeight + viewTop));
                                        }
                                    }, 500);
                                }
                            } else {
                                commentAdapter.clearReplies(parentMsgId);
                            }
                        }
                        ((HeaderFooterAdapter) contentBinding.rvRecord.getAdapter()).notifyDataSetChanged();
                        // Resets the reply state after a reply-list result, unless a reply is
                        // still being composed in the reply bar.
                        if (!inputBinding.layoutReplyTo.isShown()) {
                            replyToMsgId = 0L;
                            replyPhotoFile = null;
                            inputBinding.layoutReplyPhoto.setVisibility(View.GONE);
                        }
                        replySent = false;
                    }
                }
            }
        });

        // The order matters: intent fields feed initViews5, and loadExerciseData needs the adapter
        // and header bindings that initViews5 creates.
        readIntentExtras();
        initViews5();
        loadExerciseData();

        // Tells the presenter about the first scroll-state change only, because isScrolling is
        // never reset.
        contentBinding.rvRecord.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isScrolling) {
                    getPresenter().onListScrolled();
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        contentBinding.executePendingBindings();

        // Re-adds leftover message images once the presenter has been asked to load.
        loadTempImages();

        if (ToastHelper.INSTANCE.isLargeText(getResources())) {
            headerBinding.tvExerciseType.setTextSize(20f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (commentAdapter != null) {
            // The adapter is told whether the page is in the foreground; onPause clears the flag.
            commentAdapter.setActive(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (commentAdapter != null) {
            commentAdapter.setActive(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the recorded video and the temp files, unregisters the save receiver and
        // dismisses any loading state.
        File recordVideo = new File(FileManager.getInstance().getVideoDir(getBaseContext()), FileManager.getFileName("exercise_video_" + localId, "mp4"));
        if (recordVideo.exists()) {
            recordVideo.delete();
        }
        FileManager.getInstance().clearCache(getBaseContext());
        unregisterResultReceiver();
        dismissLoading();
    }

    @Override
    public void onExitConfirmed() {
        // Sets result code 1, then runs the normal close path.
        setResult(1);
        closePage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Shared text is accepted only while a record is being edited; otherwise a toast is shown.
        if (localId == -1 && serverId == -1 || !hasComments()) {
            showToast("沒有正在編輯的運動貼文");
            return;
        }
        handleSharedIntent(intent);
    }

    private void handleSharedIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();

        // Only ACTION_SEND with type text/plain is handled.
        if (Intent.ACTION_SEND.equals(action) && type != null && "text/plain".equals(type)) {
            handleSendText(intent);
        }
    }

    @Override
    public void closePage() {
        // Synced data saves the chosen class locally and finishes after 2 s. Other data goes
        // through requestSaveAndWait. In both cases the record cache is flushed and cleared and
        // the temp images are deleted right away.
        if (isSyncData) {
            ExerciseDatabase exerciseDatabase = new ExerciseDatabase();
            exerciseDatabase.updateExerciseClass(getContext(), String.valueOf(localId), String.valueOf(exerciseInfo.getExerciseClassId()));
            if (postId == -1) {
                setResult(RESULT_OK);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        } else {
            requestSaveAndWait();
        }

        ExerciseRecordCache.flush(getBaseContext());
        ExerciseRecordCache.clear();

        deleteTempImages();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes 11 and 5 start the camera or avatar capture, and codes 4 and 10 start photo
        // selection. When selection is denied, the user is offered the app's system settings page.
        // Code 14 retries the HIIT plan save.
        switch (requestCode) {
            case 11:
                if ((grantResults.length > 0) &&
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    FileManager.getInstance().openCamera(this);
                } else {
                    showToast(getString(2131952795, getString(2131951869)));
                }
                break;

            case 4:
            case 10:
                if ((grantResults.length > 0) &&
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    FileManager.getInstance().openImagePicker(this);
                } else {
                    AppUtils.showSettingsDialog(this,
                            getString(2131952186),
                            getString(2131952187, getString(2131951869)),
                            getString(2131956007),
                            new DialogCallback() {
                                @Override
                                public void finish(View view) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            }
                    );
                }
                break;

            case 5:
                if ((grantResults.length > 0) &&
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    FileManager.getInstance().openCamera(this);
                } else {
                    showToast(getString(2131952795, getString(2131951869)));
                }
                break;

            case 14:
                if ((grantResults.length > 0) &&
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    saveHiitPlanOrPurchase();
                } else {
                    showToast(getString(2131953142));
                }
                break;

            default:
                break;
        }
    }

    private void cropImage(Uri uri) {
        // Once the crop task reports a result, it reads CropImage.jpg under the base path's
        // joiisports folder. processPickedImages deletes that file after use.
        new ImageCropTask(this, getString(2131954658), uri, null, true).execute().observe(this, new Observer<Unit>() {
            @Override
            public void onChanged(Unit unit) {
                File file = new File(FileManager.getInstance().getAppDir(getContext()) + "/joiisports/", "CropImage.jpg");
                processPickedImages(new String[]{FileManager.getContentUri(getContext(), file).toString()});
            }
        });
    }

    private void sendReplyWithPhoto(File photoFile) {
        // While replying, the photo is only previewed, and it is sent later with the reply text.
        // Otherwise it is sent right away as a photo-only message.
        if (replyToMsgId > 0L) {
            showReplyImagePreview(photoFile);
            hideKeyboard();
        } else {
            inputBinding.etComment.setText("");
            hideKeyboard();
            if (photoFile != null) {
                // The "_d" version is moved onto the plain name before sending. For example,
                // /p/a.jpg has /p/a_d.jpg moved onto it.
                File temp = new File(photoFile.getAbsolutePath().replace(".jpg", "_d.jpg"));
                photoFile = new File(photoFile.getAbsolutePath().replace("_d.jpg", ".jpg"));
                if (temp.exists()) {
                    FileManager.moveFile(temp, photoFile);
                }
            }
            getPresenter().sendMessage(null, photoFile);
        }
    }

    private void updateActionButtons() {
        // An owner coming from a normal record view only gets the more button. An owner from
        // recording loses share, detail and save and keeps more. A non-owner gets more. Synced or
        // just-finished records show share, detail and save and hide more.
        if (!isSyncData && !isFinishRecord) {
            boolean owner;
            if (!isFromRecord && (owner = isOwner)) {
                if (owner) {
                    contentBinding.titleBar.btnMore.setVisibility(View.VISIBLE);
                } else {
                    contentBinding.titleBar.btnShare.setVisibility(View.GONE);
                    contentBinding.titleBar.btnMore.setVisibility(View.GONE);
                    contentBinding.btnExerciseDetail.setVisibility(View.GONE);
                    contentBinding.btnSave.setVisibility(View.GONE);
                }
            } else if (isOwner) {
                contentBinding.titleBar.btnShare.setVisibility(View.GONE);
                contentBinding.titleBar.btnMore.setVisibility(View.VISIBLE);
                contentBinding.btnExerciseDetail.setVisibility(View.GONE);
                contentBinding.btnSave.setVisibility(View.GONE);
            } else {
                contentBinding.titleBar.btnMore.setVisibility(View.VISIBLE);
            }
        } else {
            contentBinding.titleBar.btnShare.setVisibility(View.VISIBLE);
            contentBinding.titleBar.btnMore.setVisibility(View.GONE);
            contentBinding.btnExerciseDetail.setVisibility(View.VISIBLE);
            contentBinding.btnSave.setVisibility(View.VISIBLE);
        }
        // A just-finished record with a duration above 600 hides the detail button again.
        if (isFinishRecord && exerciseInfo.getDuration() != null && exerciseInfo.getDuration().intValue() > 600) {
            ExerciseRecordDetailBinding binding = contentBinding;
            if (binding != null) {
                binding.btnExerciseDetail.setVisibility(View.GONE);
            }
        }
        contentBinding.executePendingBindings();
    }

    private class ExerciseResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra reads as 0 and is ignored; only results 1 and 2 finish the page.
            long result = intent.getLongExtra("com.peltevo.joiisports.exercise.result", 0L);

            if (result != 1L && result != 2L) {
                return;
            }
            finishPending = true;
            finishAfterDelay();
        }
    }

    // Scrolls so that the replied comment stays above the keyboard
    private void scrollToCommentAbove(int position, View parentView, int visibleHeight) {
        // For example: screen 2000, visible 1200 and status bar 60 give a keyboard of 740. With
        // title 150, input 140, navigation 100 and a 24 dp margin at density 3 (72), the offset is
        // 2000−740−150−60−140−100−72 = 738.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int statusBarHeight = ToastHelper.INSTANCE.getStatusBarHeight(getContext());
        int keyboardHeight = dm.heightPixels - visibleHeight - statusBarHeight;
        int titleBarHeight = contentBinding.titleBar.getRoot().getHeight();
        int inputViewHeight = inputBinding.getRoot().getHeight();
        int messageSecondLayoutHeight = parentView.findViewById(2131363823).isShown() ? parentView.findViewById(2131363823).getHeight() : 0;
        int navigateHeight = parentView.findViewById(2131362556).getHeight() + messageSecondLayoutHeight;
        int marginHeight = (int) (dm.density * 24.0F);
        int scrollHeight = dm.heightPixels - keyboardHeight - titleBarHeight - statusBarHeight - inputViewHeight - navigateHeight - marginHeight;
        ((LinearLayoutManager) contentBinding.rvRecord.getLayoutManager()).scrollToPositionWithOffset(position + 1, scrollHeight);
    }

    // Scrolls so that the replied nested reply stays above the keyboard
    private void scrollToReplyAboveKeyboard(int position, View parentView, View replyListView, View replyView, int visibleHeight) {
        // Any failure, such as a null parentView when the row is off screen, is caught and just
        // skips the scroll.
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int statusBarHeight = ToastHelper.INSTANCE.getStatusBarHeight(getContext());
            int keyboardHeight = dm.heightPixels - visibleHeight - statusBarHeight;
            int titleBarHeight = contentBinding.titleBar.getRoot().getHeight();
            int inputViewHeight = inputBinding.getRoot().getHeight();
            boolean hasSecondMessage = parentView.findViewById(2131363823).isShown();
            boolean replySecondIsShown = replyView.findViewById(2131363823).isShown();
            int messageSecondLayoutHeight = hasSecondMessage ? parentView.findViewById(2131363823).getHeight() : 0;
            int navigateHeight = parentView.findViewById(2131362556).getHeight() + messageSecondLayoutHeight;
            int replySecondLayoutHeight = replySecondIsShown ? replyView.findViewById(2131363823).getHeight() : 0;
            int replyNavigateHeight = replyView.findViewById(2131362556).getHeight() + replySecondLayoutHeight;
            float density = dm.density;
            // Subtracts two 24 dp margins. The row is position + 4 + commentCount, and the offset
            // is pulled up by the reply's top and its header height.
            int scrollHeight = dm.heightPixels - keyboardHeight - titleBarHeight - statusBarHeight - inputViewHeight - navigateHeight
                    - ((int) (density * 24.0F) + (int) (density * 24.0F));
            ((LinearLayoutManager) contentBinding.rvRecord.getLayoutManager()).scrollToPositionWithOffset(position + 4 + commentCount, -(replyView.getTop() + replyNavigateHeight) + scrollHeight);
        } catch (Exception e) {

        }
    }

    @Override
    public void onNestedReplyClick(final View replyView, final Long replyToMsgId, final int msgPosition, final String msgAuthorName) {
        // Starts a reply to a nested message: it shows the reply bar, reopens the keyboard and
        // scrolls once the keyboard has resized the window.
        this.replyToMsgId = replyToMsgId;
        inputBinding.layoutReplyTo.setVisibility(View.VISIBLE);
        hideKeyboard();
        showKeyboard();
        final int position = findMessagePosition(replyToMsgId);
        // The row holder can be null when the message is off screen.
        RecyclerView.ViewHolder holder = contentBinding.rvRecord.findViewHolderForAdapterPosition(position + 4 + commentCount);
        final View parentView = holder != null ? holder.itemView : null;
        final View replyListView = (RecyclerView) commentAdapter.getReplyViews().get(replyToMsgId);
        try {
            // Blocks the calling thread for 200 ms before the layout listener is registered.
            Thread.sleep(200);
            keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    inputBinding.getRoot().getHeight();
                    Rect rect = new Rect();
                    inputBinding.getRoot().getWindowVisibleDisplayFrame(rect);
                    int visibleHeight = rect.bottom - rect.top;
                    // react only once the keyboard has shrunk the visible area
                    if (visibleHeight < keyboardHeight) {
                        // The listener removes itself, so the scroll runs once, and it stores the
                        // new, smaller visible height.
                        inputBinding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
                        keyboardHeight = visibleHeight;
                        scrollToReplyAboveKeyboard(position, parentView, replyListView, replyView, visibleHeight);
                    }
                }
            };
            inputBinding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        String mention = "@" + msgAuthorName;
        // Replaces the previous mention and prefixes a new one unless the author is the current
        // user. For example, "@A hi" with mentionText "@A", when replying to B, becomes "@B  hi".
        String originalText = inputBinding.etComment.getText().toString().replace(mentionText, "");
        String replyMsg = mention + " " + originalText;
        if (!msgAuthorName.equals(GlobalPojoFunction.getProfile(this).getName())) {
            originalText = replyMsg;
        }
        inputBinding.etComment.setText(originalText);
        inputBinding.etComment.setSelection(originalText.length());
        inputBinding.tvReplyTo.setText(getString(2131954947, msgAuthorName));
        // Cancelling clears the reply target, the keyboard, the reply bar and the text.
        inputBinding.btnCancelReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExerciseRecordDetailScrollWithRecyclerViewActivity.this.replyToMsgId = 0L;
                hideKeyboard();
                inputBinding.layoutReplyTo.setVisibility(View.GONE);
                inputBinding.etComment.setText("");
            }
        });
        mentionText = mention;
    }

    @Override
    public void onReplyClick(final View parentView, final Long replyToMsgId, final int msgPosition, final String msgAuthorName) {
        // Same flow as onNestedReplyClick, but it scrolls with the adapter's msgPosition through
        // scrollToCommentAbove instead of looking up the message's position.
        this.replyToMsgId = replyToMsgId;
        inputBinding.layoutReplyTo.setVisibility(View.VISIBLE);
        hideKeyboard();
        showKeyboard();
        try {
            Thread.sleep(200);
            keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect rect = new Rect();
                    inputBinding.getRoot().getWindowVisibleDisplayFrame(rect);
                    int visibleHeight = rect.bottom - rect.top;
                    // react only once the keyboard has shrunk the visible area
                    if (visibleHeight < keyboardHeight) {
                        inputBinding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
                        keyboardHeight = visibleHeight;
                        scrollToCommentAbove(msgPosition, parentView, visibleHeight);
                    }
                }
            };
            inputBinding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        String mention = "@" + msgAuthorName;
        // The mention is swapped the same way as for nested replies, and the author's own name is
        // never prefixed.
        String originalText = inputBinding.etComment.getText().toString().replace(mentionText, "");
        String replyMsg = mention + " " + originalText;
        if (!msgAuthorName.equals(GlobalPojoFunction.getProfile(this).getName())) {
            originalText = replyMsg;
        }
        inputBinding.etComment.setText(originalText);
        inputBinding.etComment.setSelection(originalText.length());
        inputBinding.tvReplyTo.setText(getString(2131954947, msgAuthorName));
        inputBinding.btnCancelReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExerciseRecordDetailScrollWithRecyclerViewActivity.this.replyToMsgId = 0L;
                hideKeyboard();
                inputBinding.layoutReplyTo.setVisibility(View.GONE);
                inputBinding.etComment.setText("");
            }
        });
        mentionText = mention;
    }

}
