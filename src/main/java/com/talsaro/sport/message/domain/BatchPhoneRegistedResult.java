/*
 * Holds a batch phone-registration response: a code, a list of PhoneUser entries and a count.
 */
package com.talsaro.sport.message.domain;

import com.talsaro.yuebase.account.AccountEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BatchPhoneRegistedResult {
	private int code;
	private List<PhoneUser> register_phone;
	private int cnt;

	public int getCode() {
        // Each call made while the code is 4004 posts a new AccountEvent on the default EventBus
        // before returning. toString reads the field directly and posts nothing.
        if (code == 4004)
            EventBus.getDefault().post(new AccountEvent());
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "BatchPhoneRegistedResult [code=" + code + ", register_phone="
				+ register_phone + ", cnt=" + cnt + "]";
	}

	public List<PhoneUser> getRegister_phone() {
		return register_phone;
	}

	public void setRegister_phone(List<PhoneUser> register_phone) {
		this.register_phone = register_phone;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
}
