/* Stand-in for the maker's image library class AnimateFirstDisplayListener: a Universal Image Loader
   listener that fades an image in the first time its URI is shown. Written from the app's callers. */
package in.nortavan.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The Class AnimateFirstDisplayListener.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /** URIs already shown once, shared by all listeners. */
    private static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Fades the image in over 500 ms on the first display of its URI; later displays show it at once.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && view instanceof ImageView && displayedImages.add(imageUri)) {
            FadeInBitmapDisplayer.animate(view, 500);
        }
    }
}
