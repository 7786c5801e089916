// Stand-in for the Facebook SDK's ShareLinkContent (obfuscated builder names as the code calls them): a link to share.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    private final String title;
    private final String description;
    private final Uri contentUrl;
    private final Uri imageUrl;

    private ShareLinkContent(Builder builder) {
        title = builder.title;
        description = builder.description;
        contentUrl = builder.contentUrl;
        imageUrl = builder.imageUrl;
    }

    public static final class Builder {
        private String title;
        private String description;
        private Uri contentUrl;
        private Uri imageUrl;

        /** setContentTitle */
        public Builder b(String title) {
            this.title = title;
            return this;
        }

        /** setContentDescription */
        public Builder a(String description) {
            this.description = description;
            return this;
        }

        /** setContentUrl */
        public Builder a(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** setImageUrl */
        public Builder b(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /** build */
        public ShareLinkContent b() {
            return new ShareLinkContent(this);
        }
    }
}
