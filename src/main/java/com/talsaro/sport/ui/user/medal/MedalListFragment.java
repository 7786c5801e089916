/*
 * Shows a list of medals as a three-column grid, with each cell's layout chosen by the medal's
 * status: held, can be claimed, or waiting. Held medals keep their icon in colour and every other
 * status is drawn grey. The host hands over the list once through showMedals, which can also open
 * one medal's detail straight away. Taps on a cell's icon or claim button go to the host activity,
 * but only when that host is ActivityMedal. An item decoration paints a two-tone band along the
 * bottom edge of each row.
 */
package com.talsaro.sport.ui.user.medal;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.utils.YDAssert;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.utils.Utils;
import com.talsaro.sport.person.ActivityMedal;
import com.talsaro.sport.person.domain.MedalDetail;
import com.talsaro.yuebase.ui.widget.GrayBmpPostProcessor;

import java.util.List;

public class MedalListFragment extends Fragment {


    private RecyclerView recyclerView;
    private MedalAdapter adapter;
    /**
     * Null until the first showMedals call, and getItemCount reports zero while it is null; the
     * reference is kept as given, so later changes to that list show up after a refresh.
     */
    private List<MedalDetail> medals;
    /**
     * View-type codes returned by getItemViewType and switched on in createHolder and setViewType;
     * each selects one cell layout.
     */
    private final static int typeHold = 0;
    private final static int typeCanGet = 1;
    private final static int typeWaitGet = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The RecyclerView itself is the whole fragment view, so no layout file is inflated here.
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        adapter = new MedalAdapter();
        recyclerView.setAdapter(adapter);
        Resources resources = inflater.getContext().getResources();
        recyclerView.addItemDecoration(new MedalItemDecoration(resources));
        return recyclerView;
    }

    /**
     * Only the first call takes effect, because this.medals is no longer null afterwards. When
     * open is true, every medal whose key equals openMedalKey is passed to openMedalDetail, so
     * duplicate keys open more than once, and an empty or null key opens nothing.
     */
    public void showMedals(List<MedalDetail> medals, boolean open, String openMedalKey) {
        if(this.medals == null) {
            this.medals = medals;
            // refresh does nothing until the fragment is added and its view exists; the onAttach
            // overrides notify the adapter again when it is attached later.
            refresh();
            if(open) {
                for (int i = 0; i < medals.size(); i++) {
                    if (!TextUtils.isEmpty(openMedalKey) && openMedalKey.equals(medals.get(i).getKey())) {
                        openMedalDetail(medals.get(i));
                    }
                }
            }
        }
    }

    /**
     * Both onAttach overloads notify an adapter that already exists, so a list set while the
     * fragment was detached is redrawn when it is attached again.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refresh() {
        if(isAdded()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both open methods do nothing unless the host is ActivityMedal. The detail path calls
     * drawMedal, and the page path calls openBrowse with false.
     */
    private void openMedalDetail(MedalDetail medalDetail) {
       if(getActivity() != null && getActivity() instanceof ActivityMedal) {
           ((ActivityMedal)getActivity()).drawMedal(medalDetail);
       }
    }
    private void openMedalPage(MedalDetail medalDetail) {
        if(getActivity() != null && getActivity() instanceof ActivityMedal) {
            ((ActivityMedal)getActivity()).openBrowse(medalDetail, false);
        }
    }

    private class MedalAdapter extends RecyclerView.Adapter {


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MedalViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * The layout is picked by the view type from getItemViewType. setViewType must run here,
         * before any bind, because bindMedal uses the image and type it stores.
         */
        public MedalViewHolder createHolder(ViewGroup parent, int viewType) {
            View view;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case typeHold :
                    view = inflater.inflate(R.layout.item_medal_hold, parent, false);
                    break;
                   case typeCanGet :
                    view = inflater.inflate(R.layout.item_medal_can_get, parent, false);
                    break;
                   case typeWaitGet :
                    view = inflater.inflate(R.layout.item_medal_wait_get, parent, false);
                    break;
                default:
                    return null;
            }
            MedalViewHolder holder = new MedalViewHolder(view);
            holder.setViewType(viewType);
            return holder;
        }
        public void bindHolder(final MedalViewHolder medalViewHolder, int i) {
            // The adapter position indexes medals directly, so the list order is the grid order.
            MedalDetail medalInfo = medals.get(i);
            medalViewHolder.bindMedal(medalInfo);
        }
        @Override
        public int getItemCount() {
            return medals == null ? 0 : medals.size();
        }

        /**
         * Maps a medal's status to a view type, for example status 0 gives typeCanGet (1) and
         * status 1 gives typeHold (0). Any other status gives -1 and fails the YDAssert check.
         */
        @Override
        public int getItemViewType(int position) {
            int type;
            switch (medals.get(position).getStatus()) {
                case 1: type = typeHold;break;
                case 0: type = typeCanGet;break;
                case 2: type = typeWaitGet;break;
                default :
                    type = -1;
                    YDAssert.assertTrue(false);
            }
            return type;
        }


    }

    private class MedalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView image;
        private MedalDetail medal;
        private int viewType;
        public MedalViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Finds the icon and wires clicks once per holder. Only the can-get layout's button gets
         * this listener, while the icon gets it for every type.
         */
        public void setViewType(int type) {
            image = (SimpleDraweeView) itemView.findViewById(R.id.image_of_item);
            this.viewType = type;
            if(type == typeCanGet) {
                itemView.findViewById(R.id.bn_get_model).setOnClickListener(this);
            }
            image.setOnClickListener(this);
        }
        public void bindMedal(MedalDetail medal) {
            // Kept so onClick acts on the medal this holder currently shows after it has been
            // recycled.
            this.medal = medal;
            String url;
            if(this.viewType == typeHold) {
                if(Utils.getDrawIdByKey(medal.getKey(), 0) != 0) {
                    image.setImageURI("res:///" + Utils.getDrawIdByKey(medal.getKey(), 0));
                } else {
                    image.setImageURI(medal.getIconThumbUrl());
                }
            } else {
                if(Utils.getDrawIdByKey(medal.getKey(), 0) != 0) {
                    url = "res:///" + Utils.getDrawIdByKey(medal.getKey(), 0);
                } else {
                    url = medal.getIconThumbUrl();
                }
                GrayBmpPostProcessor.setSimpleDraweeViewGrayUri(image, url);
            }
        }

        @Override
        public void onClick(View v) {
            // The button opens the detail through drawMedal, and the icon opens the medal page.
            int id = v.getId();
            if(id == R.id.bn_get_model) {
                //领取勋章
               openMedalDetail(medal);
            } else if(id == R.id.image_of_item) {
               openMedalPage(medal);
            }
        }
    }

    private class MedalItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable lightDivider;
        private Drawable darkDivider;
        private int largeOffset;
        private int smallOffset;
        public MedalItemDecoration(Resources resources) {
            int color1 = resources.getColor(R.color.gray_e7_bg);
            int color2 = resources.getColor(R.color.gray_d8_bg);
            lightDivider = new ColorDrawable(color1);
            darkDivider = new ColorDrawable(color2);
            // Converts dp to pixels. At a density of 2.0 this gives 50 px for the large offset and
            // 16 px for the small one.
            largeOffset = (int) (25 * resources.getDisplayMetrics().density);
            smallOffset = (int) (8 * resources.getDisplayMetrics().density);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // The band spans the full width inside the list's horizontal padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            int lastBottom = 0;
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);

                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        child.getLayoutParams();

                // With a bottom edge at 300 and a density of 2.0, the light band covers 250–300
                // and the dark band painted over it covers 284–300.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top;
                // Cells of one row with equal height share a bottom edge, so the band is drawn
                // once per row; this depends on children being visited with their bottoms
                // increasing.
                if (bottom > lastBottom) {
                    int divTop = bottom - largeOffset;
                    int divBottom = bottom - smallOffset;
                    lightDivider.setBounds(left, divTop, right, bottom);
                    lightDivider.draw(c);
                    darkDivider.setBounds(left, divBottom, right, bottom);
                    darkDivider.draw(c);
                    lastBottom = bottom;
                }
            }
        }
    }
}
