/*
 * Builds an honor-wall card: a header, a footer action and one inflated row per honor, each with a
 * background, an optional icon, a subtitle, an optional description and an optional guide button.
 * The data a row needs on click, its guide and its honor name, rides on that row's button as keyed
 * view tags, while the footer action sits in a field set by the latest bind. Guide buttons with
 * native action 108 open the medal screen and other guides go through NotifyRouter. The footer
 * checks native action 144 first, then routes by notify type.
 */
package com.talsaro.sport.main.activities.cards;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.main.entries.CardType;
import com.talsaro.sport.main.entries.HomeCard;
import com.talsaro.sport.main.entries.HonorCardList;
import com.talsaro.sport.main.entries.NotifyAction;
import com.talsaro.sport.main.entries.NotifyGuide;
import com.talsaro.sport.person.ActivityMedal;
import com.talsaro.sport.ui.NotifyRouter;

import java.util.ArrayList;

/**
 * Description：荣誉墙
 */

public class HonorHolder extends CardViewHolder implements View.OnClickListener {
    /**
     * Static, so it is shared by every HonorHolder; set by a footer tap whose native action is 144
     * and never cleared in this class.
     */
    public static boolean xiaMiClicked = false;

    private LinearLayout honorContainer;
    /**
     * Footer action from the latest bind; while it is null a footer tap does nothing.
     */
    private NotifyAction card;

    public HonorHolder(Context context, View itemView) {
        super(context, itemView);
        tvHeader = (TextView) itemView.findViewById(R.id.tv_card_view_header);
        tvFooter = (TextView) itemView.findViewById(R.id.tv_card_view_footer);
        honorContainer = (LinearLayout) itemView.findViewById(R.id.layout_honor_container);

        // The footer and each row's guide button are the only views with a listener; onClick tells
        // them apart by id.
        tvFooter.setOnClickListener(this);
    }

    /**
     * The container is cleared on every bind, so an empty list shows no honors from an earlier
     * bind.
     */
    @Override
    protected void bindCard(HomeCard card) {
        tvHeader.setText(card.cardName);
        this.card = card.jumpInfo;
        if (this.card!=null) {
            tvFooter.setText(this.card.buttonText);
        }
        // Both card types share this layout; for either one, cardData must be a HonorCardList with
        // a non-null honorCards list.
        if (card.type == CardType.kTypeHonor || card.type == CardType.kTypeXiaMi) {
            HonorCardList cardOuterInfo = (HonorCardList) card.cardData;
            ArrayList<HonorCardList.HonorCard> honorCards = cardOuterInfo.honorCards;
            honorContainer.removeAllViews();
            if (!honorCards.isEmpty()) {
                for (HonorCardList.HonorCard honor:honorCards) {
                    addHonorItem(honor);
                }
            }
        }
    }

    private void addHonorItem(HonorCardList.HonorCard honor) {
        // Inflated with a null parent, so honorContainer.addView gives the row default layout
        // parameters.
        View view = LayoutInflater.from(context).inflate(com.talsaro.rejoice.huawei.R.layout.item_run_view_honor, null);
        SimpleDraweeView background = (SimpleDraweeView) view.findViewById(R.id.iv_honor_image_background);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.iv_honor_image);
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        TextView subTitleView = (TextView) view.findViewById(R.id.tv_honor_sub_title);
        TextView desc = (TextView) view.findViewById(R.id.tv_honor_desc);
        TextView rightButton = (TextView) view.findViewById(R.id.btn_honor_right_btn);

        if (!TextUtils.isEmpty(honor.backgroundUrl)) {
            background.setImageURI(Uri.parse(honor.backgroundUrl));
        }else {
            background.getHierarchy().setPlaceholderImage(R.drawable.shape_round_corner_black10);
            background.setImageURI(Uri.parse("res:///2130838192"));
        }
        if (!TextUtils.isEmpty(honor.url)) {
            image.setVisibility(View.VISIBLE);
            image.setImageURI(honor.url);
        }else {
            // Without an icon URL the icon view takes no space.
            image.setVisibility(View.GONE);
        }
        subTitleView.setText(honor.subTitle);
        // With no description, the subtitle is centred vertically in its FrameLayout parent and
        // the description is hidden; otherwise the subtitle drops its gravity and the description
        // shows. The cast needs the subtitle's parent to be a FrameLayout.
        if (TextUtils.isEmpty(honor.desc)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) subTitleView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            desc.setVisibility(View.GONE);
        }else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) subTitleView.getLayoutParams();
            layoutParams.gravity = Gravity.NO_GRAVITY;
            desc.setVisibility(View.VISIBLE);
            desc.setText(honor.desc);
        }
        NotifyGuide guide = honor.guide;
        // The button appears only when the honor has a guide; two resource-keyed tags let the one
        // view carry both the guide and the honor name.
        if (guide!=null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(guide.buttonText);
            rightButton.setTag(R.id.card_view_guide_info_key, guide);
            rightButton.setTag(R.id.card_view_honor_name_key, honor.honorName);
            rightButton.setOnClickListener(this);
        }else {
            rightButton.setVisibility(View.GONE);
        }

        honorContainer.addView(view);
    }

    @Override
    public void onClick(View view) {
        // Ids separate a row's guide button from the footer.
        switch (view.getId()) {
            case R.id.btn_honor_right_btn:
                NotifyGuide tag = (NotifyGuide) view.getTag(R.id.card_view_guide_info_key);
                if (tag!=null){
                    // Native action 108 is handled here: buttonEnabled picks between opening the
                    // medal screen with the row's honor name and opening it with no name.
                    if (tag.nativeInt == 108) {
                        if (tag.buttonEnabled) {
                            String name = (String) view.getTag(R.id.card_view_honor_name_key);
                            ActivityMedal.start(context, true, name);
                            MobclickAgent.onEvent(ShadowApp.context(), "home_feed", "medal_card_get");
                        }else {
                            ActivityMedal.start(context,false,null);
                            MobclickAgent.onEvent(ShadowApp.context(), "home_feed", "medal_card_detail");
                        }
                    }else {
                        // Any other guide hands its notify type, param, URL and native action to
                        // NotifyRouter; the cast needs the context to be an Activity.
                        NotifyRouter.routeNotify((Activity) context, tag.notifyType, tag.param, tag.url, tag.nativeInt);
                    }
                }
                break;


            case R.id.tv_card_view_footer:
                if (card!=null) {
                    int type = card.notifyType;
                    // Native action 144 is checked before the notify type and returns early, so
                    // the type is ignored for it.
                    if (card.nativeInt == 144) {
                        xiaMiClicked = true;
                        WebActivityDetail_.launch(context, card.url);
                        MobclickAgent.onEvent(context, "xiami_click", "home_page");
                        return;
                    }

                    // Notify type 0 routes the native action, 2 opens the URL in the default
                    // handler and 1 in the in-app web page; other values do nothing.
                    if (type == 0) {
                        int nativeAction = card.nativeInt;
                        NotifyRouter.routeNativeAction((Activity) context, nativeAction,null);
                    } else if (type == 2) {
                        AndroidUtils.openDefault(context, card.url);
                    } else if (type == 1) {

                        WebActivityDetail_.launch(context, card.url);

                    }
                }
                break;
        }
    }
}
