/*
 * Holds one public, mutable pair of a string key and a string value.
 */
package com.talsaro.sport.common.utils;

public class KeyValue {
	public String key;
	public String value;
	
	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
