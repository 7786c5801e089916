/*
 * Binds an ArticleItem to one list row: cover image, title, like and discuss counts, and the
 * owning circle's icon and name. initViews looks up the child views and registers the holder as
 * the row's click listener. bind stores the item, so a later click can open its action through
 * JumpControl.
 */
package com.talsaro.sport.ui.main.circle.viewholders;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.main.circle.entities.ArticleItem;
import com.talsaro.sport.ui.main.circle.entities.CircleItem;
import com.talsaro.sport.ui.main.tabchallenge.JumpControl;

public class ArticleItemHolder extends BaseCircleViewHolder implements View.OnClickListener {
    private SimpleDraweeView articleIcon;
    private TextView titleView;

    private SimpleDraweeView circleIcon;
    private TextView circleName;

    private TextView likeCount;
    private TextView discussCount;

    private ArticleItem articleItem;

    public ArticleItemHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.item_article_list_title);
        articleIcon = (SimpleDraweeView) view.findViewById(R.id.item_article_list_image);
        circleIcon = (SimpleDraweeView) view.findViewById(R.id.item_article_list_circle_image);
        circleName = (TextView) view.findViewById(R.id.item_article_list_circle_name);
        likeCount = (TextView) view.findViewById(R.id.item_article_list_like_num);
        discussCount = (TextView) view.findViewById(R.id.item_article_list_discuss_num);

        view.setOnClickListener(this);
    }

    @Override
    public void bind(Object object) {
        // Any object other than an ArticleItem throws ClassCastException here.
        articleItem = (ArticleItem) object;

        // The image is set when there is a URL and cleared otherwise, so a recycled row with no URL
        // does not keep the previous row's image.
        if (!TextUtils.isEmpty(articleItem.articleIconUrl))
            articleIcon.setImageURI(articleItem.articleIconUrl);
        else
            articleIcon.setImageURI((Uri) null);
        titleView.setText(articleItem.articleTitle);
        // Counts are shown as plain numbers, so a count that was missing and parsed as 0 shows
        // "0".
        likeCount.setText(String.valueOf(articleItem.articleLikeCnt));
        discussCount.setText(String.valueOf(articleItem.articleDiscussCnt));
        bindCircle(articleItem.circleItem);
    }

    private void bindCircle(CircleItem circle) {
        // The circle icon is set only for a non-empty URL, so a recycled row bound to a circle
        // without one keeps the image it already had. The name is set even when null.
        if (circle != null) {
            if (!TextUtils.isEmpty(circle.icon)) {
                circleIcon.setImageURI(Uri.parse(circle.icon));
            }
            circleName.setText(circle.name);
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the row view itself jump, and the action comes from the item given to the
        // most recent bind.
        if (v.getId() == this.itemView.getId()) {
            JumpControl.jumpAction(context, articleItem.action);
        }
    }
}
