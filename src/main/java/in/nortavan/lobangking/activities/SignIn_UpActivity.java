/*
 * Hosts a two-page pager for signing in and signing up, and handles the login and forgot-password
 * results that the pages and tasks send back through the callback interfaces. onCreate reads the
 * passed User and an int extra that picks the starting page and header, and the page-change
 * listener keeps the header in step as the user swipes. A login result either saves the user and
 * returns RESULT_OK, or stores the credentials and opens OtpActivity. OtpActivity's RESULT_OK is
 * passed back the same way in onActivityResult.
 */
package in.nortavan.lobangking.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aidentity.lobangking.GCMRegistration;
import com.desmond.parallaxviewpager.ScrollTabHolder;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.SignUpPagerAdapter;
import in.nortavan.lobangking.asynctasks.ForgotPswAsynctask;
import in.nortavan.lobangking.dtos.Login;
import in.nortavan.lobangking.dtos.User;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;

import parallaxheaderviewpager.slidingTab.SlidingTabLayout;

public class SignIn_UpActivity extends AppCompatActivity implements ScrollTabHolder, ResultCallBack,
        OnEventListener {

    private SlidingTabLayout mNavigBar;
    private ViewPager mViewPager;
    SignUpPagerAdapter mAdapter;
    /**
     * Passed both to the adapter and to setOffscreenPageLimit, so with 2 pages both stay alive
     * while the user swipes between them.
     */
    private int mNumFragments = 2;
    Context context;
    /**
     * Dismissed on forgot-password success only when it is non-null.
     */
    Dialog dialog;
    User user;
    TextView signInHeadText;
    LinearLayout signUpHeadText;
    ImageView backImage;
    /**
     * Selects the starting page and header. 990 is also the default when the DATA_TYPE2 extra is
     * absent, and it opens page 0 with the sign-in header. Any other value, for example 5, opens
     * page 1 with the sign-up header.
     */
    int fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_up_screen);
        context = this;

        mNavigBar = (SlidingTabLayout) findViewById(R.id.navig_tab);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        signInHeadText = (TextView) findViewById(R.id.signInHeadText);
        signUpHeadText = (LinearLayout) findViewById(R.id.signUpHeadText);
        backImage = (ImageView) findViewById(R.id.backImage);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        user = (User) getIntent().getSerializableExtra("DATA_TO_MOVE");
        fromWhere = getIntent().getIntExtra("DATA_TYPE2", 990);
        setAdapter();
        // The page listener is added only after setCurrentItem, so the first selection never fires
        // it, and this call sets the first header directly.
        changeHeaderText(fromWhere);
    }

    /**
     * The adapter is created only once and reused if this runs again. The tab strip is bound only
     * after the pager has its adapter.
     */
    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new SignUpPagerAdapter(this, getSupportFragmentManager(), mNumFragments);
        }
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(mNumFragments);
        mNavigBar.setViewPager(mViewPager);
        if (fromWhere == 990) {
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(1);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // 990 = sign-in header, 989 = sign-up header
                if (i == 0) {
                    changeHeaderText(990);
                } else {
                    changeHeaderText(989);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Both headers are hidden first and then exactly one is shown, so they never appear together.
     * 990 shows the signInHeadText view and any other value shows the signUpHeadText layout.
     */
    public void changeHeaderText(int headerType) {
        signInHeadText.setVisibility(View.GONE);
        signUpHeadText.setVisibility(View.GONE);
        if (headerType == 990) {
            signInHeadText.setVisibility(View.VISIBLE);
        } else {
            signUpHeadText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The ScrollTabHolder callbacks are empty, so scrolling inside the pages never moves anything
     * in this activity.
     */
    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {

    }

    @Override
    public void onRecyclerViewScroll(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int state) {

    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int state) {

    }

    @Override
    public void onScrollViewScroll(ScrollView view, int x, int y, int oldx, int oldy, int state) {

    }


    /**
     * A String result is toasted as it is. A CommonResponse with MOBILE_NOT_VERIFIED toasts its
     * message and opens OtpActivity under SIGN_IN_OPTION_CODE, and that screen's RESULT_OK is
     * handled in onActivityResult.
     */
    @Override
    public void onResultListener(Object result) {
        if (result instanceof String) {
            String res = (String) result;
            Toast.makeText(context, res, Toast.LENGTH_SHORT).show();

        }
        if (result instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) result;
            if (commonResponse.getCode() == Constants.MOBILE_NOT_VERIFIED) {
                Toast.makeText(context, commonResponse.getMessage(),
                        Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(context, OtpActivity.class),
                        Constants.SIGN_IN_OPTION_CODE);
            } else if(commonResponse.getCode() == 4004){
                Toast.makeText(context, commonResponse.getMessage(),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Invalid Credentials\n" +
                        "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The request codes are local constants here: 2000 for forgot password and 111 for login. They
     * must match the codes the tasks report with, or the result is ignored.
     */
    @Override
    public void onResultListener(Object result, int requestCode) {
        int CALL_BACK_FORGOT_PSW = 2000;
        if (requestCode == CALL_BACK_FORGOT_PSW) {
            if (result instanceof CommonResponse) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(context, "Your password have been sent to your registered email id successfully.",
                        Toast.LENGTH_SHORT).show();
            }
        }
        int CALL_BACK_LOGIN = 111;
        if (requestCode == CALL_BACK_LOGIN) {
            // The login is saved before the user is checked, so a Login without a user is still
            // saved and then passed to logOut below.
            if (result instanceof Login) {
                Login login = (Login) result;
                User responsedUser = null;
                if (login != null) {
                    responsedUser = login.getUser();
                    LbkUtils.saveLoginDetail(login, context);
                }
                if (responsedUser != null) {
                    // When the mobile number is unverified, the contact number is stored as the
                    // user name along with the password, and OtpActivity opens with the mobile in
                    // DATA_TYPE2. This activity stays open and waits for the OTP result.
                    if (!responsedUser.isMobileNoVerified()) {
                        LbkUtils.setPreference("CONTACT_NO",
                                responsedUser.getContactNo(), this);
                        LbkUtils.setPreference("CONTACT_NO",
                                responsedUser.getContactNo(),
                                context);
                        LbkUtils.setPreference(Constants.USER_NAME,
                                responsedUser.getContactNo(), context);
                        LbkUtils.setPreference(Constants.PASSWORD,
                                responsedUser.getPassword(), context);
                        Intent intent = new Intent(context, OtpActivity.class);
                        intent.putExtra("DATA_TYPE2",
                                responsedUser.getMobile());
                        startActivityForResult(intent,
                                Constants.SIGN_IN_OPTION_CODE);
                    } else {
                        // When the mobile is verified, the user is saved and registered through
                        // GCMRegistration, and RESULT_OK is returned to the caller before this
                        // screen closes.
                        LbkUtils.saveUserDetail(responsedUser, context);
                        GCMRegistration.getInstance(context).getRegistered();
                        Toast.makeText(context,
                                "Login successfully", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                } else {
                    Toast.makeText(context, "Invalid Credentials.Please try again",
                            Toast.LENGTH_SHORT).show();
                    LbkUtils.logOut(context);
                }
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the SIGN_IN_OPTION_CODE request closes this screen. A cancelled
        // OTP screen leaves the user on the sign-in pager.
        if (requestCode == Constants.SIGN_IN_OPTION_CODE
                && resultCode == RESULT_OK) {
            GCMRegistration.getInstance(context).getRegistered();
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onErrorListener(Object object) {
        // Null input, empty strings and non-String errors are dropped without any message.
        if (object != null && object instanceof String) {
            String res = (String) object;
            if (!TextUtils.isEmpty(res)) {
                Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onEventListener(int eventType) {

    }

    @Override
    public void onEventListener(int eventType, Object object) {
        // Forgot password starts only when the event comes from yesButton with a String payload,
        // which is treated as the email. With no network nothing happens and no message is shown.
        // The task gets this activity as its callback.
        if (eventType == R.id.yesButton && object instanceof String) {
            String email = (String) object;
            if (LbkUtils.isNetworkAvailable(context)) {
                new ForgotPswAsynctask(context, email, this).execute();
            }
        }
    }
}
