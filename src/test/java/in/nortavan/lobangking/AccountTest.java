/*
 * Drives the account screens end to end. Each test reaches a screen the way a user would and taps
 * through it. It then checks toasts, result codes, stored preferences and the rows the test server
 * holds. The private helpers rebuild the path home, Profile tab, sign-in options, then the sign-in
 * or sign-up form in every test. Each next screen is launched from the intent the previous one
 * started. Local field checks are asserted at once, while outcomes that depend on the server are
 * waited for.
 */
package in.nortavan.lobangking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import in.nortavan.lobangking.activities.ChangeMobileNumberActivity;
import in.nortavan.lobangking.activities.ForgetPasswordActivity;
import in.nortavan.lobangking.activities.LbkHomeActivity;
import in.nortavan.lobangking.activities.LbkInnerHomeActivity;
import in.nortavan.lobangking.activities.OtpActivity;
import in.nortavan.lobangking.activities.SettingActivity;
import in.nortavan.lobangking.activities.SignInOptionActivity;
import in.nortavan.lobangking.activities.SignIn_UpActivity;
import in.nortavan.lobangking.dtos.Registration;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: sign up, OTP, resend or change the number, sign in, forgot password, Facebook, log out. */
public class AccountTest extends AppTest {

    /**
     * Eight digits, the length the forms accept, and not one the server already holds, so a
     * sign-up with it succeeds.
     */
    private static final String PHONE = "87654321";

    // ------------------------------------------------------------------ jobs

    @Test
    public void signUpStoresUnverifiedUserAndOpensOtp() throws Exception {
        SignIn_UpActivity up = signUpForm(PHONE);
        // The tap opens the date picker. Its month argument is zero-based, so 2 shows as month 03
        // in the field.
        up.findViewById(R.id.dobOne).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 2, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(up, R.id.dobText).equals("1995-03-14"));
        up.findViewById(R.id.gender).performClick();
        // The female option is what the server later stores as gender 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.femaleRb).performClick();
        up.findViewById(R.id.submitButton).performClick();

