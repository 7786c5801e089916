/*
 * Publishes a circle post made of text and optional photos. The photos are uploaded one at a time,
 * and each file's returned id is recorded. Once every photo has an id, the post is sent with the
 * ids joined in the order the photos were added. publish starts the chain. onPhotoUploadFinished
 * moves to the next photo or reports an upload failure. onNetFinished passes on the post result,
 * or keeps a successful one if the publisher was cancelled, and a later publish call returns that
 * kept result at once. cancel drops the listener and stops the uploader and any pending request.
 */
package com.talsaro.sport.controller.net;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.yuebase.controller.net.file.PhotoUploadListener;
import com.talsaro.yuebase.controller.net.file.PhotoUploader;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

import okhttp3.Call;

public class NewsFeedPublisher implements CancelAble,YDNetWorkBase.YDNetCallBack,PhotoUploadListener {
    private NewsFeedPublishListener listener;
    private String fileSource = "topic";
    private LinkedList<File> photos;
    private HashMap<File,String> fileIds;
    private PhotoUploader uploader;
    private NetResult cachedResult;
    private String content;
    private Call call;
    /**
     * Sent as dynamic_type; one of the kType constants, defaulting to kTypeCommon.
     */
    private int type = kTypeCommon;
    public static final int kTypeCommon = 0;
    public static final int kTypeWaterMask = 1;
    public static final int kTypeHealthWeek = 2;
    public static final int kTypeMedalShare = 3;

    public void setType(int t) {
        type = t;
    }

    /**
     * Empties the photo list and the uploaded ids but keeps any cached result, so a later publish
     * may still return it.
     */
    public void clear() {
        if ( photos!=null ) {
            photos.clear();
        }
        if ( fileIds!=null ) {
            fileIds.clear();
        }
    }

    public void setFileSource(String source) {
        fileSource = source;
    }

    public void setText(String text) {
        content = text;
    }

    public void addPhoto(File file) {
        if ( photos==null ) {
            photos = new LinkedList<>();
        }

        photos.add(file);
    }

    @Override
    public void onPhotoUploadFinished(NetResult result, File path, String fileId) {
        if ( result.ok() ) {
            fileIds.put(path,fileId);
            uploadNextPhoto();
        } else if ( listener!=null ) {
            listener.onFeedPublishFinished(result);
        }
    }

    @Override
    public void onNetFinished(NetResult result) {
        // With no listener (after cancel) a successful post is kept for the next publish call; a
        // failed one is dropped.
        if ( listener==null ) {
            if ( result.ok() ) {
                cachedResult = result;
            }
        } else {
            listener.onFeedPublishFinished(result);
        }
    }

    @Override
    public void cancel() {
        listener = null;
        if ( uploader!=null ) {
            uploader.cancel();
        }
        if ( call!=null ) {
            call.cancel();
            call = null;
        }
    }

    /**
     * A cached successful result is delivered straight to the given listener without storing it or
     * sending anything.
     */
    public void publish(NewsFeedPublishListener listener) {
        if ( cachedResult!=null ) {
            listener.onFeedPublishFinished(cachedResult);
        } else {
            this.listener = listener;
            if ( photos==null||photos.isEmpty() ) {
                postDynamic();
            } else {
                uploadNextPhoto();
            }
        }
    }

    public String getFileId(File path) {
        return fileIds==null?null:fileIds.get(path);
    }

    private void postDynamic() {
        YDHttpParams params = YDHttpParams.genValidParams("user_id",AppInstance.uid(),"dynamic_type",this.type,"content",content);

        // Joins ids in list order with a trailing comma, then removes it; ids "a" and "b" give
        // "a,b," and then "a,b". The same File added twice has one map entry, so its id appears
        // twice.
        if ( photos!=null&&!photos.isEmpty() ) {
            StringBuilder ids = new StringBuilder();
            for ( File p : photos ) {
                ids.append(fileIds.get(p)).append(',');
            }
            ids.delete(ids.length()-1,ids.length());
            params.put("photo_ids",ids.toString());
        }

        call = NetWork.netWork().asyncPostInternal(Configs.getInstance().getHostUrl()+"/circle/add_dynamic_topic",params,this);
    }

    private void uploadNextPhoto() {
        if ( fileIds==null ) {
            fileIds = new HashMap<>();
        }

        // Scans from the start each time, so photos are uploaded strictly in list order, and files
        // that already have an id are skipped.
        for ( File photo : photos ) {
            if ( !fileIds.containsKey(photo) ) {
                uploadPhoto(photo);
                return;
            }
        }

        postDynamic();
    }

    private void uploadPhoto(File file) {
        if ( uploader==null ) {
            uploader = new PhotoUploader();
        }
        uploader.execute(file,fileSource,this);
    }
}
