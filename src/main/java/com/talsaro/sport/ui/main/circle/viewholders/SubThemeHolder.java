/*
 * Binds a SubTheme to a list row that shows its title, a count string and an image, and opens a
 * list page for it on click. The page depends on the sub-theme's type: articles go to
 * ActivityArticleList and topics to ActivityTopicList, and both get its id and title.
 */
package com.talsaro.sport.ui.main.circle.viewholders;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.main.circle.entities.SubTheme;
import com.talsaro.sport.ui.main.circle.pages.ActivityArticleList;
import com.talsaro.sport.ui.main.circle.pages.ActivityTopicList;

public class SubThemeHolder extends BaseCircleViewHolder implements View.OnClickListener {
    private SubTheme subTheme;

    private TextView titleView;
    private TextView numView;
    private SimpleDraweeView imageView;

    public SubThemeHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.item_content_list_title);
        numView = (TextView) view.findViewById(R.id.item_content_list_num_str);
        imageView = (SimpleDraweeView) view.findViewById(R.id.item_content_list_image);

        view.setOnClickListener(this);
    }

    @Override
    public void bind(Object object) {
        // Any other object type throws ClassCastException.
        subTheme = (SubTheme) object;

        // Each empty text keeps whatever text the view already had. On a recycled row, that can be
        // the previous row's value. An empty image URL clears the image.
        if (!TextUtils.isEmpty(subTheme.subThemeTitle))
            titleView.setText(subTheme.subThemeTitle);
        if (!TextUtils.isEmpty(subTheme.subThemeNumStr))
            numView.setText(subTheme.subThemeNumStr);
        if (!TextUtils.isEmpty(subTheme.subThemeIconUrl))
            imageView.setImageURI(Uri.parse(subTheme.subThemeIconUrl));
        else
            imageView.setImageURI((Uri) null);
    }

    @Override
    public void onClick(View v) {
        // The listener is set only on the row view in initViews, and this check limits the jump to
        // clicks on that view.
        if (v.getId() == this.itemView.getId()) {
            // The switch uses the type's unqualified constants. A type other than kArticle or
            // kTopic matches no case, and the click does nothing.
            switch ((subTheme.subThemeType)) {
                case kArticle:
                    ActivityArticleList.start(this.context, this.subTheme.subThemeId, this.subTheme.subThemeTitle);
                    break;
                case kTopic:
                    ActivityTopicList.start(this.context, this.subTheme.subThemeId, subTheme.subThemeTitle);
                    break;
            }
        }
    }
}
