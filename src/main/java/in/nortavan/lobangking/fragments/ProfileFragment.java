/*
 * Profile screen that shows the signed-in user's picture, cover image, name and points, plus a
 * rank and progress panel filled from a server gamification response. onCreateView binds the views
 * and wires clicks, then makeRequest sends a GET whose result reaches onVolleyResultListener, then
 * onResultListener, then updateSettingsDate, which fills counts, bars, the rank badge and the arc
 * chart. Changing a picture runs through several callbacks that share whichImage: an edit label
 * sets it and opens a photo sheet, onEventListener starts the camera or gallery, onActivityResult
 * and onEvent deliver a path, setImage previews and uploads it, and onResultListener(Object, int)
 * links the returned id. Points are cached in the "USER_POINTS" preference so loadDataToView can
 * show the last known value before the server answers.
 */
package in.nortavan.lobangking.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.activities.FullImageActivity;
import in.nortavan.lobangking.activities.HistoryListActivity;
import in.nortavan.lobangking.activities.MoreActivity;
import in.nortavan.lobangking.activities.PointInfoActivity;
import in.nortavan.lobangking.activities.Redeem_Lobang_BrandListActivity;
import in.nortavan.lobangking.activities.SettingActivity;
import in.nortavan.lobangking.asynctasks.UploadFileAsyncTask;
import in.nortavan.lobangking.asynctasks.UploadProfilePicAsynctask;
import in.nortavan.lobangking.dtos.GameResponse;
import in.nortavan.lobangking.dtos.GamificationSettingBean;
import in.nortavan.lobangking.dtos.User;
import in.nortavan.lobangking.interfaces.NortavanImageListener;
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

