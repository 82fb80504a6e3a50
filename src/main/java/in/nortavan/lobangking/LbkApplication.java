package in.nortavan.lobangking;

import android.content.Context;
import android.content.IntentFilter;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import in.nortavan.direction.DirectionDistance;
import in.nortavan.direction.DistanceDuration;
import in.nortavan.image.NortavanImage;
import in.nortavan.lobangking.dtos.AtmCategory;
import in.nortavan.lobangking.dtos.Category;
import in.nortavan.lobangking.dtos.CategoryResponse;
import in.nortavan.lobangking.dtos.Mrts;
import in.nortavan.lobangking.dtos.PetrolCategory;
import in.nortavan.lobangking.dtos.ReportListingMeta;
import in.nortavan.lobangking.recievers.PushNotificationReceiver;
import in.nortavan.lobangking.utils.TypefaceUtil;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.NortavanVolley;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * The Class LbkApplication.
 */
@ReportsCrashes(mailTo = "customerservice@deals.example", mode = ReportingInteractionMode.TOAST, resToastText = R.string.crash_toast_text)
public class LbkApplication extends MultiDexApplication {

    /**
     * The Class Config.
     */
    public class Config {

        /**
         * The Constant DEVELOPER_MODE.
         */
        public static final boolean DEVELOPER_MODE = false;
    }

    /**
     * The application instance.
     */
    private static LbkApplication lbkApplication;
    /**
     * Signals that the favourites list should be reloaded; it is kept only in memory, so it resets
     * when the process restarts.
     */
    private boolean favRefresh;

    private int clickedIndex;

    /**
     * The first time.
     */
    private boolean firstTime;

    /**
     * The booking req.
     */
    private boolean bookingReq;

    private boolean normalDeal;

    private boolean infodeal;

    private boolean listingDeal;

    /**
     * The sort by.
     */
    private int sortBy = 1;

    /**
     * Checks if is redeem count refresh.
     *
     * @return true, if is redeem count refresh
     */
    public boolean isRedeemCountRefresh() {
        return redeemCountRefresh;
    }

    /**
     * Sets the redeem count refresh.
     *
     * @param redeemCountRefresh the new redeem count refresh
     */
    public void setRedeemCountRefresh(boolean redeemCountRefresh) {
        this.redeemCountRefresh = redeemCountRefresh;
    }

    private boolean redeemCountRefresh;

    /**
     * Gets the application instance.
     *
     * @return the application instance
     */
    public static LbkApplication getInstance() {
        // Returns the instance stored by onCreate. A call made before onCreate runs creates a bare
        // object with no base context, so any Context method on it would fail; onCreate then
        // replaces it with the real application.
        if (lbkApplication == null) {
            lbkApplication = new LbkApplication();
        }

        return lbkApplication;
    }

    /**
     * Checks if is fav refresh.
     *
     * @return true, if is fav refresh
     */
    public boolean isFavRefresh() {
        return favRefresh;
    }

    /**
     * Sets the fav refresh.
     *
     * @param favRefresh the new fav refresh
     */
    public void setFavRefresh(boolean favRefresh) {
        this.favRefresh = favRefresh;
    }

    /**
     * Checks if is booking req.
     *
     * @return true, if is booking req
     */
    public boolean isBookingReq() {
        return bookingReq;
    }

    /**
     * Sets the booking req.
     *
     * @param bookingReq the new booking req
     */
    public void setBookingReq(boolean bookingReq) {
        this.bookingReq = bookingReq;
    }

    /**
     * Checks if is normal deal.
     *
     * @return true, if is normal deal
     */
    public boolean isNormalDeal() {
        return normalDeal;
    }

    /**
     * Sets the normal deal.
     *
     * @param normalDeal the new normal deal
     */
    public void setNormalDeal(boolean normalDeal) {
        this.normalDeal = normalDeal;
    }

    /**
     * Checks if is infodeal.
     *
     * @return true, if is infodeal
     */
    public boolean isInfodeal() {
        return infodeal;
    }

    /**
     * Sets the infodeal.
     *
     * @param infodeal the new infodeal
     */
    public void setInfodeal(boolean infodeal) {
        this.infodeal = infodeal;
    }

    /**
     * Checks if is listing deal.
     *
     * @return true, if is listing deal
     */
    public boolean isListingDeal() {
        return listingDeal;
    }

    /**
     * Sets the listing deal.
     *
     * @param listingDeal the new listing deal
     */
    public void setListingDeal(boolean listingDeal) {
        this.listingDeal = listingDeal;
    }

