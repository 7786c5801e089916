/*
 * Binds the weekly health card: a header, a footer label from the card's jump action, the current
 * user's portrait, and a level name and description taken from the first article in the card data.
 * The jump action kept by bindCard drives onClick, which is registered only on the footer and
 * dispatches on notifyType. Analytics events are logged when the card is bound with article data
 * and when the footer routes to a native screen.
 */
package com.talsaro.sport.main.activities.cards;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.entries.ArticleCardList;
import com.talsaro.sport.main.entries.CardType;
import com.talsaro.sport.main.entries.HomeCard;
import com.talsaro.sport.main.entries.NotifyAction;
import com.talsaro.sport.ui.NotifyRouter;

import java.util.ArrayList;

public class WeekHealthCard extends CardViewHolder implements View.OnClickListener{

    private SimpleDraweeView healthImage;
    private TextView levelName;
    private TextView desc;

    /**
     * Replaced on every bind; when it is null, footer taps do nothing.
     */
    private NotifyAction action;

    public WeekHealthCard(Context context, View view) {
        super(context, view);

        tvHeader = (TextView)view.findViewById(R.id.tv_card_view_header);
        tvFooter = (TextView)view.findViewById(R.id.tv_card_view_footer);

        healthImage = (SimpleDraweeView)view.findViewById(R.id.iv_week_health_image);
        levelName = (TextView)view.findViewById(R.id.tv_week_health_level_name);
        desc = (TextView)view.findViewById(R.id.tv_week_health_desc);

        tvFooter.setOnClickListener(this);
    }

    @Override
    protected void bindCard(HomeCard homeCard) {
        tvHeader.setText(homeCard.cardName);
        action = homeCard.jumpInfo;
        if (action != null)
            tvFooter.setText(action.buttonText);

        // The portrait is loaded on every bind regardless of card type, using the uid from
        // AppInstance.
        healthImage.setImageURI(Uri.parse(CommFuncs.getPortraitUrl(AppInstance.uid())));

        // The cast relies on this type check, and only the first article is shown. For example, a
        // list of three shows only the first one's subTitle and desc. The event is logged only
        // when an article exists, so binds with empty data are not recorded.
        if (homeCard.type == CardType.kTypeWeekHealth){
            ArrayList<ArticleCardList.ArticleCard> cards = ((ArticleCardList)homeCard.cardData).articleCards;
            if (!cards.isEmpty()){
                ArticleCardList.ArticleCard articleCard = cards.get(0);
                levelName.setText(articleCard.subTitle);
                desc.setText(articleCard.desc);
                MobclickAgent.onEvent(ShadowApp.context(), "home_feed", "week_health_card");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Type 0 routes to a native screen, which requires the context to be an Activity, and it
        // is the only branch that logs an event. Type 2 opens the URL with the default handler and
        // type 1 opens it in WebActivityDetail_.
        if (action!=null){
            int type = action.notifyType;
            if (type == 0){
                NotifyRouter.routeNativeAction((Activity)context, action.nativeInt, null);
                MobclickAgent.onEvent(ShadowApp.context(), "home_feed", "week_health_card_detail");
            } else if (type == 2) {
                AndroidUtils.openDefault(context, action.url);
            } else if (type == 1){
                WebActivityDetail_.launch(context, action.url);
            }
        }
    }
}
