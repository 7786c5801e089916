/*
 * Holds a notice's type and text; nothing reads them except toString, which prints both on one
 * line.
 */
package com.talsaro.sport.main.domain;

/**
 * One notice in a NotifyResult's infos; fields mirror the server's snake_case keys.
 */
public class NotifyObject {

	private int notify_type;
	private String content;

	@Override
	public String toString() {
		return "NotifyObject [notify_type=" + notify_type + ", content=" + content + "]";
	}
}
