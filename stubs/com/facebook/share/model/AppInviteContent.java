// Stand-in for the Facebook SDK's AppInviteContent (obfuscated builder names as the code calls them): an app invite.
package com.facebook.share.model;

public final class AppInviteContent {
    private final String applinkUrl;
    private final String previewImageUrl;

    private AppInviteContent(Builder builder) {
        applinkUrl = builder.applinkUrl;
        previewImageUrl = builder.previewImageUrl;
    }

    public static final class Builder {
        private String applinkUrl;
        private String previewImageUrl;

        /** setApplinkUrl */
        public Builder a(String applinkUrl) {
            this.applinkUrl = applinkUrl;
            return this;
        }

        /** setPreviewImageUrl */
        public Builder b(String previewImageUrl) {
            this.previewImageUrl = previewImageUrl;
            return this;
        }

        /** build */
        public AppInviteContent b() {
            return new AppInviteContent(this);
        }
    }
}
