/*
 * These tests exercise koping and redeeming deals through the outlet's access code screen,
 * starting from the category list, the deal detail, the redeem list and the promo code screen. A
 * screen starts AccessCodeActivity for a result. accessCode() builds it with that caller, types
 * the codes and submits, and returnResult from DealTest carries the result back. The server's own
 * state is then read through history(), which uses the stored credentials. server.setToday moves
 * the server's clock, so tests that change it set it back before relying on normal dates.
 */
package in.nortavan.lobangking;

import static in.nortavan.lobangking.DealTest.card;
import static in.nortavan.lobangking.DealTest.category;
import static in.nortavan.lobangking.DealTest.dialog;
import static in.nortavan.lobangking.DealTest.open;
import static in.nortavan.lobangking.DealTest.returnResult;
import static in.nortavan.lobangking.DealTest.started;
import static in.nortavan.lobangking.DealTest.stored;
import static in.nortavan.lobangking.DealTest.tap;
import static in.nortavan.lobangking.DealTest.text;
import static in.nortavan.lobangking.DealTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import in.nortavan.lobangking.activities.AccessCodeActivity;
import in.nortavan.lobangking.activities.LbkHomeActivity;
import in.nortavan.lobangking.activities.LbkInnerHomeActivity;
import in.nortavan.lobangking.activities.NewDetailActivity;
import in.nortavan.lobangking.activities.OutletListActivity;
import in.nortavan.lobangking.activities.OutletsActivity;
import in.nortavan.lobangking.activities.PromoCodeActivity;
import in.nortavan.lobangking.activities.Redeem_Lobang_BrandListActivity;
import in.nortavan.lobangking.dtos.LobangHistoryResponse;
import in.nortavan.lobangking.dtos.RedeemHistoryResponse;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.NortavanRestTemplate;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Koping and redeeming a deal with the outlet's access code, from the lists, the detail and the promo code screen. */
public class KopeTest extends AppTest {

    /** The access code screen the caller started for a result: codes typed and submitted; returns it. */
    private static AccessCodeActivity accessCode(Activity caller, Intent started, String code, String stamp) {
        // The activity is built by hand so that the calling activity can be set before setup.
        // Without it the screen would not behave as one started for a result.
        ActivityController<AccessCodeActivity> controller = Robolectric.buildActivity(AccessCodeActivity.class, started);
        shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        AccessCodeActivity screen = controller.setup().get();
        EditText stampET = screen.findViewById(R.id.stampCodeET);
        // The stamp field is expected only when a stamp is passed. With a null stamp it must be
        // hidden, and setText(null) then leaves it empty.
        assertEquals(stamp != null ? View.VISIBLE : View.GONE, stampET.getVisibility());
        ((EditText) screen.findViewById(R.id.accessCodeET)).setText(code);
        stampET.setText(stamp);
        // Returns straight after submitting. Callers wait for the resulting toast or dialog
        // themselves.
        screen.findViewById(R.id.submitButton).performClick();
        return screen;
    }

    /** The signed-in user's kopes (or redeems) as the history screen gets them. */
    private static LobangHistoryResponse history(String url) {
        // Reads the username and password from shared preferences, so it must run after signIn and
        // sees the same user as the screens. The three trailing arguments fill the URL's
        // placeholders in order.
        return NortavanRestTemplate.getInstance(LbkUtils.getFromSharedPreference(RuntimeEnvironment.getApplication(),
                Constants.USER_NAME), LbkUtils.getFromSharedPreference(RuntimeEnvironment.getApplication(), Constants.PASSWORD))
                .getRestTemplate(RuntimeEnvironment.getApplication()).getForObject(url, LobangHistoryResponse.class, "", 1, 20);
    }

