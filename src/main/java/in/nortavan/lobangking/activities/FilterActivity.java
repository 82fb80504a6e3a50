/*
 * Presents sort order and deal-type toggles, reads the current choices from the LbkApplication
 * singleton and writes them back there. onCreate hides one section depending on the DATA3 extra.
 * initFilterViews then binds the views and calls refreshFilter, which copies the stored state into
 * the fields and icons and highlights the sort row through refreshView. Taps routed into
 * performAction change only the local fields until apply or reset stores them and finishes with
 * RESULT_OK and an empty intent. The chosen values are kept in the singleton, not in the result.
 */
package in.nortavan.lobangking.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;

public class FilterActivity extends Activity {
    Context context;
    /**
     * Read from the DATA3 extra, and 0 when absent. 999 hides the sort section, 998 hides the
     * deal-type section, and any other value shows both.
     */
    int fromWhere;

    LinearLayout newestFilter, highestFilter, lowestFilter, mostViewedFilter, mostPopularFilter, nearestFilter;
    ImageButton bookingReqRadioButton, normalDealRadioButton, infoDealRadioButton, listingDealRadioButton;
    /**
     * These defaults match the reset case: booking not required, the three deal types on and
     * most-popular sort. refreshFilter overwrites them from the singleton during onCreate.
     */
    boolean bookingRequiredState = false;
    boolean normalDealState = true;
    boolean infoDealState = true;
    boolean listingDealState = true;
    String sortCategoryName = "Most Popular";

