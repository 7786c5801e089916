/*
 * Binds an achievement home card: header text, a footer button from the card's jump info, and the
 * first achievement of the card's list shown as a background, an icon, a description and a
 * progress bar. bindCard keeps the jump action and that achievement in fields, and onClick reads
 * both later, so a footer tap acts on whatever the latest bind left there. Depending on the
 * action's notify type, the tap opens the medal screen, routes a native action, or opens the
 * action URL in the default handler or the in-app web page.
 */
package com.talsaro.sport.main.activities.cards;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.main.entries.CardListInfo;
import com.talsaro.sport.main.entries.CardType;
import com.talsaro.sport.main.entries.HomeCard;
import com.talsaro.sport.main.entries.NotifyAction;
import com.talsaro.sport.person.ActivityMedal;
import com.talsaro.sport.ui.NotifyRouter;

import java.util.ArrayList;

public class AchievementHolder extends CardViewHolder implements View.OnClickListener {
    private SimpleDraweeView backgroundImage;
    private SimpleDraweeView image;
    private TextView subTitle;
    private TextView content;
    private ProgressBar progressBar;
    private TextView gotCountView;
    private TextView gotPercentView;
    /**
     * Jump info from the latest bind; while it is null a footer tap does nothing.
     */
    private NotifyAction cardAction;
    /**
     * Set only when a bound card has a non-empty achievement list; a later bind with an empty list
     * leaves it as it was.
     */
    private CardListInfo.AchievementCard achievement;
    public AchievementHolder(Context context, View itemView) {
        super(context, itemView);
        tvHeader = (TextView) itemView.findViewById(R.id.tv_card_view_header);
        tvFooter = (TextView) itemView.findViewById(R.id.tv_card_view_footer);
        backgroundImage = (SimpleDraweeView) itemView.findViewById(R.id.ic_achievement_image_background);
        image = (SimpleDraweeView) itemView.findViewById(R.id.ic_achievement_image_view);
        // FIT_CENTER scales the icon proportionally so all of it stays inside the view.
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        subTitle = (TextView) itemView.findViewById(R.id.tv_achievement_sub_title);
        content = (TextView) itemView.findViewById(R.id.tv_achievement_content);
        progressBar = (ProgressBar) itemView.findViewById(R.id.pb_achievement);
        gotCountView = (TextView) itemView.findViewById(R.id.tv_achievement_got_count);
        gotPercentView = (TextView) itemView.findViewById(R.id.tv_achievement_got_percent);
        // Only the footer takes taps, not the rest of the card.
        tvFooter.setOnClickListener(this);
    }

    @Override
    protected void bindCard(HomeCard card) {
        tvHeader.setText(card.cardName);

        // Read again by onClick; the footer text is only set when an action exists.
        cardAction = card.jumpInfo;
        if (cardAction != null) {
            tvFooter.setText(cardAction.buttonText);
        }

        // Cards of other types get only the header and footer.
        if (card.type == CardType.kTypeAchievement) {
            // For this type, cardData must be a CardListInfo and its achievementCards list must be
            // non-null, since isEmpty is called on it directly.
            CardListInfo listInfo = (CardListInfo) card.cardData;
            ArrayList<CardListInfo.AchievementCard> achievementCards = listInfo.achievementCards;
            if (!achievementCards.isEmpty()) {
                // Only the first achievement is shown, however many the list holds.
                achievement = achievementCards.get(0);
                subTitle.setText(achievement.subTitle);

                if (!TextUtils.isEmpty(achievement.backgroundUrl)) {
                    backgroundImage.setImageURI(Uri.parse(achievement.backgroundUrl));
                }else {
                    backgroundImage.getHierarchy().setPlaceholderImage(R.drawable.shape_round_corner_black10);
                    backgroundImage.setImageURI(Uri.parse("res:///2130838192"));
                }
                if (!TextUtils.isEmpty(achievement.url)) {
                    image.setVisibility(View.VISIBLE);
                    image.setImageURI(achievement.url);
                }
                content.setText(achievement.desc);

                // percent stays 0 when aimNum is 0, which avoids dividing by zero and leaves the
                // progress bar untouched; e.g. rewardNum 3 and aimNum 4 give 3 * 100 / 4 = 75.
                int percent=0;
                if (achievement.aimNum!=0) {
                    percent = (int)(achievement.rewardNum * 100/achievement.aimNum);
                    progressBar.setProgress(percent);
                }

                gotCountView.setText(achievement.subDesc);

                //完成进度
                if (percent==100) {
                    gotPercentView.setVisibility(View.GONE);
                }else {
                    gotPercentView.setVisibility(View.VISIBLE);
                    gotPercentView.setText(percent+"%");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // When cardAction is set but no achievement was bound, the medal branch below opens the
        // medal detail.
        if (cardAction != null) {

            // Notify type 0 is a native action, 1 opens the in-app web page and 2 opens the URL in
            // the default handler; other values do nothing.
            int type = cardAction.notifyType;

            //如果在展示时候达到条件，就点击跳转到勋章弹窗
            if (type == 0) {
                int nativeAction = cardAction.nativeInt;
                // Native action 108 is handled here rather than by NotifyRouter.
                if (nativeAction==108) {
                    // With a named honor, the medal screen opens with true and that name and logs
                    // "medal_card_get"; otherwise it opens with false and no name and logs
                    // "medal_card_detail".
                    if (achievement != null && !TextUtils.isEmpty(achievement.honorName)) {
                        ActivityMedal.start(context,true,achievement.honorName);
                        MobclickAgent.onEvent(context, "home_feed", "medal_card_get");
                    }else {
                        ActivityMedal.start(context,false,null);
                        MobclickAgent.onEvent(context, "home_feed", "medal_card_detail");
                    }
                }else {
                    // The cast requires the holder's context to be an Activity.
                    NotifyRouter.routeNativeAction((Activity) context, nativeAction, null);
                }
            } else if (type == 2) {
                AndroidUtils.openDefault(context, cardAction.url);
            } else if (type == 1) {
                WebActivityDetail_.launch(context, cardAction.url);
            }
        }
    }
}
