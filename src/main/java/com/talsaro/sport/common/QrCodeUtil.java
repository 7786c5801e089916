/*
 * Turns text into a 256 by 256 QR code bitmap, and can save it as a JPEG in a temporary image
 * file. Empty text or an encoding failure yields a logo drawable instead of a code.
 */
package com.talsaro.sport.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.sport.controller.PathMgr;
import com.talsaro.yuebase.R;

import java.io.File;
import java.util.Hashtable;

public class QrCodeUtil {
    /**
     * The matrix is requested at this exact size, so each matrix cell maps to one bitmap pixel
     * with no later scaling.
     */
    private static int width = 256;
    private static int height = 256;

    /**
     * Returns the absolute path of the saved file. The file comes from PathMgr.tmpImageFile and is
     * written at JPEG quality 80.
     */
    public static String saveQrCodeFile(String content) {
        Bitmap bitmap = createQrCode(content);
        File f = PathMgr.tmpImageFile();
        ImageUtil.saveBitmap2file(bitmap, f, Bitmap.CompressFormat.JPEG, 80);
        return f.getAbsolutePath();
    }

    public static Bitmap createQrCode(String content) {
        // Allocated before the checks. The empty-content and failure paths replace it with the
        // decoded logo, whose size need not be 256 by 256.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            if (TextUtils.isEmpty(content)) {
                bmp = BitmapFactory.decodeResource(ShadowApp.context().getResources(), R.drawable.logo_yodo_code_icon);
            } else {
                // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
                Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
                // UTF-8 lets non-ASCII text encode correctly, and a zero margin drops the quiet
                // zone around the code.
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                hints.put(EncodeHintType.MARGIN, 0);
                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width,
                        height, hints);
                // Row-major layout: pixel (x, y) sits at y * width + x, so x = 3 and y = 2 gives 2
                // * 256 + 3 = 515.
                int pixels[] = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (matrix.get(x, y)) {
                            // Opaque black for set modules, opaque white otherwise.
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }
                }
                bmp.setPixels(pixels, 0, width, 0, 0, width, height);
            }
        } catch (WriterException e) {
            e.printStackTrace();
            bmp = BitmapFactory.decodeResource(ShadowApp.context().getResources(), R.drawable.logo_yodo_code_icon);
        }
        return bmp;
    }
}
