/*
 * A themed dialog for a challenge, with a background image, title, subtitle, content text and an
 * action label, plus a close icon. onCreate inflates the layout and looks up the views, and
 * onCreate runs during the first show(). Because of this, the setters must be called after show(),
 * since before it the view fields are still null. show() also widens both the window and its
 * container to 90% of the display width.
 */
package com.talsaro.sport.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;

public class ChallengeDialog extends Dialog {
	/**
	 * Kept so that show() can reach the WindowManager.
	 */
	private Context context = null;
	private LinearLayout llt_container = null;
	private SimpleDraweeView iv_dialog= null;
	private TextView title= null;
	private TextView sub_title= null;
	private TextView content= null;
	private TextView gotoAction= null;

	public ChallengeDialog(Context context) {
		super(context, R.style.sports_dialog_theme);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.challenge_dialog);
		// The close icon dismisses the dialog through a separate listener class.
		findViewById(R.id.challenge_dialog_iv_close).setOnClickListener(new ChallengeDialogCloseListener(this));
		llt_container = (LinearLayout) findViewById(R.id.challenge_dialog_llt_container);
		title = (TextView) findViewById(R.id.challenge_dialog_title);
		sub_title = (TextView) findViewById(R.id.challenge_dialog_sub_title);
		content = (TextView) findViewById(R.id.challenge_dialog_tx_content);
		gotoAction = (TextView) findViewById(R.id.challenge_dialog_tx_goto);
		iv_dialog = (SimpleDraweeView) findViewById(R.id.challenge_dialog_iv_bg);
	}

	public void setImageBg(String url){
		// The URL is parsed into a Uri and loaded by the Fresco drawee view.
		iv_dialog.setImageURI(Uri.parse(url));
	}

	public void setDialogTitle(String dialog_title){
		title.setText(dialog_title);
	}

	public void setDialogSubTitle(String dialog_title){
		sub_title.setText(dialog_title);
	}

	public void setDialogContent(String dialog_content){
		content.setText(dialog_content);
	}

	public void setDialogGotoAction(String dialog_content){
		gotoAction.setText(dialog_content);
	}

	/**
	 * Only sets the tap handler for the action label. It does not dismiss the dialog.
	 */
	public void setGotoAction(View.OnClickListener listener){
		gotoAction.setOnClickListener(listener);
	}

	/**
	 * Calls super.show() first, which triggers onCreate and creates llt_container, and only then
	 * adjusts the sizes.
	 */
	public void show() {  //改变dialog的显示大小
		try {
			super.show();
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			final WindowManager.LayoutParams wmlp = this.getWindow()
					.getAttributes();
			// For example, a 1080-pixel-wide display gives 1080 * 9 / 10.0 = 972 pixels.
			int width = (int) (display.getWidth() * 9 / 10.0F);
			wmlp.width =  (int) (display.getWidth() * 9 / 10.0F);
			this.getWindow().setAttributes(wmlp);

			//再设置边框显示的大小
			ViewGroup.LayoutParams params=llt_container.getLayoutParams();
			params.width  =  width;
			llt_container.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