        // The OTP screen is launched by hand from the intent the sign-up screen started.
        OtpActivity otp = launch(OtpActivity.class, nextStarted(up));
        // The number is shown as two groups of four digits separated by two spaces.
        assertEquals("8765  4321", text(otp, R.id.registerMobileNumber));
        JSONObject user = storedUser(PHONE);
        assertEquals("Bob Lim", user.getString("name"));
        assertEquals("bob@mail.example", user.getString("email"));
        assertEquals("1995-03-14", user.getString("dob"));
        assertEquals(2, user.getInt("gender"));
        assertFalse(user.getBoolean("mobileNoVerified"));
        // The server has already issued a four-digit code for the number before any verification.
        assertTrue(server.otpFor(PHONE).matches("\\d{4}"));
    }

    @Test
    public void otpVerifiesAndSignsIn() throws Exception {
        OtpActivity otp = signedUp(PHONE);
        // Enters exactly the code the server issued for this number.
        enterCode(otp, server.otpFor(PHONE));
        waitFor(otp::isFinishing);
        assertEquals("Login successfully", ShadowToast.getTextOfLatestToast());
        // RESULT_OK tells the screen that started OTP that sign-in completed.
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        assertTrue(storedUser(PHONE).getBoolean("mobileNoVerified"));
        assertTrue(LbkUtils.loginState(otp));
    }

    @Test
    public void resendAndChangeNumberGiveNewCodes() throws Exception {
        OtpActivity otp = signedUp(PHONE);
        // Resend code opens the change-number screen; its intent is reused below for both of that
        // screen's choices.
        otp.findViewById(R.id.resendCode).performClick();
        Intent change = nextStarted(otp);

        ChangeMobileNumberActivity resend = launch(ChangeMobileNumberActivity.class, change);
        resend.findViewById(R.id.resendButton).performClick();
        waitFor(resend::isFinishing);
        assertEquals("Enter OTP received on registered hand phone number/email address", ShadowToast.getTextOfLatestToast());
        // The resend choice returns the unchanged registration under DATA_TO_MOVE.
        assertEquals(PHONE, ((Registration) shadowOf(resend).getResultIntent().getSerializableExtra("DATA_TO_MOVE")).getMobile());

        ChangeMobileNumberActivity other = launch(ChangeMobileNumberActivity.class, change);
        other.findViewById(R.id.changeButton).performClick();
        type(other, R.id.handPhoneNumber, "87650000");
        other.findViewById(R.id.submitButton).performClick();
        waitFor(other::isFinishing);
        // Results are not delivered between screens here, so the change screen's result is handed
        // to OTP by hand, matched by the intent OTP started.
        shadowOf(otp).receiveResult(change, Activity.RESULT_OK, shadowOf(other).getResultIntent());
        assertEquals("8765  0000", text(otp, R.id.registerMobileNumber));

        enterCode(otp, server.otpFor("87650000"));
        waitFor(otp::isFinishing);
        assertTrue(storedUser("87650000").getBoolean("mobileNoVerified"));
        // Changing the number drops the pending code of the old one.
        assertNull(server.otpFor(PHONE));
    }

    @Test
    public void signInThenRegistersPushToken() throws Exception {
        SignIn_UpActivity in = signInWith("81234567", "demo1234");
        waitFor(in::isFinishing);
        assertEquals("Login successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(in).getResultCode());
        assertTrue(LbkUtils.loginState(in));
        // The push token stored under "GCM" is the key of the device row the app registers after
        // sign-in.
        String token = LbkUtils.getFromSharedPreference(in, "GCM");
        // The device row appears only after sign-in finishes, so it is waited for; user id 1 is
        // the account signed in with above.
        waitFor(() -> device(token) != null);
        assertEquals(1, device(token).optLong("userId"));
    }

    @Test
    public void forgotPasswordMailsThePassword() {
        ForgetPasswordActivity forget = forgetScreen();
        type(forget, R.id.handPhoneNumber, "91234567");
        forget.findViewById(R.id.submitButton).performClick();
        waitFor(forget::isFinishing);
        assertEquals("Your password have been sent to your registered email id successfully.",
                ShadowToast.getTextOfLatestToast());
        // The mail sent to the account's number carries its current password.
        assertTrue(server.mailFor("91234567").contains("alice1234"));
    }

    @Test
    public void facebookNewUserSignsUpThenSignsIn() throws Exception {
        // Profile shaped like the Graph response: id, name, email and picture.data.url.
        JSONObject me = new JSONObject().put("id", "fb-555").put("name", "Carol Ng").put("email", "carol@mail.example")
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", "https://graph.example/p.jpg")));
        AccessToken token = new AccessToken("fb-token", "fb-555");
        SignInOptionActivity options = signInOptions();

        // Unknown to the server: the sign-up form, filled from the Facebook profile.
        LoginManager.setNextLogin(token, me);
        // The same token and profile are set before each tap. The three taps walk one account
        // through the unknown, unverified and verified states.
        options.findViewById(R.id.faceBookButton).performClick();
        SignIn_UpActivity up = launch(SignIn_UpActivity.class, nextStarted(options));
        // Waits until the form exists before reading the prefilled fields.
        waitFor(() -> up.findViewById(R.id.fullName) != null);
        assertEquals("Carol Ng", text(up, R.id.fullName));
        assertEquals("carol@mail.example", text(up, R.id.emailAddress));
        // The password field is disabled for a Facebook sign-up, so only the number is typed
        // before submit.
        assertFalse(up.findViewById(R.id.password).isEnabled());
        type(up, R.id.handPhoneNumber, "86660000");
        up.findViewById(R.id.submitButton).performClick();
        assertEquals(OtpActivity.class.getName(), nextStarted(up).getComponent().getClassName());

        // Known but not verified: the OTP screen.
        LoginManager.setNextLogin(token, me);
        options.findViewById(R.id.faceBookButton).performClick();
        OtpActivity otp = launch(OtpActivity.class, nextStarted(options));
        assertEquals("8666  0000", text(otp, R.id.registerMobileNumber));
        enterCode(otp, server.otpFor("86660000"));
        waitFor(otp::isFinishing);

        // Known and verified: signed in.
        ShadowToast.reset();
        // Toasts were just cleared, so a "Login successfully" found below comes from this third
        // tap, not from the OTP step.
        LoginManager.setNextLogin(token, me);
        options.findViewById(R.id.faceBookButton).performClick();
        waitFor(options::isFinishing);
        assertEquals("Login successfully", ShadowToast.getTextOfLatestToast());
        // For a Facebook sign-in, the stored user name is the Facebook id and the picture URL
        // comes from picture.data.url.
        assertEquals("fb-555", LbkUtils.getFromSharedPreference(options, Constants.USER_NAME));
        assertEquals("https://graph.example/p.jpg", LbkUtils.getFromSharedPreference(options, "PROFILE_PIC"));
        assertTrue(storedUser("86660000").getBoolean("mobileNoVerified"));
    }

    @Test
    public void logOutClearsCredentialsAndRestartsHome() {
        // The method reference is bound after signInWith runs, so sign-in finishes before the home
        // screen is opened.
        waitFor(signInWith("91234567", "alice1234")::isFinishing);
        LbkHomeActivity home = home();
        // While signed in, the Profile tab opens the inner home instead of the sign-in dialog.
        home.findViewById(R.id.profileLayout).performClick();
        LbkInnerHomeActivity inner = launch(LbkInnerHomeActivity.class, nextStarted(home));
        waitFor(() -> inner.findViewById(R.id.settingsLL) != null);
        inner.findViewById(R.id.settingsLL).performClick();
        SettingActivity settings = launch(SettingActivity.class, nextStarted(inner));
        settings.findViewById(R.id.logoutText).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();

        Intent restart = nextStarted(settings);
        assertEquals(LbkHomeActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK drops the whole back stack, so no signed-in screen is left behind.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The stored credentials read back as empty strings after log out.
        assertEquals("", LbkUtils.getFromSharedPreference(settings, Constants.USER_NAME));
        assertEquals("", LbkUtils.getFromSharedPreference(settings, Constants.PASSWORD));
        assertFalse(LbkUtils.loginState(settings));
        launch(LbkHomeActivity.class, restart).findViewById(R.id.profileLayout).performClick();
        // A fresh home screen treats the user as signed out again.
        assertEquals("To continue,Sign In is required.", text(ShadowDialog.getLatestDialog(), R.id.dialogMessage));
    }

    // ------------------------------------------------------------------ checks

    @Test
    public void signUpChecks() {
        SignIn_UpActivity up = signUpForm(PHONE);
        // Each row gives a field, a bad value and the toast it must cause. The form is refilled
        // with valid values before each row, so only that one field is wrong.
        Object[][] cases = {
                {R.id.fullName, "", "Enter name"},
                {R.id.emailAddress, "", "Enter email address"},
                {R.id.emailAddress, "bob@", "Enter valid email address"},
                {R.id.handPhoneNumber, "", "Enter handphone number"},
                {R.id.handPhoneNumber, "8765432", "Incorrect handphone number.Please try again"},
                {R.id.password, "", "Enter password"},
                {R.id.passwordRepeat, "", "Enter confirm password"},
                {R.id.passwordRepeat, "bob00000", "Please repeat same password"}};
        for (Object[] c : cases) {
            type(signUpFormOn(up, PHONE), (Integer) c[0], (String) c[1]);
            up.findViewById(R.id.submitButton).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // A fully valid form with a number the server already holds fails only at the server, so
        // this toast is waited for.
        signUpFormOn(up, "81234567").findViewById(R.id.submitButton).performClick();
        waitFor(() -> "This hand phone number is already registered".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void otpChecks() {
        OtpActivity otp = signedUp(PHONE);
        String[] messages = {"Enter first digit of OTP", "Enter second digit of OTP", "Enter third digit of OTP",
                "Enter fourth digit of OTP"};
        // With `filled` digits typed, the toast names the first empty box: filled 2 types "12" and
        // asks for the third digit.
        for (int filled = 0; filled < 4; filled++) {
            enterCode(otp, "1234".substring(0, filled));
            assertEquals(messages[filled], ShadowToast.getTextOfLatestToast());
        }
        // Chooses a code that is certain to differ from the issued one.
        enterCode(otp, server.otpFor(PHONE).equals("0000") ? "1111" : "0000");
        waitFor(() -> "Invalid verification code".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the screen open for another try.
        assertFalse(otp.isFinishing());
    }

    @Test
    public void signInChecks() {
        // Rows of number, password and expected toast; all three are local checks, so their toasts
        // are asserted without waiting. The seven-digit number fails the length check.
        String[][] cases = {
                {"", "x", "Enter registered handphone number"},
                {"8123456", "x", "Incorrect handphone number.Please try again"},
                {"81234567", "", "Enter password"}};
        SignIn_UpActivity in = signInUp(R.id.mobileButton);
        for (String[] c : cases) {
            signInOn(in, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // A valid-looking number with a wrong password is refused by the server, so its toast is
        // waited for.
        signInOn(in, "81234567", "wrong");
        waitFor(() -> "Invalid Credentials\nPlease try again".equals(ShadowToast.getTextOfLatestToast()));

        // A user who signed up but never verified gets the OTP screen, ready to verify.
        signedUp(PHONE);
        // The same password the sign-up form filled in.
        SignIn_UpActivity again = signInWith(PHONE, "bob12345");
        OtpActivity otp = launch(OtpActivity.class, nextStarted(again));
        assertEquals("8765  4321", text(otp, R.id.registerMobileNumber));
        enterCode(otp, server.otpFor(PHONE));
        waitFor(otp::isFinishing);
        assertEquals("Login successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordChecks() {
        ForgetPasswordActivity forget = forgetScreen();
        // The six-digit number fails the length check, which is asserted at once.
        String[][] cases = {
                {"", "Enter registered handphone number"},
                {"912345", "Incorrect handphone number.Please try again"}};
        for (String[] c : cases) {
            type(forget, R.id.handPhoneNumber, c[0]);
            forget.findViewById(R.id.submitButton).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        type(forget, R.id.handPhoneNumber, "80000000");
        forget.findViewById(R.id.submitButton).performClick();
        waitFor(() -> "This hand phone number is not registered".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown number keeps the screen open, and no mail is queued for it.
        assertFalse(forget.isFinishing());
        assertNull(server.mailFor("80000000"));
    }

    // ------------------------------------------------------------------ the app's way there

    /** The home screen, location allowed (else it asks, and that request would be the next started). */
    private static LbkHomeActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return launch(LbkHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), LbkHomeActivity.class));
    }

    /** Home, the Profile tab while signed out, then "Sign in" on the dialog: the sign-in options. */
    private static SignInOptionActivity signInOptions() {
        LbkHomeActivity home = home();
        home.findViewById(R.id.profileLayout).performClick();
        // While signed out, the Profile tab shows a sign-in dialog whose yes button leads to the
        // options.
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        return launch(SignInOptionActivity.class, nextStarted(home));
    }

    /** The sign-in (mobileButton) or sign-up (createAccount) screen, from the options. */
    private static SignIn_UpActivity signInUp(int option) {
        SignInOptionActivity options = signInOptions();
        options.findViewById(option).performClick();
        SignIn_UpActivity screen = launch(SignIn_UpActivity.class, nextStarted(options));
        // The screen holds both the sign-in and the sign-up fields; both must exist before a
        // helper types into them.
        waitFor(() -> screen.findViewById(R.id.userNameET) != null && screen.findViewById(R.id.fullName) != null);
        return screen;
    }

    private static SignIn_UpActivity signUpForm(String phone) {
        return signUpFormOn(signInUp(R.id.createAccount), phone);
    }

    private static SignIn_UpActivity signUpFormOn(SignIn_UpActivity up, String phone) {
        // Valid baseline values; tests overwrite one field afterwards to provoke a single check.
        type(up, R.id.fullName, "Bob Lim");
        type(up, R.id.emailAddress, "bob@mail.example");
        type(up, R.id.handPhoneNumber, phone);
        type(up, R.id.password, "bob12345");
        type(up, R.id.passwordRepeat, "bob12345");
        return up;
    }

    /** Signs up with the number and opens the OTP screen the app starts. */
    private static OtpActivity signedUp(String phone) {
        SignIn_UpActivity up = signUpForm(phone);
        up.findViewById(R.id.submitButton).performClick();
        // No date of birth or gender is chosen here, yet the app still moves on to OTP.
        return launch(OtpActivity.class, nextStarted(up));
    }

    private static SignIn_UpActivity signInWith(String phone, String password) {
        return signInOn(signInUp(R.id.mobileButton), phone, password);
    }

    private static SignIn_UpActivity signInOn(SignIn_UpActivity in, String phone, String password) {
        type(in, R.id.userNameET, phone);
        type(in, R.id.passWordET, password);
        in.findViewById(R.id.loginButton).performClick();
        return in;
    }

    private static ForgetPasswordActivity forgetScreen() {
        SignIn_UpActivity in = signInUp(R.id.mobileButton);
        in.findViewById(R.id.forgotPassword).performClick();
        return launch(ForgetPasswordActivity.class, nextStarted(in));
    }

    private static void enterCode(OtpActivity otp, String code) {
        int[] digits = {R.id.firstOTP, R.id.secondOTP, R.id.thirdOTP, R.id.fourthOTP};
        for (int i = 0; i < 4; i++) {
            // One character per box and blanks past the code's end: "12" fills "1", "2", "", "".
            type(otp, digits[i], i < code.length() ? code.substring(i, i + 1) : "");
        }
        otp.findViewById(R.id.enterButton).performClick();
    }

    /**
     * Casts to EditText, so the id must name an editable field.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ what the server stored

    private JSONObject storedUser(String mobile) throws Exception {
        return find("users", "mobile", mobile);
    }

    private JSONObject device(String pushRegId) {
        try {
            // Turns find's checked exception into an unchecked one, so this lookup can sit inside
            // a waitFor condition.
            return find("devices", "pushRegId", pushRegId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private JSONObject find(String table, String key, String value) throws Exception {
        // The server gives the whole table as JSON array text, parsed anew on each lookup.
        JSONArray rows = new JSONArray(server.table(table));
        for (int i = 0; i < rows.length(); i++) {
            // optString gives "" for a missing key, so rows without the key never match a
            // non-empty value; the first match wins.
            if (value.equals(rows.getJSONObject(i).optString(key))) {
                return rows.getJSONObject(i);
            }
        }
        // Returns null, not an exception, when no row matches; callers waiting for a row test for
        // null.
        return null;
    }
}
