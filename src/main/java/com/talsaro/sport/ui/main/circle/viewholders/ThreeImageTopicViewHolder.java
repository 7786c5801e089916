/*
 * Topic cell with three pictures, each filled in order from the topic's image list.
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
 * 三张图片
 */
public class ThreeImageTopicViewHolder extends BaseTopicViewHolder {
    private SimpleDraweeView firstImage;
    private SimpleDraweeView secondImage;
    private SimpleDraweeView thirdImage;

    public ThreeImageTopicViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void findMediaViews(View itemView) {
        firstImage = (SimpleDraweeView) itemView.findViewById(R.id.cell_hot_articles_three_first_image);
        secondImage = (SimpleDraweeView) itemView.findViewById(R.id.cell_hot_articles_three_second_image);
        thirdImage = (SimpleDraweeView) itemView.findViewById(R.id.cell_hot_articles_three_third_image);
    }

    /**
     * All three load only when the list holds exactly three URLs, index 0, 1 and 2 going to first,
     * second and third. With two or four images nothing changes, so a recycled cell keeps its
     * earlier pictures; getImages must not return null.
     */
    @Override
    public void bindMedia(TopicItem topicItem) {
        List<String> images = topicItem.getImages();
        if (images.size() ==3) {
            firstImage.setImageURI(Uri.parse(images.get(0)));
            secondImage.setImageURI(Uri.parse(images.get(1)));
            thirdImage.setImageURI(Uri.parse(images.get(2)));
        }
    }

}
