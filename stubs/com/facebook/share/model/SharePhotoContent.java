// Stand-in for the Facebook SDK's SharePhotoContent (obfuscated builder names as the code calls them): photos to share.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) {
        this.photos = photos;
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        /** addPhoto */
        public Builder a(SharePhoto photo) {
            if (photo != null) photos.add(photo);
            return this;
        }

        /** build */
        public SharePhotoContent b() {
            return new SharePhotoContent(new ArrayList<>(photos));
        }
    }
}
