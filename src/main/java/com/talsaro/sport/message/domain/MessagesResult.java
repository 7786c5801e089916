/*
 * Serializable response holding a code and a list of MessageObject entries.
 */
package com.talsaro.sport.message.domain;

import com.talsaro.sport.common.domain.MessageObject;
import com.talsaro.yuebase.account.AccountEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class MessagesResult implements Serializable{
	private static final long serialVersionUID = 1L;

	private int code;

	private List<MessageObject> messages;

	public int getCode() {
		// A 4004 code makes this getter post an AccountEvent on the default EventBus on each call.
		// toString reads the field without posting.
		if (code == 4004)
			EventBus.getDefault().post(new AccountEvent());
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "MessagesResult [code=" + code + ", messages=" + messages + "]";
	}

	public List<MessageObject> getMessages() {
		return messages;
	}

	public void setMessages(List<MessageObject> messages) {
		this.messages = messages;
	}
}
