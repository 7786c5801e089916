// Stand-in for the Facebook SDK's SharePhoto (obfuscated builder names as the code calls them): one photo to share.
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {
    private final Bitmap bitmap;

    private SharePhoto(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static final class Builder {
        private Bitmap bitmap;

        /** setBitmap */
        public Builder a(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /** build */
        public SharePhoto d() {
            return new SharePhoto(bitmap);
        }
    }
}
