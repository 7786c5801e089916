/*
 * Row holder that shows a plan's background image, title, plan text and count, and forwards taps
 * and long presses on the whole row to an ItemActionListener. The image is a NetImage. setImage
 * uses the stored bitmap when one is ready; otherwise it registers for a download.
 * onFileDownloadFinished then starts an asynchronous bitmap load, and onLoadImageFinished installs
 * the result. Because holders are recycled, each callback first checks that it still belongs to
 * the image currently bound.
 */
package com.talsaro.sport.ui.fitness;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.file.NetFile;
import com.talsaro.common.net.file.NetImage;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;

public class PlanImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener,
        NetFile.DownloadListener, NetImage.AsyncLoadListener {

    ItemActionListener listener;
    public TextView titleView;
    public TextView timeView;
    public TextView countView;
    public FrameLayout imageContainer;
    private NetImage image;
    PlanImageHolder(View itemView, ItemActionListener listener){
        super(itemView);
        imageContainer = (FrameLayout) itemView.findViewById(R.id.iv_item_fitness_plan);
        titleView = (TextView) itemView.findViewById(R.id.tv_item_fitess_plan_title);
        timeView = (TextView)itemView.findViewById(R.id.tv_item_fitess_plan_time);
        countView = (TextView)itemView.findViewById(R.id.tv_item_fitess_plan_count);

        this.listener = listener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void bind(FitnessInfoManager.FitnessItem item){
        setImage(item.getBgImage());
        titleView.setText(item.getMainTitle());
        timeView.setText(item.getPlan());
        countView.setText(item.getCount());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setImage(NetImage img){
        // Stops download callbacks from the previously bound image before switching, so a recycled
        // holder is not notified about it.
        if(image != null){
            image.unregisterDownloadListener(this);
        }
        image = img;
        if(image != null){
            if(!image.needDownload()){
                NEBitmap bmp = image.bitmap();
                // When no download is needed but there is no bitmap wrapper, nothing is drawn and
                // the container keeps its previous background.
                if(bmp == null) {
                    return;
                }
                if(bmp.bitmap() == null){
                    // A wrapper without a decoded bitmap clears the stored file, and needDownload
                    // is asked again below so this case can take the download branch.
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
        // Unregisters first, whether or not the file is still the bound image, so every finished
        // download drops this listener.
        file.unregisterDownloadListener(this);
        if(file == image) {
            if(result.ok()){
                // Passes the image itself as the tag, which onLoadImageFinished compares against
                // the bound image.
                image.asyncLoadBitmap(image, this);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onLoadImageFinished(Object obj, NEBitmap bitmap) {
        // Draws from image.bitmap() rather than from the bitmap argument.
        if(image == obj) {
            if(image.bitmap() != null) {
                StateListDrawable bkg = DrawableFactory.getInstance().createStateDrawableWithMask(new BitmapDrawable(ShadowApp.context().getResources(), image.bitmap().bitmap()));
                imageContainer.setBackgroundDrawable(bkg);
            }
        }else{
            // The loaded bitmap belongs to an image this holder no longer shows, so it is released
            // instead of displayed.
            bitmap.release();
        }

    }
}
