/*
 * Process-wide registry that maps integer ids to game modules, starting each module when it is
 * added and stopping it when it is removed. A second module under an id already in use is refused
 * with an exception, and a null module is ignored.
 */
package com.beltetec.ydq.game.base;

import android.util.SparseArray;

public class ModuleManager {
    private static volatile ModuleManager instance = new ModuleManager();

    public static ModuleManager getInstance() {
        return instance;
    }

    private SparseArray modules = new SparseArray();

    public GameModule getModule(int id) {
        return (GameModule) modules.get(id);
    }

    public void register(int id, GameModule module) {
        if (module != null) {
            GameModule oldModule = getModule(id);
            if (oldModule != null)
                throw new IllegalArgumentException("Repeat module in manager.");

            synchronized (this) {
                modules.append(id, module);
                module.onStart();
            }
        }
    }

    public void unregister(int id) {
        synchronized (this) {
            GameModule oldModule = getModule(id);
            if (oldModule != null) {
                modules.delete(id);
                // Deleted before onStop, so lookups made during onStop no longer find this module.
                oldModule.onStop();
            }
        }
    }
}
