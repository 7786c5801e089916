/*
 * Mutable holder for the current user's platform open id, platform id, platform name and
 * game-center id. Every field starts as an empty string, which the database stores write as-is if
 * it is never set.
 */
package com.beltetec.session;

public class UserInfo {
	
	private String platOpenid = "";
	private String platId = "";
	private String platName = "";
	
	private String gameCenterId = "";
	
	
	public String getPlatOpenid() {
		return platOpenid;
	}
	public void setPlatOpenid(String platOpenid) {
		this.platOpenid = platOpenid;
	}
	public String getPlatId() {
		return platId;
	}
	public void setPlatId(String platId) {
		this.platId = platId;
	}
	public String getPlatName() {
		return platName;
	}
	public void setPlatName(String platName) {
		this.platName = platName;
	}
	public String getGameCenterId() {
		return gameCenterId;
	}
	public void setGameCenterId(String gameCenterId) {
		this.gameCenterId = gameCenterId;
	}

}
