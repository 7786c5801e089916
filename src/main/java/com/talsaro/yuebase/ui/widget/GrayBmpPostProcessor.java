/*
 * Fresco postprocessor that turns a decoded image to grayscale in place, keeping each pixel's
 * alpha, plus a helper that loads a URI into a SimpleDraweeView with this processor attached. The
 * cache key includes the source URL, so the gray result for each image is cached apart from other
 * images and from the plain version.
 */
package com.talsaro.yuebase.ui.widget;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class GrayBmpPostProcessor extends BasePostprocessor {

  private String sourceUrl;

  public GrayBmpPostProcessor(String sourceUrl) {
    this.sourceUrl = sourceUrl;
  }

  @Override
  public String getName() {
    return "medal post processor";
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
  @Override
  public void process(Bitmap bitmap) {
    // Marks the bitmap as carrying alpha so the alpha values kept below take effect when it is
    // drawn.
    bitmap.setHasAlpha(true);
    int A, R, G, B;
    int pixel;
    for (int x = 0; x < bitmap.getWidth(); ++x) {
      for (int y = 0; y < bitmap.getHeight(); ++y) {
        pixel = bitmap.getPixel(x, y);
        A = (pixel & 0xFF000000);
        // Fully transparent pixels are skipped and stay unchanged.
        if (((A >> 24) & 0xFF) > 0) {
          R = (pixel & 0x00FF0000) >> 16;
          G = (pixel & 0x0000FF00) >> 8;
          B = (pixel & 0x000000FF);
          // The weights 76 + 151 + 28 sum to 255 and >> 8 divides by 256, e.g. white (255,255,255)
          // gives 65025 >> 8 = 254.
          pixel = (R * 76 + G * 151 + B * 28) >> 8;
          // A was masked but not shifted, so it still sits in bits 24–31 and is ORed back as is,
          // with the gray level copied into R, G and B.
          pixel = A | (pixel << 16) | (pixel << 8) | pixel;
          bitmap.setPixel(x, y, pixel);
        }
      }
    }
  }

  @Override
  public CacheKey getPostprocessorCacheKey() {
    return new SimpleCacheKey("medal_gray" + sourceUrl);
  }

  public static void setSimpleDraweeViewGrayUri(SimpleDraweeView draweeView, String uriPath) {
    String uriStr = uriPath;
    Uri uri = Uri.parse(uriStr);
    ImageRequest request = ImageRequestBuilder
        .newBuilderWithSource(uri)
        .setPostprocessor(new GrayBmpPostProcessor(uriStr))
        .build();
    // Passing the view's current controller lets Fresco reuse it where possible instead of
    // building a new one from scratch.
    PipelineDraweeController controller = (PipelineDraweeController)
        Fresco.newDraweeControllerBuilder().
            setImageRequest(request).
            setOldController(draweeView.getController()).
            build();
    draweeView.setController(controller);
  }
}
