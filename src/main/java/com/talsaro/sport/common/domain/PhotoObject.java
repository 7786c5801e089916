/*
 * Describes one uploaded photo: its ids, owning user and activity, discussion count, time, full
 * and thumbnail addresses and a note. It also carries two public fields, isSelected and imageId,
 * that sit outside the getter/setter scheme and are ignored by toString and getId. The identifier
 * comes from photo_id, which can be read and written through two sets of accessors that share one
 * field.
 */
package com.talsaro.sport.common.domain;

import java.io.Serializable;

/**
 * photo: {"photo_id": 8877137,
		 "upload_id": 8877137,
		 "discussion_cnt": 0,
		 "activity_id": 915,
		 "time": 1383729869,
		 "orig_url": "http://img4.bdstatic.com/img/hao123/hao123dzwh_column.gif",
		 "thumb_url": "http://img4.bdstatic.com/img/hao123/hao123dzwh_column.gif",
		 "note": ""},
 *
 */
@SuppressWarnings("serial")
public class PhotoObject extends IdentifiableObject implements Serializable {

	
	public boolean isSelected = false;//外部变量
	/**
	 * Separate from photo_id; getId never looks at this value.
	 */
	public String imageId;
	public int getUploadId() {
			return upload_id;
	}
    	public boolean setUploadId(int upload_id) {
    			this.upload_id = upload_id;
    			return true;
	}
			
	
	private int upload_id;

	public int getDiscussionCnt() {
			return discussion_cnt;
	}
    	public boolean setDiscussionCnt(int discussion_cnt) {
    			this.discussion_cnt = discussion_cnt;
    			return true;
	}
			
	
	private int discussion_cnt;

	public int getUserId() {
			return user_id;
	}
    	public boolean setUserId(int user_id) {
    			this.user_id = user_id;
    			return true;
	}
			
	
	private int user_id;

	public int getActivityId() {
			return activity_id;
	}
    	public boolean setActivityId(int activity_id) {
    			this.activity_id = activity_id;
    			return true;
	}
			
	
	private int activity_id;

	/**
	 * Time is a long here, while the example above shows an integer in seconds; nothing in this
	 * class converts units.
	 */
	public long getTime() {
			return time;
	}
    	public boolean setTime(long time) {
    			this.time = time;
    			return true;
	}
			
	
	private long time;

	public String getOrigUrl() {
			return orig_url;
	}
    	public boolean setOrigUrl(String orig_url) {
    			this.orig_url = orig_url;
    			return true;
	}
			
	
	private String orig_url;

	public String getThumbUrl() {
			return thumb_url;
	}
    	public boolean setThumbUrl(String thumb_url) {
    			this.thumb_url = thumb_url;
    			return true;
	}
			
	
	private String thumb_url;

	public String getNote() {
			return note;
	}
    	public boolean setNote(String note) {
    			this.note = note;
    			return true;
	}
			
	
	private String note;

	
	@Override
	public String toString() {
		// photo_id is read through getPhoto_id; feed_id, isSelected and imageId are not printed.
		return "toString: photo_id:" + this.getPhoto_id()+   " upload_id:" + this.upload_id+  " discussion_cnt:" + this.discussion_cnt+  " user_id:" + this.user_id+  " activity_id:" + this.activity_id+  " time:" + this.time+  " orig_url:" + this.orig_url+  " thumb_url:" + this.thumb_url+  " note:" + this.note;
	}
	
	@Override
    public String getId() {
    	// For example photo_id 8877137 gives "8877137", whichever accessor pair set it.
    	return String.valueOf(this.getPhoto_id());
    }

	/**
	 * feed_id appears only through its own accessors, not in toString or getId.
	 */
	private int feed_id;
	public int getFeed_id() {
		return feed_id;
	}

	public void setFeed_id(int feed_id) {
		this.feed_id = feed_id;
	}
	/**
	 * Both getPhoto_id/setPhoto_id and getPhotoId/setPhotoId read and write this one field, so a
	 * value set through either naming is seen through the other.
	 */
	private int photo_id;

	public int getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(int photo_id) {
		this.photo_id = photo_id;
	}
	public int getPhotoId() {
		return photo_id;
	}

	public void setPhotoId(int photo_id) {
		this.photo_id = photo_id;
	}
	
}
