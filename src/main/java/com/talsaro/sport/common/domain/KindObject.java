/*
 * Describes one activity kind: its text, popularity count, update stamp and three image addresses,
 * plus an isChoose flag. getId turns kind_id into the identifier, and toString prints the stored
 * values except isChoose.
 */
package com.talsaro.sport.common.domain;

import java.io.Serializable;

/*
 *  {"intro": "\u590d\u53e4\u678b\u6dfb\u7aef\u5175\u8425", "kind_id": 6, "hot": 20, "update_time": 1383985965, "bg_url": "", "url": ""}

 */
@SuppressWarnings("serial")
public class KindObject extends IdentifiableObject implements Serializable {

	public String getIntro() {
			return intro;
	}
    	public boolean setIntro(String intro) {
    			this.intro = intro;
    			return true;
	}
			
	
	private String intro;

	public int getKindId() {
			return kind_id;
	}
    	public boolean setKindId(int kind_id) {
    			this.kind_id = kind_id;
    			return true;
	}
			
	
	private int kind_id;

	public int getHot() {
			return hot;
	}
    	public boolean setHot(int hot) {
    			this.hot = hot;
    			return true;
	}
			
	
	private int hot;

	/**
	 * update_time is an int here, not a long as in ActivityObject, so values above 2147483647 do
	 * not fit.
	 */
	public int getUpdateTime() {
			return update_time;
	}
    	public boolean setUpdateTime(int update_time) {
    			this.update_time = update_time;
    			return true;
	}
			
	
	private int update_time;
	private String bg_url;
	private String url;
	private String hover_url;
	
	
	@Override
	public String toString() {
		return "KindObject [intro=" + intro + ", kind_id=" + kind_id
				+ ", hot=" + hot + ", update_time=" + update_time + ", bg_url="
				+ bg_url + ", url=" + url +", hover_url=" + hover_url + "]";
	}

	@Override
    public String getId() {
        // For example kind_id 6 gives the identifier "6".
        return String.valueOf(this.kind_id);
    }

	/**
	 * The address setters return void, unlike the boolean setters above.
	 */
	public String getHover_url() {
		return hover_url;
	}

	public void setHover_url(String hover_url) {
		this.hover_url = hover_url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBg_url() {
		return bg_url;
	}

	public void setBg_url(String bg_url) {
		this.bg_url = bg_url;
	}
	
	/**
	 * Starts false and is not printed by toString.
	 */
	private boolean isChoose=false;

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
	
}