    /**
     * 1 is most popular, 2 most reviewed, 3 lowest price, 4 highest price, 5 newest and 6 nearest.
     * refreshView uses the same numbering.
     */
    int sortCategoryId = 1;
    private ImageView backImage;
    private LinearLayout backLayout, dealSelectionLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_screen);
        context = FilterActivity.this;
        fromWhere = getIntent().getIntExtra("DATA3", 0);

        backImage = (ImageView) findViewById(R.id.backImage);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);

        // Both the arrow and its surrounding layout go back, which closes the screen without
        // storing anything in LbkApplication.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (fromWhere == 999) {
            findViewById(R.id.sortByIdLL).setVisibility(View.GONE);
        }

        if (fromWhere == 998) {
            findViewById(R.id.dealSelectionLL).setVisibility(View.GONE);
        }
        initFilterViews();
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles clicks by view id. Each toggle flips its boolean and swaps the icon between yes and
     * no together, so icon and field stay matched. Sort rows set the id and name and redraw the
     * highlight. Only applyFilter and resetFilter write to LbkApplication.
     */
    public void performAction(View view) {
        switch (view.getId()) {
            case R.id.applyFilter:
                // Applying stores all five values at once. Choices made before this are lost if
                // the screen is left another way.
                LbkApplication.getInstance().setSortBy(sortCategoryId);
                LbkApplication.getInstance().setBookingReq(bookingRequiredState);
                LbkApplication.getInstance().setNormalDeal(normalDealState);
                LbkApplication.getInstance().setInfodeal(infoDealState);
                LbkApplication.getInstance().setListingDeal(listingDealState);

                setResult(Activity.RESULT_OK, new Intent());
                finish();
                break;
            case R.id.normalDealRadioButton:
                if (normalDealState) {
                    normalDealRadioButton.setImageResource(R.mipmap.no);
                    normalDealState = false;
                } else {
                    normalDealRadioButton.setImageResource(R.mipmap.yes);
                    normalDealState = true;
                }
                break;
            case R.id.infoDealRadioButton:
                if (infoDealState) {
                    infoDealRadioButton.setImageResource(R.mipmap.no);
                    infoDealState = false;
                } else {
                    infoDealRadioButton.setImageResource(R.mipmap.yes);
                    infoDealState = true;
                }
                break;
            case R.id.listingDealRadioButton:
                if (listingDealState) {
                    listingDealRadioButton.setImageResource(R.mipmap.no);
                    listingDealState = false;
                } else {
                    listingDealRadioButton.setImageResource(R.mipmap.yes);
                    listingDealState = true;
                }
                break;
            case R.id.bookingReqRadioButton:
                if (bookingRequiredState) {
                    bookingReqRadioButton.setImageResource(R.mipmap.no);
                    bookingRequiredState = false;
                } else {
                    bookingReqRadioButton.setImageResource(R.mipmap.yes);
                    bookingRequiredState = true;
                }
                break;
            case R.id.mostPopularFilter:
                sortCategoryId = 1;
                sortCategoryName = "Most Popular";
                refreshView(sortCategoryId);
                break;

            case R.id.mostViewedFilter:
                sortCategoryId = 2;
                sortCategoryName = "Most Reviewed";

                refreshView(sortCategoryId);
                break;

            case R.id.lowestFilter:
                sortCategoryId = 3;
                sortCategoryName = "Lowest Price";

                refreshView(sortCategoryId);
                break;

            case R.id.highestFilter:
                sortCategoryId = 4;
                sortCategoryName = "Highest Price";

                refreshView(sortCategoryId);
                break;

            case R.id.newestFilter:
                sortCategoryId = 5;
                sortCategoryName = "Latest Lobang";

                refreshView(sortCategoryId);
                break;

            case R.id.nearestFilter:
                sortCategoryId = 6;
                sortCategoryName = "Nearest";
                refreshView(sortCategoryId);
                break;

            // Reset restores the defaults and stores them. It then rebinds the views, so
            // refreshFilter redraws from the values just stored before the screen closes with
            // RESULT_OK.
            case R.id.resetFilter:
                sortCategoryId = 1;
                bookingRequiredState = false;
                normalDealState = true;
                infoDealState = true;
                listingDealState = true;
                LbkApplication.getInstance().setSortBy(sortCategoryId);
                LbkApplication.getInstance().setBookingReq(bookingRequiredState);
                LbkApplication.getInstance().setNormalDeal(normalDealState);
                LbkApplication.getInstance().setInfodeal(infoDealState);
                LbkApplication.getInstance().setListingDeal(listingDealState);
                initFilterViews();
                setResult(Activity.RESULT_OK, new Intent());
                finish();
                break;
        }

    }

    /**
     * Clears every row to the plain background first, then highlights the row for sort. A value
     * outside 1 to 6 leaves all rows plain and the name unchanged.
     */
    private void refreshView(int sort) {

        newestFilter.setBackgroundColor(getResources().getColor(R.color.colorTransWhite));
        highestFilter.setBackgroundColor(getResources().getColor(R.color.colorTransWhite));
        lowestFilter.setBackgroundColor(getResources().getColor(R.color.colorTransWhite));
        mostViewedFilter.setBackgroundColor(getResources().getColor(R.color.colorTransWhite));
        mostPopularFilter.setBackgroundColor(getResources().getColor(R.color.colorTransWhite));
        nearestFilter.setBackgroundColor(getResources().getColor(R.color.colorTransWhite));

        switch (sort) {
            case 1:
                mostPopularFilter.setBackgroundColor(getResources().getColor(R.color.filter_selected_bg));
                sortCategoryName = "Most Popular";
                break;

            case 2:
                mostViewedFilter.setBackgroundColor(getResources().getColor(R.color.filter_selected_bg));
                sortCategoryName = "Most Reviewed";
                break;

            case 3:
                lowestFilter.setBackgroundColor(getResources().getColor(R.color.filter_selected_bg));
                sortCategoryName = "Lowest Price";
                break;

            case 4:
                highestFilter.setBackgroundColor(getResources().getColor(R.color.filter_selected_bg));
                sortCategoryName = "Highest Price";
                break;

            case 5:
                newestFilter.setBackgroundColor(getResources().getColor(R.color.filter_selected_bg));
                sortCategoryName = "Latest Lobangs";
                break;

            case 6:
                nearestFilter.setBackgroundColor(getResources().getColor(R.color.filter_selected_bg));
                sortCategoryName = "Nearest";
                break;
        }
    }

    /**
     * Must run after setContentView because it looks the views up. It ends in refreshFilter, so
     * after this call the fields and icons match the singleton.
     */
    private void initFilterViews() {
        bookingReqRadioButton = (ImageButton)
                findViewById(R.id.bookingReqRadioButton);
        normalDealRadioButton = (ImageButton)
                findViewById(R.id.normalDealRadioButton);
        infoDealRadioButton = (ImageButton)
                findViewById(R.id.infoDealRadioButton);
        listingDealRadioButton = (ImageButton)
                findViewById(R.id.listingDealRadioButton);

        newestFilter = (LinearLayout) findViewById(R.id.newestFilter);
        highestFilter = (LinearLayout) findViewById(R.id.highestFilter);
        lowestFilter = (LinearLayout) findViewById(R.id.lowestFilter);
        mostViewedFilter = (LinearLayout) findViewById(R.id.mostViewedFilter);
        mostPopularFilter = (LinearLayout) findViewById(R.id.mostPopularFilter);
        nearestFilter = (LinearLayout) findViewById(R.id.nearestFilter);
        dealSelectionLL = (LinearLayout) findViewById(R.id.dealSelectionLL);

        refreshFilter();
    }

    /**
     * Copies each stored flag into both its field and its icon, so a later toggle in performAction
     * starts from the saved value. sortCategoryId takes the stored sort as it is, even a value
     * that refreshView does not highlight.
     */
    private void refreshFilter() {
        int sort = LbkApplication.getInstance().getSortBy();
        sortCategoryId = sort;
        if (!LbkApplication.getInstance().isBookingReq()) {
            bookingReqRadioButton.setImageResource(R.mipmap.no);
            bookingRequiredState = false;
        } else {
            bookingReqRadioButton.setImageResource(R.mipmap.yes);
            bookingRequiredState = true;
        }

        if (!LbkApplication.getInstance().isNormalDeal()) {
            normalDealRadioButton.setImageResource(R.mipmap.no);
            normalDealState = false;
        } else {
            normalDealRadioButton.setImageResource(R.mipmap.yes);
            normalDealState = true;
        }

        if (!LbkApplication.getInstance().isInfodeal()) {
            infoDealRadioButton.setImageResource(R.mipmap.no);
            infoDealState = false;
        } else {
            infoDealRadioButton.setImageResource(R.mipmap.yes);
            infoDealState = true;
        }

        if (!LbkApplication.getInstance().isListingDeal()) {
            listingDealRadioButton.setImageResource(R.mipmap.no);
            listingDealState = false;
        } else {
            listingDealRadioButton.setImageResource(R.mipmap.yes);
            listingDealState = true;
        }

        refreshView(sort);
    }
}