    /** The profile tab's "Redeem Lobang" row, from the home screen's footer. */
    private static Redeem_Lobang_BrandListActivity redeemScreen() {
        // The home screen's footer starts the profile, whose redeem row starts the brand list.
        // Each hop takes the recorded intent and launches the next screen.
        LbkHomeActivity home = launch(LbkHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), LbkHomeActivity.class));
        home.findViewById(R.id.profileLayout).performClick();
        LbkInnerHomeActivity profile = launch(LbkInnerHomeActivity.class, started(home));
        waitFor(() -> profile.findViewById(R.id.redeemLL) != null);
        profile.findViewById(R.id.redeemLL).performClick();
        Redeem_Lobang_BrandListActivity redeem = launch(Redeem_Lobang_BrandListActivity.class, started(profile));
        // Waits until the redeem list has loaded the latte card, so callers can look up cards
        // straight away.
        waitFor(() -> card(redeem, R.id.commonListView, "Free Iced Latte") != null);
        return redeem;
    }

    @Test
    public void kopeAtAnotherOutletWithItsAccessCodeUntilSoldOut() {
        signIn("81234567", "demo1234");
        LbkInnerHomeActivity list = category("Food & Drinks");
        // The brand row shows its first outlet; "more" lists the others and one is picked.
        card(list, R.id.commonListView, "1-for-1 Kopi").findViewById(R.id.moreTextView).performClick();
        Intent toOutlets = started(list);
        OutletsActivity outlets = launch(OutletsActivity.class, toOutlets);
        AbsListView rows = outlets.findViewById(R.id.outletListView);
        // Position 1 is the second outlet. Picking it and returning the result makes the list show
        // that outlet's deals, which is where the pastry card comes from.
        assertEquals("Kopi Corner Orchard", text(rows.getAdapter().getView(1, null, rows), R.id.outletNameText));
        rows.performItemClick(null, 1, 1);
        returnResult(list, toOutlets, outlets);
        NewDetailActivity detail = open(list, card(list, R.id.commonListView, "Free Pastry with Any Coffee"));

        detail.findViewById(R.id.kopeBtn).performClick();
        Intent toAccess = started(detail);
        // Code 1112 fails at this outlet and shows the invalid-code dialog. The same screen is
        // then reused for the later attempts.
        AccessCodeActivity access = accessCode(detail, toAccess, "1112", "STAMP3");
        tap(dialog("Invalid access code"), R.id.yesButton);
        // Credentials the server no longer takes (code 4001 in the error body) sign the user out.
        LbkUtils.setPreference(Constants.PASSWORD, "changed", RuntimeEnvironment.getApplication());
        access.findViewById(R.id.submitButton).performClick();
        waitForToast("Invalid credential");
        // The credential error clears the login state, so the user must sign in again before the
        // next submit on the same screen.
        assertFalse(LbkUtils.loginState(RuntimeEnvironment.getApplication()));
        signIn("81234567", "demo1234");
        ((EditText) access.findViewById(R.id.accessCodeET)).setText("1111");
        access.findViewById(R.id.submitButton).performClick();
        waitForToast("Lobang koped");
        returnResult(detail, toAccess, access);
        // Once the result returns, the detail button shows Fully Koped because that kope used the
        // last unit.
        waitFor(() -> "Fully Koped".equals(text(detail.getWindow().getDecorView(), R.id.kopeBtntxt)));

        // The server now holds a balance of zero, and the kope appears first in the history along
        // with the user's points.
        assertEquals(Integer.valueOf(0), stored(3, 11).getDeal().getBalanceQty());
        LobangHistoryResponse kopes = history(Constants.HISTORY_URL);
        RedeemHistoryResponse row = kopes.getRedeemHistoryResponses().get(0);
        assertEquals("Free Pastry with Any Coffee", row.getTitle());
        assertEquals(55.0, kopes.getUserCurrentPoints(), 0);

        // Koping a sold-out deal again is refused with a dialog instead of opening the access code
        // screen.
        detail.findViewById(R.id.kopeBtn).performClick();
        dialog("Sorry! Deal is not available.");
    }

    @Test
    public void hotDealKopedOnceWeekdayDealOnWeekendExpiredDeal() {
        signIn("81234567", "demo1234");
        LbkInnerHomeActivity list = category("Food & Drinks");
        NewDetailActivity detail = open(list, card(list, R.id.commonListView, "1-for-1 Kopi"));
        detail.findViewById(R.id.kopeBtn).performClick();
        Intent toAccess = started(detail);
        AccessCodeActivity access = accessCode(detail, toAccess, "1112", null);
        waitForToast("Lobang koped");
        returnResult(detail, toAccess, access);
        // The list still shows the card as it was: its KOPE asks the server, which refuses.
        card(list, R.id.commonListView, "1-for-1 Kopi").findViewById(R.id.kopeTextView).performClick();
        tap(dialog("You have already koped this hot lobang"), R.id.yesButton);

        // A fixed weekend day makes the server refuse the weekday-only deal.
        server.setToday(LocalDate.of(2025, 1, 4));
        card(list, R.id.commonListView, "Weekday Lunch Set $9.90").findViewById(R.id.kopeTextView).performClick();
        tap(dialog("This lobang is not valid on weekends and public holidays"), R.id.yesButton);

        // The real clock is restored so that the detail can open. The far-future day then makes
        // the server report the deal expired.
        server.setToday(null);
        NewDetailActivity lunch = open(list, card(list, R.id.commonListView, "Weekday Lunch Set $9.90"));
        server.setToday(LocalDate.of(2100, 1, 1));
        lunch.findViewById(R.id.kopeBtn).performClick();
        dialog("This lobang has expired");
        // Only the hot deal kope was stored; the refused attempts added no history rows.
        assertEquals(1, history(Constants.HISTORY_URL).getRedeemHistoryResponses().size());
    }

    @Test
    public void redeemWithPointsThroughTheAccessCodeUnlessPointsAreShort() {
        signIn("81234567", "demo1234");
        Redeem_Lobang_BrandListActivity redeem = redeemScreen();
        card(redeem, R.id.commonListView, "Free Yoga Class").findViewById(R.id.kopeTextView).performClick();
        // A deal costing more points than the user holds is refused before the access code screen,
        // with this dialog.
        tap(dialog("Oops sorry!\nYou cannot redeem this lobang because you do not have enough points."), R.id.yesButton);

        View latte = card(redeem, R.id.commonListView, "Free Iced Latte");
        // Deals on the redeem list show REDEEM where the other lists show KOPE.
        assertEquals("REDEEM", text(latte, R.id.kopeTextView));
        latte.findViewById(R.id.kopeTextView).performClick();
        Intent toAccess = started(redeem);
        AccessCodeActivity access = accessCode(redeem, toAccess, "1112", null);
        waitForToast("Lobang redeemed");
        returnResult(redeem, toAccess, access);
        LobangHistoryResponse redeemed = history(Constants.REDEEM_HISTORY_URL);
        assertEquals("Free Iced Latte", redeemed.getRedeemHistoryResponses().get(0).getTitle());
        // After the redeem the server reports 20 points left.
        assertEquals(20.0, redeemed.getUserCurrentPoints(), 0);
    }

    @Test
    public void promoCodeShowsItsDealWhichIsKopedWithTheAccessCode() {
        signIn("81234567", "demo1234");
        Redeem_Lobang_BrandListActivity redeem = redeemScreen();
        redeem.findViewById(R.id.promoCodeLL).performClick();
        Intent toPromo = started(redeem);
        PromoCodeActivity promo = launch(PromoCodeActivity.class, toPromo);
        waitFor(() -> card(promo, R.id.commonListView, "Free Upsize with Code KOPI5") != null);
        // A promo deal at several outlets: "more" lists the merchant's outlets with their deals.
        card(promo, R.id.commonListView, "Free Upsize with Code KOPI5").findViewById(R.id.moreTextView).performClick();
        OutletListActivity outlets = launch(OutletListActivity.class, started(promo));
        assertEquals("Kopi Corner", ((TextView) outlets.findViewById(R.id.merchantNameTextView)).getText().toString());
        AbsListView deals = outlets.findViewById(R.id.commonListView);
        waitFor(() -> deals.getAdapter().getCount() == 1);
        // The spinner lists the merchant's two outlets, while the list shows the one deal of the
        // selected outlet.
        assertEquals(2, ((Spinner) outlets.findViewById(R.id.outletSpinner)).getCount());

        ListView list = promo.findViewById(R.id.commonListView);
        EditText code = list.getAdapter().getView(0, null, list).findViewById(R.id.promoCodeET);
        code.setText("NOPE");
        // The code is submitted through the editor's done action instead of a button.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // An unknown code shows the info text instead of deals.
        waitFor(() -> promo.findViewById(R.id.infoTextView).getVisibility() == View.VISIBLE);
        assertNull(card(promo, R.id.commonListView, ""));

        code.setText("WELCOME10");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        tap(dialog(""), R.id.yesButton);
        View waffle = card(promo, R.id.commonListView, "Welcome Waffle");
        // A valid code replaces the list with its own deal, so the earlier promo card is gone.
        assertNull(card(promo, R.id.commonListView, "Free Upsize with Code KOPI5"));
        waffle.findViewById(R.id.kopeTextView).performClick();
        Intent toAccess = started(promo);
        AccessCodeActivity access = accessCode(promo, toAccess, "3331", null);
        waitForToast("Lobang koped");
        returnResult(promo, toAccess, access);
        // After the kope the promo screen finishes itself with RESULT_OK, and the server history
        // lists the waffle first.
        waitFor(promo::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(promo).getResultCode());
        assertEquals("Welcome Waffle", history(Constants.HISTORY_URL).getRedeemHistoryResponses().get(0).getTitle());
    }
}
