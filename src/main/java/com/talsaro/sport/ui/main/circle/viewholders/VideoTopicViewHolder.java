/*
 * Topic cell for a video: shows an image from the first entry of videoUrls and the length as
 * minutes and seconds.
 */
package com.talsaro.sport.ui.main.circle.viewholders;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.main.circle.entities.TopicItem;

/**
 * 视频
 */
public class VideoTopicViewHolder extends BaseTopicViewHolder {

    private SimpleDraweeView videoImage;
    private TextView timeView;

    public VideoTopicViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void findMediaViews(View itemView) {
        videoImage = (SimpleDraweeView) itemView.findViewById(R.id.video_hot_acticles_image);
        timeView = (TextView) itemView.findViewById(R.id.video_hot_acticles_time);
    }

    /**
     * videoUrls needs at least one entry, and an empty first entry clears the image. videoTime is
     * read as milliseconds: 754000 gives 12 minutes and 34 seconds, shown as "12:34", while
     * 3754000 gives 62 % 60 = 2 minutes, shown as "02:34", since hours are not shown.
     */
    @Override
    public void bindMedia(TopicItem topicItem) {
        if (!TextUtils.isEmpty(topicItem.videoUrls.get(0))) {
            videoImage.setImageURI(Uri.parse(topicItem.videoUrls.get(0)));
        } else {
            videoImage.setImageURI((Uri) null);
        }
        long videoMillis = topicItem.videoTime;
        timeView.setText(String.format("%02d:%02d", (videoMillis / 60000) % 60, (videoMillis / 1000) % 60));
    }

}
