/*
 * Static helpers used across the app for preference storage, session state, image files, dates and
 * small UI tasks. Every preference method here reads or writes the default SharedPreferences, so a
 * key written through one helper is seen by all the others, and a value must be read back with the
 * type it was stored as. Login and User objects are stored as JSON through Api under LOGIN_DETAIL
 * and USER_DETAIL; loginState reads them back, and logOut blanks them and restarts the home
 * screen. The image helpers measure a file's bounds first, then decode, and then rewrite, compress
 * or encode the result. The UI helpers need a context that can host views or dialogs, normally an
 * Activity.
 */
package in.nortavan.lobangking.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.activities.LbkHomeActivity;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.Login;
import in.nortavan.lobangking.dtos.Promotion;
import in.nortavan.lobangking.dtos.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.springframework.util.support.Base64;

public class LbkUtils {

	/**
	 * Log tag used by the error logging in rotateImageIfRequired.
	 */
	private static String TAG = "LbkUtils";

	public static final String PROPERTY_DATE_TIME_STAMP_PATTERN = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Holds only digits, hyphens and one underscore, so the output of getDateTimeStamp can go
	 * inside a file name.
	 */
	public static final String DATE_TIME_STAMP_PATTERN = "yyyy-MM-dd_HHmmss";
	public static String EVENT_DATE = "yyyy-MM-dd HH:mm:ss";
	public static String YEAR_MONTH_DATE = "yyyy-MM-dd";
	/**
	 * hh is the 12-hour clock, so the a that adds the AM/PM marker is needed to make the time
	 * unambiguous.
	 */
	public static String HOUR_MINUTES = "hh:mm a";
	private static double dutyPhaseRate = 180000;

	/**
	 * Shows the message in the toast_item layout, centred on screen, only when cntxt is an
	 * Activity; any other context shows nothing. Only stayForSeconds equal to 1 selects the long
	 * display. Any other value shows a single LENGTH_SHORT toast.
	 */
	public static void getToast(final Context cntxt, String message,
			int stayForSeconds) {

		if (cntxt != null && cntxt instanceof Activity) {
			LayoutInflater inflater = (LayoutInflater) cntxt
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View layout = inflater.inflate(R.layout.toast_item,
					null);
			final TextView text = (TextView) layout
					.findViewById(R.id.msgText);
			text.setText(message.toString());

			final Toast toast = new Toast(cntxt);
			toast.setGravity(Gravity.CENTER, 0, 0);

			if (stayForSeconds == 1) {
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(layout);
				// The timer runs 15000 ms with 1000 ms ticks and shows the same toast again on
				// each tick, which keeps it up for the whole 15 seconds rather than only
				// LENGTH_LONG. onFinish then cancels it.
				CountDownTimer toastcount = new CountDownTimer(15000, 1000) {
					public void onTick(long millisUntilFinished) {
						toast.show();
					}

					public void onFinish() {
						toast.cancel();
					}
				};
				toastcount.start();
			} else {
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
			}
		}
	}

	/**
	 * Sends the promotion as an extra on a broadcast; only receivers registered for the
	 * DISPLAY_MESSAGE_ACTION_LBK action that read DATA_TO_MOVE get it.
	 */
	public static void displayMessage(Context context, Promotion promotion) {
		Intent intent = new Intent("DISPLAY_MESSAGE_ACTION_LBK");
		intent.putExtra("DATA_TO_MOVE", promotion);

		context.sendBroadcast(intent);
	}

	/**
	 * Zero counts as empty, as null does. The null test comes first so that the unboxing in value
	 * == 0 never sees null; the Double and Integer versions below follow the same rule.
	 */
	public static boolean isLongEmpty(Long value) {
		return (value == null || value == 0);
	}

	/**
	 * Both 0.0 and -0.0 compare equal to 0 here, so both count as empty.
	 */
	public static boolean isDoubleEmpty(Double value) {
		return (value == null || value == 0);
	}

	public static boolean isIntegerEmpty(Integer value) {
		return (value == null || value == 0);
	}

	/**
	 * Returns the manifest versionName, or NA when the package lookup fails.
	 */
	public static String getVersion(Context context) {
		PackageManager manager = context.getPackageManager();
		String packageName = context.getPackageName();
		String version = null;
		try {
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = "NA";
		}
		return version;
	}

