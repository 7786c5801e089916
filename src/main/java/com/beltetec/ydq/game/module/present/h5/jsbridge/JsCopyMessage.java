/*
 * Bus event for requests from script to the host. createCopy sends the text under
 * "jsReqCopyToClipboard", and createClose sends nothing under "jsReqCloseBrowser". The private
 * constructor makes these two factories the only way to build one.
 */
package com.beltetec.ydq.game.module.present.h5.jsbridge;

import com.beltetec.framework.core.event.AppEvent;

public class JsCopyMessage extends AppEvent {
    private JsCopyMessage(String name) {
        super(name);
    }

    private String text;

    public static JsCopyMessage createCopy(String text) {
        JsCopyMessage msg = new JsCopyMessage("jsReqCopyToClipboard");
        msg.text = text;

        return msg;
    }

    public static JsCopyMessage createClose() {
        return new JsCopyMessage("jsReqCloseBrowser");
    }

    /**
     * Returns null for close messages, since only createCopy sets the text.
     */
    public String getText() {
        return text;
    }
}
