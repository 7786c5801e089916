/*
 * Builds a vertical table of rank tiers from a list of RankIntroItem. Each item becomes a row with
 * its title beside a stacked list of level and growth-value pairs. A title is tinted only when it
 * matches one of six localized tier titles. Even-index rows get a light gray background, which
 * gives alternating stripes. The color table is filled before the loop because each RankItemView,
 * as an inner class, reads colorMap and colorKeys from this enclosing view. An empty list gives an
 * empty layout.
 */
package com.talsaro.sport.ui.rank;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.yuebase.controller.account.rank.RankIntroManager.RankIntroItem;
import com.talsaro.yuebase.controller.account.rank.RankIntroManager.RankScore;
import com.talsaro.yuebase.controller.tools.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class RankListView extends LinearLayout {

    /**
     * Both fields are reassigned on every loop pass, so they keep only the last row and item. The
     * views themselves stay held by the layout tree.
     */
    private LinearLayout rowLayout;
    private RankItemView itemView;
    private HashMap<String,String> colorMap = new HashMap<>();
    /**
     * A live key view of colorMap, reflecting the six entries added in the constructor.
     */
    private Set<String> colorKeys;

    public RankListView(Context context, List<RankIntroItem> itemList) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        colorMap.put(context.getResources().getString(R.string.rank_beginner),"#999999");
        colorMap.put(context.getResources().getString(R.string.rank_scholars), "#22CF11");
        colorMap.put(context.getResources().getString(R.string.rank_expert), "#FFB346");
        colorMap.put(context.getResources().getString(R.string.rank_master), "#F47665");
        colorMap.put(context.getResources().getString(R.string.rank_manito), "#4A90E2");
        colorMap.put(context.getResources().getString(R.string.rank_legend), "#AB55F7");
        colorKeys = colorMap.keySet();
        final int size = itemList.size();
        for (int i = 0; i < size; i++) {
            rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.VERTICAL);
            // Rows 0, 2, 4 and so on are shaded; odd rows keep the default background.
            if(i % 2 == 0) {
                rowLayout.setBackgroundColor(Color.parseColor("#FFF7F7F7"));
            }
            itemView = new RankItemView(context, itemList.get(i));
            LinearLayoutCompat.LayoutParams itemParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            rowLayout.addView(itemView ,itemParams);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.addView(rowLayout,rowParams);
        }
    }

    /**
     * Non-static so it can read the enclosing view's color table; titles not in the table keep the
     * default text color.
     */
    class RankItemView extends LinearLayout{
        private TextView nameView;
        private RankValueRow valueRow;

        public RankItemView(Context context, RankIntroItem item) {
            super(context);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setGravity(Gravity.CENTER);
            final String title = item.getTitle();
            LinearLayoutCompat.LayoutParams titleParams;
            LinearLayoutCompat.LayoutParams valueParams;

            nameView = new TextView(context);
            nameView.setGravity(Gravity.CENTER);
            // A fixed 120 dp title column keeps the titles lined up across rows whatever their
            // length.
            nameView.setWidth(DensityUtil.dip2px(context, 120));
            nameView.setText(title);
            nameView.setTextSize(18);
            if (colorKeys.contains(title)) {
                nameView.setTextColor(Color.parseColor(colorMap.get(title)));
            }

            valueRow = new RankValueRow(context, item.getRankScores());

            // The title is 35 dp tall, the height of one score line. With several scores, the
            // CENTER gravity places it at the middle of the stack.
            titleParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(context,35));
            this.addView(nameView,titleParams);
            valueParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.addView(valueRow,valueParams);
        }
    }


    /**
     * One horizontal line per RankScore, with the level and the growth value in two 120 dp
     * columns; it needs no state from the enclosing view.
     */
    static class RankValueRow extends LinearLayout{

        private LinearLayout rowLayout;
        private TextView nameView;
        private TextView valueView;
        private TextView dividerView;

        public RankValueRow(Context context,List<RankScore> scoreList) {
            super(context);
            final int listSize =  scoreList.size();
            this.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < listSize; i++) {

                // New views are created on each pass; the fields keep only the last ones.
                rowLayout = new LinearLayout(context);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setGravity(Gravity.CENTER);

                nameView = new TextView(context);
                nameView.setText(String .valueOf(scoreList.get(i).getRank()));
                nameView.setTextSize(16);
                nameView.setWidth(DensityUtil.dip2px(context, 120));
                nameView.setGravity(Gravity.CENTER);
                nameView.setTextColor(Color.parseColor("#FF666666"));

                valueView = new TextView(context);
                valueView.setText(String .valueOf(scoreList.get(i).getGrowthValue()));
                valueView.setTextSize(16);
                valueView.setWidth(DensityUtil.dip2px(context, 120));
                valueView.setGravity(Gravity.CENTER);
                valueView.setTextColor(Color.parseColor("#FF666666"));

                // Each line is 35 dp tall, and both cells get weight 1 inside the full-width line.
                rowLayout.addView(nameView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(context,35),1));
                rowLayout.addView(valueView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(context,35),1));
                this.addView(rowLayout,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

                // A one-pixel-high view serves as the divider. For three scores, two dividers are
                // added: between lines one and two, and between two and three.
                dividerView = new TextView(context);
                dividerView.setBackgroundColor(Color.parseColor("#FFDFDFFF"));
                // no divider after the last row
                if (i < listSize - 1) {
                    this.addView(dividerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
            }
        }
    }

}
