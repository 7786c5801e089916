/*
 * When created, sets up storage and the download database, creates a message bus, adds a listener
 * that forwards "ygcMessage" events to the callback, and registers three modules with the shared
 * module manager, which starts each one. destroy undoes this in order: it posts the destroy action
 * while listeners are still attached, clears the bus, unregisters and stops the modules, releases
 * the download database helper and nulls its references. No method should be used after destroy.
 */
package com.beltetec.ydq.game.base;

import android.content.Context;

import com.kingwin.tools.storage.AppStorage;
import com.kingwin.tools.storage.DatabaseStorage;
import com.beltetec.framework.core.event.MessageBus;
import com.beltetec.config.StorageFolders;
import com.beltetec.db.GameDatabaseManager;
import com.beltetec.ydq.game.GameCenterCallback;
import com.beltetec.ydq.game.download.DownloadDbHelper;
import com.beltetec.ydq.game.module.DownloadModule;
import com.beltetec.ydq.game.module.GameCenterModule;
import com.beltetec.ydq.game.module.PackageReceiverModule;

public class GameContext {
    private Context androidContext;
    private MessageBus messageBus = null;
    private ModuleManager modules = null;

    GameCenterCallback callback;

    public static GameContext create(Context androidContext) {
        return new GameContext(androidContext);
    }

    private GameContext(Context androidContext) {
        setContext(androidContext);
        // setContext runs first because initServices and the modules read androidContext.
        initialize();
    }

    private void initialize() {
        // The bus is created first because registerMessageListener adds to it and modules reach it
        // through getMessageBus.
        messageBus = new MessageBus();

        initServices();
        registerMessageListener();
        // register throws if an id is already taken in the singleton manager, so creating a second
        // context before destroying the first fails here.
        registerModules();
    }

    private void initServices() {
        DatabaseStorage.getInstance().init(androidContext.getApplicationContext(), new String[] { "tgdb" },
                "OACGTGGame");

        AppStorage.getInstance().init(androidContext.getApplicationContext(),
                StorageFolders.FOLDER_NAMES, "OACGGameCenter");

        GameDatabaseManager.getInstance().init(
                androidContext.getApplicationContext());

        DownloadDbHelper.init(androidContext.getApplicationContext());
    }

    private void registerMessageListener() {
        messageBus.addListener("ygcMessage", new GameMessageListener(this));
    }

    private void registerModules() {
        modules = ModuleManager.getInstance();
        modules.register(1048577, new GameCenterModule(this));
        modules.register(1048578, new DownloadModule(this));
        modules.register(1048579,
                new PackageReceiverModule(this));
    }

    public void destroy() {
        // Posted before clear so the current listeners still receive it.
        messageBus.post(GameCenterAction.destroyGameCenter());
        messageBus.clear();

        modules.unregister(1048577);
        modules.unregister(1048578);
        modules.unregister(1048579);

        DownloadDbHelper.release();

        modules = null;
        androidContext = null;
        callback = null;
        messageBus = null;
    }

    public void setCallback(GameCenterCallback callback) {
        this.callback = callback;
    }

    public void sendMessage(final String action) {
        messageBus.post(GameCenterAction.openGameCenter(action));
    }

    public MessageBus getMessageBus() {
        return messageBus;
    }

    public void setContext(Context context) {
        if (context == null)
            throw new IllegalArgumentException("Android Context can't be null.");
        this.androidContext = context;
    }

    public Context getContext() {
        return androidContext;
    }
}
