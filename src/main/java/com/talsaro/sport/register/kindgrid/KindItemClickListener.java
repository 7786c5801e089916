/*
 * Toggles one sport preference when its grid cell is tapped, keeping UserSession, the item's
 * choose flag and the cell's two images in step. Selection is capped: below three chosen kinds a
 * tap adds or removes, and at three or more it can only remove.
 */
package com.talsaro.sport.register.kindgrid;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.sport.common.domain.KindObject;
import com.talsaro.sport.register.session.UserSession;

class KindItemClickListener implements View.OnClickListener {
    final KindAdapter adapter;
    final KindObject item;
    /**
     * The two images of the tapped cell. The branches below leave exactly one of them visible.
     */
    final SimpleDraweeView pressedImage;
    final SimpleDraweeView normalImage;

    KindItemClickListener(KindAdapter adapter, KindObject item, SimpleDraweeView pressedImage,
                SimpleDraweeView normalImage) {
        this.adapter = adapter;
        this.item = item;
        this.pressedImage = pressedImage;
        this.normalImage = normalImage;
    }

    @Override public void onClick(View v) {
        MobclickAgent.onEvent(adapter.context, "hobbyClick");
        // Example: with two kinds chosen, tapping an unchosen one adds it, making three. A further
        // tap on another unchosen kind falls to the else branch and changes nothing, while tapping
        // a chosen one still removes it.
        if (UserSession.getInstance().getKinds().size() < 3)
        {
            if(UserSession.getInstance().hasKind( item))
            {
                UserSession.getInstance().removeKindById( item);
                item.setChoose(false);
                pressedImage.setVisibility(View.INVISIBLE);
                normalImage.setVisibility(View.VISIBLE);
            }
            else
            {
                normalImage.setVisibility(View.GONE);
                pressedImage.setVisibility(View.VISIBLE);
                item.setChoose(true);
                UserSession.getInstance().addKind(item);
            }
        }
        else
        {
            if(UserSession.getInstance().hasKind(item))
            {
                UserSession.getInstance().removeKindById( item);
                item.setChoose(false);
                pressedImage.setVisibility(View.INVISIBLE);
                normalImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
