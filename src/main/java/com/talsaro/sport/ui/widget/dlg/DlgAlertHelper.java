/*
 * Builds a dialog on top of ManDlg in one of two layouts: a centered, non-cancelable alert whose
 * actions sit side by side, or a bottom-anchored action sheet, closable by back key or outside
 * tap, whose actions stack vertically. Callers chain setTitle, setMessage and addAction, then call
 * show, which gives each action a background drawable chosen by its position. Each action is a
 * TextView tagged with the caller's id, kept in order in actions and wired to this helper, so a
 * click dismisses the dialog and passes that id to the listener. frontStyle records the previous
 * action's style, so separators, gaps and final backgrounds all follow from the order in which
 * actions were added.
 */
package com.talsaro.sport.ui.widget.dlg;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.AppResources;

import java.util.Iterator;
import java.util.LinkedList;

public class DlgAlertHelper implements View.OnClickListener {
    public enum Style {
        kStyleAlert,
        kActionSheet
    }

    public enum ActionStyle {
        kActionStyleDestructive,
        kActionStyleNormal,
        kActionStyleCancel
    }

    private TextView labelTitle;    //对话框标题
    private TextView labelMessage;  //提示文字

    /**
     * Action views in the order they were added. Separators go only into optionsContainer, so
     * indices here count actions alone.
     */
    private LinkedList<TextView> actions = new LinkedList<TextView>();


    private OnAlertActionClickedListener listener;
    private Activity activity;
    private Resources resources;
    private ManDlg dlg;

    private View contentView;
    private LinearLayout optionsContainer;

    /**
     * Style of the most recently added action-sheet action, null until the first one.
     * addActionSheetAction reads it to choose a line or a gap, and configActionSheetActionBg reads
     * it to detect a trailing cancel action. The alert path never sets it.
     */
    ActionStyle frontStyle = null;

    private Style style;
    /**
     * Read only in the action-sheet branch, so it stays 0 for alerts.
     */
    private int actionPadding;
    private int actionTextSize;

    public DlgAlertHelper(ActivitySportBase activity, Style dlgStyle, OnAlertActionClickedListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.style = dlgStyle;

        resources = activity.getResources();
        dlg = new ManDlg(activity);


        actionTextSize = getResources().getDimensionPixelSize(AppResources.Dimens.action_sheet_text_size);

        // With cancelable false, neither the back key nor onBackPressed closes the alert, and
        // touchCancelable keeps its default of false, so only an action click dismisses it.
        if (dlgStyle == Style.kStyleAlert) {
            dlg.setCancelable(false);

            contentView = View.inflate(activity, AppResources.LayoutIds.view_alert_view, null);
            labelMessage = (TextView) contentView.findViewById(AppResources.Ids.label_msg);

            optionsContainer = (LinearLayout) contentView.findViewById(AppResources.Ids.options_container);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; equal side margins inset
            // the centered box from the screen edges.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            params.leftMargin = getResources().getDimensionPixelSize(AppResources.Dimens.action_sheet_padding_left_right);
            params.rightMargin = params.leftMargin;
            params.gravity = Gravity.CENTER;

            dlg.setContentView(contentView, params);

        } else {
            dlg.setCancelable(true);
            dlg.setTouchCancelable(true);

            int paddingLeftRight = getResources().getDimensionPixelSize(AppResources.Dimens.action_sheet_padding_left_right);
            int paddingBottom = getResources().getDimensionPixelSize(AppResources.Dimens.action_sheet_padding_bottom);

            contentView = View.inflate(activity, AppResources.LayoutIds.view_action_sheet, null);
            // The inflated root is the container itself, so actions and separators stack directly
            // inside it, with padding at the sides and bottom.
            optionsContainer = (LinearLayout)contentView;
            optionsContainer.setPadding(paddingLeftRight, 0, paddingLeftRight, paddingBottom);

            actionPadding = getResources().getDimensionPixelSize(AppResources.Dimens.action_sheet_action_padding);

            dlg.setContentView(contentView, Gravity.BOTTOM);
            dlg.setAnimation(AppResources.Anims.dlg_slide_in_bottom, AppResources.Anims.dlg_slide_out_bottom);
        }

        // Looked up in both layouts. Its visibility later acts as the "has title" flag for
        // action-sheet separators and backgrounds, so setTitle must be called before addAction for
        // those to account for the title.
        labelTitle = (TextView) contentView.findViewById(AppResources.Ids.label_title);
    }

