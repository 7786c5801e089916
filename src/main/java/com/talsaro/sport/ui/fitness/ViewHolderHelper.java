package com.talsaro.sport.ui.fitness;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter view holder: the item view keeps its helper as its tag, and looked-up child views are
 * cached by id.
 */
public class ViewHolderHelper {
    private static ViewHolderHelper cachedHelper;
    private LayoutInflater inflater;
    private View itemView;
    private SparseArray<View> views;

    /**
     * position, pageSize and parent are accepted but unused; inflating with a null parent drops
     * the root's layout params.
     */
    private ViewHolderHelper(Context context, int position, int pageSize, ViewGroup parent, int layoutId) {
        inflater = (LayoutInflater) LayoutInflater.from(context);
        itemView = inflater.inflate(layoutId, null);
        itemView.setTag(this);
        views = new SparseArray<View>();
    }

    /**
     * 获取ViewHolderHelper实例
     *
     * @param context       上下文
     * @param position      要显示的位置
     * @param pageSize      数据的总大小
     * @param convertView   convert接收的view
     * @param parent        convert接收的parent
     * @param layoutId      显示item的布局文件id
     */
    public static ViewHolderHelper get(Context context, int position, int pageSize, View convertView, ViewGroup parent, int layoutId) {
        // A null convertView means a new row; otherwise the helper stored as its tag is reused.
        if (convertView == null) {
            cachedHelper = new  ViewHolderHelper(context, position, pageSize, parent, layoutId);
        } else {
            // Assumes convertView came from this helper, otherwise the cast fails.
            cachedHelper = (ViewHolderHelper) convertView.getTag();
        }
        return cachedHelper;
    }

    /**
     * 根据view的id获取布局文件中的view
     *
     * @param viewId view的id
     * @param <T>    View或者View的直接子类
     */
    private <T extends View> T findView(int viewId) {
        // A miss caches the result of findViewById, even when that is null.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast; asking for the wrong view type fails at the caller.
        return (T) view;
    }

    /**
     * 获取当前item的顶部view
     */
    public View getItemView() {
        return itemView;
    }



    /**
     * 设置TextView的需显示的文本
     * @param viewId 需要设置为文本框的id
     * @param text 需要显示的文本
     */
    public TextView setText(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return view;
    }

    /**
     * 设置ImageView的需要显示的图片
     * @param viewId 需要设置为图片的id
     * @param bm 需要显示的图片
     */
    public ImageView setImage(int viewId, Bitmap bm) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bm);
        return view;
    }

    /**
     * 设置ImageView的需要显示的图片资源
     *
     * @param flag     可见性
     * @param viewId   需要显示图片的id
     * @param resId    图片资源id
     */
    public ImageView setImageResource(int flag, int viewId, int resId) {
        // flag is passed to setVisibility, so it takes View.VISIBLE, INVISIBLE or GONE.
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        view.setVisibility(flag);
        return view;
    }
}
