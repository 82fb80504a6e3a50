/*
 * Lists the branch locations of one category passed in the intent under "DATA_TO_MOVE". It fetches
 * them with a Volley JSON array GET whose URL is built from the category id and the last latitude
 * and longitude saved in shared preferences, and filters the list as the user types. A row tap
 * stores the item in atmSubCategory and opens a bottom sheet through MyDialog. The sheet reports
 * back through onEventListener: mapText opens DirectionActivity, and uberText runs UberAsynctask,
 * whose result comes back through onResultListener and opens UberInfoListActivity or shows a "No
 * cabs available" toast.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.SubAtmListAdapter;
import in.nortavan.lobangking.asynctasks.UberAsynctask;
import in.nortavan.lobangking.dtos.AtmCategory;
import in.nortavan.lobangking.dtos.AtmSubCategory;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.DealDetailsResponse;
import in.nortavan.lobangking.dtos.Uber;
import in.nortavan.lobangking.dtos.UberItem;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanVolley;
import in.nortavan.rest.VolleyResultCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class AtmSubListActivity.
 */
public class AtmSubListActivity extends LbkHomeBaseActivity implements ResultCallBack, VolleyResultCallBack, TextWatcher,OnEventListener {

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ListView commonListview;
    Context context;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter's
     * reference stays valid.
     */
    private List<AtmSubCategory> notifications;
    private SubAtmListAdapter dealsAdapter;

    /**
     * Holds the category from the intent extra and may be null, in which case id keeps its
     * default.
     */
    AtmCategory petrolCategory;