    /**
     * Gets the sort by.
     *
     * @return the sort by
     */
    public int getSortBy() {
        return sortBy;
    }

    /**
     * Sets the sort by.
     *
     * @param sortBy the new sort by
     */
    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    /**
     * Checks if is first time.
     *
     * @return true, if is first time
     */
    public boolean isFirstTime() {
        return firstTime;
    }

    /**
     * Sets the first time.
     *
     * @param firstTime the new first time
     */
    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex must be installed right after the base context is attached and before any class
        // from a secondary dex file is loaded.
        MultiDex.install(this);
    }


    public int getClickedIndex() {
        return clickedIndex;
    }

    public void setClickedIndex(int clickedIndex) {
        this.clickedIndex = clickedIndex;
    }


    @Override
    public void onTerminate() {

        super.onTerminate();
    }

    /**
     * Every list below is null until its setter is called, so callers must check before use.
     */
    private List<CategoryResponse> categoryResponses;

    public List<CategoryResponse> getCategoryResponses() {
        return categoryResponses;
    }

    public void setCategoryResponses(List<CategoryResponse> categoryResponses) {
        this.categoryResponses = categoryResponses;
    }


    /**
     * These route fields are only set through their setters and are null until then.
     */
    private ArrayList<DirectionDistance> instructions;

    private DistanceDuration distanceDurations;

    public ArrayList<DirectionDistance> getInstructions() {
        return instructions;
    }

    public void setInstructions(ArrayList<DirectionDistance> instructions) {
        this.instructions = instructions;
    }

    public DistanceDuration getDistanceDurations() {
        return distanceDurations;
    }

    public void setDistanceDurations(DistanceDuration distanceDurations) {
        this.distanceDurations = distanceDurations;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Crash reporting is started first, so failures in the setup steps after it are reported
        // too.
        ACRA.init(this);


        // Stored before the library setup below, so any code those calls reach that uses
        // getInstance gets this application and never the bare fallback.
        lbkApplication = this;

        NortavanVolley.getInstance().init(getApplicationContext());
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        NortavanImage.getInstance().initImageLoader(getApplicationContext());
        // The rest client is set up with a host and port 443; calls made through it before this
        // line would have no host.
        NortavanRestTemplate.getInstance(null, null).init("admin.deals.example", 443);

        // This receiver only gets broadcasts whose action exactly matches this string, so any
        // sender must use the same action.
        registerReceiver(new PushNotificationReceiver(), new IntentFilter(
                "DISPLAY_MESSAGE_ACTION_LBK"));
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "Lato-Regular.otf");

        // All three deal type flags start as true on each launch; screens read them through the
        // getters.
        setNormalDeal(true);
        setInfodeal(true);
        setListingDeal(true);

    }

    /**
     * Holds an object of any type passed between screens; callers must cast it back to the type
     * they stored.
     */
    private Object randomObject;

    public Object getRandomObject() {
        return randomObject;
    }

    public void setRandomObject(Object randomObject) {
        this.randomObject = randomObject;
    }

    List<PetrolCategory> petrolCategoryList;

    public List<PetrolCategory> getPetrolCategoryList() {
        return petrolCategoryList;
    }

    public void setPetrolCategoryList(List<PetrolCategory> petrolCategoryList) {
        this.petrolCategoryList = petrolCategoryList;
    }

    List<AtmCategory> atmCategoryList;

    public List<AtmCategory> getAtmCategoryList() {
        return atmCategoryList;
    }

    public void setAtmCategoryList(List<AtmCategory> atmCategoryList) {
        this.atmCategoryList = atmCategoryList;
    }

    List<ReportListingMeta> reportListingMetas;

    public List<ReportListingMeta> getReportListingMetas() {
        return reportListingMetas;
    }

    public void setReportListingMetas(List<ReportListingMeta> reportListingMetas) {
        this.reportListingMetas = reportListingMetas;
    }

    /**
     * A Long so that null can mean no source category was set.
     */
    Long fromCategory;

    public Long getFromCategory() {
        return fromCategory;
    }

    public void setFromCategory(Long fromCategory) {
        this.fromCategory = fromCategory;
    }


    List<Category> categoryList;


    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    List<Mrts> mrtList;

    public List<Mrts> getMrtList() {
        return mrtList;
    }

    public void setMrtList(List<Mrts> mrtList) {
        this.mrtList = mrtList;
    }
}