    /**
     * Making the label visible is what later code tests to learn that a title exists.
     */
    public DlgAlertHelper setTitle(String s) {
        labelTitle.setText(s);
        labelTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public DlgAlertHelper setTitle(int titleId) {
        return setTitle(resources.getString(titleId));
    }

    public DlgAlertHelper setMessage(String text) {
        // Action sheets have no message label (labelMessage is only assigned for alerts), so the
        // text becomes the title and makes it visible.
        if (this.style == Style.kActionSheet) {
            setTitle(text);
        } else {
            labelMessage.setText(text);
        }
        return this;
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first, so the overlay is already removed from the root view when the
        // listener runs. The cast holds because every action's tag is the Integer id given to
        // addAction.
        dlg.dismiss();
        if(listener != null) {
            listener.onActionClicked((Integer)view.getTag());
        }
    }

    public DlgAlertHelper setMessage(int msgId) {
        return setMessage(resources.getString(msgId));
    }

    public void show() {
        if(style == Style.kStyleAlert) {
            configAlertActionsBg();
        } else {
            // configActionSheetActionBg calls it.next() without checking and indexes size()-2, so
            // an action sheet needs at least two actions.
            YDAssert.assertTrue(actions.size() >= 2);
            configActionSheetActionBg();
        }
        dlg.show();
    }

    /**
     * Gives a lone action its single background, does nothing when there are none, and otherwise
     * shapes the row as left, middle and right pieces.
     */
    private void configAlertActionsBg() {
        if(!actions.isEmpty()) {
            if(actions.size() == 1) {
                actions.get(0).setBackgroundResource(AppResources.Drawables.selector_alert_action_single_bg);
            } else {
                Iterator<TextView> it = actions.iterator();
                // The first action takes the left piece. The loop then marks every other action as
                // middle, including the last, which peekLast overwrites. Example: three actions
                // become left, mid, mid, then left, mid, right.
                it.next().setBackgroundResource(AppResources.Drawables.selector_alert_action_left_bg);
                while(it.hasNext()) {
                    it.next().setBackgroundResource(AppResources.Drawables.selector_alert_action_mid_bg);
                }
                actions.peekLast().setBackgroundResource(AppResources.Drawables.selector_alert_action_right_bg);
            }
        }
    }
    /**
     * Without a title, the first action gets the top piece; with one, every action starts as
     * middle. The tail is then fixed. Example: no title and actions Normal, Normal, Normal, Cancel
     * give top, mid, mid, mid, then the third becomes bottom and the cancel single.
     */
    private void configActionSheetActionBg() {
        Iterator<TextView> it = actions.iterator();
        if(labelTitle.getVisibility() != View.VISIBLE) {
            it.next().setBackgroundResource(AppResources.Drawables.selector_action_sheet_top_bg);
        }

        while(it.hasNext()) {
            it.next().setBackgroundResource(AppResources.Drawables.selector_action_sheet_mid_bg);
        }

        // A trailing cancel sits apart behind a gap, so it is drawn as its own single piece and
        // the action before it closes the upper group. With exactly two actions that action is the
        // first, so it is also a single piece.
        if(frontStyle == ActionStyle.kActionStyleCancel) {
            if(actions.size() == 2) {
                actions.get(actions.size()-2).setBackgroundResource(AppResources.Drawables.selector_action_sheet_single_bg);
            } else {
                actions.get(actions.size()-2).setBackgroundResource(AppResources.Drawables.selector_action_sheet_bottom_bg);
            }
            actions.peekLast().setBackgroundResource(AppResources.Drawables.selector_action_sheet_single_bg);
        } else {
            actions.peekLast().setBackgroundResource(AppResources.Drawables.selector_action_sheet_bottom_bg);
        }
    }

    /**
     * Forwards to the layout-specific builder for this dialog's style; returns this for chaining.
     */
    public DlgAlertHelper addAction(int id, int titleId, ActionStyle actionStyle) {
        if (this.style == Style.kActionSheet) {
            addActionSheetAction(id, titleId, actionStyle);
        } else {
            addAlertAction(id, titleId, actionStyle);
        }

        return this;
    }

    public DlgAlertHelper addAction(int id, int titleId) {
        addAction(id, titleId, ActionStyle.kActionStyleNormal);
        return this;
    }

    /**
     * Example with a title and actions Normal, Normal, Cancel: line, A, line, B, gap above Cancel.
     */
    private void addActionSheetAction(int id, int titleId, ActionStyle actionStyle) {
        View actionView = createActionSheetAction(id, titleId, actionStyle);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);

        // First action: a line only when a visible title sits above it. After that, a cancel
        // action gets a top margin gap instead of a line, and every other action gets a line.
        if(frontStyle == null) {
            if(labelTitle.getVisibility() == View.VISIBLE) {
                addHorizontalSeparator();
            }
        } else if(actionStyle == ActionStyle.kActionStyleCancel) {
            params.topMargin = resources.getDimensionPixelSize(AppResources.Dimens.action_sheet_group_space);
        } else {
            addHorizontalSeparator();
        }

        // Updated only after the decision above, so the check always compares with the previous
        // action.
        frontStyle = actionStyle;

        optionsContainer.addView(actionView, params);
    }

