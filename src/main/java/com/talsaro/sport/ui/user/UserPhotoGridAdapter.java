/*
 * Turns the caller's photo list into grid cells, each a fixed-height thumbnail that Fresco loads
 * from the photo's thumb URL.
 */
package com.talsaro.sport.ui.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.utils.UiUtil;
import com.talsaro.sport.common.domain.PhotoObject;

import java.util.List;

/**
 * Square thumbs of the album grid in ActivityUserPhotos2.
 */
class UserPhotoGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<PhotoObject> photos;

    UserPhotoGridAdapter(Context context, List<PhotoObject> photos) {
        this.context = context;
        // Keeps the caller's list itself, so the count and items follow its changes once
        // notifyDataSetChanged is called.
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public PhotoObject getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier photo is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is assumed to be one this method built; a new one fills the column
        // width, is 100dp tall and is cropped to fill.
        SimpleDraweeView thumb = (SimpleDraweeView) convertView;
        if (thumb == null) {
            thumb = new SimpleDraweeView(context);
            int size = UiUtil.dpToPx(context, 100);
            thumb.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            thumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
        thumb.setImageURI(getItem(position).getThumbUrl());
        return thumb;
    }
}
