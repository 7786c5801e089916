/*
 * Renders the current call stack as text, one class.method per line, so a caller can log where it
 * was reached from.
 */
package com.talsaro.common.utils;

public class JavaUtils {
	
	/**
	 * @return the stack trace when call this method
	 */
	public static String stackTrace() {
		return stackToString(new Exception().getStackTrace());
	}

	public static String stackToString(StackTraceElement[] trace) {
		StringBuilder str = new StringBuilder();
		if (null != trace) {
			// Index 1 skips the top frame, which is stackTrace() itself when called from there; a
			// null trace yields an empty string.
			for (int i = 1; i < trace.length; i++) {
				StackTraceElement e = trace[i];
				str.append(e.getClassName()).append('.')
						.append(e.getMethodName());
				str.append('\n');
			}
		}
		return str.toString();
	}
}