public class ProfileFragment extends Fragment implements View.OnClickListener,
        VolleyResultCallBack, OnEventListener, ResultCallBack, NortavanImageListener {

    /**
     * Filled by loadDataToView from the stored user.
     */
    private TextView userFullName;
    /**
     * Filled by updateSettingsDate from the GameResponse, except currentPoints, which
     * loadDataToView also sets from the cache.
     */
    private TextView currentPoints, currentPositionText, remainingPoint, currentSavings, accumulatedPointText, morePointText, kopedCountText;
    /**
     * Underlined text labels that act as edit buttons for the profile and cover pictures; both
     * route to onClick.
     */
    private TextView editIV, editCoverIV;
    /**
     * Root view kept so updateSettingsDate and setArcView can look up statusLL and dynamicArcView
     * after onCreateView has returned.
     */
    private View view;
    /**
     * profileIV shows the profile picture; its tag holds the URI that is opened full-screen on
     * tap.
     */
    ImageView profileIV, profileIVV;
    /**
     * profileStatusIV shows the rank badge; profileCoverIV shows the cover photo and, like
     * profileIV, carries its URI as a tag.
     */
    ImageView profileStatusIV, profileCoverIV;
    /**
     * Menu rows whose clicks are handled by onClick.
     */
    LinearLayout historyLL, jioFriendsLL, redeemLL, moreLL, settingsLL;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * progressBar tracks current points against the next-rank target; progressBarForMore tracks
     * remaining points against the same target.
     */
    private ProgressBar progressBar, progressBarForMore;
    /**
     * Built once in onCreateView and shared by every displayImage call, so onResume and setImage
     * rely on onCreateView having run first.
     */
    private DisplayImageOptions options;
    /**
     * Last gamification response; it stays null until the first one arrives, and while null the
     * info icon does nothing.
     */
    private GamificationSettingBean gamificationSettingBean;
    /**
     * Only changed after styling when the rank is King, where it is forced to 100.
     */
    private CircularProgressBar circularprogressBarForMore;
    /**
     * Reloaded from storage in onCreateView and onResume; the upload result handler sets an image
     * id on it and saves it back.
     */
    private User user;
    ImageView infoImage, currentPositionImage;
    public RelativeLayout searchLayout;
    public ImageView search_button_second;
    EditText searchEditText;
    /**
     * Becomes true only when the IS_FB_LOGIN preference equals "true" ignoring case, and is never
     * reset here. It lets loadDataToView fall back to the stored PROFILE_PIC and COVER_PIC URIs.
     */
    boolean fbUser;
    String secondSelectedPath;

    /**
     * Re-reads the stored user on every resume and repaints from it. This only touches local data;
     * the server request is sent from onCreateView alone.
     */
    @Override
    public void onResume() {
        super.onResume();
        user = LbkUtils.getUserDetail(getActivity());
        loadDataToView(user);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.profile_screen, container, false);
        user = LbkUtils.getUserDetail(getActivity());
        if (LbkUtils.getFromSharedPreference(getActivity(), Constants.IS_FB_LOGIN).equalsIgnoreCase("true")) {
            fbUser = true;
        }
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBarForMore = (ProgressBar) view.findViewById(R.id.progressBarForMore);
        circularprogressBarForMore = (CircularProgressBar) view.findViewById(R.id.circular_progress_bar2);
        // Colours and widths of the circular bar are set in code, not read from the layout.
        circularprogressBarForMore.setColor(ContextCompat.getColor(getActivity(), R.color.theme));
        circularprogressBarForMore.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorLightGray));

        circularprogressBarForMore.setProgressBarWidth(getResources().getDimension(R.dimen.twelve));
        circularprogressBarForMore.setBackgroundProgressBarWidth(getResources().getDimension(R.dimen.twelve));
        profileIV = (ImageView) view.findViewById(R.id.profileIV);
        profileStatusIV = (ImageView) view.findViewById(R.id.profileStatusIV);
        profileCoverIV = (ImageView) view.findViewById(R.id.profileCoverIV);
        profileIVV = (ImageView) view.findViewById(R.id.profileIVV);
        infoImage = (ImageView) view.findViewById(R.id.infoImage);
        currentPositionImage = (ImageView) view.findViewById(R.id.currentPositionImage);
        historyLL = (LinearLayout) view.findViewById(R.id.historyLL);
        jioFriendsLL = (LinearLayout) view.findViewById(R.id.jioFriendsLL);
        redeemLL = (LinearLayout) view.findViewById(R.id.redeemLL);
        moreLL = (LinearLayout) view.findViewById(R.id.moreLL);
        settingsLL = (LinearLayout) view.findViewById(R.id.settingsLL);
        userFullName = (TextView) view.findViewById(R.id.userFullName);
        currentPoints = (TextView) view.findViewById(R.id.currentPoints);
        currentPositionText = (TextView) view.findViewById(R.id.currentPositionText);
        remainingPoint = (TextView) view.findViewById(R.id.remainingPoint);
        currentSavings = (TextView) view.findViewById(R.id.currentSavings);
        accumulatedPointText = (TextView) view.findViewById(R.id.accumulatedPointText);
        morePointText = (TextView) view.findViewById(R.id.morePointText);
        kopedCountText = (TextView) view.findViewById(R.id.kopedCountText);
        editCoverIV = (TextView) view.findViewById(R.id.editCoverIV);
        // OR-ing the flag adds the underline while keeping whatever paint flags the label already
        // has.
        editCoverIV.setPaintFlags(editCoverIV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        editIV = (TextView) view.findViewById(R.id.editProfilePicTV);
        editIV.setPaintFlags(editIV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        options = NortavanImage.getInstance().getDisplayImageOption(getActivity(), R.mipmap.appicon, null, null);
        historyLL.setOnClickListener(this);
        redeemLL.setOnClickListener(this);
        infoImage.setOnClickListener(this);
        jioFriendsLL.setOnClickListener(this);
        settingsLL.setOnClickListener(this);
        moreLL.setOnClickListener(this);
        editIV.setOnClickListener(this);
        editCoverIV.setOnClickListener(this);
        // Starts the asynchronous gamification fetch; its views stay at their layout or cached
        // values until the response arrives.
        makeRequest(true);
        return view;
    }


    /**
     * Chooses each image URI in this order: a stored image id gives FILE_URL plus the id (id 42
     * gives FILE_URL + "42"); otherwise a Facebook user gets the cached preference URI; otherwise
     * the URI is empty. A null user leaves every view untouched.
     */
    private void loadDataToView(User user) {
        if (user != null) {
            String uri = "";String uriCover="";
            if (LbkUtils.isLongEmpty(user.getImgId()) && fbUser == true) {
                uri = LbkUtils.getFromSharedPreference(getActivity(), "PROFILE_PIC");
            }
            else if (LbkUtils.isLongEmpty(user.getImgId())) {
            }else{
                uri = Constants.FILE_URL + user.getImgId();
            }
            if (LbkUtils.isLongEmpty(user.getCoverImageId()) && fbUser == true) {
                uriCover = LbkUtils.getFromSharedPreference(getActivity(), "COVER_PIC");
            }else if( LbkUtils.isLongEmpty(user.getCoverImageId())){}else{
                uriCover = Constants.FILE_URL + user.getCoverImageId();
            }
            // The click listeners read the tag at tap time, so a later call here changes what
            // opens full-screen without re-registering anything.
            profileIV.setTag(uri);
            profileCoverIV.setTag(uriCover);
            profileIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String theUri = (String) view.getTag();
                    // An empty URI, such as a user with no image who is not a Facebook user, makes
                    // the tap do nothing.
                    if (TextUtils.isEmpty(theUri)) return;
                    Intent intent = new Intent(getActivity(), FullImageActivity.class);
                    intent.putExtra("DATA_TO_MOVE", theUri);
                    startActivity(intent);
                }
            });
            profileCoverIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String theUri = (String) view.getTag();
                    if (TextUtils.isEmpty(theUri)) return;
                    Intent intent = new Intent(getActivity(), FullImageActivity.class);
                    intent.putExtra("DATA_TO_MOVE", theUri);
                    startActivity(intent);
                }
            });
            ImageLoader.getInstance().displayImage(uri, profileIV, options, animateFirstListener);
            ImageLoader.getInstance().displayImage(uriCover, profileCoverIV, options, animateFirstListener);
            userFullName.setText(!TextUtils.isEmpty(user.getName()) ? user.getName() : "");
            // updateSettingsDate writes this cache, so after the first server response it takes
            // priority over user.getCredit().
            String points = LbkUtils.getFromSharedPreference(getActivity(), "USER_POINTS");
            if (!TextUtils.isEmpty(points)) {
                try {
                    // Example: "1234.0" formats as "1,234" in a US locale. A value that fails to
                    // parse is swallowed and leaves the previous text in place.
                    double dValue = Double.parseDouble(points);
                    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
                    String text = numberFormat.format(dValue);
                    currentPoints.setText(text);
                } catch (Exception ex) {
                }
            } else {
                try {
                    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
                    // Used only before any points have been cached; a formatting failure is
                    // swallowed the same way.
                    String text = numberFormat.format(user.getCredit());
                    currentPoints.setText(TextUtils.isEmpty(text) ? "" : text);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Derives two extra figures from the response. Accumulated is toBecome minus remaining, and
     * remaining plus current is also shown. Example: current 300, remaining 200, toBecome 500
     * gives accumulated 300 and remaining plus current 500, with progressBar at 300/500 and
     * progressBarForMore at 200/500.
     */
    private void updateSettingsDate(GamificationSettingBean gamificationSettingBean) {
        gamificationSettingBean.getGamificationSettings();
        GameResponse gameResponse = gamificationSettingBean.getGameResponse();
        if (gameResponse != null) {
            String currentPointsString = LbkUtils.convertDoubleToString(gameResponse.getCurrentPoints(), 0);
            String remainingPointsString = LbkUtils.convertDoubleToString(gameResponse.getRemainingPoints(), 0);
            String currentSavingsString = LbkUtils.convertDoubleToString(gameResponse.getCurrentSavings(), 2);
            String toBecomePointsString = LbkUtils.convertDoubleToString(gameResponse.getToBecomePoints(), 0);
            int kopedCountFloat = gameResponse.getKopedCount();
            String accumulatedPointsString = LbkUtils.convertDoubleToString(gameResponse.getToBecomePoints() - gameResponse.getRemainingPoints(), 0);
            String remainingPlusCurrentString = LbkUtils.convertDoubleToString(gameResponse.getRemainingPoints() + gameResponse.getCurrentPoints(), 0);
            kopedCountText.setText(kopedCountFloat + "");
            // Persists the new points only while attached, so loadDataToView shows them on the
            // next resume without a network call.
            if (getActivity() != null) {
                User user = LbkUtils.getUserDetail(getContext());
                LbkUtils.setPreference("USER_POINTS", currentPointsString, getActivity());
                user.setCredit(gameResponse.getCurrentPoints());
                LbkUtils.saveUserDetail(user, getActivity());
            }
            // Each string is checked for emptiness after conversion, then replaced by a
            // locale-grouped form of the raw double, such as 1234 becoming "1,234".
            if (!TextUtils.isEmpty(currentPointsString)) {
                try {
                    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
                    currentPointsString = numberFormat.format(gameResponse.getCurrentPoints());
                } catch (Exception ex) {
                }
            }
            if (!TextUtils.isEmpty(remainingPointsString)) {
                try {
                    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
                    remainingPointsString = numberFormat.format(gameResponse.getRemainingPoints());
                } catch (Exception ex) {
                }
            }
            if (!TextUtils.isEmpty(currentSavingsString)) {
                try {
                    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
                    currentSavingsString = numberFormat.format(currentSavingsString);
                } catch (Exception ex) {
                }
            }
            if (!TextUtils.isEmpty(accumulatedPointsString)) {
                try {
                    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
                    accumulatedPointsString = numberFormat.format(gameResponse.getToBecomePoints() - gameResponse.getRemainingPoints());
                } catch (Exception ex) {
                }
            }
            if (!TextUtils.isEmpty(remainingPlusCurrentString)) {
                try {
                    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
                    remainingPlusCurrentString = numberFormat.format(gameResponse.getRemainingPoints() + gameResponse.getCurrentPoints());
                } catch (Exception ex) {
                }
            }
            currentPoints.setText(currentPointsString);
            // The savings value is prefixed with a dollar sign whatever the device locale.
            currentSavings.setText("$" + currentSavingsString);
            accumulatedPointText.setText(accumulatedPointsString);
            morePointText.setText(remainingPointsString);
            currentPositionText.setText(gameResponse.getCurrentPosition());
            remainingPoint.setText(remainingPlusCurrentString);
            // The double is truncated to long and then narrowed to int, so 499.9 becomes 499, and
            // values beyond int range wrap.
            progressBar.setMax((int) (long) gameResponse.getToBecomePoints());
            progressBarForMore.setMax((int) (long) gameResponse.getToBecomePoints());
            progressBar.setProgress((int) (long) gameResponse.getCurrentPoints());
            gameResponse.getRemainingPoints();
            gameResponse.getToBecomePoints();
            // The arc uses the next-rank target as its maximum and the remaining points as the
            // value it animates to.
            setArcView((long) gameResponse.getToBecomePoints(), (long) gameResponse.getRemainingPoints());
            progressBarForMore.setProgress((int) (long) gameResponse.getRemainingPoints());
            // The rank name is matched ignoring case against Jack, Legend, Queen and King. With an
            // empty rank, statusLL is not touched. An unknown rank shows the jack image but leaves
            // the status badge as it was.
            if (!TextUtils.isEmpty(gameResponse.getCurrentPosition())) {
                view.findViewById(R.id.statusLL).setVisibility(View.VISIBLE);
                if (gameResponse.getCurrentPosition().equalsIgnoreCase("Jack")) {
                    profileStatusIV.setImageResource(R.mipmap.jack_status);
                    currentPositionImage.setImageResource(R.mipmap.jack);
                } else if (gameResponse.getCurrentPosition().equalsIgnoreCase("Legend")) {
                    profileStatusIV.setImageResource(R.mipmap.legend_status);
                    currentPositionImage.setImageResource(R.mipmap.legend);
                } else if (gameResponse.getCurrentPosition().equalsIgnoreCase("Queen")) {
                    profileStatusIV.setImageResource(R.mipmap.queen_status);
                    currentPositionImage.setImageResource(R.mipmap.queen);
                } else if (gameResponse.getCurrentPosition().equalsIgnoreCase("King")) {
                    profileStatusIV.setImageResource(R.mipmap.king_status);
                    currentPositionImage.setImageResource(R.mipmap.king);
                    // King has no next rank, so the remaining count is hidden and every bar is
                    // forced to full (100 of 100). This overrides the values set just above.
                    remainingPoint.setVisibility(View.GONE);
                    progressBar.setMax(100);
                    progressBar.setProgress(100);
                    circularprogressBarForMore.setProgress(100);
                    progressBarForMore.setMax(100);
                    progressBarForMore.setProgress(100);
                } else {
                    currentPositionImage.setImageResource(R.mipmap.jack);
                }
            }
        }

    }


    /**
     * Does nothing when offline. Otherwise it shows the shared progress indicator and sends an
     * authenticated GET for the gamification settings, with this fragment receiving the result in
     * onVolleyResultListener or the failure in onVolleyErrorListener.
     */
    private void makeRequest(boolean status) {
        NortavanVolley volley = NortavanVolley.getInstance();
        if (NortavanUtils.getInstance().isNetworkAvailable(getActivity())) {
            volley.showProgress(getActivity());
            String userName = LbkUtils.getFromSharedPreference(getActivity(), Constants.USER_NAME);
            String password = LbkUtils.getFromSharedPreference(getActivity(), Constants.PASSWORD);
            // An empty or missing LAT or LNG defaults to "0.0" so parseDouble does not fail on an
            // empty string; a non-numeric stored value would still throw.
            String lat = TextUtils.isEmpty(LbkUtils.getFromSharedPreference(getActivity(), "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(getActivity(), "LAT");
            String lng = TextUtils.isEmpty(LbkUtils.getFromSharedPreference(getActivity(), "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(getActivity(), "LNG");
            Double latitude = Double.parseDouble(lat);
            Double longitude = Double.parseDouble(lng);
            // Replaces the plain instance used for the progress indicator with one carrying the
            // stored credentials.
            volley = NortavanVolley.getInstance(userName, password);
            // method 0 = GET
            volley.makingJsonRequest(this, GamificationSettingBean.class, 0, Constants.GAMIFICATION_URL, null);
        }
    }


    /**
     * Only gamification responses from the gamification URL are handled, and only while the
     * fragment is attached; all other results are ignored. otherInfo must not be null.
     */
    @Override
    public void onVolleyResultListener(Object result, String otherInfo) {
        if (result instanceof GamificationSettingBean && isAdded()) {
            if (otherInfo.contains(Constants.GAMIFICATION_URL)) {
                GamificationSettingBean gamificationSettings = (GamificationSettingBean) result;
                if (gamificationSettings != null) {
                    // Routes through onResultListener so the bean is stored for the info and more
                    // screens before the views are filled.
                    onResultListener(gamificationSettings);
                } else {
                    onErrorListener("Not able to fetch settings detail");
                }
            }
        }
    }


    /**
     * A String is shown as a toast only while attached. A CommonResponse is unwrapped and its
     * message is passed back through this method, so it ends in the String branch; any other type
     * is ignored.
     */
    @Override
    public void onVolleyErrorListener(Object error) {
        if (error instanceof String && getActivity() != null) {
            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
        } else if (error instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) error;
            onVolleyErrorListener(commonResponse.getMessage());
        }
    }
    /**
     * Which picture is being changed: 0 means none, 1 the profile picture, 2 the cover. It is set
     * by the edit clicks and read by setImage, the remove action and the upload result, which
     * resets it to 0.
     */
    int whichImage = 0;

    /**
     * Shows the local file at once as a preview in the view chosen by whichImage, then uploads it
     * under request code 110, with the result going to onResultListener(Object, int). Offline, the
     * preview still appears but nothing is uploaded. With whichImage at 0 there is no preview, yet
     * the upload still runs.
     */
    public void setImage(final Object imagePath) {
        List<Object> objectList = new ArrayList<>();
        objectList.add(imagePath);
        String url = NortavanUtils.getInstance().getImageFullPath(imagePath, Constants.FILE_URL);

        if (whichImage == 1) {
            ImageLoader.getInstance().displayImage(url, profileIV, options, animateFirstListener);
        } else if (whichImage == 2) {
            ImageLoader.getInstance().displayImage(url, profileCoverIV, options, animateFirstListener);
        }
        UploadFileAsyncTask uploadFile = new UploadFileAsyncTask(getActivity(), this, objectList, 110, true);
        if (LbkUtils.isNetworkAvailable(getActivity())) {
            uploadFile.execute();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the cases that open another screen set the intent; sharing, the photo sheet and the
        // info icon before the settings have loaded all leave it null, so nothing is started.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.historyLL:
                intent = new Intent(getActivity(), HistoryListActivity.class);
                break;
            case R.id.redeemLL:
                intent = new Intent(getActivity(), Redeem_Lobang_BrandListActivity.class);
                break;
            case R.id.infoImage:
                if (gamificationSettingBean != null) {
                    intent = new Intent(getActivity(), PointInfoActivity.class);
                    // The bean is passed to the next screen as an extra, which means it must be
                    // Parcelable or Serializable.
                    intent.putExtra("DATA_TO_MOVE", gamificationSettingBean);
                }
                break;
            case R.id.jioFriendsLL:
                String applicationLink = Constants.SHARE_APP_TEXT + "\n" + "http://play.google.com/store/apps/details?id=com.aidentity.lobangking";
                NortavanUtils.getInstance().shareLinkToOtherApplication(getActivity(), applicationLink, "Share Application Link");
                break;
            case R.id.moreLL:
                intent = new Intent(getActivity(), MoreActivity.class);
                // Unlike the info case, this passes the bean even when it is still null.
                intent.putExtra("DATA_TO_MOVE", gamificationSettingBean);
                break;
            case R.id.settingsLL:
                intent = new Intent(getActivity(), SettingActivity.class);
                break;
            case R.id.editProfilePicTV:
                // Both checks run before the branch, and both permissions must be granted. If
                // either is missing, only a toast is shown and whichImage keeps its old value.
                boolean isWriteStorage = NortavanImage.getInstance().verifyStoragePermissions(getActivity());
                boolean isCamera = NortavanImage.getInstance().verifyCameraPermissions(getActivity());
                if (isCamera && isWriteStorage) {
                    whichImage = 1;
                    MyDialog.openPhotoBottomSheet(getActivity(), this, whichImage);
                } else {
                    Toast.makeText(getActivity(), "Please allow permission .", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.editCoverIV:
                isWriteStorage = NortavanImage.getInstance().verifyStoragePermissions(getActivity());
                isCamera = NortavanImage.getInstance().verifyCameraPermissions(getActivity());
                if (isCamera && isWriteStorage) {
                    whichImage = 2;
                    MyDialog.openPhotoBottomSheet(getActivity(), this, whichImage);

                } else {
                    Toast.makeText(getActivity(), "Please allow permission .", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
    /**
     * Path returned when capture starts. It is handed to saveOnActivityResult when the result
     * comes back, and onEvent overwrites it with the delivered path.
     */
    String selectedImagePath;
    @Override
    public void onEventListener(int eventType) {
        switch (eventType) {
            case 2000:
                LbkUtils.logOut(getActivity());
                break;
            case R.id.removeText:
                if (LbkUtils.isNetworkAvailable(getActivity())) {
                    // Removal passes 0L in the cover slot when whichImage is 2, and in the profile
                    // slot otherwise, including when whichImage is 0. The cached URI is cleared
                    // first so the Facebook fallback in loadDataToView no longer shows the old
                    // picture.
                    if (whichImage == 2) {
                        LbkUtils.saveToSharedPreference(getActivity(), "COVER_PIC", "");
                        UploadProfilePicAsynctask asy = new UploadProfilePicAsynctask(getActivity(), this, null, 0L);
                        asy.execute();
                    } else {
                        LbkUtils.saveToSharedPreference(getActivity(), "PROFILE_PIC", "");
                        UploadProfilePicAsynctask asy = new UploadProfilePicAsynctask(getActivity(), this, 0L, null);
                        asy.execute();
                    }
                }
                break;


            case R.id.cameraButton:
            case R.id.captureText:
                selectedImagePath = NortavanImage.getInstance().captureImageFromCamera(getActivity());
                break;
            case R.id.galleryButton:
            case R.id.galleryText:
                selectedImagePath = NortavanImage.getInstance().captureImageFromSdCard(getActivity());
                break;
            case R.id.yesButton:
                LbkUtils.logOut(getActivity());
                break;
        }

    }

    /**
     * A gamification result is kept for the info and more screens and then painted. A User result
     * is saved and repainted; the two checks are independent.
     */
    @Override
    public void onResultListener(Object result) {
        if (result instanceof GamificationSettingBean) {
            gamificationSettingBean = (GamificationSettingBean) result;
            updateSettingsDate(gamificationSettingBean);
        }
        if (result instanceof User) {
            User user = (User) result;
            LbkUtils.saveUserDetail(user, getActivity());
            loadDataToView(user);
        }

    }

    @Override
    public void onResultListener(Object result, int requestCode) {

        // Only uploads started by setImage use code 110. The first returned id is stored on the
        // user and saved, then linked to the account: (id, null) for the profile, (null, id) for
        // the cover.
        if (requestCode == 110) {
            if (result instanceof List) {
                List<Long> imgIdList = (List<Long>) result;
                if (imgIdList != null && !imgIdList.isEmpty()) {
                    if (whichImage == 1) {
                        user.setImgId(imgIdList.get(0));
                        LbkUtils.saveUserDetail(user, getActivity());
                        if (LbkUtils.isNetworkAvailable(getActivity())) {
                            UploadProfilePicAsynctask asy = new UploadProfilePicAsynctask(getActivity(), this, imgIdList.get(0), null);
                            asy.execute();
                        }
                    } else if (whichImage == 2) {
                        user.setCoverImageId(imgIdList.get(0));
                        LbkUtils.saveUserDetail(user, getActivity());
                        if (LbkUtils.isNetworkAvailable(getActivity())) {
                            UploadProfilePicAsynctask asy = new UploadProfilePicAsynctask(getActivity(), this, null, (imgIdList.get(0)));
                            asy.execute();
                        }
                    }
                }
                // Reset whenever the result is a List, even an empty one, so a later upload cannot
                // reuse the previous target.
                whichImage = 0;
            }
        }
    }


    @Override
    public void onErrorListener(Object error) {
        // Only non-empty strings are shown, and only while attached.
        if (error != null && error instanceof String) {
            String errorMessage = (String) error;
            if (!TextUtils.isEmpty(errorMessage)) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped entirely, and in that case super is not called
        // either.
        if (resultCode == getActivity().RESULT_OK) {
            // This fragment is passed as the listener, so the chosen file comes back through
            // onEvent.
            NortavanImage.getInstance().saveOnActivityResult(getActivity(), this, selectedImagePath, requestCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onEvent(int eventType, Object eventData) {
        // Gallery and camera events both carry the file path as a String, and both take the same
        // route into setImage.
        if (eventType == NortavanImage.SELECT_FILE) {
            if (eventData != null) {
                selectedImagePath = (String) eventData;
                setImage(selectedImagePath);
            }
        } else if (eventType == NortavanImage.TAKE_PICTURE) {
            if (eventData != null) {
                selectedImagePath = (String) eventData;
                setImage(selectedImagePath);
            }
        }
    }

    /**
     * Converts dp to pixels for the arc line width; for example, 12dp at density 2.0 gives 24px.
     */
    protected float getDimension(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Hides the arc when minProgress is 0. Otherwise it rebuilds three series: a grey track filled
     * to minProgress and two theme tracks spanning 0 to maxProgress. deleteAll stops repeated
     * responses from stacking series.
     */
    public void setArcView(long maxProgress, long minProgress) {
        DecoView arcView = (DecoView) view.findViewById(R.id.dynamicArcView);
        arcView.setVisibility(View.GONE);
        if (minProgress != 0) {
            arcView.setVisibility(View.VISIBLE);
            arcView.deleteAll();
            arcView.configureAngles(360, 0);

            //Create background and data tracks
            arcView.addSeries(new SeriesItem.Builder(getResources().getColor(R.color.colorLightGray))
                    .setRange(0, minProgress, minProgress)
                    .setInitialVisibility(false)
                    .setShadowSize(0f)
                    .setShadowColor(R.color.colorGray)
                    .setLineWidth(getDimension(12))
                    .build());
            int trackMaxIndex = arcView.addSeries(new SeriesItem.Builder(getResources().getColor(R.color.theme), getResources().getColor(R.color.theme))
                    .setRange(0, maxProgress, 0)
                    .setInitialVisibility(false)
                    .setLineWidth(getDimension(12))
                    .build());
            int dataTrackIndex = arcView.addSeries(new SeriesItem.Builder(getResources().getColor(R.color.theme), getResources().getColor(R.color.theme))
                    .setRange(0, maxProgress, 0)
                    .setInitialVisibility(false)
                    .setLineWidth(getDimension(12))
                    .build());
            arcView.executeReset();

            // Caps the animated value at the maximum, so min 600 and max 500 animate to 500, while
            // max 500 and min 200 animate to 200.
            long actual = minProgress >= maxProgress ? maxProgress : minProgress;

            // Shows the arc after 100ms; the two tracks then grow over 1000ms each, starting at
            // 200ms and 800ms, which makes the second trail the first.
            arcView.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true)
                    .setDelay(100)
                    .setDuration(100)
                    .build());
            arcView.addEvent(new DecoEvent.Builder(actual)
                    .setIndex(trackMaxIndex)
                    .setDelay(200)
                    .setDuration(1000)
                    .build());
            arcView.addEvent(new DecoEvent.Builder(actual)
                    .setIndex(dataTrackIndex)
                    .setDelay(800)
                    .setDuration(1000)
                    .build());
            arcView.invalidate();
        }
    }

    /**
     * Interface method with no effect here; picture events arrive through onEvent(int, Object)
     * instead.
     */
    @Override
    public void onEvent(int eventType) {

    }

    /**
     * Interface method with no effect here; all handled codes come through onEventListener(int).
     */
    @Override
    public void onEventListener(int requestCode, Object data) {

    }
}
