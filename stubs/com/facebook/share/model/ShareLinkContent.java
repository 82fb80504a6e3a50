/* Stand-in for the Facebook SDK's ShareLinkContent (com.facebook.share.model), which cannot be
 * had: a link to share with its title. */
package com.facebook.share.model;

import android.net.Uri;

/**
 * A link with a title.
 */
public final class ShareLinkContent extends ShareContent {

    private final String contentTitle;
    private final Uri contentUrl;

    private ShareLinkContent(Builder builder) {
        this.contentTitle = builder.contentTitle;
        this.contentUrl = builder.contentUrl;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    /** Builds link content. */
    public static final class Builder {

        private String contentTitle;
        private Uri contentUrl;

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
