/*
 * A dialog using the shared sports theme. On each show it turns off dismissal by outside touch and
 * widens itself to nine tenths of the screen width.
 */
package com.talsaro.sport.common;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

public class BaseDialog extends Dialog {

	private Context mContext = null;

	public BaseDialog(Context context) {
		super(context, com.talsaro.yuebase.R.style.sports_dialog_theme);
		mContext = context;
	}

	@Override
	public void show() {
		super.setCanceledOnTouchOutside(false);
		WindowManager m = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// A 1080-pixel display gives 1080 * 9 / 10 = 972; multiplying before dividing keeps
		// integer precision.
		p.width = (int) (m.getDefaultDisplay().getWidth() * 9 / 10); // 宽度设置为屏幕的0.9
		getWindow().setAttributes(p); // 设置生效

		super.show();

	}
}
