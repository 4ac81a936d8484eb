/*
 * Shows a paged, searchable list of masters and opens a per-master page built from a URL template.
 * onCreate resolves that template through CityResolver, wires the views and requests page 1.
 * loadMasters sends MasterManager's request through AsyncTaskRunner, and its result goes to
 * handleResult. A non-empty page is appended to masterList and advances pageNumber, while an empty
 * page sets reachedEnd. The idle-scroll listener and loadNextPage use that state to ask for the
 * next page. The adapter is built once around the same masterList, so later pages only need
 * notifyDataSetChanged.
 */
package com.peltevo.joiisports.activity;

import adapters.MasterListAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.adapter.FreshSelfRecyclerView;
import com.peltevo.joiisports.resolver.CityResolver;
import com.peltevo.joiisports.manager.AccountManager2;
import com.peltevo.joiisports.manager.MasterManager;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;
import async.AsyncActionCallback;
import async.AsyncTaskRunner;
import helper.ToastHelper;

import java.util.ArrayList;

public class JoiiSportsMasterActivity extends SecurityBaseAppCompatActivity {
    private FreshSelfRecyclerView recyclerView;
    private TextView emptyView;
    private LinearLayout helpLayout;
    private TextView totalCountView;
    private EditText searchInput;
    private ImageView searchButton;
    private ImageView infoIcon;
    private ImageView backButton;

    /**
     * Set by the one-shot layout listener to the recycler's width and 114dp converted to pixels,
     * then handed to the adapter when it is first created; both stay 0 until that layout pass
     * runs.
     */
    private int itemWidth, itemHeight;

    /**
     * Template holding a ${sid} placeholder, resolved by CityResolver; it may be null, in which
     * case openMasterUrl tries to resolve it again.
     */
    private String url = null;

    private MasterListAdapter adapter;

    /**
     * Holds every loaded page in order and is the same instance given to the adapter, so appending
     * here plus notifyDataSetChanged is enough to show new rows; a search clears it.
     */
    private ArrayList masterList = new ArrayList();
    /**
     * Next page to request; it starts at 1 and rises only after a successful, non-empty page, so a
     * failed request repeats the same page.
     */
    private int pageNumber = 1;
    /**
     * Set once a successful response carries no items; while true, loadNextPage requests nothing
     * more.
     */
    private boolean reachedEnd = false;

    private boolean loading = false;
    private int offset = 0;

    private String keyword;

    // -------------------------------------------------------------------------------------------
    // / life cycle
    // -------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_joiisports_master);

        // Resolved before any data loads so that item buttons can use it; a null result is handled
        // later in openMasterUrl.
        url = new CityResolver().resolveUrl(this);

        // create views
        initViews();

        AppUtils.initTracking(this, null);

        // The first request is for page 1 with a null keyword, because no search has run yet.
        loadMasters(pageNumber, keyword);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // -------------------------------------------------------------------------------------------
    // / init views
    // -------------------------------------------------------------------------------------------

