/*
 * Hosts a two-page ViewPager with sliding tabs, showing the lobang history and the redeem history
 * fragments. A search box provided by the base activity drives searches on them. Every refresh
 * goes through makeRequest, which forwards only to the fragment currently shown. Refreshes are
 * triggered by the keyboard search action, the search button, the cancel button (with an empty
 * term), onResume when the application's redeem-count flag is set, and any RESULT_OK returned to
 * onActivityResult. Fragments report a tapped RedeemHistoryResponse through onEventListener, which
 * opens either the detail screen or the review screen.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.desmond.parallaxviewpager.ScrollTabHolder;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.HistoryPagerAdapter;
import in.nortavan.lobangking.dtos.RedeemHistoryResponse;
import in.nortavan.lobangking.dtos.User;
import in.nortavan.lobangking.fragments.HistoryFragment;
import in.nortavan.lobangking.fragments.RedeemHistoryFragment;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.ui.MyDialog;

import java.util.ArrayList;
import java.util.List;

import parallaxheaderviewpager.slidingTab.SlidingTabLayout;

public class HistoryListActivity extends LbkHomeBaseActivity implements ScrollTabHolder, OnEventListener {

    Context context;
    private HistoryPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private SlidingTabLayout mNavigBar;
    public List<RedeemHistoryResponse> historyResponseList;
    public List<RedeemHistoryResponse> redeemHistoryResponseList;
    /**
     * Request code used when starting WriteUsReviewActivity; onActivityResult refreshes on
     * RESULT_OK without comparing against it.
     */
    public int HISTORY_REVIEW = 111;
    public String searchName;
    int skip = 1;
    private User user;
    /**
     * Used both as the adapter's page count and as the offscreen page limit, so with 2 pages both
     * fragments stay alive while the user switches tabs.
     */
    private int mNumFragments = 2;
    /**
     * Starting tab, taken from the "DATA_TYPE2" extra. It defaults to 0 (the first page) when the
     * extra is missing.
     */
    private int position = 0;


    /**
     * Clears the box and sets searchName to null, while the cancel button sets it to "". Both
     * forms count as empty for TextUtils.isEmpty.
     */
    public void clearSearch() {
        searchEditText.setText("");
        searchName = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.history_list_screen);

        initViews();
        refreshHomeHeader(7, "History/Reviews");
        infoImage.setVisibility(View.VISIBLE);

        position = getIntent().getIntExtra("DATA_TYPE2", 0);

        // A search term passed in by the caller is placed in the box and is also the term used by
        // later refreshes, such as those from onResume.
        searchName = getIntent().getStringExtra("DATA_TO_MOVE");
        infoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDialog.showInfoDialog(context, "Info", "Remember to review your lobangs!\nEarn points for each review done!", null);
            }
        });

        historyResponseList = new ArrayList<RedeemHistoryResponse>();
        redeemHistoryResponseList = new ArrayList<RedeemHistoryResponse>();

        mNavigBar = (SlidingTabLayout) findViewById(R.id.navig_tab);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        if (!TextUtils.isEmpty(searchName)) {
            searchEditText.setText(searchName);
        }

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled. It returns true even when the box
                // is empty, so the action is consumed without sending a request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchName = searchEditText.getText().toString();
                    if (!TextUtils.isEmpty(searchName))
                        makeRequest(true, searchName);

                    return true;
                }
                return false;
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SearchActivity with a flag naming which history page was showing. If
                // neither fragment type is current, no flag is added.
                Fragment fragment = mAdapter.getCurrentFragment();
                Intent searchIntent = new Intent(HistoryListActivity.this, SearchActivity.class);

                if (fragment instanceof HistoryFragment) {
                    searchIntent.putExtra("IS_FROM_LOBANG_HISTORY", true);
                } else if (fragment instanceof RedeemHistoryFragment) {
                    searchIntent.putExtra("IS_FROM_REDEEM_HISTORY", true);
                }
                startActivity(searchIntent);
            }
        });

        search_button_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                searchName = searchEditText.getText().toString();
                if (!TextUtils.isEmpty(searchName))
                    makeRequest(true, searchName);
            }
        });

        search_cancel_button_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the search button, cancel sends a request even though the term is empty,
                // so the current page reloads with no filter.
                searchName = "";
                searchEditText.setText(searchName);
                searchEditText.clearFocus();
                makeRequest(true, searchName);
            }
        });

        // Cleared before the adapter is set. The onResume that follows onCreate then sends no
        // refresh of its own, unless something sets the flag again in between.
        LbkApplication.getInstance().setRedeemCountRefresh(false);
        setAdapter();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (LbkApplication.getInstance().isRedeemCountRefresh()) {
            makeRequest(true, searchName);
        }
    }

    /**
     * Only the visible page is refreshed; the other page keeps its data until it is current and a
     * refresh is made. isRefresh and the term are passed through unchanged to the fragment's
     * justMakeRequest.
     */
    public void makeRequest(boolean isRefresh, String searchName) {

        Fragment fragment = mAdapter.getCurrentFragment();
        if (fragment instanceof HistoryFragment) {
            ((HistoryFragment) fragment).justMakeRequest(isRefresh, searchName);
        } else if (fragment instanceof RedeemHistoryFragment) {
            ((RedeemHistoryFragment) fragment).justMakeRequest(isRefresh, searchName);
        }

    }

    private void setAdapter() {
        // The adapter is created only once and then reused if setAdapter runs again.
        if (mAdapter == null)
            mAdapter = new HistoryPagerAdapter(this, getSupportFragmentManager(), mNumFragments);

        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(mNumFragments);
        mNavigBar.setViewPager(mViewPager);
        // Runs after the tabs are bound to the pager, so the tab strip follows the initial page
        // chosen from "DATA_TYPE2".
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result of RESULT_OK, whatever its request code, reloads the current page with
        // isRefresh set to false and the current search term.
        if (resultCode == RESULT_OK)
            makeRequest(false, searchName);

    }

    /**
     * The ScrollTabHolder callbacks here are empty, so scrolling in the pages does not move any
     * header from this activity.
     */
    @Override
    public void adjustScroll(int scrollHeight, int mHeaderHeight) {

    }

    @Override
    public void onScrollViewScroll(ScrollView scrollView, int w, int h, int oldW, int oldH, int tag) {

    }

    @Override
    public void onListViewScroll(AbsListView view, int headerHeight, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onRecyclerViewScroll(RecyclerView recyclerView, int headerHeight, int totalScrollY, int tag, int firstVisiblePosition) {

    }

    @Override
    public void onEventListener(int requestCode) {

    }

    @Override
    public void onEventListener(int requestCode, Object data) {

        // Only RedeemHistoryResponse payloads are handled. Code 1 opens NewDetailActivity. Code 2
        // opens WriteUsReviewActivity for a result under HISTORY_REVIEW. Any other code does
        // nothing.
        if (data instanceof RedeemHistoryResponse) {
            RedeemHistoryResponse redeemHistoryResponse = (RedeemHistoryResponse) data;
            if (requestCode == 1) {
                Intent detailIntent = new Intent(context, NewDetailActivity.class);
                detailIntent.putExtra("DATA_TO_MOVE", redeemHistoryResponse);
                startActivity(detailIntent);
            } else if (requestCode == 2) {
                Intent writeIntent = new Intent(context, WriteUsReviewActivity.class);
                writeIntent.putExtra("DATA_TO_MOVE", redeemHistoryResponse);
                startActivityForResult(writeIntent, HISTORY_REVIEW);
            }
        }
    }
}
