package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for facebook-common's link content (see ShareDialog): a link and
 * the quote shared with it.
 */
public final class ShareLinkContent {
    /**
     * Only link and quote; the library's ShareContent subclass also carries hashtag, people, place
     * and ref.
     */
    private final Uri contentUrl;
    private final String quote;

    private ShareLinkContent(Builder builder) {
        this.contentUrl = builder.contentUrl;
        this.quote = builder.quote;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public String getQuote() {
        return quote;
    }

    public static final class Builder {
        private Uri contentUrl;
        private String quote;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
