/*
 * Relays download and system package events from the message bus to page script. On construction
 * it subscribes itself to eight event names, and onEvent routes each event by its class. Each
 * handler posts a JsNotifyEvent with a script-facing name and payload, which NotifyBridge's
 * listener later turns into a JavaScript callback. Download events carry JSON built from the
 * task's record; package events carry the bare package name as an unparsed string.
 */
package com.beltetec.ydq.game.module.present.h5.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

import com.beltetec.framework.core.event.AppEvent;
import com.beltetec.framework.core.event.EventListener;
import com.beltetec.framework.core.helper.EventSubscriber;
import com.beltetec.ydq.game.base.GameContext;
import com.beltetec.ydq.game.download.model.DownloadRecord;
import com.beltetec.ydq.game.module.download.DownloadEvent;
import com.beltetec.ydq.game.module.sysreceiver.PackageActions;

public class DownloadEventBridge extends EventSubscriber implements EventListener {
    public DownloadEventBridge(GameContext context) {
        super(context.getMessageBus());

        // Subscribing in the constructor means an instance receives events as soon as it exists;
        // WebViewBinder creates a new one whenever its context changes.
        registerEvents();
    }

    private void registerEvents() {
        register("downloadStart", this);
        register("downloadProgress", this);
        register("downloadError", this);
        register("downloadCancel", this);
        register("downloadComplete", this);
        register("sysInstalledPackage", this);
        register("sysUninstalledPackage", this);
        register("sysReplacedPackage", this);
    }

    /**
     * Routing is by event class, not by name: an event whose class matches neither type is
     * ignored, even if its name was registered.
     */
    @Override
    public void onEvent(AppEvent e) {
        final String name = e.getName();

        if (e instanceof DownloadEvent) {
            handleDownloadEvent(name, (DownloadEvent) e);
        } else if (e instanceof PackageActions) {
            handleSystemEvent(name, (PackageActions) e);
        }
    }

    protected void handleDownloadEvent(String name, DownloadEvent event) {
        DownloadRecord record = event.getTask().getRequest();
        JSONObject param = new JSONObject();

        try {
            // Every download notification carries url and param; the event-specific fields are
            // added on top of these.
            param.put("url", record.url).put("param", record.prams);

            if ("downloadProgress".equals(name)) {
                // The sizes are read from the record at the moment the event is handled.
                param.put("loadedSize", record.loadedSize).put("totalSize", record.totalSize);
                post(JsNotifyEvent.create("download_progress", param));
            } else if ("downloadStart".equals(name)) {
                post(JsNotifyEvent.create("download_start", param));
            } else if ("downloadError".equals(name)) {
                // Only the error's toString text is sent to script, not a structured object.
                param.put("errorInfo", event.getError().toString());
                post(JsNotifyEvent.create("download_error", param));
            } else if ("downloadCancel".equals(name)) {
                post(JsNotifyEvent.create("download_cancel", param));
            } else if ("downloadComplete".equals(name)) {
                post(JsNotifyEvent.create("download_complete", param));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    protected void handleSystemEvent(String name, PackageActions event) {
        if ("sysInstalledPackage".equals(name)) {
            // parseJson is false, so script receives the package name as a plain string rather
            // than parsing it as JSON.
            post(JsNotifyEvent.create("sys_installed_package", event.getPackageName(), false));
        } else if ("sysUninstalledPackage".equals(name)) {
            post(JsNotifyEvent.create("sys_uninstalled_package", event.getPackageName(), false));
        } else if ("sysReplacedPackage".equals(name)) {
            post(JsNotifyEvent.create("sys_replaced_package", event.getPackageName(), false));
        }
    }
}
