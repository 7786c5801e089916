/*
 * List row model: SECTION rows carry text and ITEM rows carry a RunObject. toString returns text,
 * which is null for rows built from a RunObject.
 */
package com.talsaro.sport.run.outer.domain;

//用于跑步记录 标题活动
public class Item {
	public static final int ITEM = 0;
	public static final int SECTION = 1;

	public int type;
	public int sectionPosition;
	public int listPosition;
	public String text;
	public RunObject object;

	public Item(int type, String text) {
		this.type = type;
		this.text = text;
	}
	public Item(int type, RunObject obj) {
		this.object = obj;
		this.type = type;
	}
	@Override
	public String toString() {
		return text;
	}

}
