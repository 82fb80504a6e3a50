/* Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget), which cannot be had: a
 * sharing service, not rebuilt. A share is cancelled unless a test's own call set a post id
 * beforehand with setNextPostId; the answer reaches the registered callback on the main thread.
 * The last content shown is kept for tests to read. */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/**
 * Shares content on Facebook.
 */
public final class ShareDialog {

    private static String nextPostId;
    private static ShareContent lastShown;

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /** Any content can be shown. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        // The real check returns false for types this device cannot share.
        return true;
    }

    /** Makes the next share succeed with this post id. Only a test calls this. */
    public static void setNextPostId(String postId) {
        nextPostId = postId;
    }

    /** The content of the last share shown, or null. */
    public static ShareContent getLastShown() {
        return lastShown;
    }

    /**
     * The CallbackManager is ignored and the answer goes straight to the callback; the real SDK
     * delivers it only through CallbackManager.onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        lastShown = content;
        final String postId = nextPostId;
        nextPostId = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (postId != null) {
                    callback.onSuccess(new Sharer.Result(postId));
                } else {
                    callback.onCancel();
                }
            }
        });
    }
}
