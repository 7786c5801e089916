/*
 * Bus event named "jsNotify" that carries three things: a callback target name, a payload string,
 * and whether page script should JSON-parse the payload. NotifyBridge subscribes to this name and
 * turns each event into a script call. One factory takes a raw string with an explicit flag; the
 * other serializes a JSONObject and always sets the flag to true.
 */
package com.beltetec.ydq.game.module.present.h5.jsbridge;

import org.json.JSONObject;

import com.beltetec.framework.core.event.AppEvent;

public class JsNotifyEvent extends AppEvent {

    private String targetName = null;
    private String payload = null;
    private boolean parseJson = false;

    private JsNotifyEvent(String name) {
        super(name);
    }

    public static JsNotifyEvent create(String target, String payload, boolean parseJson) {
        return build(target, payload, parseJson);
    }

    public static JsNotifyEvent create(String target, JSONObject json) {
        // json must not be null, because toString is called on it directly.
        return build(target, json.toString(), true);
    }

    /**
     * Every instance shares the bus name "jsNotify"; the target name, not the event name, tells
     * script which notification it is.
     */
    private static JsNotifyEvent build(String target, String payload, boolean parseJson) {
        JsNotifyEvent instance = new JsNotifyEvent("jsNotify");
        instance.targetName = target;
        instance.payload = payload;
        instance.parseJson = parseJson;

        return instance;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getPayload() {
        return payload;
    }

    public boolean isParseJson() {
        return parseJson;
    }
}