    private void initViews() {
        // recycler view
        recyclerView = findViewById(R.id.master_recycler);
        emptyView = findViewById(R.id.empty_view);
        helpLayout = findViewById(R.id.masters_help_icon);
        totalCountView = findViewById(R.id.total_count_view);
        searchInput = findViewById(R.id.search_input);
        searchButton = findViewById(R.id.search_button);
        infoIcon = findViewById(R.id.info_icon);
        backButton = findViewById(R.id.back_button);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The empty view is shown by the custom recycler while it has no rows; its text is only
        // replaced once the first page arrives in showMasters.
        recyclerView.setEmptyView(emptyView);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checking only on the idle state means a fling causes one check when it stops,
                // not one per scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // no scroll: load the next page when close to the end of the list
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastItemPositon = linearLayoutManager.findLastVisibleItemPosition();
                    // Prefetch window of 25 rows: with 100 items, stopping on any last position
                    // from 75 to 99 loads more, and with fewer than 25 items every stop qualifies.
                    // The flag is true only at position 99, so the end-of-list toast appears only
                    // at the very bottom.
                    if (lastItemPositon >= masterList.size() - 25) {
                        loadNextPage(lastItemPositon == masterList.size() - 1);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JoiiSportsMasterActivity.this.onBackPressed();
            }
        });

        // help
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showMessageDialog(JoiiSportsMasterActivity.this, getResources().getString(R.string.joiiclinic_info_title, getString(R.string.joiisports_1_name)),
                        getResources().getString(R.string.joiiclinic_info_desc, getString(R.string.joiisports_4_name)), null);
            }
        });

        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showMessageDialog(JoiiSportsMasterActivity.this, getResources().getString(R.string.joiiclinic_info_title, getString(R.string.joiisports_1_name)), getResources().getString(R.string.joiiclinic_info_desc, getString(R.string.joiisports_4_name)), null);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new search drops the old rows and restarts paging at page 1 with the typed
                // keyword.
                masterList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                reachedEnd = false;

                keyword = searchInput.getText().toString();
                pageNumber = 1;
                loadMasters(pageNumber, keyword);
            }
        });

        setupLayoutListener();
    }

    private void loadMasters(int pageNumber, String keyword) {
        loading = true;
        AsyncTaskRunner.getInstance().execute(this, new AsyncActionCallback() {
            @Override
            public com.peltevo.joiisports.pojo.apiresponse.GetMasterListResp threadAction(Object o) {
                // The pageNumber and keyword used here are the method parameters captured when the
                // call was made, not the fields as they stand later.
                return MasterManager.getInstance().getMasterList(JoiiSportsMasterActivity.this, pageNumber, keyword);
            }

			@Override
            public void uiAction(Object o) {
				// The argument is cast to GetMasterListResp, the type threadAction returns.
				loading = false;
				handleResult((com.peltevo.joiisports.pojo.apiresponse.GetMasterListResp) o);
            }

            private void handleResult(com.peltevo.joiisports.pojo.apiresponse.GetMasterListResp resp) {
                // A failed response changes no state, so the next idle scroll asks for the same
                // page again.
                if (resp.isSuccess()) {
                    if (resp.getMasterList() != null && resp.getMasterList().size() > 0) {
                        // Qualified with the activity so that it advances the field rather than
                        // the parameter of the same name.
                        JoiiSportsMasterActivity.this.pageNumber++;
                        masterList.addAll(resp.getMasterList());
                        // Passes the whole accumulated list and the server's total count, which
                        // becomes the counter text.
                        showMasters(masterList, resp.getTotalCount());
                    } else {
                        // no more results
                        reachedEnd = true;
                    }
                }
            }

            @Override
            public void noInternet(int errorCode) {
				loading = false;
				ToastHelper.instance.showToast(JoiiSportsMasterActivity.this, getResources().getString(R.string.error_no_internet));
            }
        }, null);
    }

    private void setupLayoutListener() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // Removed on its first call, so the sizes are captured once, from the
                        // first completed layout.
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        itemWidth = recyclerView.getWidth();
                        itemHeight = AppUtils.toPixels(JoiiSportsMasterActivity.this, 114);
                    }
                });
    }

    /**
     * Builds the master page URL by putting sid in place of every ${sid}; for example, a sid of 42
     * yields the template with 42 in that spot. When the template is still null, this tap only
     * retries resolution: a successful retry opens nothing until the next tap, and a second null
     * opens the default URL instead.
     */
    private void openMasterUrl(Integer sid) {
        if (url != null) {
            if (sid != null) {
                Uri uri = Uri.parse(url.replace("${sid}", String.valueOf(sid)));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
				ToastHelper.instance.showToast(this, getResources().getString(R.string.error_no_network_info));
            }
        } else {
            url = new CityResolver().resolveUrl(this);
            if (url == null) {
                AccountManager2.getInstance().openWebPage(this, AppUtils.getDefaultUrl(this), AppUtils.getDefaultUrl(this));
            }
        }
    }

    private void showMasters(final ArrayList masterList, int totalCount) {
        totalCountView.setText(String.valueOf(totalCount));
        // The adapter is created on the first successful page only, using whatever item sizes are
        // known at that point; later pages just refresh it.
        if (adapter == null) {
            adapter = new MasterListAdapter(this, masterList, itemWidth, itemHeight, 1);
            recyclerView.setAdapter(adapter);

            // Only after data exists is the empty text replaced with the no-masters message, which
            // covers a later search that returns nothing.
            emptyView.setText(getResources().getString(R.string.msg_no_masters));
        } else {
            adapter.notifyDataSetChanged();
        }


        adapter.setOnItemClickListener(new MasterListAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(View view, int position, boolean earlier) {

                // earlier moves to the previous row, clamped at the first row (position 0 scrolls
                // to 0). Otherwise it moves to the next row, clamped at the last index: with 10
                // items, position 9 stays at 9.
                if (earlier) {
                    int lastPosToFetch = position - 1;
                    if (lastPosToFetch > -1) {
                        int requestPos = lastPosToFetch;
                        recyclerView.smoothScrollToPosition(requestPos);
                    } else {
                        recyclerView.smoothScrollToPosition(position);
                    }
                } else {
                    int nextPosToFetch = position + 1;
                    if (nextPosToFetch <= masterList.size() - 1) {
                        int requestPos = nextPosToFetch;
                        recyclerView.smoothScrollToPosition(requestPos);
                    } else {
                        recyclerView.smoothScrollToPosition(position);
                    }
                }
            }
        });

        adapter.setOnButtonClickListener(new MasterListAdapter.OnButtonClickListener() {
            @Override
            public void onButtonClick(View view, Integer sid) {
                // The sid comes from the adapter and may be null, which openMasterUrl reports with
                // a toast.
                openMasterUrl(sid);
            }
        });
    }

	private void loadNextPage(boolean showReachedEnd) {
		// After the list has ended, no request is made; the toast is shown only when the caller
		// says the very last row is visible.
		if (reachedEnd) {
			if (showReachedEnd) {
				ToastHelper.instance.showToast(JoiiSportsMasterActivity.this, getResources().getString(R.string.lbl_reached_end));
			}

			return;
		}

		if (loading) {
			return;
		}

		// Requests the page after the last one loaded, keeping the current search keyword.
		loadMasters(pageNumber, keyword);
    }
}
