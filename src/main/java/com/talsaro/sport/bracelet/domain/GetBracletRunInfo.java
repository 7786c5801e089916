/*
 * Response holder for a query of bracelet runs: a code, flag and message, aggregate totals (count,
 * distance, cost time), a separate cnt value and the list of run records. It only stores what
 * callers set. Nothing here derives the totals from the list, so whoever fills the object keeps
 * them consistent.
 */
package com.talsaro.sport.bracelet.domain;

import java.util.List;

public class GetBracletRunInfo {
	private int code ;
	private int flag;
	private String msg ;
	private int total_cnt;
	private double total_distance;
	private long total_cost_time ; 
	public long getTotal_cost_time() {
		return total_cost_time;
	}
	public void setTotal_cost_time(long total_cost_time) {
		this.total_cost_time = total_cost_time;
	}
	public double getTotal_distance() {
		return total_distance;
	}
	public void setTotal_distance(double total_distance) {
		this.total_distance = total_distance;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getTotal_cnt() {
		return total_cnt;
	}
	public void setTotal_cnt(int total_cnt) {
		this.total_cnt = total_cnt;
	}

	
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public List<BraceletRunnerObject> getInfos() {
		return infos;
	}
	public void setInfos(List<BraceletRunnerObject> infos) {
		this.infos = infos;
	}
	public int getCnt() {
		return cnt;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	private int cnt;
	/**
	 * Null until setInfos is called; getInfos returns the stored list itself rather than a copy,
	 * so changes made through it show up here.
	 */
	private List<BraceletRunnerObject> infos ; 
	
	
	

	@Override
	public String toString() {
		return "GetBracletRunInfo [code=" + code + ", msg=" + msg + ", cnt="
				+ total_cnt + ", infos=" + infos + "]";
	}
}
