/*
 * Declares an empty class with no fields or methods.
 */
package com.talsaro.yuebase.controller.event;

public class EventSource {
}
