/*
 * Holds one message between two users: its id, text, sender and recipient ids, time, the sender's
 * nickname and two int flags. getId exposes message_id as text; toString prints the fields except
 * the nickname. Every setter stores its value without checks.
 */
package com.talsaro.sport.common.domain;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MessageObject extends IdentifiableObject implements Serializable {

	public int getMessageId() {
			return message_id;
	}
    	public boolean setMessageId(int message_id) {
    			this.message_id = message_id;
    			return true;
	}
			
	
	private int message_id;

	public String getContent() {
			return content;
	}
    	public boolean setContent(String content) {
    			this.content = content;
    			return true;
	}
			
	
	private String content;

	/**
	 * Sender and recipient are plain ints; nothing here stops them from being equal.
	 */
	public int getToUserId() {
			return to_user_id;
	}
    	public boolean setToUserId(int to_user_id) {
    			this.to_user_id = to_user_id;
    			return true;
	}
			
	
	private int to_user_id;

	public int getFromUserId() {
			return from_user_id;
	}
    	public boolean setFromUserId(int from_user_id) {
    			this.from_user_id = from_user_id;
    			return true;
	}
			
	
	private int from_user_id;

	public long getTime() {
			return time;
	}
    	public boolean setTime(long time) {
    			this.time = time;
    			return true;
	}
			
	
	private long time;

	
	@Override
	public String toString() {
		// is_read and is_friend are printed through their getters, while from_user_id_nick is not
		// printed at all.
		return "toString: message_id:" + this.message_id+  " content:" + this.content+  " to_user_id:" + this.to_user_id+  " from_user_id:" + this.from_user_id+  " time:" + this.time+  " is_read:" + this.getIs_read()+  " is_friend:" + this.getIs_friend();
	}
	
	@Override
    public String getId() {
    	// For example message_id 42 gives "42"; an unset id gives "0".
    	return String.valueOf(this.message_id);
    }
	private String from_user_id_nick;
	
	public String getFrom_user_id_nick() {
		return from_user_id_nick;
	}

	public void setFrom_user_id_nick(String from_user_id_nick) {
		this.from_user_id_nick = from_user_id_nick;
	}
	
	/**
	 * Kept as an int, not a boolean, so any value can be stored; this class gives no meaning to
	 * particular values.
	 */
	private int is_friend;

	public int getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(int is_friend) {
		this.is_friend = is_friend;
	}
	
	private int is_read;

	public int getIs_read() {
		return is_read;
	}

	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}
}
