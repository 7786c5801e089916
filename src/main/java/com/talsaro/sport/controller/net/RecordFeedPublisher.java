/*
 * Publishes a run record as a feed post with one background picture. The picture is uploaded first
 * and its id is remembered. The post then carries the record's figures and that id. A second
 * publish after a successful upload skips the upload and only resends the post. cancel drops the
 * listener and stops the request and the uploader, so later results are dropped instead of
 * reported.
 */
package com.talsaro.sport.controller.net;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.record.Record;
import com.talsaro.yuebase.controller.net.file.PhotoUploadListener;
import com.talsaro.yuebase.controller.net.file.PhotoUploader;

import java.io.File;

import okhttp3.Call;

public class RecordFeedPublisher implements CancelAble,YDNetWorkBase.YDNetCallBack,PhotoUploadListener {
    private PhotoUploader uploader;
    private RecordFeedPublishListener listener;
    private Call call;
    private Record record;
    private File photo;
    private int kind;
    private String fileId;
    private String feel;

    public RecordFeedPublisher(File bg,Record r) {
        photo = bg;
        record = r;

        // A record whose kind id equals 2 is posted as kTypeMedalShare; any other record, and a
        // null one, is posted as kTypeCommon.
        if ( r!=null&&r.getKindId()==2L ) {
            kind = NewsFeedPublisher.kTypeMedalShare;
        } else {
            kind = NewsFeedPublisher.kTypeCommon;
        }
    }

    public String getFileId() {
        return this.fileId;
    }

    /**
     * Stores the listener and text before branching, so both paths use them. fileId is set only
     * after a successful upload, which decides whether the upload step is needed.
     */
    public void publish(String feel,RecordFeedPublishListener listener) {
        this.listener = listener;
        this.feel = feel;

        if ( fileId==null ) {
            uploadPhoto();
        } else {
            postDynamic();
        }
    }

    private void postDynamic() {
        YDHttpParams params = YDHttpParams.genValidParams("user_id",AppInstance.uid(),"distance",record.getDistance(),"cost_time", record.getCostTime()
                ,"avg_speed",record.getAvgSpeed(),"avg_pace",record.getAvgPace(),"sum_up",
                  record.getTotalClimb(),"caloric",record.getBurnKCal(),"run_sec",record.getRunObject().getTime(),"shuiyin_type",1,"feel",feel,"detail_pic_id",fileId,"kind_id",kind
                );

        // runner_id is sent only when it is zero or greater.
        if ( record.getRunObject().getRunner_id()>=0 ) {
            params.put("runner_id",record.getRunObject().getRunner_id());
        }

        call = NetWork.netWork().asyncPostInternal(Configs.getInstance().getHostUrl()+"/shuiyin/add_dynamic_shuiyin",params,this);
    }

    private void uploadPhoto() {
        if ( uploader==null ) {
            uploader = new PhotoUploader();
        }
        uploader.execute(photo,"shuiyin",this);
    }

    @Override
    public void onPhotoUploadFinished(NetResult result, File path, String fileId) {
        if ( result.ok() ) {
            // Kept so a repeated publish does not upload the same picture again.
            this.fileId = fileId;
            postDynamic();
        } else if ( listener!=null ) {
            // A failed upload after cancel has no listener to notify.
            listener.onPublishFinished(result);
        }
    }

    @Override
    public void cancel() {
        listener = null;

        if ( call!=null ) {
            call.cancel();
            call = null;
        }

        if ( uploader!=null ) {
            uploader.cancel();
        }
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        // After cancel the listener is null, so a late reply is dropped.
        if ( listener!=null ) {
            listener.onPublishFinished(netResult);
        }
    }
}
