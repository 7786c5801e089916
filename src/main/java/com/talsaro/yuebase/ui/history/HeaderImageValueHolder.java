/*
 * Section header with a day label and a Fresco image view. setViewData sets the label text and the
 * image hierarchy's placeholder from a drawable resource id.
 */
package com.talsaro.yuebase.ui.history;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.yuebase.AppResources;

public class HeaderImageValueHolder extends RecyclerViewSectionAdapter.SectionViewHolder {


    private TextView labelDay;

    private SimpleDraweeView imageValue;

    public HeaderImageValueHolder(View itemView) {
        super(itemView);

        labelDay = (TextView) itemView.findViewById(AppResources.IdRes.run_calendar_list_item_date);
        imageValue = (SimpleDraweeView) itemView.findViewById(AppResources.IdRes.image_value);
    }

    /**
     * imageHolderResId must be a drawable resource id, since it goes straight to
     * setPlaceholderImage.
     */
    public void setViewData(String dayStr, int imageHolderResId) {
        labelDay.setText(dayStr);
        imageValue.getHierarchy().setPlaceholderImage(imageHolderResId);
    }
}
