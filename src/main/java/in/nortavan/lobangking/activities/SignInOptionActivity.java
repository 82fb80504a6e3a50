/*
 * Sign-in entry screen with three routes: mobile sign-in, account creation and Facebook login. The
 * first two open SignIn_UpActivity in a mode given by DATA_TYPE2. The Facebook route logs in
 * through the SDK, reads the profile with a Graph "me" request, builds a User from the token and
 * profile fields, and validates it with FBValidationAsyncTask, whose outcome arrives through the
 * ResultCallBack methods. The IS_FB_LOGIN preference records which route was taken and decides
 * later which credentials are stored. Child screens are started with SIGN_IN_OPTION_CODE;
 * onActivityResult handles that code itself and passes every other result to the Facebook
 * callbackManager.
 */
package in.nortavan.lobangking.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.iid.FirebaseInstanceId;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.asynctasks.FBValidationAsyncTask;
import in.nortavan.lobangking.asynctasks.RegisterPushRegIdAsyncTask;
import in.nortavan.lobangking.dtos.Registration;
import in.nortavan.lobangking.dtos.User;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInOptionActivity extends Activity implements ResultCallBack {
    Context context;
    TextView createAccount;
    /**
     * Created in onCreate; it must exist before faceBookLogin registers the callback and before
     * onActivityResult forwards non-sign-in results to it.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_option_screen);
        context = this;
        createAccount = (TextView) findViewById(R.id.createAccount);
        callbackManager = CallbackManager.Factory.create();
    }

    public void performAction(View view) {
        // 990 and 989 tell SignIn_UpActivity which mode to open in
        switch (view.getId()) {
            case R.id.mobileButton:
                moveToSignUp(990);
                break;
            case R.id.createAccount:
                moveToSignUp(989);
                break;
            case R.id.faceBookButton:
                faceBookLogin();
                break;

        }
    }

    private void faceBookLogin() {
        // Marks this session as a Facebook login before the login flow starts; moveToSignUp resets
        // the flag to "false".
        NortavanUtils.getInstance().saveToSharedPreference(this, Constants.IS_FB_LOGIN, "true");
        LoginManager.getInstance().logInWithReadPermissions(
                this,
                Arrays.asList("user_friends"));
        LoginManager.getInstance().
                registerCallback(callbackManager, resultFacebookCallback);
    }

    /**
     * Receives the Facebook login outcome once callbackManager.onActivityResult hands it over.
     */
    private FacebookCallback<LoginResult> resultFacebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            // A final copy, so the Graph callback below can still reach the login's access token.
            final LoginResult tempLoginResult = loginResult;
            Log.d("", "");
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(
                                JSONObject object,
                                GraphResponse response) {

                            AccessToken accessToken = tempLoginResult.getAccessToken();
                            Profile.getCurrentProfile();

                            // The Facebook user id is stored as both the user name and the
                            // password, so the network client has credentials before validation.
                            LbkUtils.setPreference(Constants.USER_NAME, accessToken.getUserId(), context);
                            LbkUtils.setPreference(Constants.PASSWORD, accessToken.getUserId(), context);
                            User user = new User();
                            user.setImei(accessToken.getUserId());
                            user.setAccessToken(accessToken.getToken());

                            // If the Graph request failed, the user keeps only the id and token,
                            // with email and name unset, and validation still runs.
                            if (response.getError() == null) {
                                // optString returns an empty string for a missing key, so absent
                                // profile fields become empty strings rather than null.
                                String fbEmail = object.optString("email");
                                String fbName = object.optString("name");
                                String fbProfileImg = object.optString("picture");
                                String fbCoverImg = object.optString("cover");

                                // The picture field is itself JSON, and its data.url value is
                                // saved as PROFILE_PIC.
                                if (!TextUtils.isEmpty(fbProfileImg)) {
                                    JSONObject jsonProfileObject = null;
                                    try {
                                        jsonProfileObject = new JSONObject(fbProfileImg);
                                        if (jsonProfileObject != null) {
                                            JSONObject dataObject = jsonProfileObject.getJSONObject("data");
                                            if (dataObject != null) {
                                                String url = (String) dataObject.get("url");
                                                LbkUtils.saveToSharedPreference(context, "PROFILE_PIC", url);
                                            }
                                        }

                                    } catch (JSONException e) {
                                        // A parse failure is only printed, and PROFILE_PIC keeps
                                        // its earlier value.
                                        e.printStackTrace();
                                    }
                                }

                                // The cover field is JSON as well, and its source value is saved
                                // as COVER_PIC.
                                if (!TextUtils.isEmpty(fbCoverImg)) {
                                    JSONObject jsonCoverObject = null;
                                    try {
                                        jsonCoverObject = new JSONObject(fbCoverImg);
                                        if (jsonCoverObject != null) {
                                            String url = (String) jsonCoverObject.get("source");
                                            LbkUtils.saveToSharedPreference(context, "COVER_PIC", url);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                user.setEmail(fbEmail);
                                user.setName(fbName);
                            }
                            // When offline, validation is skipped and nothing further happens on
                            // this screen.
                            if (LbkUtils.isNetworkAvailable(context)) {
                                new FBValidationAsyncTask(SignInOptionActivity.this, SignInOptionActivity.this, user).execute();
                            }
                        }
                    });
            Bundle parameters = new Bundle();
            // Lists the profile fields the "me" request asks for; picture and cover are the ones
            // parsed above.
            parameters.putString("fields", "email,id,name,gender,picture,cover,birthday");
            request.setParameters(parameters);
            GraphRequest.executeBatchAsync(request);
        }

        @Override
        public void onCancel() {
            Log.d("TAG", "Hi");
        }

        @Override
        public void onError(FacebookException exception) {
            Log.d("TAG", "Hi");
            // On an authorization error while a token is still present, the SDK session is logged
            // out.
            if (exception instanceof FacebookAuthorizationException) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
            }
        }
    };

    private void moveToSignUp(int dataType) {
        // Clears the Facebook flag and the stored profile and cover pictures, so this route starts
        // without Facebook data.
        NortavanUtils.getInstance().saveToSharedPreference(this, Constants.IS_FB_LOGIN, "false");
        LbkUtils.saveToSharedPreference(context, "PROFILE_PIC", "");
        LbkUtils.saveToSharedPreference(context, "COVER_PIC", "");

        Intent signUpIntent = new Intent(context, SignIn_UpActivity.class);
        // Carries the mode value (990 or 989) to SignIn_UpActivity.
        signUpIntent.putExtra("DATA_TYPE2", dataType);

        startActivityForResult(signUpIntent, Constants.SIGN_IN_OPTION_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from any child screen is passed on as OK to this screen's caller, which
        // then closes; any other result logs the user out.
        if (requestCode == Constants.SIGN_IN_OPTION_CODE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                LbkUtils.logOut(context);
            }
        } else {
            // Non-sign-in results are the Facebook login's, and forwarding them is what triggers
            // resultFacebookCallback.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResultListener(Object object) {
        // Opens sign-up in mode 989, carrying the user built from the Facebook profile.
        if (object instanceof User) {
            User user = (User) object;
            Intent intent = new Intent(context, SignIn_UpActivity.class);
            intent.putExtra("DATA_TO_MOVE", user);
            intent.putExtra("DATA_TYPE2", 989);
            startActivityForResult(intent, Constants.SIGN_IN_OPTION_CODE);
        }
    }

    @Override
    public void onErrorListener(Object errorObject) {
        if (errorObject instanceof String) {
            Toast.makeText(context, (String) errorObject, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResultListener(Object settingListResponse, int requestCode) {
        // Only request code 111 with a User result is handled; the user details are saved first in
        // both branches below.
        if (requestCode == 111 & settingListResponse instanceof User) {
            User user = (User) settingListResponse;

            LbkUtils.saveUserDetail(user, context);

            // With an unverified mobile number, the contact number becomes the stored user name
            // next to the returned password, and OtpActivity is opened with the user id as the
            // registration id and the user's mobile number.
            if (!user.isMobileNoVerified()) {

                LbkUtils.setPreference("CONTACT_NO", user.getContactNo(), context);
                LbkUtils.setPreference(Constants.USER_NAME, user.getContactNo(), context);
                LbkUtils.setPreference(Constants.PASSWORD, user.getPassword(), context);

                Intent intent = new Intent(context, OtpActivity.class);
                Registration registration = new Registration();
                registration.setRegistrationId(user.getUserId());
                registration.setMobile(user.getMobile());
                intent.putExtra("DATA_TO_MOVE", registration);
                startActivityForResult(intent, Constants.SIGN_IN_OPTION_CODE);
            } else {
                Toast.makeText(context, "Login successfully", Toast.LENGTH_SHORT).show();

                // After a Facebook login the username replaces both stored credentials, matching
                // the user-id pair saved during the Graph callback.
                if (LbkUtils.getFromSharedPreference(context, Constants.IS_FB_LOGIN).equalsIgnoreCase("true")) {

                    LbkUtils.setPreference(Constants.USER_NAME, user.getUsername(), context);
                    LbkUtils.setPreference(Constants.PASSWORD, user.getUsername(), context);
                    LbkUtils.setPreference("CONTACT_NO", user.getContactNo(), context);
                }
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }

    /**
     * Attaches the Firebase token, the device IMEI and the platform id to the stored user, or to a
     * new User when none is stored, and registers them only when the network is available.
     */
    public void sendRegId() {
        String regId = FirebaseInstanceId.getInstance().getToken();
        User user = LbkUtils.getUserDetail(context);
        if (user == null) {
            user = new User();
        }
        user.setImei(NortavanUtils.getInstance().getDeviceIMEI(context));
        user.setPlatformId(Constants.PLATEFORM_ID);
        user.setPushRegId(regId);
        if (LbkUtils.isNetworkAvailable(context)) {
            new RegisterPushRegIdAsyncTask(context, user).execute();
        }

    }
}
