/*
 * Feeds a photo grid from a shared list, capped at max entries, with one trailing add cell while
 * there is room. getItem returns null for the add cell. getItemViewType and getView both branch on
 * that null, so the grid recycles photo views and add views separately. Each photo is shown from
 * its thumbnail URL at the fixed cell height taken from resources.
 */
package com.talsaro.sport.common.widget.pageddragdropgrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.domain.PhotoObject;

import java.util.List;

/**
 * Square photo cells for CoolDragAndDropGridView: one per photo of the list, then, while fewer
 * than max photos are there, an "add" cell whose item is null.
 */
public class DragViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<PhotoObject> photos;
    /**
     * Unlimited by default, so the add cell stays until setMax lowers the cap.
     */
    private int max = Integer.MAX_VALUE;

    public DragViewAdapter(Context context, List<PhotoObject> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public int getCount() {
        // With max 9 and 5 photos there are 6 cells: 5 photos plus the add cell. With 9 photos
        // there are 9 cells and no add cell. With 12 photos there are also 9 cells, and the extra
        // photos are not shown.
        int count = Math.min(photos.size(), max);
        return count < max ? count + 1 : count;
    }

    /**
     * The photo at position, or null for the "add" cell.
     */
    @Override
    public PhotoObject getItem(int position) {
        // The max check keeps positions at or past the cap returning null, even when the list is
        // longer.
        if (position < photos.size() && position < max) {
            return photos.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int side = context.getResources().getDimensionPixelSize(R.dimen.drag_grid_cell_size);
        PhotoObject photo = getItem(position);
        if (photo == null) {
            // In Fresco SimpleDraweeView is an ImageView subclass. Without the second test a
            // recycled photo cell could be reused as the add cell.
            ImageView add = convertView instanceof ImageView && !(convertView instanceof SimpleDraweeView)
                    ? (ImageView) convertView : new ImageView(context);
            add.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            add.setImageResource(R.drawable.drag_grid_add_photo);
            // The width fills the column and the height comes from drag_grid_cell_size, which is
            // read again on every getView call.
            add.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
            return add;
        }
        SimpleDraweeView image = convertView instanceof SimpleDraweeView
                ? (SimpleDraweeView) convertView : new SimpleDraweeView(context);
        image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
        image.setImageURI(photo.getThumbUrl());
        return image;
    }
}
