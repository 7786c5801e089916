/*
 * Shows the user's circles with a header and an add button, and sends clicks to jump actions taken
 * from the bound MyCircle. bind clears the container and inflates one row per CircleItem, tagging
 * each row with its list index. onClick tells the header, the add button and the circle rows apart
 * by view id, and for rows it uses the tag to find the circle. Circle-row and header clicks are
 * also logged as analytics events.
 */
package com.talsaro.sport.ui.main.circle.viewholders;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.main.circle.entities.CircleItem;
import com.talsaro.sport.ui.main.circle.entities.MyCircle;
import com.talsaro.sport.ui.main.tabchallenge.JumpControl;

import java.util.List;

public class MyCircleHolder extends BaseCircleViewHolder implements View.OnClickListener {
    /**
     * This is the event id passed to MobclickAgent.onEvent; the label argument tells a circle-row
     * click from a header click.
     */
    private static final String kCircleActionEvent = "tab_circle_action";

    /**
     * These three are overwritten for each row added, so after bind they point only at the last
     * row's views. Clicks use the view passed in, not these fields.
     */
    private LinearLayout circleItemLayout;
    private SimpleDraweeView circleIcon;
    private TextView circleName;

    private LinearLayout headerLayout;
    private TextView viewDetail;
    private TextView labelTitle;
    private FrameLayout addButton;
    private LinearLayout circleContainer;

    private MyCircle myCircle;

    public MyCircleHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void initViews(View view) {
        labelTitle = (TextView) view.findViewById(R.id.label_title);
        viewDetail = (TextView) view.findViewById(R.id.cell_my_circle_view_detail);
        addButton = (FrameLayout) view.findViewById(R.id.cell_my_circle_add_btn);
        circleContainer = (LinearLayout) view.findViewById(R.id.cell_my_circle_container);
        headerLayout = (LinearLayout) view.findViewById(R.id.my_circle_circle_header_layout);

        headerLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);

        labelTitle.setText("我的圈子");
    }

    @Override
    public void bind(Object object) {
        // myCircle is kept for onClick, which reads the circle list and jump actions from it at
        // click time.
        myCircle = (MyCircle) object;
        List<CircleItem> circles = myCircle.getCircles();

        // Removing the old rows first keeps a rebind from duplicating circles.
        circleContainer.removeAllViews();
        for (int i = 0; i < circles.size(); ++i) {
            addCircleItem(i, circles);
        }
    }

    private void addCircleItem(int index, List<CircleItem> circles) {
        View circleItem = LayoutInflater.from(context).inflate(R.layout.item_my_circle_circleitem, null);
        // The inflated view has no parent, so its XML layout parameters are dropped; these give it
        // full width and weight 1.
        circleItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        circleItemLayout = (LinearLayout) circleItem.findViewById(R.id.item_my_circle_circleitem);
        // The index tag lets onClick find the circle. With three circles the rows carry 0, 1 and
        // 2, and tapping the second reads getCircles().get(1).
        circleItemLayout.setTag(index);
        circleIcon = (SimpleDraweeView) circleItem.findViewById(R.id.item_my_circle_icon);
        circleName = (TextView) circleItem.findViewById(R.id.item_my_circle_name);

        if (!TextUtils.isEmpty(circles.get(index).getIcon())) {
            circleIcon.setImageURI(Uri.parse(circles.get(index).getIcon()));
        }
        if (!TextUtils.isEmpty(circles.get(index).getName())) {
            circleName.setText(circles.get(index).getName());
        }

        circleItemLayout.setOnClickListener(this);
        circleContainer.addView(circleItem);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cell_my_circle_add_btn:
                JumpControl.jumpAction(context, myCircle.getAddCircleJumpAction());
                break;
            case R.id.item_my_circle_circleitem:
                // The tag was stored as an auto-boxed int, so it unboxes from Integer.
                int index = (Integer) v.getTag();
                JumpControl.jumpAction(context, myCircle.getCircles().get(index).getAction());
                MobclickAgent.onEvent(context, kCircleActionEvent, "view_circle_item");
                break;
            case R.id.my_circle_circle_header_layout:
                MobclickAgent.onEvent(context, kCircleActionEvent, "all_article");
                JumpControl.jumpAction(context, myCircle.getaLLCircleJumpAction());
                break;
        }
    }
}
