/*
 * Binds one ChallengeItem into a challenge grid cell. afterBuildView looks up the child views of
 * the cell layout, and bind fills them for each item. bind keeps the last bound item in `item` and
 * compares the new item against it, so the type icon and status flag are reloaded only when a
 * field they depend on has changed. bind depends on the views found in afterBuildView.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.widget.NEImageView;
import com.talsaro.common.widget.ViewWrap;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.TypeManage;

public class ChallengeCellView extends ViewWrap {
    private SimpleDraweeView background;
    private NEImageView statusFlag;
    private TextView countLabel;
    private TextView durationLabel;
    private View drawTitleContainer;
    private TextView drawTitleLabel;
    private TextView drawSubTitleLabel;
    private NEImageView typeIcon;
    private View separator;

    /**
     * Last item bound to this cell, or null before the first bind; bind reads it to skip image
     * loads and replaces it only as its final step.
     */
    ChallengeItem item;
    public ChallengeCellView(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected int layoutRes() {
        return R.layout.cell_challenge;
    }

    @Override
    protected void afterBuildView() {
        background = (SimpleDraweeView) view.findViewById(R.id.image_bg);
        statusFlag = (NEImageView) view.findViewById(R.id.image_status);
        countLabel = (TextView) view.findViewById(R.id.label_num_count);
        durationLabel = (TextView)view.findViewById(R.id.label_duration);
        drawTitleContainer = view.findViewById(R.id.vg_draw_title);
        drawTitleLabel = (TextView) drawTitleContainer.findViewById(R.id.label_draw_title);
        drawSubTitleLabel = (TextView) drawTitleContainer.findViewById(R.id.label_draw_sub_title);
        typeIcon = (NEImageView) view.findViewById(R.id.icon_challenge_type);
        // Both title labels get the typeface from TypeManage's getEurostile, set once per built
        // view rather than on every bind.
        drawTitleLabel.setTypeface(TypeManage.getInstance(view.getContext()).getEurostile());
        drawSubTitleLabel.setTypeface(TypeManage.getInstance(view.getContext()).getEurostile());
        separator = view.findViewById(R.id.separator);
    }

    void bind(ChallengeItem item) {
        background.setImageURI(item.getImageUri());
        background.setAspectRatio(item.getWhRatio());
        durationLabel.setText(item.getDuration());
        // A zero join count hides the count and icon with INVISIBLE, not GONE, so the cell keeps
        // the space they occupy.
        if (item.getJoinCount() == 0) {
            countLabel.setVisibility(View.INVISIBLE);
            typeIcon.setVisibility(View.INVISIBLE);
        } else {
            countLabel.setVisibility(View.VISIBLE);
            typeIcon.setVisibility(View.VISIBLE);
            countLabel.setText(Integer.toString(item.getJoinCount()));
            // The icon is loaded only when there is no previous item, the item type changed, or
            // the previous item had a zero count, since its icon was hidden and never loaded for
            // its type.
            if (this.item == null || this.item.getItemType() != item.getItemType() || this.item.getJoinCount() == 0) {
                if (item.getItemType() == ChallengeItem.ItemType.kUserChallenge) {
                    typeIcon.setResAsNeBitmap(R.mipmap.icon_challenge_memcount);
                } else {
                    typeIcon.setResAsNeBitmap(R.mipmap.icon_challenge_group_count);
                }
            }
        }


        if (item.drawTitle != null) {
            drawTitleContainer.setVisibility(View.VISIBLE);
            drawTitleLabel.setText(item.drawTitle);
            if (item.drawSubTitle == null) {
                // A null subtitle becomes a single space, which also overwrites any subtitle left
                // from an earlier bind of this reused cell.
                drawSubTitleLabel.setText(" ");
            } else {
                drawSubTitleLabel.setText(item.drawSubTitle);
            }
        } else {
            drawTitleContainer.setVisibility(View.INVISIBLE);
        }
        // Ad items skip the change check and always set the ad flag image and hide the separator.
        if (item.getItemType() == ChallengeItem.ItemType.kAd) {
            separator.setVisibility(View.INVISIBLE);
            statusFlag.setResAsNeBitmap(R.drawable.flag_challenge_ad);
        } else {
            separator.setVisibility(View.VISIBLE);
            // The flag is reloaded only when there is no previous item, the status differs, or the
            // previous item was an ad whose flag image replaced the status image. Example: binding
            // a kIng item over an earlier kIng non-ad item leaves the flag untouched.
            if (this.item == null || this.item.getStatus() != item.getStatus() || this.item.getItemType() == ChallengeItem.ItemType.kAd) {
                // A status not matched by these cases leaves the current flag image as it is.
                switch (item.getStatus()) {
                    case kIng:
                        statusFlag.setResAsNeBitmap(R.drawable.flag_challenge_ing);
                        break;
                    case kFinished:
                        statusFlag.setResAsNeBitmap(R.drawable.flag_challenge_over);
                        break;
                    case kWait:
                        statusFlag.setResAsNeBitmap(R.drawable.flag_challenge_comming);
                        break;
                }
            }
        }
        // Stored last so that every comparison above sees the previously bound item.
        this.item = item;
    }
}
