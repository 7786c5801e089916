/*
 * Topic cell with two pictures, filled in order from the topic's image list.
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
 * 两张图片
 */
public class TwoImageTopicViewHolder extends BaseTopicViewHolder {

    private SimpleDraweeView firstImage;
    private SimpleDraweeView secondImage;

    public TwoImageTopicViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void findMediaViews(View itemView) {
        firstImage = (SimpleDraweeView) itemView.findViewById(R.id.cell_hot_articles_two_first_image);
        secondImage = (SimpleDraweeView) itemView.findViewById(R.id.cell_hot_articles_two_second_image);
    }

    /**
     * Both load only for exactly two URLs, index 0 into the first view and 1 into the second; any
     * other count leaves both views as they were, and getImages must not return null.
     */
    @Override
    public void bindMedia(TopicItem topicItem) {
        List<String> images = topicItem.getImages();
        if (images.size() ==2) {
            firstImage.setImageURI(Uri.parse(images.get(0)));
            secondImage.setImageURI(Uri.parse(images.get(1)));
        }
    }
}
