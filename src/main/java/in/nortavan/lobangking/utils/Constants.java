/*
 * Keeps the app's fixed values in one place: URL templates built on one base address and its
 * secure branch, preference keys, request and result codes, and date patterns. Only the secure
 * URLs carry the user's credentials. In the patterns, HH is the hour from 0 to 23, hh the hour
 * from 1 to 12 read with the a marker, and MMM the short month name.
 */
package in.nortavan.lobangking.utils;

/**
 * The Class Constants.
 *
 * Server addresses, preference keys, request codes, server result codes and date patterns used
 * across the app. A URL holds {name} placeholders: Volley callers fill them with
 * String.replace, RestTemplate callers fill them by position, so the order of the placeholders
 * is the order of the caller's arguments. Screens tell answers apart with url.contains, so no URL
 * here is a part of another.
 */
public final class Constants {

    /**
     * Private and empty, so the class only holds constants and is never instantiated.
     */
    private Constants() {
    }

    /** The host, port and API root of the deals server. */
    private static final String BASE_URL = "https://admin.deals.example/deals/api/v2/";

    /** The API root for calls that need the user's credentials (HTTP Basic). */
    private static final String SECURE_URL = BASE_URL + "secure/";

    // ---------------------------------------------------------------- preference keys

    /** Preference key of the stored user name (hand phone number, or the Facebook id). */
    public static final String USER_NAME = "USER_NAME";

    /** Preference key of the stored password. */
    public static final String PASSWORD = "PASSWORD";

    /** Preference key telling whether the user signed in with Facebook ("true" / "false"). */
    public static final String IS_FB_LOGIN = "IS_FB_LOGIN";

    // ---------------------------------------------------------------- sign up, login, profile

    /** GET: the logged-in user's Login. */
    public static final String LOGIN_URL = SECURE_URL + "login";

    /** POST a Registration: creates an unverified user and sends an OTP. */
    public static final String REGISTRATION_URL = BASE_URL + "registration";

    /** POST the Registration: checks the OTP sent to the hand phone. */
    public static final String OTP_URL = SECURE_URL + "otp/validate?otp={otp}";

    /** GET: sends a new OTP, to a new number when one is given. */
    public static final String OTP_RESEND_URL = BASE_URL + "otp/resend/{registrationId}?mobile={mobile}&facebook={facebook}";

    /** GET: mails the password of the user with this hand phone number. */
    public static final String FORGOT_PSW_URL = BASE_URL + "password/forgot?mobile={mobile}";

    /** GET: the user registered with this Facebook id. */
    public static final String FB_VALIDATION_URL = BASE_URL + "facebook/validate?fbId={fbId}&accessToken={accessToken}";

    /** GET: updates the profile and answers the Login. */
    public static final String SETTINGS_URL = SECURE_URL + "settings?name={name}&password={password}&notification={notificartion}&dob={dob}&gender={gender}";

    /** GET: sets the profile and/or cover picture; the caller appends the query. */
    public static final String UPLOAD_PROFILE_IMAGE_URL = SECURE_URL + "profile/images";

    /** POST multipart (part "file"): stores one file and answers its FileMeta. */
    public static final String USER_FILE_UPLOAD_URL = BASE_URL + "uploads";

    /** GET: a stored file; the file id is appended. */
    public static final String FILE_URL = BASE_URL + "files/";

    /** POST the User with the device's push id. */
    public static final String PUSH_URL = BASE_URL + "push/register";

    /** GET: points, rank and the rank table of the user. */
    public static final String GAMIFICATION_URL = SECURE_URL + "gamification";

    // ---------------------------------------------------------------- home reference data

    /** GET: categories and the app setting. */
    public static final String GET_CATEGORIES = BASE_URL + "categories";

    /** GET: categories and the app setting, with the user's pending review. */
    public static final String GET_CATEGORIES_SECURE = SECURE_URL + "categories";

    /** GET: petrol brands. */
    public static final String GET_PETROL_URL = BASE_URL + "petrol-brands";

    /** GET: ATM banks. */
    public static final String GET_ATM_URL = BASE_URL + "atm-banks";

    /** GET: MRT lines with their stations. */
    public static final String MRTS_URL = BASE_URL + "mrt-lines";

    /** GET: petrol stations of a brand (0 for all), nearest first. */
    public static final String GET_SUB_PETROL_URL = BASE_URL + "petrol-stations?petrolCategoryId={petrolCategoryId}&latitude={latitude}&longitude={longitude}";

    /** GET: ATMs of a bank (0 for all), nearest first. */
    public static final String GET_SUB_ATM_URL = BASE_URL + "atms?atmCategoryId={atmCategoryId}&latitude={latitude}&longitude={longitude}";

