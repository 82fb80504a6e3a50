/*
 * Base activity for the app's screens: it finds the shared header and footer views, sets them up
 * for each screen kind, and routes their android:onClick events through baseClick. Footer taps go
 * through openTab, which gates Favourites and Profile behind sign-in using pendingTab and
 * onResume. Outside the inner home, openTab hands the index to LbkApplication and starts
 * LbkInnerHomeActivity; inside it, openTab swaps the fragment in R.id.container, tracks currentTab
 * and redraws the title and icons. The field fragment is shared with locationReceiver, which asks
 * the list on show to reload once a location broadcast arrives.
 */
package in.nortavan.lobangking.activities;

import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.desmond.parallaxviewpager.ParallaxViewPagerBaseActivity;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.fragments.FavouriteFragment;
import in.nortavan.lobangking.fragments.HomeFragment;
import in.nortavan.lobangking.fragments.HotDealsFragment;
import in.nortavan.lobangking.fragments.NearestFragment;
import in.nortavan.lobangking.fragments.ProfileFragment;
import in.nortavan.lobangking.fragments.SearchDealFragment;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;

/**
 * The Class LbkHomeBaseActivity. Base of the app's screens: it holds the shared header
 * (layout lbk_header: back, title, search bar and icons) and footer (layout lbk_footer: the five
 * tabs 1 Home, 2 Nearest, 3 Favourites, 4 Hot Deals, 5 Profile), and handles their clicks in
 * baseClick. Inside LbkInnerHomeActivity the tabs swap fragments in R.id.container; elsewhere a
 * tab opens LbkInnerHomeActivity on that tab.
 */
public class LbkHomeBaseActivity extends ParallaxViewPagerBaseActivity implements OnEventListener {

    /** Words shown as the header title of each tab, index 0 being tab 1. */
    private static final String[] TAB_TITLES = {"Home", "Nearest", "Favourites", "Hot Deals", "Profile"};

    /**
     * Fetched in onCreate; baseClick uses it to hide the keyboard on search.
     */
    public InputMethodManager imm;

    /** The fragment shown in R.id.container of the inner home screen. */
    protected Fragment fragment;

    protected Double latitude;
    protected Double longitude;

    /**
     * Filled by initViews; any view the content layout lacks stays null, and the setup methods
     * below call methods on several of them with no check.
     */
    protected View backLayout, searchLayout, searchRL, search_button_second, search_cancel_button_second;
    protected EditText searchEditText;
    protected TextView titleText;
    protected ImageView infoImage, favouriteImage, petrol_IV, atm_IV;
    protected View favouriteImageLayout, hotImageLayout, infoImageLayout, mapImageLayout, navigationImageLayout;
    protected View petrol_headerLL, atm_headerLL;

    /** Footer tabs 1 to 5, null where the layout has no footer. */
    private View[] footerTabs;

    /** The tab whose fragment, or search results opened on it, is in the container. */
    private int currentTab;

    /** The tab to open once the sign-in asked for by it has signed the user in. */
    private int pendingTab;

