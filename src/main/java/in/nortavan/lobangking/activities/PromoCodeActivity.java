/*
 * Lists merchants and their promo deals fetched page by page from the server, optionally narrowed
 * by a promo code typed into the list header. makeRequest and makeDetailRequest fill a URL
 * template with the code, the stored location and the page, and the reply comes back through
 * onVolleyResultListener into onResultListener, which replaces or extends merchantList. The fields
 * skip and totalItemCount are shared paging state: new searches and returning screens reset them
 * to 1 and -1, and onScroll advances them. Row taps arrive in onEventListener(int, Object) and
 * open the detail screen or start favourite, like or redeem tasks, whose answers return through
 * onResultListener(Object, int). fromWhere is 994 for deals of type 2 and 991 otherwise, and it
 * decides whether the points check runs before redeeming.
 */
package in.nortavan.lobangking.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.NewPromoCategoryresponseAdapter;
import in.nortavan.lobangking.asynctasks.CheckKopeStatusAsyncTask;
import in.nortavan.lobangking.asynctasks.DealLikeAsynctask;
import in.nortavan.lobangking.asynctasks.MakeFavouriteAsynctask;
import in.nortavan.lobangking.dtos.CategoryResponse;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.KopeDealBean;
import in.nortavan.lobangking.dtos.Merchant;
import in.nortavan.lobangking.dtos.Outlet;
import in.nortavan.lobangking.dtos.SearchBean;
import in.nortavan.lobangking.dtos.User;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanVolley;
import in.nortavan.rest.VolleyResultCallBack;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PromoCodeActivity extends Activity implements AbsListView.OnScrollListener , ResultCallBack, OnEventListener, VolleyResultCallBack {

    Context context;
    private User user;
    TextView infoTextView, currentPoints;
    /**
     * Starts at 994 and is reset from the deal type before a deal is opened or redeemed; only
     * values other than 991 make kopeThisDeal check the user's points.
     */
    private int fromWhere = 994;
    /**
     * Created anew by kopeThisDeal and handed to AccessCodeActivity when the redeem check answers
     * with code 2000.
     */
    private KopeDealBean kopeDealBean;
    /**
     * Current deal: set by a Deal reply, by the first result of a promo code search or by
     * kopeThisDeal, and set to null by most failure replies.
     */
    private Deal deal;
    private EditText promoCodeET;
    private ListView mListView;
    private NewPromoCategoryresponseAdapter categoryresponseAdapter;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageView backImage;
    private LinearLayout backLayout;
    /**
     * Rows from every page loaded so far; cleared when a reply for page 1 arrives and extended by
     * later pages.
     */
    List<Merchant> merchantList;
    private LinearLayout historyAndReviewLL;
    /**
     * List item count that last triggered a next-page request, with -1 meaning none yet; it stops
     * repeated scroll events at the bottom from requesting the same page again.
     */
    private int totalItemCount = -1;
    /**
     * Page number sent in the {page} placeholder, counting from 1.
     */
    private int skip = 1;
    public ImageView dealRedeemImageView, infoDealImage;
    public TextView dealInfoCountText;
    public LinearLayout hotStatusLL, iwantThisTextViewLL;
    public View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promo_code_screen_sec);
        context = this;
        // Inflated without a parent so it can be added as a list header; the promo field, points
        // and history link live in it, which is why they are looked up through headerView.
        headerView = getLayoutInflater().inflate(R.layout.promo_code_screen_sec_header, null);

        infoTextView = (TextView) findViewById(R.id.infoTextView);
        promoCodeET = (EditText) headerView.findViewById(R.id.promoCodeET);

        currentPoints = (TextView) headerView.findViewById(R.id.currentPoints);


        user = LbkUtils.getUserDetail(context);
        infoTextView.setVisibility(View.VISIBLE);

        historyAndReviewLL = (LinearLayout) headerView.findViewById(R.id.historyAndReviewLL);
        mListView = (ListView) findViewById(R.id.commonListView);
        merchantList = new ArrayList<>();
        categoryresponseAdapter = new NewPromoCategoryresponseAdapter(context, this,this, 1, merchantList, 994);

        // On older Android versions a header must be added before setAdapter, so this order is
        // kept.
        mListView.addHeaderView(headerView);
        mListView.setAdapter(categoryresponseAdapter);
        mListView.setOnScrollListener(this);

        promoCodeET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // Only the keyboard's Done action starts a search; returning true marks the event
                // as handled.
                if (keyCode == EditorInfo.IME_ACTION_DONE) {
                    checkCredentials();
                    return true;
                }
                return false;
            }
        });
        backImage = (ImageView) findViewById(R.id.backImage);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        historyAndReviewLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent accessCode = new Intent(context, HistoryListActivity.class);
                // The history screen is opened with DATA_TYPE2 set to 0.
                accessCode.putExtra("DATA_TYPE2", 0);
                startActivity(accessCode);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Prefers the stored USER_POINTS string and falls back to the stored user's credit;
        // numbers get locale grouping, so 12345.5 shows as "12,345.5" in an English locale. A bad
        // number or a null user is swallowed and leaves the text unchanged.
        String userPoints = LbkUtils.getFromSharedPreference(context, "USER_POINTS");
        boolean pointsEmpty = TextUtils.isEmpty(userPoints);
        try {
            if (!pointsEmpty) {
                double points = Double.parseDouble(userPoints);

                String decimalString = NumberFormat.getNumberInstance(Locale.getDefault()).format(points);

                currentPoints.setText(decimalString);
            } else {
                String decimalString = NumberFormat.getNumberInstance(Locale.getDefault()).format(user.getCredit());
                decimalString = TextUtils.isEmpty(decimalString) ? "" : decimalString;
                currentPoints.setText(decimalString);
            }
        } catch (Exception e) {
        }
        // First load: an empty promo code and page 1.
        makeRequest("");

    }

    private void checkCredentials() {
        // Surrounding whitespace is removed from the code before it is sent. Paging is reset
        // here, so a search made after scrolling starts from page 1.
        totalItemCount = -1;
        skip = 1;
        makeRequest(promoCodeET.getText().toString().trim());
    }

    private void makeRequest(String promoCode) {
        // The search placeholder is always filled with an empty string here.
        makeDetailRequest(promoCode, "");
    }

    private void makeDetailRequest(String promoCode, String search) {
        // The client is obtained with the stored user name and password.
        NortavanVolley nortavanVolley = NortavanVolley.getInstance(LbkUtils.getFromSharedPreference(context, Constants.USER_NAME),
                LbkUtils.getFromSharedPreference(context, Constants.PASSWORD));
        // Missing coordinates become 0.0; a stored value that is not a number would throw
        // NumberFormatException here.
        Double latitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LAT"));
        Double longitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LNG"));
        // Without a network nothing is sent and no message is shown.
        if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
            nortavanVolley.showProgress(context);
            // Each placeholder is filled in turn; for code "ABC" on page 2, {promoCode} becomes
            // ABC, {page} becomes 2 and {promoStatus} is always true, while coordinates print via
            // Double.toString, such as 1.35.
            String getUrl = Constants.PROMO_CODE_URL.replace("{promoCode}", "" + promoCode).replace("{promoStatus}", "true").replace("{latitude}", "" + latitude).replace("{longitude}", "" + longitude).replace("{search}", TextUtils.isEmpty(search) ? "" : search).replace("{page}", "" + skip).replace("{pageSize}", "" + Constants.PAGE_SIZE);
            SearchBean searchBean = new SearchBean();
            searchBean.setView(1);
            // The reply is parsed as CategoryResponse and delivered to onVolleyResultListener or
            // onVolleyErrorListener.
            nortavanVolley.makingJsonRequest(this, CategoryResponse.class, 1, getUrl,searchBean);
        }
    }

    @Override
    public void onVolleyResultListener(Object result, String methodName) {
        // The method name is ignored; every successful reply goes through the same type dispatch.
        onResultListener(result);
    }

    @Override
    public void onVolleyErrorListener(Object result) {
        // A CommonResponse is unwrapped into its message and re-enters this method as a String; a
        // null message matches neither branch, so nothing is shown.
        if(result instanceof  String)
            Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show();
        else if(result instanceof CommonResponse)
            onVolleyErrorListener(((CommonResponse) result).getMessage());
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResultListener(Object response) {
        // Chooses the handling by the runtime type of the reply.
        if (response instanceof Deal) {
            deal = (Deal) response;
            refreshUI(deal);
        } else if (response instanceof CategoryResponse) {
            CategoryResponse categoryresponse = (CategoryResponse) response;
            List<Merchant> dealArrayList;
            if (categoryresponse == null) {
                categoryresponse = new CategoryResponse();
                dealArrayList = new ArrayList<Merchant>();
            } else {
                // A reply without a merchants list is treated as an empty page.
                dealArrayList = categoryresponse.getMerchants();
                if (dealArrayList == null) {
                    dealArrayList = new ArrayList<Merchant>();
                }
            }

            // Page 1 replaces the rows, later pages append; a reply for page 3 adds its merchants
            // after those of pages 1 and 2.
            if (skip == 1)
                merchantList.clear();
            merchantList.addAll(dealArrayList);
            // An empty page shows infoTextView and leaves the adapter untouched, even when earlier
            // pages are still listed.
            if (!dealArrayList.isEmpty()) {
                infoTextView.setVisibility(View.GONE);
                categoryresponseAdapter.setDealList(merchantList);
                categoryresponseAdapter.notifyDataSetChanged();

                // When a promo code was typed, the first merchant's first outlet's first deal
                // becomes the current deal. A null or empty outlets or deals list clears the
                // deal.
                if (!TextUtils.isEmpty(promoCodeET.getText().toString())) {

                    // The page is known to be non-empty here, so index 0 exists.
                    Merchant merchant = dealArrayList.get(0);

                    if (merchant.getOutlets() != null && !merchant.getOutlets().isEmpty() && merchant.getOutlets().get(0).getDeals() != null && !merchant.getOutlets().get(0).getDeals().isEmpty())
                        deal = merchant.getOutlets().get(0).getDeals().get(0);
                    else {
                        deal = null;
                        refreshUI(deal);
                    }

                    // The image sheet opens only when LbkUtils.isLongEmpty finds the deal's promo
                    // image value not empty.
                    if (deal != null && !LbkUtils.isLongEmpty(deal.getPromoCodeImage()))
                        MyDialog.openPromoImageBottomSheet(context, this, deal.getPromoCodeImage());
                }
            } else
                infoTextView.setVisibility(View.VISIBLE);
        } else if (response instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) response;
            // Code 2000 only shows the message and keeps the current deal; any other code clears
            // it first.
            if (commonResponse.getCode() == 2000)
                MyDialog.showWeekEndInfoDialog(context, "Info", commonResponse.getMessage(), null);
            else {
                deal = null;
                refreshUI(deal);
                MyDialog.showWeekEndInfoDialog(context, "Info", commonResponse.getMessage(), null);
            }
        } else {
            // Any other reply type clears the current deal.
            deal = null;
            refreshUI(deal);
        }

    }

    private void refreshUI(Deal deal) {
        // A null deal only shows the info text; fromWhere keeps its previous value.
        if (deal == null) {
            infoTextView.setVisibility(View.VISIBLE);
            return;
        }

        // The type is boxed, so it is checked for null before unboxing; a null type counts as 991.
        if (deal.getDealType() != null && deal.getDealType() == 2)
            fromWhere = 994;
        else
            fromWhere = 991;

        infoTextView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results do nothing; an OK result first resets paging to page 1.
        if (resultCode == RESULT_OK) {
            totalItemCount = -1;
            skip = 1;

            String dataBack = null;
            if (data != null) {
                dataBack = data.getStringExtra("DATA_TO_MOVE");
            }
            // A returned DATA_TO_MOVE equal to FROM_PROMO_SCREEN closes this screen with OK
            // whatever the request code, passing the result on to the screen below.
            if (!TextUtils.isEmpty(dataBack) && dataBack.equalsIgnoreCase(Constants.FROM_PROMO_SCREEN)) {
                setResult(RESULT_OK, new Intent());
                finish();
            } else if (requestCode == Constants.CAN_FAV || requestCode == Constants.FROM_DETAIL) {
                // Back from the detail screen or a favourite change, the list reloads from page 1
                // with the field text as typed, not trimmed as in checkCredentials.
                makeRequest("" + promoCodeET.getText());
            } else if (requestCode == Constants.FROM_PROMO_PAGE) {
                // Back from the access code screen, and for any other request code, this screen
                // closes with OK.
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }

    }

    @Override
    public void onResultListener(Object result, int methodName) {
        // methodName is the number the async task reports; 2000 with a CommonResponse shows a
        // toast and finishes, and since the block below is not an else branch it runs for the same
        // result too.
        if (methodName == 2000 && result instanceof CommonResponse) {
            Toast.makeText(context, "Your request is successfully.", Toast.LENGTH_SHORT).show();
            finish();
        }
        {
            if (result instanceof CommonResponse) {
                CommonResponse commonResponse = (CommonResponse)result;
                // A favourite change reloads from page 1; merchantList now names a new list, which
                // reaches the adapter through setDealList once a non-empty page arrives.
                if (methodName == Constants.CAN_FAV) {
                    totalItemCount = -1;
                    skip = 1;
                    merchantList = new ArrayList<>();
                    makeRequest("" + promoCodeET.getText());
                } else if (commonResponse.getCode() == 2000) {
                    Intent accessCode = new Intent(context, AccessCodeActivity.class);
                    accessCode.putExtra("DATA_TO_MOVE", kopeDealBean);
                    accessCode.putExtra("DATA3", deal);
                    accessCode.putExtra("DATA_TYPE2", methodName);
                    startActivityForResult(accessCode, Constants.FROM_PROMO_PAGE);
                } else if (commonResponse.getCode() == 5020) {
                    MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);
                } else if (commonResponse.getCode() == 5025) {
                    MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);
                } else {
                    MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);
                }
            }
        }
    }

    /**
     * error will be managed here
     */
    @Override
    public void onErrorListener(Object result) {
        // Only non-empty String errors are shown; any other type is ignored.
        if (result == null) {
            return;
        }

        if (result instanceof String) {
            String messages = (String) result;

            if (TextUtils.isEmpty(messages))
                return;

            showToast(messages);
        }
    }

    @Override
    public void onEventListener(int view) {
        // yesButton without an object logs the user out through LbkUtils.logOut.
        switch (view) {
            case R.id.yesButton:
                LbkUtils.logOut(context);
                break;
        }
    }

    private void checkFav(Deal deal, ImageView imageView) {
        if (deal != null) {
            if (deal.isFavouriteStatus()) {
                imageView.setImageResource(R.mipmap.favourite_item_f);
            } else {
                imageView.setImageResource(R.drawable.fav_deal_btn_bg);
            }
        }
    }

    @Override
    public void onEventListener(int whichAction, Object object) {
        // Login state is read once for all branches; opening a deal does not need it.
        boolean loginState = LbkUtils.loginState(context);
        switch (whichAction) {
            case R.id.dealImageView:
                if (object instanceof Deal) {
                    Deal deal = (Deal) object;
                    if (deal.getDealType() != null && deal.getDealType() == 2)
                        fromWhere = 994;
                    else
                        fromWhere = 991;
                    Intent intent = new Intent(context, NewDetailActivity.class);
                    intent.putExtra("TITLE", "Lobangs");
                    intent.putExtra("DATA3", true);
                    intent.putExtra("DATA_TO_MOVE", deal);
                    intent.putExtra("DATA_TYPE2", fromWhere);
                    // CAN_FAV is the request code so that an OK return reloads the list.
                    startActivityForResult(intent, Constants.CAN_FAV);
                }
                break;
            case R.id.favouriteDealImage:
                if (loginState) {
                    if (object != null && object instanceof Deal) {
                        Deal deal = (Deal) object;
                        // The favourite change is sent only after the dialog is confirmed; that
                        // confirmation comes back here as yesButton with the deal.
                        MyDialog.showFavDialog(context, deal, this);
                    }
                } else
                    MyDialog.showLoginDialog(context, this, "To continue,Sign In is required.", "Sign in", "Cancel");
                break;
            case R.id.iwantThisTextViewLL:
                if (loginState) {
                    if (object instanceof Deal) {
                        Deal deal = (Deal) object;
                        // A deal already liked is not sent again.
                        if (deal.isInfoDealLikeStatus())
                            MyDialog.showInfoDialog(context, "INFORMATION", "Deal has been already liked.", null);
                        else
                            new DealLikeAsynctask(context, this, deal.getDealId(), deal.getOutletId(), deal.isInfoDealLikeStatus()).execute();
                    }
                } else {
                    MyDialog.showLoginDialog(context, this, "To continue,Sign In is required.", "Sign in", "Cancel");
                }
                break;
            case R.id.kopeTextView:
                if (loginState) {
                    if (object instanceof Deal) {
                        Deal deal = (Deal) object;

                        if (deal.getDealType() != null && deal.getDealType() == 2)
                            fromWhere = 994;
                        else
                            fromWhere = 991;
                        kopeThisDeal(deal);
                    }
                } else {
                    MyDialog.showLoginDialog(context, this, "To continue,Sign In is required.", "Sign in", "Cancel");

                }
                break;
            // Confirmation of the favourite dialog: the task receives the current favourite
            // status, and nothing is sent without a network.
            case R.id.yesButton:
                if (object instanceof Deal) {
                    Deal deal = (Deal) object;
                    if (deal == null)
                        return;
                    if (LbkUtils.isNetworkAvailable(context))
                        new MakeFavouriteAsynctask(context, this, deal.getDealId(), deal.getOutletId(), deal.isFavouriteStatus()).execute();
                }
                break;
        }
    }

    private void showOutLets(List<Outlet> outlets) {
        MyDialog.showOutletDialog(context, outlets, this);
    }

    private void kopeThisDeal(Deal deal1) {
        boolean loginState = LbkUtils.loginState(context);
        if (loginState) {
            if (deal1 != null) {
                kopeDealBean = new KopeDealBean();
                deal = deal1;
                // Info deals are liked, with the status flag true, instead of redeemed; either way
                // the method stops here.
                if (deal.isInfoFlag()) {
                    if (deal.isInfoDealLikeStatus())
                        MyDialog.showInfoDialog(context, "Info", "You request already processed", null);
                    else
                        new DealLikeAsynctask(context, this, deal.getDealId(), deal.getOutletId(), true).execute();
                    return;
                }

                // Only deals other than 991, that is type 2 deals, are checked against the user's
                // points.
                if (fromWhere != 991) {
                    double userPoints = LbkUtils.getUserDetail(context).getCredit();
                    // The negated test also rejects NaN as well as negative credit.
                    if (!(userPoints >= 0)) {
                        MyDialog.showInfoDialog(context, "Error", "Oops sorry!\nYou cannot redeem this lobang because you do not have enough points.", null);
                        return;
                    }

                    // An empty cost counts as 0; with 50 credit a cost of 80 is refused and a cost
                    // of 50 passes.
                    if (userPoints < (LbkUtils.isLongEmpty(deal.getPointsToRedeem()) ? 0 : deal.getPointsToRedeem())) {
                        MyDialog.showInfoDialog(context, "Error", "Oops sorry!\nYou cannot redeem this lobang because you do not have enough points.", null);
                        return;
                    }

                }

                // The bean carries the deal's id, title and outlet; the task's answer returns
                // through onResultListener(Object, int) with fromWhere.
                kopeDealBean.setDealId(deal1.getDealId());
                kopeDealBean.setTitle(deal1.getTitle());
                kopeDealBean.setOutletId(deal1.getOutletId());
                if (LbkUtils.isNetworkAvailable(context))
                    new CheckKopeStatusAsyncTask(context, this, kopeDealBean, fromWhere).execute();
            }
        } else
            MyDialog.showLoginDialog(context, this, "To continue,Sign In is required.", "Sign in", "Cancel");

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Scroll listener that requests the next page once the end of the list is reached
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // if data less than page size can't be paginated
        if (totalItemCount < Constants.PAGE_SIZE) {
            return;
        }

        // manage more data
        if ((firstVisibleItem + visibleItemCount >= totalItemCount)) {
            // The count includes the header row, so a first page of 10 merchants gives 11; at the
            // bottom with 11 the next page is requested once, and further events with 11 are
            // ignored until the list grows.
            if (this.totalItemCount != totalItemCount) {
                this.totalItemCount = totalItemCount;
                skip = skip + 1;
                // The next page is asked for with the field text as typed.
                makeRequest("" + promoCodeET.getText());
            }
        }
    }
}
