/*
 * Shows a paged list of the users who own one medal, with the medal's name and icon in a header.
 * onCreate reads the medal type and id from the intent, fills the header, then asks for page 0.
 * Each load runs getMedalOwnerList on a new worker thread, which posts its result to the handler
 * on the main thread. The handler appends the rows, advances page and refreshes the list.
 * Scrolling to the end of the list triggers the next load until an empty page sets noMoreData.
 * Tapping a row opens that user's profile.
 */
package com.peltevo.joiisports.activity;

import adapters.MasterListAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.healthcenter.api.joiisport.MedalApi;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.adapter.FreshSelfRecyclerView;
import com.peltevo.joiisports.manager.AchievementManager;
import com.peltevo.joiisports.manager.MasterManager;
import com.peltevo.joiisports.pojo.userinfo.ClientGetHundredMedalOwnerListApi;
import com.peltevo.joiisports.resolver.CityResolver;
import com.peltevo.joiisports.serviceMediator.ServiceMediator;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity;
import com.peltevo.joiisports5.activity.user.UserPageFragment;
import com.squareup.picasso.Picasso;
import helper.ToastHelper;

import java.util.ArrayList;

/**
 * Show users who win the medal that obtained by looping week
 */
public class MedalContinuousWeekUserListActivity extends SecurityBaseAppCompatActivity {

