/*
 * Lists six activity kinds as enum constants, named as they stand.
 */
package com.talsaro.sport.run.outer.listenner;

public enum KindId {
	run, indoorrun, deamon, bicycle, train, fitness
}
