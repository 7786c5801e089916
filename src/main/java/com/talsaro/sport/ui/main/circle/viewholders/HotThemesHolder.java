/*
 * Shows the hot themes section: a header with a fixed title and a row of theme items built at bind
 * time. initViews finds the header and container views, sets the title from resources, and hides
 * the detail text and arrow. bind rebuilds the container from the HotThemes list and gives each
 * item its own ThemeClickListener, which opens that theme's sub-themes.
 */
package com.talsaro.sport.ui.main.circle.viewholders;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.main.circle.entities.HotTheme;
import com.talsaro.sport.ui.main.circle.entities.HotThemes;

public class HotThemesHolder extends BaseCircleViewHolder {
    private LinearLayout headerLayout;
    private TextView titleView;
    private TextView viewDetail;
    private SimpleDraweeView arrowIcon;

    private LinearLayout contentContainer;

    public HotThemesHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void initViews(View view) {
        headerLayout = (LinearLayout) view.findViewById(R.id.my_circle_circle_header_layout);
        titleView = (TextView) view.findViewById(R.id.label_title);
        viewDetail = (TextView) view.findViewById(R.id.cell_my_circle_view_detail);
        arrowIcon = (SimpleDraweeView) view.findViewById(R.id.cell_my_circle_arrow);
        contentContainer = (LinearLayout) view.findViewById(R.id.selected_content_container);

        titleView.setText(context.getResources().getString(R.string.tab_circle_selected_content));
        viewDetail.setVisibility(View.GONE);
        arrowIcon.setVisibility(View.GONE);
    }

    @Override
    public void bind(Object object) {
        HotThemes hotThemes = (HotThemes) object;
        addThemes(hotThemes);
    }

    private void addThemes(HotThemes hotThemes) {
        // Clearing first keeps a rebind, such as on a recycled row, from stacking new items after
        // the old ones: three themes always leave exactly three children.
        contentContainer.removeAllViews();

        for (int i = 0; i < hotThemes.hotThemeList.size(); ++i) {
            final HotTheme hotTheme = hotThemes.hotThemeList.get(i);

            // Inflating with no parent drops the layout parameters of the XML root, which is why
            // they are set on the next line.
            View themeItem = LayoutInflater.from(context).inflate(R.layout.layout_selected_content_item, null);
            // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so the LinearLayout
            // container accepts it. Weight 1 on every item gives each an equal share of the spare
            // space.
            themeItem.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1));
            themeItem.setOnClickListener(new ThemeClickListener(this, hotTheme));

            SimpleDraweeView themeImage = (SimpleDraweeView) themeItem.findViewById(R.id.selected_content_item_image);
            TextView themeTitle = (TextView) themeItem.findViewById(R.id.selected_content_item_title);

            // Icon and title are set only when non-empty. Each item view is freshly inflated, so a
            // skipped field shows the layout's default.
            if (!TextUtils.isEmpty(hotTheme.themeIconUrl)) {
                themeImage.setImageURI(Uri.parse(hotTheme.themeIconUrl));
            }
            if (!TextUtils.isEmpty(hotTheme.themeTitle)) {
                themeTitle.setText(hotTheme.themeTitle);
            }

            contentContainer.addView(themeItem);
        }
    }
}
