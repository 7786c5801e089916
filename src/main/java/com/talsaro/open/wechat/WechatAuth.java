/*
 * Drives WeChat login and sharing through one shared IWXAPI client, which is registered with the
 * configured app id when the singleton is first built. tryAuth and the two share methods each
 * check that WeChat is installed and supports the API, then store a pending AuthImp or ShareImp
 * and send a request. Replies come back through onResp, routed from the entry activity, which
 * hands each reply to the pending object of the matching type and then drops it. A successful
 * login leaves its code in a field read by getCode and valid. Thumbnails are recompressed to JPEG,
 * aiming for about 30 KB, before sending.
 */
package com.talsaro.open.wechat;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.openutils.IOpenAuth;
import com.talsaro.openutils.IOpenAuthListener;
import com.talsaro.openutils.IShareCallback;
import com.talsaro.openutils.ShareUrlResBase;
import com.talsaro.openutils.YDOpen;

import java.io.ByteArrayOutputStream;

/**
 * Acts as its own IWXAPIEventHandler, so onResp receives each reply that the entry activity passes
 * on.
 */
public class WechatAuth extends IOpenAuth implements IWXAPIEventHandler {
    /**
     * Created lazily by instance() and never reassigned, so the API client and any pending request
     * last for the process.
     */
    private static WechatAuth sInstance;
    private ShareImp shareImp;
    private IWXAPI api;
    private AuthImp authImp;
    /*缩略图*/
    private static final int kThumbnailSize = 100;
    /**
     * Fixed state string attached to each login request.
     */
    private static final String kState = "talsaro_nb";

    /**
     * Needs YDOpen.buildInstance to have run first, because it reads the app context and WeChat
     * app id from YDOpen.instance().
     */
    private WechatAuth() {
        api = WXAPIFactory.createWXAPI(YDOpen.instance().getAppContext(), null);
        api.registerApp(YDOpen.instance().openConfig().wechatAppId());
    }

    /**
     * Authorization code from the last successful login; it stays set because clearSession leaves
     * it alone.
     */
    private String code;

    public String getCode() {
        return code;
    }

    /**
     * Builds the singleton on the first call, which also creates and registers the WeChat API
     * client.
     */
    public static WechatAuth instance() {
        if (sInstance == null)
            sInstance = new WechatAuth();
        return sInstance;
    }

    @Override
    public boolean valid() {
        // True once any login in this process has reached the ERR_OK branch of AuthImp.onAuthResp.
        return code != null;
    }

    /**
     * Package-private so the entry activity can pass incoming intents to this same client.
     */
    IWXAPI api() {
        return api;
    }


    @Override
    public void clearSession() {

    }

