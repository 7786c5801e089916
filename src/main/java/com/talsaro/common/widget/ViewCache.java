/*
 * Keeps static pools of detached views keyed by their exact class, for reuse instead of new
 * inflation. releaseView resets a view through ReleaseAble when it implements it and stores it;
 * dequeView hands back the most recently stored view of a class, or null. The map is created
 * lazily by clsList and dropped by releaseCache, and all of it is shared by every caller in the
 * process.
 */
package com.talsaro.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.common.base.ReleaseAble;

import java.util.HashMap;
import java.util.LinkedList;

public class ViewCache {
    private static HashMap<Class<?>, LinkedList<View>> cacheViews;

    public static void releaseAllChildView(ViewGroup vg) {
        // Children are pooled before removeAllViews, so the indices stay valid during the loop.
        int cnt = vg.getChildCount();
        for(int i = 0; i != cnt; ++i) {
            releaseView(vg.getChildAt(i));
        }
        vg.removeAllViews();
    }

    public static void releaseView(View v) {
        // Keyed by the runtime class, so a subclass view goes to its own pool and must be asked
        // for with that class.
        LinkedList<View> list = clsList(v.getClass());
        if(v instanceof ReleaseAble) {
            ((ReleaseAble) v).release();
        }
        list.add(v);
    }

    public static void releaseClassView(Class<?> cls) {
        if(cacheViews != null) {
            LinkedList<View> viewList = cacheViews.get(cls);
            // Clearing keeps the empty list in the map for later releases.
            if(viewList!= null && !viewList.isEmpty())
                viewList.clear();
        }
    }

    public static View dequeView(Class<?> cls, Context context) {
        LinkedList<View> list = clsList(cls);
        // Last in, first out; null on an empty pool, where the caller has to build the view
        // itself.
        return list.pollLast();
    }

    public static void releaseCache() {
        if(cacheViews != null) {
            cacheViews.clear();
            cacheViews = null;
        }
    }

    private static LinkedList<View> clsList(Class<?> cls) {
        if(cacheViews == null) {
            cacheViews = new HashMap<>();
        }
        LinkedList<View> list = cacheViews.get(cls);
        if(list == null) {
            list = new LinkedList<>();
            cacheViews.put(cls, list);
        } return list;
    }
}
