/*
 * Event posted on EventBus with the module whose bundle was newly installed from a downloaded
 * file.
 */
package com.talsaro.yuebase.imodule.base;

import com.talsaro.yuebase.controller.event.Event;

public class EventModuleInstalled extends Event {
    public IModuleBase module;

    public EventModuleInstalled(IModuleBase module){
        this.module = module;
    }
}