    @Override
    public void tryAuth(Activity activity, IOpenAuthListener authListener) {
        // Installation is checked before API support, so a missing app reports the uninstall
        // message; in either failure no request is sent and no handler is stored.
        if (!api.isWXAppInstalled()) {
            authListener.onError(YDOpen.instance().getAppContext().getString(R.string.error_wechat_un_install));
        } else if (!api.isWXAppSupportAPI()) {
            authListener.onError(YDOpen.instance().getAppContext().getString(R.string.error_wechat_un_support));
        } else {
            // Replaces any pending login handler, so only the most recent listener hears a reply.
            authImp = new AuthImp(authListener);
            authImp.execute();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Each pending handler is cleared after its reply, so a repeated reply of that type finds
        // null and is ignored.
        switch (resp.getType()) {
            case 1: // send auth
                if (authImp != null) {
                    authImp.onAuthResp(resp);
                    authImp = null;
                }
                break;
            case 2: // send message to WeChat
                if (shareImp != null) {
                    shareImp.onAuthResp(resp);
                    shareImp = null;
                }
                break;
            default:
                break;
        }
    }


    public void share(ShareUrlResBase shareResBase, boolean timeline, IShareCallback callback) {
        // Overwrites any unanswered share, so only the latest callback receives WeChat's reply.
        shareImp = new ShareUrlImp(shareResBase, callback, timeline);
        shareImp.doShare();
    }

    public void share(String shareImagePath, NEBitmap thumbnail, String title, String summary,
                      boolean timeline,
                      IShareCallback callback) {
        // The NEBitmap thumbnail is compressed in doShare and released afterwards.
        shareImp = new ShareImageImp(shareImagePath, thumbnail, title, summary, timeline, callback);
        shareImp.doShare();
    }

    private abstract class ShareImp {
        IShareCallback callback;
        boolean toTimeline;

        ShareImp(IShareCallback _callback, boolean _topTimeline) {
            callback = _callback;
            toTimeline = _topTimeline;
        }

        abstract void doShare();

        /**
         * Returns true only when WeChat is installed and supports the API; otherwise it reports
         * the matching message to the callback, if there is one.
         */
        boolean checkWechat() {
            boolean bExist = false;
            if (!api.isWXAppInstalled()) {
                if (callback != null)
                    callback.onError(YDOpen.instance().getAppContext().getString(R.string.error_wechat_un_install));
            } else if (!api.isWXAppSupportAPI()) {
                if (callback != null)
                    callback.onError(YDOpen.instance().getAppContext().getString(R.string.error_wechat_un_support));
            } else
                bExist = true;
            return bExist;
        }


        /**
         * ERR_OK means success, -2 is treated as a cancel, and any other code passes WeChat's
         * error string to the callback.
         */
        void onAuthResp(BaseResp resp) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    callback.onSuccess();
                    break;
                case -2:
                    callback.onCancel();
                    break;
                default:
                    callback.onError(resp.errStr);
                    break;
            }
        }
    }

    private class ShareImageImp extends ShareImp 
    {
    	/**
    	 * Stays true for the NEBitmap constructor, which needs compression; the byte-array
    	 * constructor clears it so its bytes are sent as given.
    	 */
    	boolean mbNeedCompressThumbnail = true;
        ShareImageImp(String _sharePath, byte[] thumbnail, String title, String summary, boolean toTimeline, IShareCallback callback)
        {
            super(callback, toTimeline);
            mArrayThumbnail = thumbnail;
            imagePath = _sharePath;
            this.title = title;
            this.summary = summary;
            mbNeedCompressThumbnail = false;
        }
        
        ShareImageImp(String _sharePath, NEBitmap thumbnail, String title, String summary, boolean toTimeline, IShareCallback callback) {
            super(callback, toTimeline);
            this.imagePath = _sharePath;
            this.thumbnail = thumbnail;
            this.title = title;
            this.summary = summary;
        }
        
        NEBitmap thumbnail;
        byte[] mArrayThumbnail;
        String imagePath;
        String title;
        String summary;
        @Override
        void doShare() {
            if (checkWechat()) {

                WXImageObject imgObj = new WXImageObject();
                // WeChat reads the image from this path rather than from bytes held here.
                imgObj.setImagePath(imagePath);

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                msg.title = title;
                msg.description = summary;

                if(mbNeedCompressThumbnail)
                {
	                try {
	                    // Any failure here, including a null thumbnail, is caught and printed, so
	                    // the share still goes out without thumbData.
	                    msg.thumbData = bmpToByteArray(thumbnail.bitmap(), false);
	                } catch (Throwable e) {
	                    e.printStackTrace();
	                }
                }
                else
                {
                	msg.thumbData = mArrayThumbnail;
                }
                // Released after use in both branches; with the byte-array constructor this field
                // is null and nothing happens.
                if (thumbnail != null) {
                    thumbnail.release();
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Transaction id is the type prefix followed by the current time in milliseconds.
                req.transaction = buildTransaction("img");
                req.message = msg;
                // True posts to the WeChat timeline; false sends to a chat session.
                req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            }
        }
    }

    private class ShareUrlImp extends ShareImp {

        ShareUrlResBase shareRes;

        ShareUrlImp(ShareUrlResBase shareRes, IShareCallback callback, boolean toTimeline) {
            super(callback, toTimeline);
            this.shareRes = shareRes;
        }

        @Override
        void doShare() {
            if (checkWechat()) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareRes.url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareRes.title;
                msg.description = shareRes.summary;
                // Without a thumbnail the message is sent with no thumbData; with one, it is
                // compressed and then released even when compression fails.
                if (shareRes.thumbnail != null) {
                    try {
                        msg.thumbData = bmpToByteArray(shareRes.thumbnail.bitmap(), false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    shareRes.thumbnail.release();
                }


                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            }
        }

    }

    /**
     * A null type yields only the millisecond time; otherwise the type is used as a prefix.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type +
                String.valueOf(System.currentTimeMillis());
    }


    /**
     * Returns the JPEG bytes, or an empty array when bmp is null. Example: an 80 by 60 bitmap is
     * compressed as is at quality 75, while a 400 by 300 bitmap is first passed through
     * ImageUtil.getPhotoThumbnail with 100 by 100. Only the original bitmap is recycled when
     * needRecycle is set.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        if (bmp != null) {
            if (bmp.getWidth() <= kThumbnailSize && bmp.getHeight() <= kThumbnailSize)
                bmpCompressToWechat(bmp, Bitmap.CompressFormat.JPEG, 75, output);
            else {
                //如果大图需要强制设定100*100的大小
                final Bitmap bitmapSmall = ImageUtil.getPhotoThumbnail(bmp, kThumbnailSize, kThumbnailSize);
                bmpCompressToWechat(bitmapSmall, Bitmap.CompressFormat.JPEG, 75, output);
            }
            if (needRecycle) {
                bmp.recycle();
            }
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    //转成微信30KB以内的缩略图
    private static final int kMaxThumbKb = 30;

    /**
     * Compresses at the given quality, then, while the output exceeds kMaxThumbKb, resets the
     * stream and retries one quality step lower, stopping at quality 1 or on a failed compress.
     * The size test shifts bytes right by 10, so whole kilobytes round down: 35000 bytes gives 34
     * and retries, while 31743 bytes gives 30 and stops. The reset is needed because compress
     * appends to the stream.
     */
    public static void bmpCompressToWechat(final Bitmap bitmap, final Bitmap.CompressFormat format,
                                           int quality, ByteArrayOutputStream outStream) {
        // Null input writes nothing and leaves outStream as it was.
        if (bitmap == null || outStream == null) return;
        if (bitmap.compress(format, quality, outStream)) {
            while ((outStream.toByteArray().length >> 10) > kMaxThumbKb && quality > 1) {
                outStream.reset();
                quality--;
                if (!bitmap.compress(format, quality, outStream)) break;
            }
        }
    }

    private class AuthImp {
        IOpenAuthListener authListener;

        AuthImp(IOpenAuthListener authListener) {
            this.authListener = authListener;
        }

        void execute() {
            SendAuth.Req req = new SendAuth.Req();
            // Scope comes from the app's open config.
            req.scope = YDOpen.instance().openConfig().wechatScope();
            req.state = kState;
            api.sendReq(req);
        }

        /**
         * ERR_AUTH_DENIED and -2 both count as the user cancelling. On ERR_OK the code is stored
         * before onSuccess, so the listener can already read getCode. -3 and -5 map to the
         * send-fail and unsupported strings, and other codes map to the unknown-error string.
         */
        private void onAuthResp(BaseResp resp) {

            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case -2:
                    authListener.onUserCancel();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // The cast relies on onResp routing only type 1 replies here.
                    code = ((SendAuth.Resp) resp).code;
                    authListener.onSuccess();
                    break;
                case -3:
                    authListener.onError(YDOpen.instance().getAppContext().getResources().getString(R.string.send_fail));
                    break;
                case -5:
                    authListener.onError(YDOpen.instance().getAppContext().getResources().getString(R.string.un_support));
                    break;
                default:
                    authListener.onError(YDOpen.instance().getAppContext().getResources().getString(R.string.error_un_know));
                    break;
            }
        }
    }
}
