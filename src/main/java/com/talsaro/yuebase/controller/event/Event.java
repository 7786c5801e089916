/*
 * Empty base type that other event classes, such as the rank update, extend.
 */
package com.talsaro.yuebase.controller.event;

public class Event {
}