    /** GET: cab price estimates for a trip (server token, start latitude/longitude, end latitude/longitude). */
    public static final String UBER_URL = "https://api.uber.com/v1.2/estimates/price?server_token={serverToken}&start_latitude={startLatitude}&start_longitude={startLongitude}&end_latitude={endLatitude}&end_longitude={endLongitude}";

    /** The server token sent with the cab price request. */
    public static final String UBER_SERVER_ID = "deals-cab-server-token";

    // ---------------------------------------------------------------- deal lists

    /** POST a SearchBean: kope deals. */
    public static final String DEAL_SEARCH_URL = BASE_URL + "deals/search?promoStatus={promoStatus}&latitude={latitude}&longitude={longitude}&search={search}&page={page}&pageSize={pageSize}";

    /** POST a SearchBean: kope deals with the user's flags. */
    public static final String DEAL_SEARCH_SECURE_URL = SECURE_URL + "deals/search?promoStatus={promoStatus}&latitude={latitude}&longitude={longitude}&search={search}&page={page}&pageSize={pageSize}";

    /** POST a SearchBean: deals redeemed with points. */
    public static final String DEAL_REDEEM_SEARCH_URL = BASE_URL + "redeem-deals/search?promoStatus={promoStatus}&latitude={latitude}&longitude={longitude}&search={search}&page={page}&pageSize={pageSize}";

    /** POST a SearchBean: deals redeemed with points, with the user's flags and points. */
    public static final String DEAL_SEARCH_REDEEM_SECURE_URL = SECURE_URL + "redeem-deals/search?promoStatus={promoStatus}&latitude={latitude}&longitude={longitude}&search={search}&page={page}&pageSize={pageSize}";

    /** POST a SearchBean with an MRT station: deals redeemed with points. */
    public static final String DEAL_REDEEM_SEARCH_MRT_URL = BASE_URL + "redeem-deals/search-mrt?promoStatus={promoStatus}&search={search}&page={page}&pageSize={pageSize}";

    /** POST a SearchBean with an MRT station: deals redeemed with points, with the user's flags. */
    public static final String DEAL_SEARCH_REDEEM_SECURE_MRT_URL = SECURE_URL + "redeem-deals/search-mrt?promoStatus={promoStatus}&search={search}&page={page}&pageSize={pageSize}";

    /** POST a SearchBean: promo code deals, only the code's deal when a code is given. */
    public static final String PROMO_CODE_URL = BASE_URL + "promo-deals?promoCode={promoCode}&promoStatus={promoStatus}&latitude={latitude}&longitude={longitude}&search={search}&page={page}&pageSize={pageSize}";

    /** GET: the user's favourite deals. */
    public static final String FAVOURITE_LIST_URL = SECURE_URL + "favourites?latitude={latitude}&longitude={longitude}&search={search}&page={page}&pageSize={pageSize}";

    // ---------------------------------------------------------------- one deal

    /** GET: a deal at an outlet with its reviews. */
    public static final String DEAL_DETAIL_URL = BASE_URL + "deals/{dealId}/{outletId}?latitude={latitude}&longitude={longitude}";

    /** GET: a deal at an outlet with its reviews and the user's flags. */
    public static final String DEAL_DETAIL_SECURE_URL = SECURE_URL + "deals/{dealId}/{outletId}?latitude={latitude}&longitude={longitude}";

    /** GET: the user wants this (info) deal. */
    public static final String DEAL_LIKE_URL = SECURE_URL + "deals/{dealId}/{outletId}/like";

    /** GET: adds a deal at an outlet to the favourites. */
    public static final String MAKE_FAVOURITE_DEAL_URL = SECURE_URL + "favourite/add/{dealId}/{outletId}";

    /** GET: removes a deal at an outlet from the favourites. */
    public static final String REMOVE_FAVOURITE_DEAL_URL = SECURE_URL + "favourite/remove/{dealId}/{outletId}";

    /** GET: whether the user may kope or redeem the deal now. */
    public static final String KOPE_STATUS_URL = SECURE_URL + "kope/status/{dealId}/{outletId}";

    /** POST a KopeDealBean: kopes a deal with the outlet's access code. */
    public static final String KOPE_URL = SECURE_URL + "kope/submit";

    /** POST a KopeDealBean: kopes a deal with the access code and the stamp code. */
    public static final String KOPE_WITH_STAMP_URL = SECURE_URL + "kope/stamp-submit";

    /** POST a KopeDealBean: redeems a deal with points. */
    public static final String REDEEM_URL = SECURE_URL + "redeem/submit";

    /** POST a KopeDealBean: redeems a deal with points and the stamp code. */
    public static final String REDEEM_WITH_STAMP_URL = SECURE_URL + "redeem/stamp-submit";

