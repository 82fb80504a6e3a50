/*
 * Builds the app's dialogs and bottom sheets on demand; none is kept, so each call inflates a
 * fresh one. Every dialog starts from newDialog, and most go through commonDialog, whose buttons
 * already close the dialog. A caller therefore replaces only the clicks that must do more. Clicks
 * reach the caller through report, which always dismisses before calling the listener. The
 * promotion and redeemed-deal dialogs each clear the application's first-launch flag at a set
 * point, so the home screen can show them one after the other.
 */
package in.nortavan.lobangking.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.activities.SignInOptionActivity;
import in.nortavan.lobangking.adapters.OutletDialogAdapter;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.Outlet;
import in.nortavan.lobangking.dtos.Release;
import in.nortavan.lobangking.dtos.Setting;
import in.nortavan.lobangking.dtos.User;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;

import java.util.List;

/**
 * The Class MyDialog: the app's dialogs and bottom sheets. Each one reports the user's choice to
 * its OnEventListener with the id of the view chosen (or 2000 for a confirmation), together with
 * the object it concerns where the caller needs one. A null listener is never told anything.
 */
public class MyDialog {

    /**
     * Shows a cancelable progress dialog and returns it, so the caller can dismiss it.
     */
    public static Dialog showImageDialog(Context context) {
        // Built from its own layout rather than dialog_common, so it has no buttons; only
        // cancelling or the caller's dismiss closes it.
        Dialog dialog = newDialog(context, R.layout.dialog_progress);
        // A transparent window background leaves only the layout's own content visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * A message with OK, which reports yesButton.
     */
    public static void showInfoDialog(Context context, String title, String message, OnEventListener listener) {
        Dialog dialog = commonDialog(context, title, message, "OK", null);
        // Replaces the plain close that commonDialog put on this button.
        dialog.findViewById(R.id.yesButton).setOnClickListener(report(dialog, listener, R.id.yesButton));
        dialog.show();
    }

    /**
     * The same as showInfoDialog.
     */
    public static void showInformativeDialog(Context context, String title, String message, OnEventListener listener) {
        showInfoDialog(context, title, message, listener);
    }

    /**
     * A message with OK, which reports yesButton with no object: the deal adapters act only on
     * yesButton with a Deal, and yesButton without an object would sign the user out there.
     */
    public static void showWeekEndInfoDialog(Context context, String title, String message, OnEventListener listener) {
        Dialog dialog = commonDialog(context, title, message, "OK", null);
        dialog.findViewById(R.id.yesButton).setOnClickListener(report(dialog, listener, R.id.yesButton, null));
        dialog.show();
    }

    /**
     * Asks the user to sign in. The positive button reports yesButton (the callers sign the old
     * session out, which restarts the home screen) and then opens the sign-in options.
     */
    public static void showLoginDialog(final Context context, final OnEventListener listener, String message,
                                       String positiveText, String negativeText) {
        final Dialog dialog = commonDialog(context, "INFORMATION", message, positiveText, negativeText);
        dialog.findViewById(R.id.yesButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, then the listener's sign-out runs, and only then
                // does the sign-in screen start.
                dialog.dismiss();
                if (listener != null) {
                    listener.onEventListener(R.id.yesButton);
                }
                context.startActivity(new Intent(context, SignInOptionActivity.class));
            }
        });
        dialog.show();
    }

    /**
     * Asks to add the deal to, or remove it from, the favourites. YES reports (yesButton, deal);
     * NO only closes it.
     */
    public static void showFavDialog(Context context, Deal deal, OnEventListener listener) {
        // The wording follows the deal's current favourite state, and the listener gets the same
        // deal to act on.
        String message = deal.isFavouriteStatus() ? "Remove this lobang from your favourites?"
                : "Add this lobang to your favourites?";
        Dialog dialog = commonDialog(context, "FAVOURITE", message, "YES", "NO");
        dialog.findViewById(R.id.yesButton).setOnClickListener(report(dialog, listener, R.id.yesButton, deal));
        dialog.show();
    }

    /**
     * Shows the server's answer to "I want this". AGREE stores the agreement, so the dialog is
     * not shown again, and reports (yesButton, response).
     */
    public static void showIWantDialog(final Context context, final OnEventListener listener, final CommonResponse response) {
        // The server's message is shown when it has text; a null or empty message falls back to
        // the fixed wording.
        String message = !TextUtils.isEmpty(response.getMessage()) ? response.getMessage()
                : "The merchant will be told that you want this lobang.";
        final Dialog dialog = commonDialog(context, "I WANT THIS", message, "AGREE", "CANCEL");
        dialog.findViewById(R.id.yesButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Stored before the listener runs, so anything the listener reads already sees the
                // agreement.
                LbkUtils.saveToSharedPreference(context, "I_WANT_AGREE", "true");
                if (listener != null) {
                    listener.onEventListener(R.id.yesButton, response);
                }
            }
        });
        dialog.show();
    }

    /**
     * Lists the outlets; a tap reports (outletList, the outlet).
     */
    public static void showOutletDialog(Context context, List<Outlet> outlets, final OnEventListener listener) {
        final Dialog dialog = newDialog(context, R.layout.dialog_outlet);
        // Kept final so the click handler can read the tapped row's item back from it by position.
        final OutletDialogAdapter adapter = new OutletDialogAdapter(context, outlets);
        ListView outletList = (ListView) dialog.findViewById(R.id.outletList);
        outletList.setAdapter(adapter);
        outletList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (listener != null) {
                    // Reports the adapter's item at that row rather than the bare position.
                    listener.onEventListener(R.id.outletList, adapter.getItem(position));
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks before calling the number; the positive button places the call.
     */
    public static void showHotLineDialog(final Context context, String title, String positiveText, String message,
                                         final String phoneNumber) {
        final Dialog dialog = commonDialog(context, title, message, positiveText, "CANCEL");
        dialog.findViewById(R.id.yesButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissed before the call starts, so the dialog is already gone when the user
                // comes back.
                LbkUtils.makeCall(context, phoneNumber);
            }
        });
        dialog.show();
    }

    /**
     * A deal tapped on the map: its title, outlet and price (points when fromWhere is 993 or 994).
     * The buttons report (viewLobangBtn, deal) and (mapLobangBtn, deal).
     */
    public static void showMarkerDialog(Context context, Deal deal, OnEventListener listener, int fromWhere) {
        Dialog dialog = newDialog(context, R.layout.dialog_marker);
        ((TextView) dialog.findViewById(R.id.dialogTitle)).setText(deal.getTitle());
        ((TextView) dialog.findViewById(R.id.dialogMessage)).setText(deal.getOutletName());
        String price;
        // A deal with 150 points to redeem shows "150 pts", and an empty points value leaves the
        // price blank.
        if (fromWhere == 994 || fromWhere == 993) {
            price = LbkUtils.isLongEmpty(deal.getPointsToRedeem()) ? "" : deal.getPointsToRedeem() + " pts";
        } else {
            // An empty discounted price also leaves the text blank, so no bare dollar sign is
            // shown.
            price = LbkUtils.isDoubleEmpty(deal.getDiscountedPrice()) ? ""
                    : "$ " + LbkUtils.convertDoubleToString(deal.getDiscountedPrice(), 2);
        }
        ((TextView) dialog.findViewById(R.id.dialogPrice)).setText(price);
        dialog.findViewById(R.id.viewLobangBtn).setOnClickListener(report(dialog, listener, R.id.viewLobangBtn, deal));
        dialog.findViewById(R.id.mapLobangBtn).setOnClickListener(report(dialog, listener, R.id.mapLobangBtn, deal));
        dialog.show();
    }

    /**
     * The first-launch promotion. Closing it reports 2000, while the launch still counts as the
     * first, so the home screen can go on to the redeemed-deal dialog; after that the first-launch
     * dialogs are over.
     */
    public static void showPromotionDialog(Context context, final OnEventListener listener, Setting setting) {
        // OK keeps commonDialog's plain close. The dismiss listener below does the reporting, so
        // OK and cancelling end the same way.
        Dialog dialog = commonDialog(context, setting.getTitle(), setting.getDescription(), "OK", null);
        showImage(dialog, setting.getImageId());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onEventListener(2000);
                }
                // This must stay after the report, because the listener relies on the flag still
                // being set when 2000 arrives.
                LbkApplication.getInstance().setFirstTime(false);
            }
        });
        dialog.show();
    }

    /**
     * Tells the user about the deal redeemed since the last launch. It ends the first-launch
     * dialogs at once, so that closing it, which reports 2000, leads the home screen on to the
     * review rather than to this dialog again.
     */
    public static void showRedeemDealInfoDialog(Context context, Deal deal, final OnEventListener listener, Long redeemId) {
        LbkApplication.getInstance().setFirstTime(false);
        // A deal titled Pizza at outlet Main St reads "You have redeemed Pizza at Main St."; with
        // no outlet name the sentence ends right after the title.
        String message = "You have redeemed " + deal.getTitle()
                + (TextUtils.isEmpty(deal.getOutletName()) ? "." : " at " + deal.getOutletName() + ".");
        Dialog dialog = commonDialog(context, "LOBANG REDEEMED", message, "OK", null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onEventListener(2000);
                }
            }
        });
        dialog.show();
    }

    /**
     * Offers the new release. UPDATE opens the app's store page and reports (yesButton, release);
     * the dialog stays while the release is mandatory. Otherwise LATER reports noButton.
     */
    public static void showUpdateDialog(final Context context, final OnEventListener listener, final Release release) {
        final Dialog dialog = commonDialog(context, "UPDATE AVAILABLE",
                release.isMandatory() ? "A new version of the app is available. Please update to continue."
                        : "A new version of the app is available.",
                "UPDATE", release.isMandatory() ? null : "LATER");
        // Back presses cannot close it, so only the buttons do; for a mandatory release that means
        // it is never closed.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.yesButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a mandatory release the dialog stays up, so returning from the store without
                // updating still finds it showing.
                if (!release.isMandatory()) {
                    dialog.dismiss();
                }
                // Opens the store page of this app's own package through the market scheme.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())));
                if (listener != null) {
                    listener.onEventListener(R.id.yesButton, release);
                }
            }
        });
        // For a mandatory release the negative button stays hidden, so this click is only
        // reachable for an optional one.
        dialog.findViewById(R.id.noButton).setOnClickListener(report(dialog, listener, R.id.noButton));
        dialog.show();
    }

    /**
     * Asks before signing out; the positive button signs out, which restarts the home screen.
     */
    public static void showLogout(Context context, final Activity activity, String message, String positiveText, String title) {
        final Dialog dialog = commonDialog(context, title, message, positiveText, "NO");
        dialog.findViewById(R.id.yesButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LbkUtils.logOut(activity);
            }
        });
        dialog.show();
    }

    /**
     * Camera or gallery: reports cameraButton or galleryButton.
     */
    public static void showPhotoSelectDialog(Context context, OnEventListener listener, int type) {
        Dialog dialog = newDialog(context, R.layout.dialog_photo_select);
        dialog.findViewById(R.id.cameraButton).setOnClickListener(report(dialog, listener, R.id.cameraButton));
        dialog.findViewById(R.id.galleryButton).setOnClickListener(report(dialog, listener, R.id.galleryButton));
        dialog.show();
    }

    /**
     * The profile (whichImage 1) or cover (2) photo sheet: reports captureText, galleryText or
     * removeText.
     */
    public static void openPhotoBottomSheet(Context context, OnEventListener listener, int whichImage) {
        // newSheet gives the full-width bottom placement. whichImage only changes the title, and
        // any value other than 2 shows Profile Photo.
        Dialog dialog = newSheet(context, R.layout.dialog_photo_sheet);
        ((TextView) dialog.findViewById(R.id.dialogTitle)).setText(whichImage == 2 ? "Cover Photo" : "Profile Photo");
        dialog.findViewById(R.id.captureText).setOnClickListener(report(dialog, listener, R.id.captureText));
        dialog.findViewById(R.id.galleryText).setOnClickListener(report(dialog, listener, R.id.galleryText));
        dialog.findViewById(R.id.removeText).setOnClickListener(report(dialog, listener, R.id.removeText));
        // Cancel only closes, because the null listener makes report skip the callback.
        dialog.findViewById(R.id.cancelText).setOnClickListener(report(dialog, null, 0));
        dialog.show();
    }

    /**
     * Directions or cab fares: reports mapText or uberText.
     */
    public static void openMapBottomSheet(Context context, OnEventListener listener) {
        Dialog dialog = newSheet(context, R.layout.dialog_map_sheet);
        dialog.findViewById(R.id.mapText).setOnClickListener(report(dialog, listener, R.id.mapText));
        dialog.findViewById(R.id.uberText).setOnClickListener(report(dialog, listener, R.id.uberText));
        dialog.findViewById(R.id.cancelText).setOnClickListener(report(dialog, null, 0));
        dialog.show();
    }

    /**
     * Shows the promo code's image. Closing it reports nothing: the caller's only plain event,
     * yesButton, signs the user out.
     */
    public static void openPromoImageBottomSheet(Context context, OnEventListener listener, Long imageId) {
        // A dialog_common dialog placed at the bottom the way newSheet does it, since the image
        // view lives in that layout.
        Dialog dialog = commonDialog(context, "PROMO CODE", null, "CLOSE", null);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The message is null here, so its view is removed, leaving just the title, the image and
        // CLOSE.
        dialog.findViewById(R.id.dialogMessage).setVisibility(View.GONE);
        showImage(dialog, imageId);
        dialog.show();
    }

    /**
     * Male or female, with the user's current gender checked: reports (maleRb or femaleRb, user).
     */
    public static void setGenderDialog(Context context, OnEventListener listener, User user) {
        Dialog dialog = newDialog(context, R.layout.dialog_gender);
        RadioButton male = (RadioButton) dialog.findViewById(R.id.maleRb);
        RadioButton female = (RadioButton) dialog.findViewById(R.id.femaleRb);
        // With no user or no gender, both buttons keep the layout's own checked state. A gender
        // other than 1 or 2 unchecks both.
        if (user != null && user.getGender() != null) {
            male.setChecked(user.getGender() == 1);
            female.setChecked(user.getGender() == 2);
        }
        // Both buttons report the same user, and the event id tells which gender was picked.
        male.setOnClickListener(report(dialog, listener, R.id.maleRb, user));
        female.setOnClickListener(report(dialog, listener, R.id.femaleRb, user));
        dialog.show();
    }

    /**
     * A confirmation: the positive button reports 2000, the negative one just closes. The first
     * argument is null at every caller and is not used.
     */
    public static void commonDia(Object unused, Context context, OnEventListener listener, String title, String message,
                                 String negativeText, String positiveText) {
        // The argument order differs from commonDialog: negativeText comes before positiveText
        // here.
        Dialog dialog = commonDialog(context, title, message, positiveText, negativeText);
        // Only the positive button gets the confirmation event; the negative one keeps
        // commonDialog's plain close.
        dialog.findViewById(R.id.yesButton).setOnClickListener(report(dialog, listener, 2000));
        dialog.show();
    }

    /**
     * A dialog without a title bar showing the layout.
     */
    private static Dialog newDialog(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * A dialog across the bottom of the screen.
     */
    private static Dialog newSheet(Context context, int layout) {
        Dialog dialog = newDialog(context, layout);
        // Full width and content height, pinned to the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * The title, message and buttons of dialog_common. Both buttons just close it until the
     * caller sets their clicks; a null negativeText leaves the negative button hidden.
     */
    private static Dialog commonDialog(Context context, String title, String message, String positiveText,
                                       String negativeText) {
        Dialog dialog = newDialog(context, R.layout.dialog_common);
        ((TextView) dialog.findViewById(R.id.dialogTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialogMessage)).setText(message);
        Button yesButton = (Button) dialog.findViewById(R.id.yesButton);
        yesButton.setText(positiveText);
        // A default that just closes, so a button the caller leaves alone still dismisses; a later
        // setOnClickListener replaces it.
        yesButton.setOnClickListener(report(dialog, null, 0));
        if (negativeText != null) {
            Button noButton = (Button) dialog.findViewById(R.id.noButton);
            noButton.setText(negativeText);
            noButton.setVisibility(View.VISIBLE);
            noButton.setOnClickListener(report(dialog, null, 0));
        }
        return dialog;
    }

    /**
     * Loads the server image with this id into dialog_common's image, when there is one.
     */
    private static void showImage(Dialog dialog, Long imageId) {
        // A missing image id leaves the image view as the layout defines it.
        if (!LbkUtils.isLongEmpty(imageId)) {
            ImageView image = (ImageView) dialog.findViewById(R.id.dialogImage);
            image.setVisibility(View.VISIBLE);
            // The address is FILE_URL with the id appended, so id 42 gives a URL ending in
            // files/42.
            ImageLoader.getInstance().displayImage(Constants.FILE_URL + imageId, image,
                    LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg));
        }
    }

    /**
     * A click that closes the dialog and reports eventId to the listener, if any.
     */
    private static View.OnClickListener report(final Dialog dialog, final OnEventListener listener, final int eventId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so a listener that opens another dialog or
                // leaves the screen does not find this one still showing.
                dialog.dismiss();
                if (listener != null) {
                    listener.onEventListener(eventId);
                }
            }
        };
    }

    /**
     * A click that closes the dialog and reports eventId with data to the listener, if any.
     */
    private static View.OnClickListener report(final Dialog dialog, final OnEventListener listener, final int eventId,
                                               final Object data) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the plain report; data goes to the listener as captured, null
                // included.
                dialog.dismiss();
                if (listener != null) {
                    listener.onEventListener(eventId, data);
                }
            }
        };
    }
}
