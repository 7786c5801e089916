/*
 * Loads bitmaps through a MessageThread and reports them back through a Handler. Each loadImage
 * call packs its request into an Info and sends it to this thread. handleMessage then decodes the
 * image from a resource, a file path or a supplied IImageLoader, and posts the same Info to
 * callbackHandler, which passes the tag and bitmap to the Listener. One shared loader is kept in a
 * static field, created and started by the first instance() call.
 */
package com.talsaro.common.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.talsaro.common.async.MessageThread;

public class AsyncImageLoader extends MessageThread {
    private static AsyncImageLoader sharedLoader;
    /**
     * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread
     * that constructs the loader, normally the first caller of instance(); listener callbacks run
     * on that thread.
     */
    private final CallbackHandler callbackHandler = new CallbackHandler();

    public static AsyncImageLoader instance() {
        if (sharedLoader == null) {
            sharedLoader = new AsyncImageLoader();
            sharedLoader.start();
        }
        return sharedLoader;
    }

    public interface Listener {
        void imageLoadFinish(Object tag, Bitmap bitmap);
    }

    public void loadImage(Resources res, int resId, Object tag, Listener listener) {
        Info info = new Info();
        info.tag = tag;
        info.listener = listener;
        info.resources = res;
        info.resId = resId;

        Message message = Message.obtain();
        message.obj = info;
        sendMessage(message);
    }

    public void loadImage(String imgUrl, Object tag, IImageLoader imageLoader, Listener listener) {
        if (imgUrl == null || listener == null) {
            return;
        }
        Info info = new Info();
        info.path = imgUrl;
        info.tag = tag;
        info.listener = listener;
        info.imageLoader = imageLoader;

        Message message = Message.obtain();
        message.obj = info;
        sendMessage(message);
    }

    @Override
    protected void handleMessage(Message msg) {
        Info info = (Info) msg.obj;
        try {
            // The source depends on which fields are set: a non-null resources comes first, then
            // decodeFile when there is no imageLoader, and otherwise the imageLoader.
            if (info.resources != null) {
                info.bitmap = BitmapFactory.decodeResource(info.resources, info.resId);
            } else if (info.imageLoader == null) {
                info.bitmap = BitmapFactory.decodeFile(info.path);
            } else {
                info.bitmap = info.imageLoader.loadBitmap(info.path);
            }
        } catch (Throwable e) {
            // A failure is only printed; the callback is still sent with bitmap left null, so
            // listeners must cope with a null bitmap.
            e.printStackTrace();
        }

        Message ret = Message.obtain();
        ret.obj = info;
        callbackHandler.sendMessage(ret);
    }

    private static class Info {
        String path = null;
        Listener listener;
        Object tag;
        Bitmap bitmap;

        IImageLoader imageLoader;
        Resources resources;
        int resId;
    }

    private static class CallbackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Info info = (Info) msg.obj;
            info.listener.imageLoadFinish(info.tag, info.bitmap);
            info.bitmap = null;
        }
    }
}
