/*
 * Static registry that hands out increasing integer ids, each for a new DomainList. addDomains
 * builds a list from a JSON array of objects, taking each object's "domain" string, and returns
 * the new id, or -1 for a null or empty array.
 */
package com.beltetec.ydq.game.url;

import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DomainRegistry {
    private static AtomicInteger counter = new AtomicInteger();
    private static SparseArray sessions = new SparseArray();

    public static final int create() {
        int id = counter.addAndGet(1);
        sessions.append(id, new DomainList());
        return id;
    }

    public static final int addDomains(JSONArray jsonArray) {
        if (jsonArray == null)
            return -1;
        int size = jsonArray.length();
        if (size == 0)
            return -1;
        int id = create();
        DomainList list = get(id);
        for (int i = 0; i < size; i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            // Entries that are not objects are skipped, and the id is still returned even if no
            // domain was added.
            if (item == null)
                continue;
            list.add(item.optString("domain"));
        }
        return id;
    }

    public static final DomainList get(int id) {
        return (DomainList) sessions.get(id);
    }
}