    /**
     * The first location fix of a home screen ("MAKE_REQUEST_WITH_LOCATION"): the list on show asks
     * again with the saved location.
     */
    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only these four list fragments reload; profile, search results or no fragment at all
            // ignore the broadcast.
            if (fragment instanceof NearestFragment) {
                ((NearestFragment) fragment).makeRequest(true);
            } else if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).makeRequest(true);
            } else if (fragment instanceof HotDealsFragment) {
                ((HotDealsFragment) fragment).makeRequest(true);
            } else if (fragment instanceof FavouriteFragment) {
                ((FavouriteFragment) fragment).makeRequest(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Registered for the whole activity life and paired with the unregister in onDestroy;
        // without that call the receiver would leak with the activity.
        registerReceiver(locationReceiver, new IntentFilter("MAKE_REQUEST_WITH_LOCATION"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(locationReceiver);
        super.onDestroy();
    }

    /**
     * Looks up the header and footer views of the content view. Views the layout lacks stay null.
     */
    protected void initViews() {
        // Must run after setContentView, since findViewById looks in the current content view.
        backLayout = findViewById(R.id.backLayout);
        titleText = (TextView) findViewById(R.id.title);
        searchLayout = findViewById(R.id.searchLayout);
        searchRL = findViewById(R.id.searchRL);
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        search_button_second = findViewById(R.id.search_button_second);
        search_cancel_button_second = findViewById(R.id.search_cancel_button_second);
        infoImage = (ImageView) findViewById(R.id.infoImage);
        favouriteImage = (ImageView) findViewById(R.id.favouriteImage);
        favouriteImageLayout = findViewById(R.id.favouriteImageLayout);
        hotImageLayout = findViewById(R.id.hotImageLayout);
        infoImageLayout = findViewById(R.id.infoImageLayout);
        mapImageLayout = findViewById(R.id.mapImageLayout);
        navigationImageLayout = findViewById(R.id.navigationImageLayout);
        petrol_IV = (ImageView) findViewById(R.id.petrol_IV);
        petrol_headerLL = findViewById(R.id.petrol_headerLL);
        atm_IV = (ImageView) findViewById(R.id.atm_IV);
        atm_headerLL = findViewById(R.id.atm_headerLL);
        initializeFooter();
    }

    /**
     * Sets up the header of an inner screen: back shown, and the map icon, the search icon (which
     * opens SearchActivity) and the search bar each shown only when its flag is true.
     */
    protected void initViewsForDeal(boolean showMap, boolean showSearch, boolean showSearchBar) {
        initViews();
        // backLayout, mapImageLayout, searchLayout and searchRL must exist in the layout, or these
        // calls throw.
        backLayout.setVisibility(View.VISIBLE);
        mapImageLayout.setVisibility(showMap ? View.VISIBLE : View.GONE);
        searchLayout.setVisibility(showSearch ? View.VISIBLE : View.GONE);
        searchRL.setVisibility(showSearchBar ? View.VISIBLE : View.GONE);
    }

    /**
     * The home screen's header: the same flags as initViewsForDeal, no back, the app's name as
     * title.
     */
    protected void initViewsForDealHome(boolean showMap, boolean showSearch, boolean showSearchBar) {
        initViewsForDeal(showMap, showSearch, showSearchBar);
        // Runs after initViewsForDeal, because that call always makes back visible.
        backLayout.setVisibility(View.GONE);
        search_cancel_button_second.setVisibility(View.GONE);
        titleText.setText(R.string.app_name);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * The deal detail header: back only; the detail screen shows its own icons.
     */
    protected void initViewsForDealDetail() {
        initViewsForDeal(false, false, false);
    }

    /**
     * Type 1 is the search header (search bar instead of the title); any other type shows the
     * title.
     */
    protected void refreshHeader(int type, String title) {
        titleText.setText(title);
        // INVISIBLE rather than GONE, so the title keeps its space while the search bar shows.
        titleText.setVisibility(type == 1 ? View.INVISIBLE : View.VISIBLE);
        searchRL.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The header of a searchable list: back, title, search icon and search bar. Type 7 is the
     * history list, which has no map; other types show the map icon.
     */
    protected void refreshHomeHeader(int type, String title) {
        // Example: type 7 gives initViewsForDeal(false, true, true), and any other type gives
        // (true, true, true).
        initViewsForDeal(type != 7, true, true);
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the footer tabs.
     */
    protected void initializeFooter() {
        // Array slot i holds tab i + 1, so this order has to match both TAB_TITLES and the ids in
        // baseClick; slot 0, tab 1, is profileStatusIV.
        footerTabs = new View[]{findViewById(R.id.profileStatusIV), findViewById(R.id.nearestLayout),
                findViewById(R.id.favouriteLayout), findViewById(R.id.hotDealsLayout), findViewById(R.id.profileLayout)};
    }

    /**
     * Marks tab tabIndex (1 to 5) as the selected one.
     */
    protected void refreshFooter(int tabIndex) {
        // Built on demand when refreshFooter runs before initViews.
        if (footerTabs == null) {
            initializeFooter();
        }
        for (int i = 0; i < footerTabs.length; i++) {
            if (footerTabs[i] != null) {
                // Example: tabIndex 3 tints slot 2, the favourites view, in the theme colour, and
                // sets the other tabs to colour 0, which is transparent.
                footerTabs[i].setBackgroundColor(i + 1 == tabIndex
                        ? ContextCompat.getColor(this, R.color.theme) : 0);
            }
        }
    }

    /**
     * The android:onClick handler of the header and footer. Subclasses handle their own ids
     * (map, info, favourite...) after calling super.
     */
    public void baseClick(View view) {
        // Ids not listed here do nothing, so subclasses can handle them after calling super.
        switch (view.getId()) {
            case R.id.backLayout:
            case R.id.backImage:
                onBackPressed();
                break;
            case R.id.searchLayout:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.promoCodeLL:
                // The redeem screen's promo code row; a kope there unwinds with RESULT_OK.
                startActivityForResult(new Intent(this, PromoCodeActivity.class), Constants.FROM_DETAIL);
                break;
            case R.id.search_button_second:
                // The inner home puts the profile tab's query in the tag; otherwise the typed text.
                String text = view.getTag() != null ? view.getTag().toString() : searchEditText.getText().toString();
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Only the inner home has the container for results; on other screens, or with
                // empty text, the tap just hides the keyboard.
                if (this instanceof LbkInnerHomeActivity && !TextUtils.isEmpty(text)) {
                    showSearchResults(text);
                }
                break;
            case R.id.search_cancel_button_second:
                // Clears only the text; the current results stay on show.
                searchEditText.setText("");
                break;
            case R.id.profileStatusIV:
                openTab(1);
                break;
            case R.id.nearestLayout:
                openTab(2);
                break;
            case R.id.favouriteLayout:
                openTab(3);
                break;
            case R.id.hotDealsLayout:
                openTab(4);
                break;
            case R.id.profileLayout:
                openTab(5);
                break;
        }
    }

    /**
     * Shows tab index. Favourites and Profile need a signed-in user; otherwise the sign-in dialog
     * is shown and the tab opens after a successful sign-in.
     */
    private void openTab(final int index) {
        // Tabs 3 and 5 need a signed-in user; the other tabs always open.
        if ((index == 3 || index == 5) && !LbkUtils.loginState(this)) {
            MyDialog.showLoginDialog(this, new OnEventListener() {
                @Override
                public void onEventListener(int eventId) {
                    // The dialog itself then opens the sign-in screen.
                    if (eventId == R.id.yesButton) {
                        // Only Sign in arms pendingTab; Cancel leaves it as it was and the tab
                        // stays closed.
                        pendingTab = index;
                    }
                }

                @Override
                public void onEventListener(int eventId, Object data) {
                }
            }, "To continue,Sign In is required.", "Sign in", "Cancel");
            return;
        }
        if (!(this instanceof LbkInnerHomeActivity)) {
            // The home screen is tab 1 itself.
            if (!(this instanceof LbkHomeActivity && index == 1)) {
                // LbkInnerHomeActivity reads this clicked index to pick the tab it opens.
                LbkApplication.getInstance().setClickedIndex(index);
                Intent intent = new Intent(this, LbkInnerHomeActivity.class);
                // CLEAR_TOP with SINGLE_TOP closes the screens above an inner home already in the
                // stack and reuses it, rather than stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            return;
        }
        // The inner home restores its tab from onResume (before the activity counts as resumed):
        // that keeps the shown fragment, search results included. A tap on the shown tab keeps it
        // too, unless search results are on show.
        boolean tapped = getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        // Example: with currentTab 2 and NearestFragment on show, a tap on tab 2 returns here;
        // with search results on show, a tap rebuilds tab 2, while a call from onResume keeps the
        // results.
        if (fragment != null && index == currentTab && (!tapped || !(fragment instanceof SearchDealFragment))) {
            return;
        }
        Fragment tab;
        // Index 1, and any index outside 2 to 5, gives HomeFragment.
        switch (index) {
            case 2:
                tab = new NearestFragment();
                break;
            case 3:
                tab = new FavouriteFragment();
                break;
            case 4:
                tab = new HotDealsFragment();
                break;
            case 5:
                tab = new ProfileFragment();
                break;
            default:
                tab = new HomeFragment();
                break;
        }
        // Set before showFragment, so the early return above compares against the tab now on show.
        currentTab = index;
        LbkApplication.getInstance().setClickedIndex(index);
        showFragment(tab);
        refreshFooter(index);
        // index must be 1 to 5; any other value makes this array read throw.
        titleText.setText(TAB_TITLES[index - 1]);
        titleText.setVisibility(View.VISIBLE);
        // Example: the map icon shows on tabs 1 and 2, the info icon on tabs 3 and 4, and Profile
        // shows neither.
        mapImageLayout.setVisibility(index <= 2 ? View.VISIBLE : View.GONE);
        infoImageLayout.setVisibility(index == 3 || index == 4 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the deal search results for text in the container, on the current tab.
     */
    private void showSearchResults(String text) {
        // currentTab is left as it is, so the results count as being on that tab, and a later tap
        // on it rebuilds the tab.
        SearchDealFragment searchDealFragment = new SearchDealFragment();
        Bundle args = new Bundle();
        args.putString("DATA_TO_MOVE", text);
        searchDealFragment.setArguments(args);
        showFragment(searchDealFragment);
        mapImageLayout.setVisibility(View.GONE);
        infoImageLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the fragment at once: the inner home's onResume hands a pending refresh to the
     * fragment right after restoring the tab.
     */
    private void showFragment(Fragment newFragment) {
        fragment = newFragment;
        // commitNow runs the replace before returning, so the fragment is attached when the caller
        // goes on; like any commit, it throws if the state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment).commitNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the sign-in asked for by a tab: open that tab if the user is now signed in.
        if (pendingTab != 0) {
            // Cleared before the sign-in check, so a failed or cancelled sign-in drops the request
            // rather than retrying on each resume.
            int tab = pendingTab;
            pendingTab = 0;
            if (!LbkUtils.loginState(this)) {
                return;
            }
            // Inside the inner home, opening the tab here would be replaced by its own onResume,
            // so only the index is stored.
            if (this instanceof LbkInnerHomeActivity) {
                // Its own onResume goes on to open the clicked index.
                LbkApplication.getInstance().setClickedIndex(tab);
            } else {
                openTab(tab);
            }
        }
    }

    @Override
    public void onEventListener(int eventId) {
    }

    @Override
    public void onEventListener(int eventId, Object data) {
    }

    /** No parallax header here; NewDetailActivity sets its own values. */
    @Override
    protected void initValues() {
    }

    @Override
    protected void scrollHeader(int scrollY) {
    }

    @Override
    protected void setupAdapter() {
    }
}
