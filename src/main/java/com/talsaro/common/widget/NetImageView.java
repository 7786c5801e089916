/*
 * Binds a view to a NetImage and shows it once a local file exists. setNetImage either shows the
 * image's bitmap at once, or registers the view as a download listener, starts the download and
 * shows the holder placeholder meanwhile. onFileDownloadFinished then starts an asynchronous
 * decode or shows the failure placeholder, and onLoadImageFinished displays the decoded bitmap.
 * Both callbacks compare their argument with the image field, so results that arrive after the
 * view was bound to another image are not shown.
 */
package com.talsaro.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.file.NetFile;
import com.talsaro.common.net.file.NetImage;

public class NetImageView extends NEImageView implements NetFile.DownloadListener, NetImage.AsyncLoadListener {
    /**
     * The currently bound image; both callbacks compare against it by reference.
     */
    private NetImage image;
    /**
     * Kept only while a download for image is pending; otherwise null.
     */
    private NEBitmap failHolder;

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The view takes ownership of holder and failHolder: this method releases failHolder before
     * returning unless a download is pending, and releases holder whenever the image is already loaded.
     */
    public void setNetImage(NetImage image, NEBitmap holder, NEBitmap failHolder) {
        if (this.image != null) {
            // A download of the earlier image no longer calls back into this view.
            this.image.unregisterDownloadListener(this);
        }
        if(this.failHolder != null)
            this.failHolder.release();

        this.failHolder = failHolder;
        this.image = image;
        if (image != null) {
            // An image that needs no download but yields no NEBitmap ends the call here, before
            // any placeholder is set.
            if(!image.needDownload()) {
                NEBitmap bitmap = image.bitmap();
                if(bitmap == null) {
                    return;
                }
                // needDownload() is asked again below, so clearing the file can move this image
                // into the download branch.
                if(bitmap.bitmap() == null) {
                    image.clearFile(); //图片可能被回收了
                }
            }

            if(image.needDownload()) {
                // The listener is registered before download() starts, so a result reported during
                // that call still reaches this view.
                image.registerDownloadListener(this);
                image.download();

                if(holder != null) {
                    setNeBitmap(holder);
                }
            } else {
                setNeBitmap(image.bitmap());

                if(holder != null) {
                    holder.release(); //客户端不用管理bitmap的生命周期
                }
            }
        } else {
            if(holder != null) {
                setNeBitmap(holder);
            } else {
                setNeBitmap((NEBitmap)null);
            }
        }

        // Without a pending download the failure placeholder can never be shown, so it is dropped
        // here; while a download is pending it waits for onFileDownloadFinished.
        if(failHolder != null && this.failHolder == failHolder && (image == null || !image.needDownload())) {
            failHolder.release(); //客户端不用管理bitmap的生命周期
            this.failHolder = null;
        }

    }

    public void setNetImage(NetImage image, NEBitmap holder) {
        setNetImage(image, holder, null);
    }

    public void setNetImage(NetImage image) {
        setNetImage(image, (NEBitmap)null, null);
    }

    @Override
    public void onFileDownloadFinished(NetFile file, NetResult result) {
        // The listener is removed on every result, also for a file this view no longer shows.
        file.unregisterDownloadListener(this);

        if(file == image) {
            if(result.ok()) {
                if(failHolder != null) {
                    failHolder.release();
                    failHolder = null;
                }

                // Decoding runs apart from this call; onLoadImageFinished gets image back as
                // target and compares it with the field at that time.
                image.asyncLoadBitmap(image, this);
            } else {
                if(failHolder != null) {
                    setNeBitmap(failHolder);
                    failHolder.release();
                    failHolder = null;
                }
            }
        }
    }

    @Override
    public void onLoadImageFinished(Object target, NEBitmap bitmap) {
        if(image == target) {
            setNeBitmap(bitmap);
        } else {
            // A bitmap decoded for an image that is no longer bound is released here instead of
            // shown.
            bitmap.release();
        }
    }
}
