/*
 * Wrapper that owns one view and stores itself in that view's tag under R.id.view_wrap, so
 * wrapOfView can find the wrapper from the view alone. The view comes from inflating layoutRes()
 * when it is positive, otherwise from buildView(), and afterBuildView() runs at the end of every
 * constructor. Because these overrides are called from the superclass constructor, subclass field
 * initializers have not run yet when they execute.
 */
package com.talsaro.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.common.R;

@Deprecated
public abstract class  ViewWrap {
    protected View view;

    public ViewWrap(View v) {
        view = v;
        view.setTag(R.id.view_wrap, this);
        afterBuildView();
    }

    public ViewWrap(Context context) {
        // A subclass has to return a positive layout id here or a non-null view from buildView, or
        // setTag below has no view to work on.
        if(layoutRes() > 0) {
            view = View.inflate(context, layoutRes(), null);
        }
        else {
            view = buildView(context);
        }

        view.setTag(R.id.view_wrap, this);
        afterBuildView();
    }

    public int getDimensionPixelSize(int res) {
        return getContext().getResources().getDimensionPixelSize(res);
    }

    public int getColor(int res) {
        return getContext().getResources().getColor(res);
    }


    public ViewWrap(ViewGroup parent) {
        if (layoutRes() > 0) {
            // Inflating against parent without attaching gives the view the parent's layout
            // parameters while leaving the adding to the caller.
            view = LayoutInflater.from(parent.getContext()).inflate(layoutRes(), parent, false);
        } else {
            view = buildView(parent.getContext());
        }

        view.setTag(R.id.view_wrap, this);
        afterBuildView();
    }

    protected abstract void afterBuildView();

    public View view() {
        return view;
    }

    public static ViewWrap wrapOfView(View v) {
        ViewWrap w = null;
        try {
            // A tag of another type makes the cast fail and the method return null, as it does for
            // a view without a tag.
            w = (ViewWrap)v.getTag(R.id.view_wrap);
        }
        catch (Exception e) {

        }
        return w;
    }

    protected Context getContext() {
        return view.getContext();
    }

    protected int layoutRes() {
        return -1;
    }

    protected View buildView(Context context) {
        return null;
    }
}