    /**
     * Its empty view is set in initViews and replaced with the medal-specific empty text once the
     * adapter exists.
     */
    private FreshSelfRecyclerView recyclerView;
    /**
     * Grows only through the handler. The adapter is built on this same list, so later pages show
     * up after notifyDataSetChanged without passing the list again.
     */
    private ArrayList userList = new ArrayList<>();
    /**
     * Counts the pages received so far and is the page index requested next; it moves only after a
     * non-empty result.
     */
    private int page = 0;
    /**
     * Set once a load returns an empty list; from then on loadMore only shows a toast.
     */
    private boolean noMoreData = false;
    private boolean loading = false;
    private int unusedCounter = 0;
    private int medalType ;
    private TextView emptyView, nameView, nameSecondaryView;
    private ImageView medalImage, backButton;
    private boolean cancelled = false;
    private Dialog loadingDialog;
    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so handleMessage runs on the main thread and may touch views. Example: with page 0
     * and a first result of 10 rows, page becomes 1 and userList holds 10 rows; a later empty
     * result leaves both unchanged and sets noMoreData. A null result also changes nothing, but
     * the list is still refreshed and the dialog closed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.obj != null) {
                ArrayList result = (ArrayList)msg.obj;
                if (result.size() == 0) {
                    noMoreData = true;
                    ToastHelper.INSTANCE.showToast(MedalContinuousWeekUserListActivity.this, getString(R.string.no_more_data_text));
                }
                else {
                    page++;
                    userList.addAll(result);
                }
            }
            showList(userList);
            dismissLoadingDialog();
        }
    };
    /**
     * Runs on the worker thread started by loadData. It reads page as it stands at that moment and
     * hands the list to the handler only while cancelled is false.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            Looper.prepare();
            MasterManager masterManager = MasterManager.getInstance();
            ArrayList result = masterManager.getMedalOwnerList(MedalContinuousWeekUserListActivity.this, medalType, page);
            if (!cancelled) {
                Message message = Message.obtain();
                message.obj = result;
                handler.sendMessage(message);
            }
            Looper.myLooper().quit();
        }
    };
    /**
     * Holds only the most recently started thread, so stopLoading interrupts just that one.
     */
    private Thread loadThread;
    /**
     * itemWidth and itemSpacing are written by the layout listener and read once, when the adapter
     * is first created; before the first layout pass they are 0.
     */
    private int itemWidth;
    private int itemSpacing;

    private MasterListAdapter adapter;

    /**
     * Close the processing dialog
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    private void initViews() {
        recyclerView= (FreshSelfRecyclerView)findViewById(R.id.freshRecyclerView);

        emptyView = (TextView) findViewById(R.id.emptyTv);
        nameView = (TextView) findViewById(R.id.nameTv);
        nameSecondaryView = (TextView) findViewById(R.id.nameTv2);
        medalImage = (ImageView) findViewById(R.id.medal_imv);
        backButton = (ImageView) findViewById(R.id.back_imv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setEmptyView(emptyView);

        // When scrolling stops at or past the last row, the next page is requested. Example: with
        // 20 rows, a last visible index of 19 triggers loadMore. With an empty list the bound is
        // -1, so any stop triggers it.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // If the last visible item index is the last list item index.
                    int lastVisible  = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (lastVisible >= userList.size() - 1) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The back image behaves like the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        measureItemSize();
    }

    /**
     * Every call opens a new loading dialog and a new thread. The page sent to the server is the
     * field page as the runnable reads it, not offset.
     */
    private void loadData(final int offset) {
        showLoadingDialog();
        loadThread = new Thread(loadRunnable);
        loadThread.start();
    }

    /**
     * Check extra from onCreate method
     */
    private boolean checkExtras() {
        // A medal type of 0 counts as missing: the activity finishes and onCreate skips the header
        // and the first load.
        Intent intent = getIntent();
        medalType = intent.getIntExtra("KEY_MEDAL_TYPE", 0);
        if(medalType == 0){
            finish();
            return false;
        }
        return true;
    }

    /**
     * To get the width and spacing of item (used by the adapter)
     */
    private void measureItemSize() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the width is taken from the
                // first completed layout only.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                itemWidth = recyclerView.getWidth();
                // The 114 dp spacing is converted to pixels for the current screen density.
                itemSpacing = AppUtils.toPixels(MedalContinuousWeekUserListActivity.this, 114);
            }
        });
    }

    /**
     * To show medal owner list that after all data is loaded
     */
    private void showList(ArrayList list) {
        // Only the first call builds the adapter and sets the empty text; later calls just refresh
        // the shared userList.
        if(adapter == null) {
            adapter = new MasterListAdapter(this, list, itemWidth, itemSpacing, 2);
            recyclerView.setAdapter(adapter);
            emptyView.setText(getResources().getString(R.string.master_user_list_empty_text));
        }
        else{
            adapter.notifyDataSetChanged();
        }

        // The click listener is set again on every refresh. Position indexes userList directly,
        // and each element is cast to ClientGetHundredMedalOwnerListApi to get the uuid passed to
        // the profile screen.
        adapter.setOnItemClickListener(new MasterListAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(View view, int position, boolean hasVerified) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_VISIT_USER_UUID", ((ClientGetHundredMedalOwnerListApi)userList.get(position)).getUserUuid());
                bundle.putInt("KEY_SHOWN_FRIEND_PAGE", 1);
                Intent intent = new Intent(MedalContinuousWeekUserListActivity.this, SimpleFragmentActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("KEY_PAGE_NAME", UserPageFragment.class.getCanonicalName());
                startActivity(intent);
            }
        });
    }

    /**
     * Show the processing dialog
     */
    private void showLoadingDialog() {
        // A new dialog replaces the field on each call, so dismissLoadingDialog only reaches the
        // latest one. With no cancel on back or outside touches, it stays until the handler
        // dismisses it.
        loadingDialog = new Dialog(this, R.style.CustomDialogTheme);
        loadingDialog.setContentView(R.layout.loading_layout);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        TextView messageTv = loadingDialog.findViewById(R.id.messageTv);
        messageTv.setText(getResources().getString(R.string.loading_text));
        loadingDialog.show();
    }

    /**
     * To stop the loading process
     */
    private void stopLoading() {
        if(loadThread != null)
            loadThread.interrupt();
    }

    /**
     * To load items when user scroll to the bottom of list
     */
    private void loadMore() {
        if (noMoreData) {
            ToastHelper.INSTANCE.showToast(this, getString(R.string.no_more_data_text));
        }
        else {
            loadData(page);
        }
    }

    /**
     * To read the necessary data
     */
    private void readMedalData() {
        // The medal id defaults to 0 when absent, and a null result from getMedalApi leaves the
        // header empty.
        int id = getIntent().getIntExtra("KEY_MEDAL_ID", 0);
        CityResolver resolver = new CityResolver();

        MedalApi entity = resolver.getMedalApi(this, id);
        if (entity != null) {
            String name = entity.getObjName();
            nameView.setText(name == null ? "" : name);
            nameSecondaryView.setText(name == null ? "" : name);
            int medalIcon = AchievementManager.getInstance().getMedalIconRes(entity);
            // A non-zero local icon resource is used first. Otherwise the image is loaded by
            // Picasso from the image base URL joined with the medal's image path.
            if (medalIcon != 0) {
                medalImage.setImageResource(medalIcon);
            }
            else {
                String url = ServiceMediator.getInstance(this).getImageBaseUrl() + entity.getImgPath();
                Picasso.get().load(url).into(medalImage);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before checkExtras and readMedalData because both depend on the views
        // and listeners it sets up.
        setContentView(R.layout.activity_medal_chain_user);
        initViews();
        if (checkExtras()) {
            AppUtils.initTracking(this, null);
            readMedalData();
            // Starts the first request for page 0.
            loadMore();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts the latest load thread, drops pending results and closes any dialog still showing.
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
        stopLoading();
        dismissLoadingDialog();
    }
}
