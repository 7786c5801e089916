/*
 * A single process-wide store that keeps the current KindList, the paging position and the chosen
 * kind id, and resolves kind ids against the stored list. Every caller shares this one instance's
 * state.
 */
package com.talsaro.sport.activity.list.kind;

import com.talsaro.sport.activity.list.domain.KindList;
import com.talsaro.sport.common.domain.KindObject;

public class KindStore {
	
	private KindList kindList;
	
	//保存当前页面
	private int page;
	
	//保存每页item数目
	private int pageSize;
	
	//保存用户选择的kindID
	private int selectedId;
	
	private static KindStore instance = null;
	private static Object lock = new Object();
	
	private KindStore() {
		kindList = null;
		
		page = 1;
		pageSize = 1;
		selectedId = -1; // unchoiced
	}
	
	/**
	 * Creates the instance on first use. The second null check inside the lock stops two threads
	 * that both passed the first check from each building a store.
	 */
	public static KindStore getInstance() {
		if (null == instance) {
			synchronized(lock) {
				if (null == instance) {
					instance = new KindStore();
				}
			}
		}
		
		return instance;
	}
	
	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getSelectedId() {
		return selectedId;
	}

	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}
	
	/**
	 * Puts selectedId back to -1, the "none chosen" value. Here page and pageSize go to 0, while a
	 * new store starts both at 1.
	 */
	public void reset() {
		selectedId = -1;
		pageSize = 0;
		page = 0;
	}

	public KindList getKindList() {
		return kindList;
	}

	public void setKindList(KindList kindList) {
		this.kindList = kindList;
	}
	
	/**
	 * Returns null only when no list is stored. An id missing from the list yields a new
	 * KindObject, with setIntro called on it, so callers still get a non-null object.
	 */
	public KindObject getKindObject(int kindId) {
		KindObject tmp = null;
		
		if (null == kindList) {
			return null;
		} else {
			tmp = kindList.getKindObjectById(kindId);
			
			if (null == tmp) {
				tmp = new KindObject();
				tmp.setIntro("");
			} else {
				tmp = kindList.getKindObjectById(kindId);
			}
		}
		
		return tmp;
	}
}