    // ---------------------------------------------------------------- reviews, history

    /** GET: the user's review of a kope. */
    public static final String GET_DEAL_REVIEW_URL = SECURE_URL + "reviews/{dealId}/{outletId}/{redeemId}";

    /** POST a UserReview. */
    public static final String ADD_REVIEW_URL = SECURE_URL + "review/add";

    /** GET: the user's kopes. */
    public static final String HISTORY_URL = SECURE_URL + "history/kopes?search={search}&page={page}&pageSize={pageSize}";

    /** GET: the user's redeems with points. */
    public static final String REDEEM_HISTORY_URL = SECURE_URL + "history/points?search={search}&page={page}&pageSize={pageSize}";

    // ---------------------------------------------------------------- more

    /** GET: notifications, newest first. */
    public static final String NOTIFICATION_URL = BASE_URL + "notifications?page={page}&pageSize={pageSize}";

    /** GET: reasons for reporting a listing. */
    public static final String GET_REPORTING_REASON = BASE_URL + "report-reasons";

    /** POST a ReportListing. */
    public static final String POST_A_REPORT = SECURE_URL + "reports";

    /** POST a Feedback. */
    public static final String ADD_FEEDBACK_URL = BASE_URL + "feedback";

    /** GET: open positions. */
    public static final String POSITION_URL = BASE_URL + "positions";

    /** POST a WorkWithUs application. */
    public static final String WORK_WITH_US_URL = BASE_URL + "job-applications";

    /** POST a Merchant application. */
    public static final String MERCHANT_URL = BASE_URL + "merchant-applications";

    // ---------------------------------------------------------------- values shared with the server

    /** Rows asked for per page. */
    public static final int PAGE_SIZE = 20;

    /** The platform id of the update check (1 = Android). */
    public static final long PLATFORM_ID = 1L;

    /** The platform id sent with the push registration (1 = Android). */
    public static final Long PLATEFORM_ID = 1L;

    /** The category id meaning all categories. */
    public static final Long CATEGORY_ALL = 0L;

    /** Result code: missing or wrong credentials. */
    public static final Integer UNAUTHORISED_CODE = 4001;

    /** Result code: the hand phone number is not verified yet. */
    public static final int MOBILE_NOT_VERIFIED = 4003;

    /** Result code: wrong OTP. */
    public static final int INVALID_VERIFICATION_CODE = 4006;

    /** Result code: the deal cannot be koped on weekends and public holidays. */
    public static final int WEEKEND_CODE = 5021;

    /** Result code: the deal has expired or has not started. */
    public static final int EXPIRED_CODE = 5022;

    // ---------------------------------------------------------------- request codes

    /** Request code and result tag of the like, favourite and detail screens. */
    public static final int CAN_FAV = 601;

    /** Request code of screens opened from a deal. */
    public static final int FROM_DETAIL = 602;

    /** Request code of the access code screen opened from the promo code screen. */
    public static final int FROM_PROMO_PAGE = 603;

    /** Request code of the sign in options screen. */
    public static final int SIGN_IN_OPTION_CODE = 604;

    /** Request code of the access code screen opened from home. */
    public static final int ACCESS_PAGE = 605;

    /** Result marker telling the promo code screen to close too. */
    public static final String FROM_PROMO_SCREEN = "FROM_PROMO_SCREEN";

    // ---------------------------------------------------------------- texts

    /** Text put before the store link when the app is shared. */
    public static final String SHARE_APP_TEXT = "Find the best deals around you. Get the app:";

    /** Secret mixed into the checksum of a shared deal link. */
    public static final String SHARE_KEY = "deals-share-key";

    /** Analytics value of the category screen. */
    public static final String CategoryScreen = "CATEGORY_SCREEN";

    // ---------------------------------------------------------------- date patterns

    /** Server time stamps (reviews, notifications). */
    public static final String SERVER_TIME_FORMATE = "yyyy-MM-dd HH:mm:ss";

    /** Server dates (deal start, expiry, extension). */
    public static final String DATE_DAY_FORMATE = "yyyy-MM-dd";

    /** Deal dates as shown. */
    public static final String DATE_IN_FORMATE = "dd MMM yyyy";

    /** Server times of day (working hours). */
    public static final String TIME_SERVER_FORMATE = "HH:mm:ss";

    /** Times of day as shown. */
    public static final String TIME_TWELVE_HOUR_FORMATE = "hh:mm a";

    /** Review dates as shown. */
    public static final String DAY_MONTH_YEAR_DATE_FORMATE = "dd MMM yyyy";

    /** Notification times as shown. */
    public static final String DAY_YEAR_TIME_FORMATE = "dd MMM yyyy, hh:mm a";
}
