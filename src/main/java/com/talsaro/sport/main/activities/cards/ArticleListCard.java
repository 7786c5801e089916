/*
 * Binds a home-feed card that shows a header, a footer button and a vertical list of article rows.
 * Each row is inflated from one of two layouts, depending on whether the article is flagged as
 * recommended. bindCard stores the card's jump action in the action field and rebuilds the list.
 * The same instance listens for clicks on the footer and on every row, and onClick tells them
 * apart by view id. Footer taps dispatch on the action's notifyType, while row taps read the
 * article URL stored as the row's tag and hand it to JumpControl.
 */
package com.talsaro.sport.main.activities.cards;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.main.entries.CardType;
import com.talsaro.sport.main.entries.HomeCard;
import com.talsaro.sport.main.entries.NotifyAction;
import com.talsaro.sport.main.entries.TopicCardList;
import com.talsaro.sport.ui.NotifyRouter;
import com.talsaro.sport.ui.main.tabchallenge.JumpControl;

import java.util.ArrayList;

public class ArticleListCard extends CardViewHolder implements View.OnClickListener {
    private LinearLayout articleList;
    /**
     * Jump info from the last bound card. When it is null the footer keeps its previous text and
     * its taps do nothing.
     */
    public NotifyAction action;

    public ArticleListCard(Context context, View view) {
        super(context, view);

        tvHeader = (TextView)view.findViewById(R.id.tv_card_view_header);
        tvFooter = (TextView)view.findViewById(R.id.tv_card_view_footer);
        articleList = (LinearLayout)view.findViewById(R.id.sport_article_list);
        // Article rows register their own listeners as they are added, so only the footer is wired
        // here.
        tvFooter.setOnClickListener(this);
    }

    @Override
    protected void bindCard(HomeCard homeCard) {
        tvHeader.setText(homeCard.cardName);
        // Assigned before the null check, so binding a card without jump info also clears the
        // action left by the previous card.
        action = homeCard.jumpInfo;
        if (action != null)
            tvFooter.setText(action.buttonText);

        // Only article cards carry TopicCardList data, and the cast below relies on this type
        // check. Other card types leave the existing rows untouched.
        if (homeCard.type == CardType.kTypeSportArticle){
            ArrayList<TopicCardList.TopicCard> articleLists = ((TopicCardList)homeCard.cardData).topicCards;
            // Rows are removed only when new articles exist, so an empty list leaves the previous
            // rows in place.
            if (!articleLists.isEmpty()){
                articleList.removeAllViews();
                int count = articleLists.size();
                for (int i = 0; i < count; i++){
                    TopicCardList.TopicCard articleCard = articleLists.get(i);
                    // Recommended articles get the large banner layout and the rest get the
                    // compact one. For example, a list of [recommended, plain, plain] yields one
                    // big row followed by two small rows, in list order.
                    if (articleCard.recommended){
                        addBigImageItem(articleCard);
                    } else {
                        addSmallImageItem(articleCard);
                    }
                }
            }
        }
    }

    private void addBigImageItem(TopicCardList.TopicCard articleCard){
        // Inflating with a null parent means the item root's layout attributes are not applied;
        // the list supplies default params in addView.
        View bigUI = LayoutInflater.from(context).inflate(R.layout.item_run_view_article_big_image, null);
        SimpleDraweeView bigImageDrawee = (SimpleDraweeView)bigUI.findViewById(R.id.article_big_image_banner_image);
        TextView bigImageContent = (TextView)bigUI.findViewById(R.id.article_big_image_content);
        if (!TextUtils.isEmpty(articleCard.backgroundUrl))
            bigImageDrawee.setImageURI(Uri.parse(articleCard.backgroundUrl));
        if (!TextUtils.isEmpty(articleCard.title)){
            bigImageContent.setText(articleCard.title);
        }

        // The article URL travels on the view tag, and the default branch of onClick reads it back
        // as a String.
        bigUI.setTag(articleCard.url);
        bigUI.setOnClickListener(this);
        articleList.addView(bigUI);
    }

    private void addSmallImageItem(TopicCardList.TopicCard articleCard){
        // Uses the same tag-and-listener scheme as addBigImageItem; only the layout and view ids
        // differ.
        View smallUI = LayoutInflater.from(context).inflate(R.layout.item_run_view_article_small_image, null);
        SimpleDraweeView smallImageDrawee = (SimpleDraweeView)smallUI.findViewById(R.id.article_small_image_draweeview);
        TextView smallImageDesc = (TextView)smallUI.findViewById(R.id.article_small_image_desc);
        if (!TextUtils.isEmpty(articleCard.backgroundUrl))
            smallImageDrawee.setImageURI(Uri.parse(articleCard.backgroundUrl));
        if (!TextUtils.isEmpty(articleCard.title)){
            smallImageDesc.setText(articleCard.title);
        }
        smallUI.setTag(articleCard.url);
        smallUI.setOnClickListener(this);
        articleList.addView(smallUI);
    }

    @Override
    public void onClick(View view) {
        // The footer is matched by id, and every other view reaching this method is an article
        // row.
        switch (view.getId()){
            case R.id.tv_card_view_footer:
                if (action != null){
                    int type = action.notifyType;
                    // notifyType 0 routes to a native screen by nativeInt, 2 opens the URL with
                    // AndroidUtils.openDefault, and 1 opens it in WebActivityDetail_. Other values
                    // do nothing. The cast requires the holder's context to be an Activity.
                    if (type == 0){
                        NotifyRouter.routeNativeAction((Activity)context, action.nativeInt,null);
                    } else if (type == 2) {
                        AndroidUtils.openDefault(context, action.url);
                    } else if (type == 1){
                        WebActivityDetail_.launch(context, action.url);
                    }
                }
                break;

            default:
                // Every row gets this tag from addBigImageItem or addSmallImageItem; it may be
                // null if the article had no URL.
                String jumpUrl = (String)view.getTag();
                JumpControl.jumpAction(context, jumpUrl);
                break;
        }
    }
}
