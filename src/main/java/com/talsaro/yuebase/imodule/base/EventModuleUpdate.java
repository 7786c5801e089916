/*
 * Event posted on EventBus with the module whose bundle was updated, either from a download or
 * from the APK.
 */
package com.talsaro.yuebase.imodule.base;

import com.talsaro.yuebase.controller.event.Event;

public class EventModuleUpdate extends Event {
    public EventModuleUpdate(IModuleBase module){
        this.module = module;
    }

    public final IModuleBase module;
}
