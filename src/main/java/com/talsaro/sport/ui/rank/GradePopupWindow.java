/*
 * Shows the user's grade level as "Lv.<n>" in a popup centered on the screen. The constructor
 * inflates the layout, sizes and configures the window, then binds the close and share views and
 * writes the level text. One GradePopupClickListener serves both views, and a
 * GradePopupKeyListener on the content view handles back. Both listeners call back into this
 * window to dismiss it, and the click listener also uses the window for its network check and
 * context.
 */
package com.talsaro.sport.ui.rank;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.litesuits.common.utils.DisplayUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.utils.Utils;

public class GradePopupWindow extends PopupWindow {

	private ImageView closeButton;
	private TextView gradeText;
	private Button shareButton;
	Context context;
	/**
	 * Built during field initialization, before the constructor body runs. It only stores this
	 * reference, so it is ready when bindViews attaches it.
	 */
	private View.OnClickListener clickListener = new GradePopupClickListener(this);

	public GradePopupWindow(Context context, int scoreLv) {
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(R.layout.grade_pop_layout, null);
		setupWindow(view);
		bindViews(view);
		setGradeLevel(scoreLv);
	}

	private void setGradeLevel(int gradeLevel) {
		gradeText.setText("Lv." + gradeLevel);
	}

	private void bindViews(View view) {
		closeButton = (ImageView) view.findViewById(R.id.grade_pop_layout_close);
		gradeText = (TextView) view.findViewById(R.id.grade_pop_layout_grade);
		shareButton = (Button) view.findViewById(R.id.grade_pop_layout_share);

		closeButton.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
	}

	/**
	 * Returns true at the first network the connectivity service reports in CONNECTED state. A
	 * missing service, a null array or no connected entry all give false.
	 */
	public boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
			if (networkInfo != null) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private void setupWindow(View view) {
		setContentView(view);
		// Width is 96% of the display width and height is 69% of the screen height. For example, a
		// 1080-pixel-wide display gives (int)(1080 * 0.96) = 1036 pixels.
		setWidth((int) (DisplayUtil.getDisplayMetrics(context).widthPixels * 0.96));
		setHeight((int) (Utils.getScreenHeight(context) * 0.69));

		// A focusable window, plus a focusable content view, is what lets the content view receive
		// key events, so the key listener can catch back.
		setFocusable(true);
		setOutsideTouchable(false);
		update();

		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new GradePopupKeyListener(this));
	}

	public void show(View anchor) {
		setAnimationStyle(R.anim.umeng_socialize_slide_in_from_bottom);
		showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
}
