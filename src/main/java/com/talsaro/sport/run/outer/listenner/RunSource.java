/*
 * Holds five string constants: three source values and two names that, per their inline comments,
 * label the run source and the fitness source.
 */
package com.talsaro.sport.run.outer.listenner;

public class RunSource {
	public static final String NORMAL = "normal";
	public static final String CRACH_RE = "crach_re";
	public static final String THELONGMARCH = "thelongmarch";
	public static final String RUNSOURCE = "runSource";//运动的来源
	public static final String FITNESSSOURCE = "fitnessSource";//健身来源
}
