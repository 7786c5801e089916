/*
 * Row holder that shows a plan with a title: background image, title, plan text and count. Only
 * the image container and the completed area respond to taps, and only the image container
 * responds to long presses; both report the layout position to an ItemActionListener. The
 * background image goes through the same steps as in PlanImageHolder: stored bitmap when ready,
 * otherwise a download and then an asynchronous decode. Each callback checks that it still belongs
 * to the bound image.
 */
package com.talsaro.sport.ui.fitness;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.file.NetFile;
import com.talsaro.common.net.file.NetImage;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;

public class PlanWithTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener,
        NetFile.DownloadListener, NetImage.AsyncLoadListener {

    public FrameLayout imageContainer;
    public TextView titleView;
    public TextView timeView;
    public TextView countView;
    public RelativeLayout rootLayout;

    private LinearLayout completedLayout;
    private NetImage image;
    private ItemActionListener listener;
    public TextView iconView;


    public PlanWithTitleHolder(View itemView, ItemActionListener listener) {
        super(itemView);
        iconView = (TextView) itemView.findViewById(R.id.iv_item_fitness_plan_withtitle_runplay);
        imageContainer = (FrameLayout) itemView.findViewById(R.id.tv_item_fitness_plan_withtitle);
        titleView = (TextView) itemView.findViewById(R.id.tv_item_fitess_plan_withtitle_title);
        timeView = (TextView) itemView.findViewById(R.id.tv_item_fitess_plan_withtitle_time);
        countView = (TextView) itemView.findViewById(R.id.tv_item_fitess_plan_withtitlw_count);
        completedLayout = (LinearLayout) itemView.findViewById(R.id.item_fitness_plan_completed);
        this.listener = listener;
        // Listeners go on child views rather than the whole row, so taps elsewhere in the row are
        // not reported by this holder.
        imageContainer.setOnClickListener(this);
        imageContainer.setOnLongClickListener(this);
        // The completed area takes taps only; a long press on it is not reported.
        completedLayout.setOnClickListener(this);
    }

    public void bind(FitnessInfoManager.FitnessItem item){
        setImage(item.getBgImage());
        titleView.setText(item.getMainTitle());
        timeView.setText(item.getPlan());
        countView.setText(item.getCount());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setImage(NetImage img){
        if(image != null){
            // Detaches from the previous image so a recycled holder hears nothing more about it.
            image.unregisterDownloadListener(this);
        }
        image = img;
        if(image != null){
            if(!image.needDownload()){
                NEBitmap bmp = image.bitmap();
                if(bmp == null) {
                    // No download is needed but there is no bitmap wrapper, so nothing is drawn
                    // and the previous background stays.
                    return;
                }
                if(bmp.bitmap() == null){
                    // An empty wrapper clears the stored file; needDownload is asked again below
                    // so this case can still reach the download branch.
                    image.clearFile();
                }
            }
            if(image.needDownload()){
                image.registerDownloadListener(this);
                image.download();
            }else{
                StateListDrawable bkg = DrawableFactory.getInstance().createStateDrawableWithMask(new BitmapDrawable(ShadowApp.context().getResources(), image.bitmap().bitmap()));
                imageContainer.setBackgroundDrawable(bkg);
            }
        }

    }

    @Override
    public void onClick(View view) {
        listener.onItemClick(view, getLayoutPosition());
    }

    @Override
    public boolean onLongClick(View view) {
        listener.onItemLongClick(view, getLayoutPosition());
        return true;
    }

    @Override
    public void onFileDownloadFinished(NetFile file, NetResult result) {
        // Every finished download drops this listener, even one for an image that is no longer
        // bound.
        file.unregisterDownloadListener(this);
        if(file == image) {
            if(result.ok()){
                // The image doubles as the tag that onLoadImageFinished matches against the bound
                // image.
                image.asyncLoadBitmap(image, this);
            }
        }
    }

    @Override
    public void onLoadImageFinished(Object obj, NEBitmap bitmap) {
        if(image == obj) {
            // Draws from image.bitmap() rather than from the bitmap argument.
            if(image.bitmap() != null) {
                StateListDrawable bkg = DrawableFactory.getInstance().createStateDrawableWithMask(new BitmapDrawable(ShadowApp.context().getResources(), image.bitmap().bitmap()));
                imageContainer.setBackgroundDrawable(bkg);
            }
        }else{
            // A result for an image this holder no longer shows is released rather than kept.
            bitmap.release();
        }
    }
}