    private Resources getResources() {
        return activity.getResources();
    }

    private void addAlertAction(int id, int titleId, ActionStyle actionStyle) {
        View actionView = createAlertAction(id, titleId, actionStyle);
        // Width 0 with weight 1 splits the row equally among actions, with separators keeping
        // their fixed width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
        params.weight = 1;

        // Child count includes separators, but any child means an earlier action exists, so a
        // vertical line goes between each pair of neighbours.
        if(optionsContainer.getChildCount() > 0) {
            addVerticalSeparator();
        }

        optionsContainer.addView(actionView, params);
    }

    private void addVerticalSeparator() {
        View separator = new View(activity);
        separator.setBackgroundColor(getResources().getColor(AppResources.Colors.dlg_separator_color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(AppResources.Dimens.dlg_bn_separator_size), -1);
        optionsContainer.addView(separator, params);
    }

    private void addHorizontalSeparator() {
        View separator = new View(activity);
        separator.setBackgroundColor(getResources().getColor(AppResources.Colors.dlg_separator_color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelSize(AppResources.Dimens.dlg_bn_separator_size));
        optionsContainer.addView(separator, params);
    }


    /**
     * The int id is boxed into the tag here; onClick unboxes it.
     */
    private View createAlertAction(Integer id, int titleId, ActionStyle style) {
        TextView tv = new TextView(activity);
        tv.setGravity(Gravity.CENTER);
        tv.setTag(id);
        tv.setText(titleId);
        tv.setOnClickListener(this);
        configTextView(tv, style);
        actions.add(tv);
        return tv;
    }

    private View createActionSheetAction(Integer id, int titleId, ActionStyle style) {
        TextView tv = new TextView(activity);
        tv.setGravity(Gravity.CENTER);
        tv.setTag(id);
        tv.setText(titleId);
        tv.setOnClickListener(this);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionTextSize);
        configTextView(tv, style);
        actions.add(tv);

        tv.setPadding(actionPadding, actionPadding, actionPadding, actionPadding);

        return tv;
    }

    /**
     * Cancel and normal actions share the standard color, and destructive ones get their own. The
     * text size after the switch applies to every style.
     */
    private void configTextView(TextView tv, ActionStyle style) {
        Resources res = activity.getResources();
        switch (style) {
            case kActionStyleCancel:
            case kActionStyleNormal:
                tv.setTextColor(res.getColor(AppResources.Colors.alert_action_text_color));
                break;
            case kActionStyleDestructive:
                tv.setTextColor(res.getColor(AppResources.Colors.alert_action_destructive_text_color));
                break;
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(AppResources.Dimens.alert_action_text_size));
    }

    /**
     * Receives the id passed to addAction for the clicked action.
     */
    public interface OnAlertActionClickedListener {
        void onActionClicked(int actionId);
    }
}
