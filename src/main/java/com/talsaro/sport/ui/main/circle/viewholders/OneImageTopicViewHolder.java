/*
 * Topic cell with a single picture, found by findMediaViews and filled by bindMedia.
 */
package com.talsaro.sport.ui.main.circle.viewholders;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.main.circle.entities.TopicItem;

import java.util.List;

/**
 * 一张图片
 */
public class OneImageTopicViewHolder extends BaseTopicViewHolder {

    private SimpleDraweeView image;

    public OneImageTopicViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void findMediaViews(View itemView) {
        image = (SimpleDraweeView) itemView.findViewById(R.id.cell_hot_articles_one_image);
    }

    /**
     * The picture loads only when the topic has exactly one image; any other count, including
     * zero, leaves the previous picture, and getImages must not return null.
     */
    @Override
    public void bindMedia(TopicItem topicItem) {
        List<String> images = topicItem.getImages();
        if (images.size() == 1) {
            image.setImageURI(Uri.parse(images.get(0)));
        }
    }

}