	/**
	 * Builds a walking-mode directions request that asks for alternative routes. Double.toString
	 * writes very small magnitudes in exponent form, so a latitude of 0.0001 appears as 1.0E-4 in
	 * the query.
	 */
	public static String routeUrl(double latSource, double lngSource,
			double latDestination, double lngDestination) {
		return "http://maps.googleapis.com/maps/api/directions/json?origin="
				+ Double.toString(latSource) + ","
				+ Double.toString(lngSource) + "&destination="
				+ Double.toString(latDestination) + ","
				+ Double.toString(lngDestination)
				+ "&sensor=false&mode=walking&alternatives=true";
	}

	/**
	 * Waits for the first layout, when the height is known, then slides the view up from one full
	 * height below its place.
	 */
	@SuppressLint("NewApi")
	public static void animateViewFromBottomToTop(final View view) {
		ViewTreeObserver observer = view.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = view.getViewTreeObserver();
				// Removing the listener first makes the setup run on the first layout pass only;
				// otherwise every later layout would restart the animation.
				obs.removeOnGlobalLayoutListener(this);
				// The height is read here because it is 0 before layout. For a 300 px view,
				// translation starts at 300 and moves by -300 back to 0.
				int viewHeight = view.getHeight();
				view.setTranslationY(viewHeight);
				// The view stays hidden during the 200 ms start delay and becomes visible only
				// when the 500 ms slide begins.
				view.setVisibility(View.GONE);
				view.animate().translationYBy(-viewHeight).setDuration(500)
						.setStartDelay(200).setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationStart(Animator animation) {
								view.setVisibility(View.VISIBLE);
							}
						}).start();
			}
		});
	}

	/**
	 * A null login leaves the stored value unchanged. If Api.toJson throws, the IOException is
	 * printed and nothing is written.
	 */
	public static void saveLoginDetail(Login login, Context context) {
		if (login == null) {
			return;
		}
		try {
			String loginString = Api.toJson(login);
			saveToSharedPreference(context, "LOGIN_DETAIL", loginString);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when nothing is stored under LOGIN_DETAIL or when Api.fromJson throws an
	 * IOException.
	 */
	public static Login getLoginDetail(Context context) {
		Login login = null;
		try {
			String loginString = getFromSharedPreference(context,
					"LOGIN_DETAIL");
			if (loginString != null) {
				login = (Login) Api
						.fromJson(loginString, Login.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return login;
	}

	/**
	 * toJson runs before either write, so a serialisation failure leaves both NOTIFICATION_STATUS
	 * and USER_DETAIL untouched. On success, the notification flag is also kept as a separate
	 * boolean preference.
	 */
	public static void saveUserDetail(User user, Context context) {
		if (user == null) {
			return;
		}

		try {
			String userString = Api.toJson(user);
			LbkUtils.setPreference("NOTIFICATION_STATUS",
					user.isNotification(), context);
			saveToSharedPreference(context, "USER_DETAIL", userString);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same lookup as getLoginDetail but for USER_DETAIL; the result is null when the key is absent
	 * or the JSON cannot be read.
	 */
	public static User getUserDetail(Context context) {
		User user = null;
		try {
			String loginString = getFromSharedPreference(context,
					"USER_DETAIL");
			if (loginString != null) {
				user = (User) Api.fromJson(loginString, User.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * A stored Login takes precedence: its user decides the result, and the separately stored User
	 * is consulted only when no Login is stored. Either way, the result is true only when a user
	 * exists and has a non-null id.
	 */
	public static boolean loginState(Context context) {
		Login login = getLoginDetail(context);
		if (login == null) {
			User user = getUserDetail(context);
			if (user == null) {
				return false;
			} else {
				return (user.getUserId() != null);
			}
		} else {
			User user = login.getUser();
			if (user == null) {
				return false;
			} else {
				return (user.getUserId() != null);
			}
		}
	}

	/**
	 * The format becomes %.0 followed by places and f. For places 2 that is %.02f, whose precision
	 * reads as 2, so 3.14159 gives 3.14; places 0 gives %.0f and 3. The default locale picks the
	 * decimal separator, so some locales give 3,14. A negative places builds an invalid format,
	 * and the caught IllegalFormatException leads to 0.
	 */
	public static String convertDoubleToString(double d, int places) {
		String format = "";
		format = "%.0" + (places != 0 ? places + "f" : "f");
		try {
			return String.format(Locale.getDefault(), format, d);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalFormatException e) {
			e.printStackTrace();
		}
		return "0";
	}

	/**
	 * Null and empty input are rejected before matching; otherwise the whole text must match the
	 * platform phone pattern.
	 */
	public static boolean isValidPhoneNumber(CharSequence target) {
		if (!TextUtils.isEmpty(target)) {
			return Patterns.PHONE.matcher(target).matches();
		}
		return false;
	}

	/**
	 * Returns true only for an active, connected network. Every other case except a null context
	 * also shows a No network available toast.
	 */
	public static boolean isNetworkAvailable(Context cntxt) {
		if (cntxt == null) {
			return false;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) cntxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo != null) {
				if (activeNetworkInfo.isConnected()) {
					return true;
				}
			}
		}
		// The catch keeps a toast failure, such as a call from a thread without a Looper, from
		// escaping this check.
		try {
			Toast.makeText(cntxt, "No network available", Toast.LENGTH_LONG)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Clears credentials and session data in the default preferences, then starts LbkHomeActivity.
	 */
	public static void logOut(Context context) {
		// The IS_FB_LOGIN flag is written as a string, here and through NortavanUtils, since its
		// readers take it with getString; readers of either store see "not Facebook".
		LbkUtils.setPreference(Constants.USER_NAME, "", context);
		LbkUtils.setPreference(Constants.PASSWORD, "", context);
		LbkUtils.saveToSharedPreference(context, Constants.IS_FB_LOGIN,
				"false");
		NortavanUtils.getInstance().saveToSharedPreference(context,
				Constants.IS_FB_LOGIN, "false");
		LbkUtils.saveToSharedPreference(context, "I_WANT_AGREE",
				"false");
		LbkUtils.setPreference("GCM", "", context);
		// saveUserDetail also writes NOTIFICATION_STATUS from the blank User, and that flag stays
		// after USER_DETAIL is blanked below.
		LbkUtils.saveUserDetail(new User(), context);
		LbkUtils.saveLoginDetail(new Login(), context);
		LbkUtils.setPreference("CONTACT_NO", "", context);

		// These empty strings overwrite the JSON written just above, so LOGIN_DETAIL and
		// USER_DETAIL end up as empty strings, not absent keys.
		LbkUtils.saveToSharedPreference(context, "LOGIN_DETAIL", "");
		LbkUtils.saveToSharedPreference(context, "USER_DETAIL", "");
		LbkUtils.saveToSharedPreference(context, "USER_POINTS", "");
		LbkUtils.saveToSharedPreference(context, "LAST_PROMO_CODE", "");
		LbkApplication.getInstance().setClickedIndex(1);

		Intent i = new Intent(context, LbkHomeActivity.class);
		// CLEAR_TASK together with NEW_TASK removes every activity in the task before the home
		// screen starts, so Back cannot return to the earlier screens; NEW_TASK also lets a
		// non-Activity context start it.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(i);

	}

	/** Methods related to converting between boolean values and strings **/

	public static String getStringFromBoolean(List<Boolean> mBooleanValues) {
		// Encodes each value as 1 or 0, separated by commas: true, false, true gives 1,0,1, and an
		// empty list gives an empty string. getBooleanFromString reads this form back.
		StringBuilder toReturn = new StringBuilder();
		boolean needsComma = false;
		for (int i = 0; i < mBooleanValues.size(); i++) {
			if (needsComma) {
				toReturn.append(",");
			}
			toReturn.append(mBooleanValues.get(i) ? 1 : 0);
			needsComma = true;
		}
		return toReturn.toString();
	}

	public static String getStringFromLong(List<Long> mValues) {
		// Joins the values the same way as getStringFromBoolean: 5 and 12 give 5,12, and a null
		// element is appended as the text null.
		StringBuilder toReturn = new StringBuilder();
		boolean needsComma = false;
		for (int i = 0; i < mValues.size(); i++) {
			if (needsComma) {
				toReturn.append(",");
			}
			toReturn.append(mValues.get(i));
			needsComma = true;
		}
		return toReturn.toString();
	}

	public static List<Boolean> getBooleanFromString(String stringBoolean) {
		// Empty or null text gives an empty list. Each token is false when it contains the
		// character 0 anywhere and true otherwise, so 1,0,1 gives true, false, true.
		List<Boolean> toBooleanValues = new ArrayList<Boolean>();
		if (TextUtils.isEmpty(stringBoolean)) {
			return toBooleanValues;
		}
		String[] separatedString = stringBoolean.split(",");
		if (separatedString != null) {
			for (String string : separatedString) {
				toBooleanValues.add(string.contains("0") ? false : true);
			}
		}
		return toBooleanValues;
	}

	/*** Methods related to storing and retrieving data from sharedpreference **/

	public static void saveToSharedPreference(Context cntxt, String key,
			String val) {

		// commit writes synchronously, so the value is on disk when this returns; its success flag
		// is ignored.
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(cntxt);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(key, val);
		editor.commit();
	}

	/**
	 * Returns null when the key is absent. A key stored with a non-string type makes getString
	 * throw ClassCastException.
	 */
	public static String getFromSharedPreference(Context cntxt, String key) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(cntxt);
		return sharedPref.getString(key, null);
	}

	/**
	 * Defaults to true when the key is absent, so an unset flag reads as on.
	 */
	public static boolean getFromBooleanSharedPreference(Context cntxt,
			String key) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(cntxt);
		return sharedPref.getBoolean(key, true);
	}

	/**
	 * Parses with the given pattern in the default time zone and returns epoch milliseconds, or
	 * null when parsing fails. SimpleDateFormat is lenient by default, so out-of-range fields roll
	 * over instead of failing, and text after the matched pattern is ignored.
	 */
	@SuppressLint("SimpleDateFormat")
	public static Long getTimeInMillis(String dateString, String format) {
		Date mDate = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			mDate = sdf.parse(dateString);
		} catch (ParseException pe) {
			pe.printStackTrace();
		}
		if (mDate != null) {
			return mDate.getTime();
		}
		return null;
	}

	/**
	 * Uses one drawable for the loading, empty-URI and failed-load states, and caches results in
	 * memory and on disk.
	 */
	public static DisplayImageOptions getDisplayImageOption(int loadingResource) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(loadingResource)
				.showImageForEmptyUri(loadingResource)
				.showImageOnFail(loadingResource).cacheInMemory()
				.cacheOnDisc().build();
		return options;
	}

	/**
	 * Reads only the bounds first, then decodes for real. An image over 3,145,728 pixels
	 * (1024*1024*3) is decoded at half width and height: 4000 x 3000 is 12,000,000 pixels and
	 * loads as 2000 x 1500, while 1600 x 1200 loads at full size. decodeFile returns null when the
	 * file cannot be decoded.
	 */
	public static Bitmap decodeImage(String selectedImagePath, Context cntxt) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(selectedImagePath, options);
		Bitmap _bitmap = null;
		int IMAGE_MAX_SIZE = options.outHeight * options.outWidth;
		BitmapFactory.Options options1 = new BitmapFactory.Options();
		if (IMAGE_MAX_SIZE > (1024 * 1024 * 3)) {
			options1.inSampleSize = 2;
		} else {
			options1.inSampleSize = 1;
		}
		_bitmap = BitmapFactory.decodeFile(selectedImagePath, options1);
		return _bitmap;
	}

	/**
	 * Parses the leading yyyy-MM-dd part and formats it back, so a value with a trailing time
	 * keeps only its date part. When parsing fails, the input is returned unchanged.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDateOnly(String dateString) {
		try {
			Date mDate = new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
			return (new SimpleDateFormat("yyyy-MM-dd")).format(mDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return dateString;
		}
	}

	/**
	 * Formats the current time with DATE_TIME_STAMP_PATTERN in the default time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDateTimeStamp() {
		return new SimpleDateFormat(DATE_TIME_STAMP_PATTERN).format(new Date());
	}

	/**
	 * Returns true only for MEDIA_MOUNTED. Any other state, including a read-only mount, returns
	 * false and shows a toast when showToast is set.
	 */
	public static boolean isSDCardValid(Context cntxt, boolean showToast) {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			return true;
		} else if (Environment.MEDIA_REMOVED.equals(state)) {
			if (showToast)
				Toast.makeText(cntxt, "SD card not present", Toast.LENGTH_LONG)
						.show();
		} else if (Environment.MEDIA_UNMOUNTED.equals(state)) {
			if (showToast)
				Toast.makeText(cntxt, "SD card not mounted", Toast.LENGTH_LONG)
						.show();
		} else {
			// something else is wrong. It may be one of many other states, but
			// all are wrong.
			if (showToast)
				Toast.makeText(
						cntxt,
						"The SD card in the device is in '" + state
								+ "' state, and cannot be used.",
						Toast.LENGTH_LONG).show();

		}
		return false;
	}

	/**
	 * Reads the EXIF orientation, turns the photo upright in memory and writes it back over the
	 * same file as a JPEG at quality 45.
	 */
	public static void rotateImageIfRequired(String photoPath, Context cntxt) {
		System.gc();
		// Check for photo being rotated
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(photoPath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three rotation values go on. Normal orientation and any other value,
			// including the mirrored ones, return without touching the file.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			default:
				return;
			}

		} catch (IOException e) {
			// When the EXIF read fails, rotate stays 0, so the image is still decoded and
			// rewritten at quality 45 without being turned.
			Log.e(TAG, "Error in reading Exif data of " + photoPath, e);
		}

		// Uses the same bounds pass and 3,145,728-pixel threshold as decodeImage, so a large photo
		// is halved before it is rotated.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photoPath, options);
		int IMAGE_MAX_SIZE = options.outHeight * options.outWidth;
		BitmapFactory.Options options1 = new BitmapFactory.Options();
		if (IMAGE_MAX_SIZE > (1024 * 1024 * 3)) {
			options1.inSampleSize = 2;
		} else {
			options1.inSampleSize = 1;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options1);
		if (bitmap == null) {
			Toast.makeText(cntxt, "Could not rotate " + photoPath,
					Toast.LENGTH_LONG).show();
			return;
		} else {
			Matrix matrix = new Matrix();
			// For 90 and 270 degrees, createBitmap with this matrix swaps the dimensions: a 2000 x
			// 1500 bitmap becomes 1500 x 2000.
			matrix.setRotate(rotate);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// Rotated
		}

		// Save rotated bitmap
		FileOutputStream out = null;
		try {
			// Bitmap.compress writes no EXIF orientation, so a later call on the same file finds
			// none and returns early instead of rotating again.
			out = new FileOutputStream(photoPath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 45, out);
		} catch (FileNotFoundException e) {
			Toast.makeText(cntxt, "Could not save " + photoPath + ": "
					+ e.getMessage(), Toast.LENGTH_LONG).show();
			Log.e(TAG, "File not found.", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e(TAG, "Error closing " + photoPath, e);
				}
			}
		}
	}

	/**
	 * Builds the high-quality thumbnail address for the given video id.
	 */
	public static String getYouTubeUrl(String youtubeVideoId) {
		return "http://img.youtube.com/vi/" + youtubeVideoId + "/hqdefault.jpg";

	}

	/**
	 * Returns the text after the last equals sign. With no equals sign, lastIndexOf gives -1, so
	 * the whole string comes back.
	 */
	public static String getYoutubeVideoId(String url) {
		int afterIndex = url.lastIndexOf("=");
		return url.substring(afterIndex + 1);
	}

	/**
	 * Loads assets/fonts/ plus fontName, and createFromAsset throws a RuntimeException when that
	 * asset is missing. The EditText and Button overloads below do the same.
	 */
	public static void setCustomFont(TextView textview, Context mContext,
			String fontName) {
		Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/" + fontName);
		textview.setTypeface(typeface);
	}

	public static void setCustomFont(EditText editText, Context mContext,
			String fontName) {
		Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/" + fontName);
		editText.setTypeface(typeface);
	}

	public static void setCustomFont(Button button, Context mContext,
			String fontName) {
		Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/" + fontName);
		button.setTypeface(typeface);
	}

	public static String getMimeType(String source) {
		// Whitespace is stripped first because getFileExtensionFromUrl gives an empty extension
		// for names that contain spaces. For example, my photo.jpg becomes myphoto.jpg, whose
		// extension jpg maps to image/jpeg. Unknown extensions return null.
		source = source.replaceAll("\\s", "");

		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String extension = MimeTypeMap.getFileExtensionFromUrl(source);
		return mime.getMimeTypeFromExtension(extension);
	}

	/**
	 * Like every setter here, this commits synchronously to the default preferences. Writing the
	 * same key as another type replaces the old value.
	 */
	public static void setPreference(String key, int val, Context cntxt) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(cntxt);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(key, val);
		editor.commit();
	}

	public static void setPreference(String key, Long val, Context cntxt) {
		// A null value writes nothing and keeps any earlier value.
		if (val != null) {
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(cntxt);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putLong(key, val);
			editor.commit();
		}
	}

	public static void setPreference(String key, boolean val, Context cntxt) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(cntxt);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(key, val);
		editor.commit();
	}

	public static void setPreference(String key, String val, Context cntxt) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(cntxt);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(key, val);
		editor.commit();
	}

	/**
	 * Read each key with the type it was written as, or getInt throws ClassCastException; the
	 * getters below follow the same rule.
	 */
	public static int getIntPreference(String key, int defaultVal, Context cntxt) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(cntxt);
		return sharedPref.getInt(key, defaultVal);
	}

	public static long getLongPreference(String key, long defaultVal,
			Context cntxt) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(cntxt);
		return sharedPref.getLong(key, defaultVal);
	}

	public static String getStringPreference(String key, String defaultVal,
			Context cntxt) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(cntxt);
		return sharedPref.getString(key, defaultVal);
	}

	public static boolean isEmptyString(String value) {
		// True for null or zero length; whitespace-only text such as a single space counts as not
		// empty.
		return !(value != null && value.length() > 0);
	}

	public static String imageToString(String photoPath) {
		// Reads the whole file into one array sized from File.length() and returns it as Base64
		// text, about a third larger than the file. The bytes are also printed as characters to
		// standard output.
		File file = new File(photoPath);
		int size = (int) file.length();
		byte[] bytes = new byte[size];
		try {
			FileInputStream buf;
			buf = new FileInputStream(file);
			buf.read(bytes);
			buf.close();

			for (int i = 0; i < bytes.length; i++) {
				System.out.print((char) bytes[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Base64.encodeBytes(bytes);
	}

	// Compress bitmap to PNG bytes
	public static byte[] convertBitmapToByteArray(Bitmap bmp) {
		// PNG is lossless, so the quality argument of 25 does not change the output.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 25, stream);
		byte[] byteArray = stream.toByteArray();
		return byteArray;
	}

	public static ProgressDialog showProgress(Context mContext) {
		// Shows an indeterminate dialog with an empty title and message, makes its window
		// background transparent, then replaces its content with progress_bar. The context must be
		// able to host a dialog, and the caller must dismiss the returned dialog.
		ProgressDialog progressDialog;
		progressDialog = ProgressDialog
				.show(mContext, "", "", true);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View parent = inflater.inflate(R.layout.progress_bar,
				null);

		progressDialog.setContentView(parent);
		return progressDialog;
	}

	public static String getFilePath(Context mContext, Long id) {
		// Joins a fixed storage prefix, the app_name string and the id, so id 42 ends the path
		// with app_name/42. A null id throws NullPointerException.
		String filePath = "/storage/emulated/0/Android/data/in.nortavan.lobangking/files/storage/emulated/0"
				+ File.separator + mContext.getResources().getString(R.string.app_name);
		return filePath + "/" + id.toString();
	}

	public static void makeCall(Context mContext, String contactNo) {
		// ACTION_CALL places the call without a dialer confirmation and needs the CALL_PHONE
		// permission.
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:" + contactNo));
		mContext.startActivity(callIntent);
	}

	public static int returnMapIcon(Deal deal) {
		// A null deal or null category id maps to 0. Ids 0 to 17 each pick an icon, with 14 and 15
		// sharing one; any other id keeps the point_all default.
		int id = (int) ((deal != null && deal.getCategoryId() != null) ? deal
                .getCategoryId() : 0);
		int imgId = R.mipmap.point_all;
		switch (id) {
		case 0:
			imgId = R.mipmap.point_all;
			break;
		case 1:
			imgId = R.mipmap.point_f_b;
			break;

		case 2:
			imgId = R.mipmap.point_edu;
			break;

		case 3:
			imgId = R.mipmap.point_retail;
			break;

		case 4:
			imgId = R.mipmap.point_bus;
			break;

		case 5:
			imgId = R.mipmap.point_attraction;
			break;

		case 6:
			imgId = R.mipmap.point_cinema;
			break;

		case 7:
			imgId = R.mipmap.point_bar;
			break;

		case 8:
			imgId = R.mipmap.point_beauty;
			break;

		case 9:
			imgId = R.mipmap.point_service;
			break;

		case 10:
			imgId = R.mipmap.point_hotel;
			break;

		case 11:
			imgId = R.mipmap.point_ktv;
			break;

		case 12:
			imgId = R.mipmap.point_pets;
			break;

		case 13:
			imgId = R.mipmap.point_travel;
			break;

		case 14:
			imgId = R.mipmap.point_wedding;
			break;

		case 15:
			imgId = R.mipmap.point_wedding;
			break;

		case 16:
			imgId = R.mipmap.map_petrolbunk;
			break;

		case 17:
			imgId = R.mipmap.map_atm;
			break;

		}
		return imgId;

	}

    public static boolean isLocationServiceOn(final Context context) {
        // An exception from either provider check counts as that provider being off. When both are
        // off, this writes null for LAT and LNG through NortavanUtils, shows a dialog that links
        // to the location settings, and returns false at once, without waiting for the user to
        // act.
        boolean gps_enabled = false, network_enabled = false;
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        try {
            gps_enabled = lm
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        if(!gps_enabled && !network_enabled)
        {
            NortavanUtils.getInstance().saveToSharedPreference(context, "LAT", null);
            NortavanUtils.getInstance().saveToSharedPreference(context, "LNG", null);
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("Location service");
            dialog.setMessage("Please enable your location service.");
            dialog.setPositiveButton("Settings",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface,
                                            int which) {
                            Intent intent = new Intent(
                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            context.startActivity(intent);
                        }
                    });
            dialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface,
                                            int which) {
                            dialogInterface.cancel();
                        }
                    });
            dialog.show();
            return false;
        }
        return true;
    }

	public static Bitmap returnScreenAsBitmap(View view) {
		// Returns the view's own drawing cache, which the view may rebuild on a later redraw; copy
		// it if it must last. The result can be null when the view has no size.
		view.setDrawingCacheEnabled(true);
		return view.getDrawingCache();
	}

	public static String getImageUri(Context context, Bitmap bitmap) {
		// Inserts the bitmap into the shared MediaStore images collection under the title Title
		// and returns its content URI as a string, or null when the insert fails.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(
				context.getContentResolver(), bitmap, "Title", null);
		return path;
	}

    public static String saveImage(Context context, Bitmap bitmap) {
        // Writes a JPEG at quality 50 into a folder named after app_name under external storage.
        // The file name uses a random int, which may be negative, as in Image--5.jpg, and any
        // existing file with that name is deleted first. Returns the absolute path, or null on any
        // exception.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + context.getResources().getString(R.string.app_name));
        myDir.mkdirs();
        Random generator = new Random();
        int n = generator.nextInt();
        String fname = "Image-" + n + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();
            String filePath = file.getAbsolutePath();
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
			return null;
        }
    }

    public static String getsortedBy(int sortedBy) {
        // Maps sort codes 1 to 6 to their labels; any other code, including 0, gives Select.
        String name = "Select";
        switch (sortedBy) {
            case 1:
                name = "Most Popular";
                break;
            case 2:
                name = "Most Reviewed";
                break;
            case 3:
                name = "Lowest Price";
                break;
            case 4:
                name = "Highest Price";
                break;
            case 5:
                name = "Latest Lobangs";
                break;
            case 6:
                name = "Nearest";
                break;
        }

        return name;
    }
	
}
