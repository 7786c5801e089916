/*
 * Presents a centered, cancelable list of text choices divided by thin lines. Picking one
 * dismisses the dialog and reports the tag paired with that choice. Callers fill the list with
 * either configChoices overload, each of which rebuilds it from scratch, and then call show. The
 * constructor reads the sizes and color once, and each row reuses them.
 */
package com.talsaro.sport.ui.widget.dlg;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.AppResources;

public class DlgSingleChoiceHelper implements View.OnClickListener{

    public interface OnSelectChoiceListener{
        public void onSelectChoice(int choiceTag);
    }

    private ManDlg dlg;
    private LinearLayout container;
    private ActivitySportBase activity;

    private OnSelectChoiceListener listener;


    private int textSize;
    private int textPaddingLeft;
    private int separatorHeight;
    private int height;
    private int textColor;

    public DlgSingleChoiceHelper(ActivitySportBase activity, OnSelectChoiceListener listener){
        dlg = new ManDlg(activity);
        this.activity = activity;
        this.listener = listener;

        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);

        textSize = activity.getResources().getDimensionPixelSize(AppResources.Dimens.dlg_choice_text_size);
        int padding = activity.getResources().getDimensionPixelSize(AppResources.Dimens.dlg_choice_container_padding_left_right);
        container.setPadding(padding, 0, padding, 0);

        textPaddingLeft = activity.getResources().getDimensionPixelSize(AppResources.Dimens.dlg_choice_padding_left);

        textColor =  activity.getResources().getColor(AppResources.Colors.but_black);

        height =  activity.getResources().getDimensionPixelSize(AppResources.Dimens.dlg_choice_height);

        separatorHeight = activity.getResources().getDimensionPixelSize(AppResources.Dimens.common_separater_height);

        dlg.setContentView(container, Gravity.CENTER);
        dlg.setCancelable(true);
    }

    /**
     * choices and choiceTags are parallel arrays, and tag i belongs to choice i, so choiceTags
     * needs at least as many entries. Example: three choices give row, line, row, line, row, five
     * children in all. An empty array leaves the list empty.
     */
    public void configChoices(String[] choices, int[] choiceTags){
        container.removeAllViews();

        for(int i = 0; i != choices.length; ++i){
            if(i > 0) {
                addSeparator();
            }

            TextView tv = createChoiceView();
            tv.setText(choices[i]);
            tv.setTag(choiceTags[i]);
            container.addView(tv);
        }
    }

    /**
     * Same as the string overload, but each entry is a string resource id.
     */
    public void configChoices(int[] choiceIds, int[] choiceTags){
        container.removeAllViews();

        for(int i = 0; i != choiceIds.length; ++i){
            if(i > 0) {
                addSeparator();
            }

            TextView tv = createChoiceView();
            tv.setText(choiceIds[i]);
            tv.setTag(choiceTags[i]);
            container.addView(tv);
        }
    }

    /**
     * Full-width line with the shared separator height, placed between rows.
     */
    private void addSeparator(){
        View view = new View(activity);
        view.setBackgroundColor(activity.getResources().getColor(AppResources.Colors.separator));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, separatorHeight);
        container.addView(view, params);
    }

    private TextView createChoiceView(){
        TextView tv = new TextView(activity);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setOnClickListener(this);
        tv.setBackgroundResource(AppResources.Drawables.context_menu_item_bg);
        tv.setPadding(textPaddingLeft, 0, 0, 0);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Setting the params on the view keeps each row full width and a fixed height when it is
        // added without params.
        tv.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        return tv;
    }

    public void show(){
        dlg.show();
    }

    @Override
    public void onClick(View view) {
        dlg.dismiss();
        // The listener is called without a null check, so the constructor must receive a non-null
        // one. The tag is the Integer boxed from choiceTags.
        listener.onSelectChoice((Integer)view.getTag());
    }
}
