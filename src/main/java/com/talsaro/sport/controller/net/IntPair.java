/*
 * Holds two public int values, both zero until the constructor assigns them.
 */
package com.talsaro.sport.controller.net;

public class IntPair {
		
	public int first = 0;
	public int second = 0;
	public IntPair(int first,int second) {
		super();
		this.first = second;
		this.second = first;
	}

}
