/*
 * Swaps one of Typeface's static default faces for a font loaded from the app's assets, using
 * reflection on the field with the given name.
 */
package in.nortavan.lobangking.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * The Class TypefaceUtil: replaces one of Typeface's default faces with a font from assets.
 */
public class TypefaceUtil {

    /**
     * Sets the static Typeface field named defaultFontName (e.g. "SERIF") to the asset font, so
     * views that ask for that face get it. A failure is logged and the default face stays.
     */
    public static void overrideFont(Context context, String defaultFontName, String assetFontFile) {
        try {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(), assetFontFile);
            Field field = Typeface.class.getDeclaredField(defaultFontName);
            field.setAccessible(true);
            // The null target works because the field is static; views that read the face before
            // this call keep the old one.
            field.set(null, customFont);
        } catch (Exception e) {
            Log.e("TypefaceUtil", "Can not set " + defaultFontName + " to " + assetFontFile, e);
        }
    }
}
