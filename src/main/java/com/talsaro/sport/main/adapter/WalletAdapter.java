/*
 * Shows nine labels as a 3x3 prize wheel and animates a highlight around its outer ring.
 * currentPosition counts steps of the spin: the highlighted cell is ORDER[currentPosition % 8],
 * and 0 means no highlight. startSpin drives that counter through a ValueAnimator.
 * WalletUpdateListener rebinds all cells on every frame, WalletAnimationListener reports the
 * result when the spin ends, and the center cell's WalletClickListener forwards taps to the
 * SpinListener.
 */
package com.talsaro.sport.main.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

import java.util.ArrayList;
import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter {
    private List<String> items = new ArrayList<String>();
    private List<Integer> values = new ArrayList<Integer>();
    /**
     * Written on every animation frame by WalletUpdateListener and reset to 0 by
     * WalletAnimationListener after a spin with no target.
     */
    int currentPosition = 0;
    // Outer cells of the 3x3 grid in clockwise order
    int []ORDER = new int[]{0, 1, 2, 5, 8, 7, 6, 3};
    SpinListener listener;
    /**
     * An index into ORDER from 0 to 7, or -1 for a spin with no prize.
     */
    int targetPosition = -1;
    String TAG = getClass().getSimpleName();
    private int offset = 0;
    private final LayoutInflater inflater;
    private final Context context;

    public void setValues(List<Integer> values){
        this.values.clear();
        this.values.addAll(values);
    }
    public void setItems(List<String> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    public WalletAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public String getItemAt(int location){
        // Wraps the index around the item count. For example, 10 with nine items gives item 1.
        return this.items.get(location%(this.items.size()==0 ? 1 : this.items.size()));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        ItemViewHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView.findViewById(R.id.wallet_item_text);

        }
    }


    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = null;
        try {
            View view = this.inflater.inflate(R.layout.wallet_layout_item, parent, false);
            holder = new ItemViewHolder(view);
        }catch (Throwable ex){
            ex.printStackTrace();
        }

        return holder;
    }

    public void bindHolder(final ItemViewHolder holder, int position) {
        holder.label.setText(this.items.get(position));
        // Lights only the ring cell for the current step. Step 0 lights nothing, even though
        // ORDER[0] is cell 0.
        if (position == ORDER[currentPosition%8] && currentPosition !=0){
            holder.label.setEnabled(true);
        }else{
            holder.label.setEnabled(false);
        }
        // The center cell acts as the start button
        if (position==4){
            holder.label.setEnabled(true);
            holder.label.setText("");
            holder.label.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.new_people_draw));
            holder.label.setOnClickListener(new WalletClickListener(this));
        }else{
            holder.label.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.but_yellow_small));
        }
    }

    public void setTargetPosition(int position){
        this.targetPosition = position;
    }
    public int getTargetPosition(){
        return this.targetPosition;
    }
    public void setListener(SpinListener listener){
        this.listener = listener;
    }
    public void startSpin(){

        // 56 is seven full laps of eight cells, so the spin ends on step 56 + target. That step
        // lights ORDER[target]: target 3 ends at 59, and 59 % 8 = 3, which lights cell 5. Target
        // -1 ends at 55, on cell 3, before the listener clears it.
        ValueAnimator animator = ValueAnimator.ofInt(0,56+this.targetPosition);
        animator.setDuration(4000);
        animator.addUpdateListener(new WalletUpdateListener(this));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        animator.addListener(new WalletAnimationListener(this));
    }

    public interface SpinListener{
        void onSpinEnd(int targetPosition);
        void onButtonClick();
    }

    public void setOffset(int offset){
        this.offset = offset;
    }

}
