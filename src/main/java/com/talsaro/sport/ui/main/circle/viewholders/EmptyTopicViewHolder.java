/*
 * Topic cell without media: both subclass hooks do nothing, so only the base class's shared
 * author, text, circle and count views are bound.
 */
package com.talsaro.sport.ui.main.circle.viewholders;

import android.content.Context;
import android.view.View;

import com.talsaro.sport.ui.main.circle.entities.TopicItem;

public class EmptyTopicViewHolder extends BaseTopicViewHolder {

    public EmptyTopicViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void findMediaViews(View itemView) {

    }

    @Override
    public void bindMedia(TopicItem topicItem) {

    }
}
