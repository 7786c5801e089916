/*
 * Base for circle list holders; it stores the Context and then calls the subclass initViews from
 * the constructor, so lookups and setup in initViews can already use the context.
 */
package com.talsaro.sport.ui.main.circle.viewholders;

import android.content.Context;
import android.view.View;

import com.talsaro.common.widget.recycleview.CommonViewHolder;

/**
 * ViewHolder 基类
 */

public abstract class BaseCircleViewHolder extends CommonViewHolder {
    //Context
    Context context;

    public BaseCircleViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        initViews(itemView);
    }

    public abstract void initViews(View itemView);

    public abstract void bind(Object obj);

}
