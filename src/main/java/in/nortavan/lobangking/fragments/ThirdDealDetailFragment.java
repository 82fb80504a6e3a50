/*
 * Shows a deal's user reviews, taken from the host NewDetailActivity, under All, Liked and Unliked
 * tabs. The tabs switch the list between every review and the reviews split by isRate.
 * onCreateView binds the tab views, loads from the host's dealDetailsResponse and registers a
 * receiver for the REFRESH_DETAIL_FRAGMENT broadcast, which repeats the load; onDestroy
 * unregisters it. The host must be a NewDetailActivity because it is cast directly. Tapping a
 * review opens ReviewDetailActivity with the review and the merchant name.
 */
package in.nortavan.lobangking.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.desmond.parallaxviewpager.ListViewFragment;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.activities.NewDetailActivity;
import in.nortavan.lobangking.activities.ReviewDetailActivity;
import in.nortavan.lobangking.adapters.ReviewListAdapter;
import in.nortavan.lobangking.dtos.DealDetailsResponse;
import in.nortavan.lobangking.dtos.UserReview;

import java.util.ArrayList;
import java.util.List;

public class ThirdDealDetailFragment extends ListViewFragment implements
        View.OnClickListener{
    /**
     * Full review list that the All tab shows and that the adapter is first built with.
     */
    private List<UserReview> deals;

    private View view;
    private ReviewListAdapter dealsAdapter;
    ListView commonListview;
    LinearLayout unLikedTab;
    ImageView likedUnImageView;
    LinearLayout likedTab;
    ImageView likedImageView;
    LinearLayout allTab;
    private TextView allTabText;
    /**
     * Partitions of deals built in loadDataToView: isRate true goes to postiveUserReviews, false
     * goes to negativeUserReviews.
     */
    List<UserReview> negativeUserReviews;
    ArrayList<UserReview> postiveUserReviews;
    /**
     * Track the active tab so onClick swaps the adapter list only when the selection changes;
     * after a tab click exactly one of them is true.
     */
    private boolean clickedAllTab;
    private boolean clickedLikedTab;
    private boolean clickedUnLikedTab;

    public BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            initiateView();

        }
    };

    /**
     * Reads the response the host already holds; while it is null nothing loads and the tabs get
     * no listeners, so a later broadcast is what fills the list.
     */
    private void initiateView(){
            DealDetailsResponse dealDetailsResponse = ((NewDetailActivity)
                    getActivity()).dealDetailsResponse;
        if (dealDetailsResponse != null) {
            loadDataToView(dealDetailsResponse);
        }
    }

    private void registerMyReceiver(){

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH_DETAIL_FRAGMENT");
        // Registered on the activity rather than the fragment, so onDestroy must unregister it
        // before the fragment goes away.
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.third_deal_detail_header, container, false);

        unLikedTab = (LinearLayout) view.findViewById(R.id.unLikedTab);
        likedUnImageView = (ImageView) view.findViewById(R.id
                .likedUnImageView);
        likedTab = (LinearLayout) view.findViewById(R.id.likedTab);
        likedImageView = (ImageView) view.findViewById(R.id.likedImageView);
        allTab = (LinearLayout) view.findViewById(R.id.allTab);
        allTabText = (TextView) view.findViewById(R.id.allTabText);
        // Loads before registering, so data present at creation shows at once and later refreshes
        // arrive through the receiver.
        initiateView();
        registerMyReceiver();
        return view;

    }

    private void loadDataToView(final DealDetailsResponse dealDetailsResponse) {

        if (dealDetailsResponse != null) {
            deals = ((NewDetailActivity) getActivity()).dealDetailsResponse
                    .getUserReviews();
        }
        // With no reviews an empty list is used so the adapter still has a list to show.
        if (deals == null) {
            deals = new ArrayList<UserReview>();
        } else {
            negativeUserReviews = new ArrayList<UserReview>();
            postiveUserReviews = new ArrayList<UserReview>();
            // Example: reviews rated true, false, true give two liked entries and one unliked
            // entry, each in the original order.
            for (UserReview userReview : deals) {
                if (userReview.isRate()) {
                    postiveUserReviews.add(userReview);
                } else {
                    negativeUserReviews.add(userReview);
                }
            }
        }

        unLikedTab.setOnClickListener(ThirdDealDetailFragment.this);
        allTab.setOnClickListener(ThirdDealDetailFragment.this);
        likedTab.setOnClickListener(ThirdDealDetailFragment.this);

        commonListview = (ListView) view.findViewById(R.id.commonListView);
        // A new adapter is built on every load and replaces any earlier one on the list view.
        dealsAdapter = new ReviewListAdapter(getActivity(), null, 0,
                deals, dealDetailsResponse.getDeal().getMerchantName());

        commonListview.setAdapter(dealsAdapter);

        commonListview.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                UserReview item = dealsAdapter.getItem(position);

                Intent intent = new Intent(getActivity(),
                        ReviewDetailActivity.class);

                intent.putExtra("DATA_TO_MOVE", item);
                intent.putExtra("DATA_TYPE2", dealDetailsResponse
                        .getDeal().getMerchantName());
                startActivity(intent);
            }
        });


        // Setting clickedAllTab first makes onClick(allTab) only highlight the All tab, because
        // the adapter already holds deals.
        clickedAllTab = true;
        onClick(allTab);



    }

    /**
     * Resets both filter tabs to full opacity, then dims the chosen one to half and shows its
     * list; any other id only resets the opacity.
     */
    private void changeList(View view) {

        likedTab.setAlpha(1f);
        unLikedTab.setAlpha(1f);

        switch (view.getId()) {
            case R.id.likedTab:
                likedTab.setAlpha(0.5f);
                dealsAdapter.setDealList(postiveUserReviews);
                dealsAdapter.notifyDataSetChanged();
                break;

            case R.id.unLikedTab:
                unLikedTab.setAlpha(0.5f);
                dealsAdapter.setDealList(negativeUserReviews);
                dealsAdapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public void onClick(View view) {

        // Resets every tab to the unselected look first, so only the clicked tab ends up
        // highlighted.
        likedTab.setBackgroundResource(R.drawable.round_themecornor_bg);
        unLikedTab.setBackgroundResource(R.drawable.round_themecornor_bg);
        allTab.setBackgroundResource(R.drawable.round_themecornor_bg);
        likedImageView.setImageResource(R.mipmap.heart_review_f);
        likedUnImageView.setImageResource(R.mipmap.heart_break_review_f);

        allTabText.setTextColor(getResources().getColor(R.color.colorTheme));

        switch (view.getId()){
            case R.id.likedTab:
                likedTab.setBackgroundResource(R.drawable
                        .round_themecornor_f_bg);
                likedImageView.setImageResource(R.mipmap.heart_review);
                // Re-tapping the active tab redraws its highlight but leaves the list alone.
                if (!clickedLikedTab) {
                    clickedAllTab = false;
                    clickedLikedTab = true;
                    clickedUnLikedTab = false;
                    dealsAdapter.setDealList(postiveUserReviews);
                    dealsAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.unLikedTab:
                unLikedTab.setBackgroundResource(R.drawable
                        .round_themecornor_f_bg);
                likedUnImageView.setImageResource(R.mipmap.heart_break_review);
                if (!clickedUnLikedTab) {
                    clickedAllTab = false;
                    clickedLikedTab = false;
                    clickedUnLikedTab = true;
                    dealsAdapter.setDealList(negativeUserReviews);
                    dealsAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.allTab:
                allTab.setBackgroundResource(R.drawable
                        .round_themecornor_f_bg);
                allTabText.setTextColor(getResources().getColor(R.color
                        .colorWhiteOp));
                if (!clickedAllTab) {
                    clickedAllTab = true;
                    clickedLikedTab = false;
                    clickedUnLikedTab = false;
                    dealsAdapter.setDealList(deals);
                    dealsAdapter.notifyDataSetChanged();
                }
                break;
        }

    }
}
