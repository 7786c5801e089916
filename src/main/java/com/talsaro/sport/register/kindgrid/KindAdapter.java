/*
 * Supplies the grid of sport preferences. Each cell shows an item's normal and pressed images and
 * its intro text. Which image is visible comes from the shared UserSession selection, not from the
 * item itself. Each cell gets a KindItemClickListener that toggles the selection and swaps the two
 * images in place.
 */
package com.talsaro.sport.register.kindgrid;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.domain.KindObject;
import com.talsaro.sport.register.session.UserSession;

import java.util.List;

/**
 * 选择用户运动喜好的 gridview 的数据适配器。
 *
 */
public class KindAdapter extends BaseAdapter {
	/**
	 * Package-visible so KindItemClickListener can pass it to its analytics event.
	 */
	Context context = null;// 上下文对象
	private List<KindObject> kinds = null;// 数据源
	public boolean selectable 	= false;
	/**
	 * Applied to each cell's text in getView, so a change shows only on cells bound afterwards.
	 */
	public int textColor = Color.WHITE	;
	public void setTextColor(int textColor){
		this.textColor=textColor;
	}
	public KindAdapter(Context context, List<KindObject> kinds) {
		this.context = context;
		this.kinds = kinds;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero cells.
		return kinds == null ? 0 : kinds.size();
	}

	@Override
	public Object getItem(final int position) {
		return kinds.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position,final View convertView,final ViewGroup parent) {
			  // Reuses a recycled cell when the grid offers one and inflates a new cell only
			  // otherwise.
			  View view = convertView;
			  if(null == view)
				  view = LayoutInflater.from(context).inflate(R.layout.kinder_type_layout_gv_item, parent,false);
		
			final KindObject mKindObject = kinds.get(position);
			final SimpleDraweeView imgview =(SimpleDraweeView) view.findViewById(R.id.imageview);
			final SimpleDraweeView imgview_press = (SimpleDraweeView)view.findViewById(R.id.imageview_press);
			imgview.setImageURI(mKindObject.getUrl());
			imgview_press.setImageURI(mKindObject.getHover_url());
			// The click listener and both image visibilities are set anew on every bind, because a
			// recycled cell still carries the previous item's listener and image state.
			LinearLayout llt_layout = (LinearLayout) view.findViewById(R.id.kinder_llt_layout);
		  	  TextView textView = (TextView) view.findViewById(R.id.textview);
		  	textView.setText(mKindObject.getIntro());
		  	textView.setTextColor(textColor);
		  	//点击切换运动喜好的选择状态
		  	llt_layout.setOnClickListener(new KindItemClickListener(this, mKindObject, imgview_press, imgview));
		  	//判断是否已经被选择
		  	if(UserSession.getInstance().hasKind(mKindObject)){
		  		imgview_press.setVisibility(View.VISIBLE);
		  		imgview.setVisibility(View.GONE);
		  	}else{
		  		imgview_press.setVisibility(View.INVISIBLE);
		  		imgview.setVisibility(View.VISIBLE);
		  	}
					
		  return view;
	}

}
