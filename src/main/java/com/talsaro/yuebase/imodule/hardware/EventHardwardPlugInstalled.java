/*
 * Empty class with no fields, methods or supertype, so only its type can carry meaning.
 */
package com.talsaro.yuebase.imodule.hardware;

public class EventHardwardPlugInstalled {

}
