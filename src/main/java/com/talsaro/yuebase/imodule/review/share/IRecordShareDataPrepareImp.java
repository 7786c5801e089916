package com.talsaro.yuebase.imodule.review.share;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.sport.controller.record.Record;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Prepares the data for sharing one record; it can be cancelled through CancelAble.
 */
public interface IRecordShareDataPrepareImp extends CancelAble {

    public enum ShareTo {
        kShareToQQ,             //share to friend
        kShareToQZone,
        kShareToWechat,
        kShareToWechatTimeline,
        kShareToWeibo,
        kShareToFacebook,
        kShareToTwitter
    }

    /***
     * @param recordId 记录ID
     * @param listener 数据准备结果回调
     */
    IRecordShareDataPrepareImp prepare(String recordId, RecordShareDataPrepareListener listener);

    String sourceName();

    /***
     * 记录数据对象
     * 必须在准备成功之后调用
     */
    Record record();

    /***
     * 用于分享的文件对象
     * 内部只提供数据，实际分享工作需其他类完成
     * 只返回本地图片文件
     */
    File shareFile();

    /***
     * 用于分享的文件URL链接
     * 只能返回网络图片链接
     */
    String shareFileUrl();

    /***
     * 合适分享的图片
     */
    NEBitmap shareBmp();

    /***
     * 合适在列表中展示的缩略图
     */
    NEBitmap thembnail();

    /***
     * @return 所有
     */
    Map<String, List<String>> emoText();

    /***
     * 合适的分享标题，可能会在一些地方被允许编辑
     */
    String genShareTitle();

    /***
     * @param replacedTilte 替换默认标题
     * @param shareTo
     * @return 合适的分享概览
     */
    String genShareSummary(String replacedTilte, ShareTo shareTo, boolean inTeam);

    /**
     * Identifier of the prepared share file.
     */
    String getFileId();
}