    /**
     * Stays 0 when no category was passed, so the request is then sent with an id of 0.
     */
    private Long id = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.sub_list_screen);
        initViews();
        initViewsForDeal(false, true, false);

        refreshHeader(1, "Sub");
        notifications = new ArrayList<>();
        petrolCategory = (AtmCategory) getIntent().getSerializableExtra("DATA_TO_MOVE");
        TextView catTextview = (TextView) findViewById(R.id.catTextView);
        TextView catSubNameText = (TextView) findViewById(R.id.subCatNameText);

        // Set the text accordingly
        catTextview.setText("ATM BRANCHES");
        catSubNameText.setText("Nearest to you");


        // Guards against a missing extra, which would otherwise throw on getAtmCategoryId.
        if (petrolCategory != null) {
            id = petrolCategory.getAtmCategoryId();
        }

        searchRL.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);

        commonListview = (ListView) findViewById(R.id.commonListView);
        dealsAdapter = new SubAtmListAdapter(context, 0, notifications);
        commonListview.setAdapter(dealsAdapter);
        search_cancel_button_second.setVisibility(View.GONE);

        // searchEditText comes from the base activity and may be null, in which case typing never
        // filters the list.
        if (searchEditText != null) {
            searchEditText.setHint("Search atm branches");
            searchEditText.addTextChangedListener(this);
        }

        commonListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AtmSubCategory item = (AtmSubCategory) commonListview.getAdapter().getItem(position);
                // The tapped item is kept until the bottom sheet reports which action was chosen.
                startNAV(item);
            }
        });

        // Loads the list once when the screen is created.
        makeRequest(false);
    }

    public void makeRequest(boolean isPullToRefresh) {
        makeRequest();
    }

    String url;

    public void makeRequest() {
        // The request helper is obtained with the user name and password stored in shared
        // preferences.
        NortavanVolley mRequest = NortavanVolley.getInstance(LbkUtils.getFromSharedPreference(context, Constants.USER_NAME), LbkUtils.getFromSharedPreference(context, Constants.PASSWORD));

        // When offline, nothing is requested and no message is shown.
        if (NortavanUtils.getInstance().isNetworkAvailable(context)) {


            mRequest.showProgress(context);

            // A missing or empty preference becomes "0.0" so parseDouble does not throw; for
            // example an unset LAT gives 0.0, and "1.35" gives 1.35.
            latitude =
                    Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LAT"));

            longitude =
                    Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LNG"));


            if (this.latitude == null) {
                this.latitude = 0.0;
                this.longitude = 0.0;
            }

            // Each placeholder is replaced by string concatenation; for example, id 5, latitude
            // 1.3 and longitude 103.8 put "5", "1.3" and "103.8" into the template.
            url = Constants.GET_SUB_ATM_URL;
            url = url
                    .replace("{atmCategoryId}", id + "");

            url = url.replace("{latitude}", this.latitude + "");

            url = url.replace("{longitude}", this.longitude + "");


            // 0 is the GET request method
            mRequest.makingJsonArrayRequest(this,
                    AtmSubCategory[].class, 0, url, null);
        }
    }

    @Override
    public void onVolleyResultListener(Object result, String response) {

        // Only responses whose text contains the URL last built here are handled, and only List
        // results are passed on.
        if (response.contains(url)) {
            if (result instanceof List) {
                onResultListener(result);
            }
        }
    }

    @Override
    public void onVolleyErrorListener(Object in) {
        if (in instanceof String) {
            Toast.makeText(context, in.toString(), Toast.LENGTH_SHORT).show();
        } else if (in instanceof CommonResponse) {
            onVolleyErrorListener(((CommonResponse) in).getMessage());
        }
    }

    @Override
    public void onEventListener(int event) {
        // The base class handles its own events first; the cases below add the two bottom-sheet
        // actions.
        super.onEventListener(event);
        switch (event) {
            case R.id.uberText:

                // atmSubCategory is null until a row has been tapped, so either action does
                // nothing before that.
                if (atmSubCategory != null) {

                    // The task needs only the destination coordinates, so a bare Deal carries
                    // them.
                    Deal deal = new Deal();
                    deal.setLatitude(atmSubCategory.getLatitude());
                    deal.setLongitude(atmSubCategory.getLongitude());
                    if (LbkUtils.isNetworkAvailable(context)) {
                        new UberAsynctask(context, this, deal).execute();
                    }

                }
                break;

            case R.id.mapText:

                if (atmSubCategory != null) {
                    Intent intent = new Intent(context, DirectionActivity.class);
                    intent.putExtra("DATA_TO_MOVE", atmSubCategory);
                    // The item goes to DirectionActivity together with a DATA_TYPE2 value of 1,
                    // which that activity interprets.
                    intent.putExtra("DATA_TYPE2", 1);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onEventListener(int event, Object object) {
        super.onEventListener(event, object);
    }

    AtmSubCategory atmSubCategory;

    private void startNAV(AtmSubCategory atmSubCategory) {
        this.atmSubCategory = atmSubCategory;
        MyDialog.openMapBottomSheet(context, this);
    }

    public String searchName;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change passes the whole current text to the adapter's filter, not just the changed
        // part.
        SubAtmListAdapter dealsAdapter = ((SubAtmListAdapter) commonListview.getAdapter());
        dealsAdapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onResultListener(Object result) {

        if (result instanceof List) {
            List dealList = (List) result;

            // An empty or missing list leaves the rows already shown in place.
            if (dealList != null && dealList.size() > 0) {
                notifications.clear();
                notifications.addAll(dealList);

                // The adapter also receives the new list directly before it is told to redraw.
                dealsAdapter.setGenreList(dealList);
                dealsAdapter.notifyDataSetChanged();
            }
        }

        if (result instanceof Uber) {
            Uber uber = (Uber) result;
            List<UberItem> prices = uber.getPrices();

            // A null or empty price list means no rides, which is reported with a toast instead.
            if (prices != null && !prices.isEmpty()) {
                Intent intent = new Intent(context, UberInfoListActivity.class);
                DealDetailsResponse dealDetailsResponse = new DealDetailsResponse();
                Deal deal = new Deal();
                // Without a tapped item the Deal stays empty, but the screen is still opened with
                // the prices.
                if (this.atmSubCategory != null) {
                    deal.setTitle(this.atmSubCategory.getTitle());
                    deal.setCategoryId(this.atmSubCategory.getAtmCategoryId());
                    deal.setImgId(this.atmSubCategory.getImageId());
                    deal.setAddress(this.atmSubCategory.getAddress());
                    deal.setLatitude(this.atmSubCategory.getLatitude());
                    deal.setLongitude(this.atmSubCategory.getLongitude());
                }
                dealDetailsResponse.setDeal(deal);
                // The wrapped Deal and the price result travel as two separate extras.
                intent.putExtra("DATA_TYPE2", dealDetailsResponse);
                intent.putExtra("DATA_TO_MOVE", uber);
                startActivity(intent);
            } else {
                Toast.makeText(context, "No cabs available", Toast
                        .LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onErrorListener(Object in) {

        if (in != null && in instanceof String) {
            String error = (String) in;

            // Empty error strings are skipped so that no blank toast appears.
            if (!TextUtils.isEmpty(error)) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onResultListener(Object result, int id) {

    }

}
