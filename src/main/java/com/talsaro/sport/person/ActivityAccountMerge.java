/*
 * Opens a web page that merges the current account with a third-party account and reports the
 * outcome to a listener. start stores the listener in a static field and launches the activity.
 * isValid moves the listener into the instance and clears the static field, so one start serves
 * one page. The page's bind_success and bind_fail actions arrive in invoke, and closing the page
 * reports a cancel.
 */
package com.talsaro.sport.person;

import android.content.Context;
import android.content.Intent;

import com.talsaro.sport.controller.AccountMergeListener;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.adapter.RunWebViewClient;
import com.talsaro.sport.ui.base.ActivitySimpleWebBase;

import java.util.Map;

public class ActivityAccountMerge extends ActivitySimpleWebBase {

	private static AccountMergeListener pendingCallback;

	private static final String BIND_SUCCESS_EVENT = "bind_success";
	private static final String BIND_FAIL_EVENT = "bind_fail";

	private static final int SUCCESS_TYPE = 0;
	private static final int FAIL_TYPE = 1;

	private AccountMergeListener callback;

	public static void start(Context context, AccountMergeListener listener, String thirdSid, int thirdUid) {

		pendingCallback = listener;

		String format = "https://share.example/bind/index?bind_user_id_1=%d&bind_user_id_2=%d&bind_user_sid_1=%s&bind_user_sid_2=%s";

		// Fills the query with the current uid and the third-party uid, then the sids of both
		// accounts, in the order the format string expects.
		String url = String.format(format, AppInstance.uid(), thirdUid, AppInstance.account().xyy(), thirdSid);

		Intent intent = new Intent(context, ActivityAccountMerge.class);

		intent.putExtra("url", url);

		// NEW_TASK lets start be called with a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}

	@Override
	public boolean isValid() {

		if (pendingCallback == null) {
			return false;
		}

		// Taking and clearing the static field means a later isValid without a new start returns
		// false.
		this.callback = pendingCallback;
		pendingCallback = null;

		return true;

	}
	
	@Override
	protected void bindFinishListener() {
		super.bindFinishListener();
		// Depends on callback, which is set only when isValid returned true.
		setTitle(this.callback.getTitle());
	}

	@Override
	protected void bindAdapter(RunWebViewClient adapter) {
		adapter.registerAction(new RunWebViewClient.LocalAction(BIND_SUCCESS_EVENT, SUCCESS_TYPE, this));
		adapter.registerAction(new RunWebViewClient.LocalAction(BIND_FAIL_EVENT, FAIL_TYPE, this));
	}

	

	@Override
	public void onFinish() {
		finish();
		this.callback.onBindCancel();
	}

	@Override
	public void invoke(RunWebViewClient.LocalAction actionInfo, Map<String, String> params) {

		if (actionInfo.mode == SUCCESS_TYPE) {
			// arg0 must hold a decimal integer; parseInt throws on anything else, including a
			// missing value.
			String tid = params.get("arg0");
			this.callback.onAccountMerge2(Integer.parseInt(tid));
			finish();
		}
		else if (actionInfo.mode == FAIL_TYPE) {
			// A failure only notifies the listener; the page stays open.
			this.callback.onBindError();
		}

	}
}
