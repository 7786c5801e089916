/*
 * Parses the discovery tab response and groups its entries by their loc value into
 * DiscoveryLocationGroup objects, which is the list the query exposes. toJson flattens the groups
 * back into a single infos array, so a cached copy regroups into the same groups when it is parsed
 * again.
 */
package com.talsaro.sport.main.entries.tabdiscovery;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryData extends JSONCacheAble {
    public static final String kInfos = "infos";
    public List<DiscoveryLocationGroup> locDiscoveryInfos = new ArrayList();

    public DiscoveryData() {

    }

    public DiscoveryData(JSONObject object) {
        // A null object leaves the group list empty.
        if (object != null) {
            parseJson(object);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            DiscoveryLocationGroup group;
            for (int i = 0; i < locDiscoveryInfos.size(); i++) {
                group = locDiscoveryInfos.get(i);
                // Groups are written in order, each with its entries in order: server entries a,
                // b, c with loc 1, 2, 1 are saved as a, c, b, which parse back into the same two
                // groups.
                for (int j = 0; j < group.infos.size(); j++) {
                    array.put(group.infos.get(j).toJson());
                }
            }
            object.put(kInfos, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void parseJson(JSONObject object) {
        // Expects a non-null object; entries are added to any groups already present.
        JSONArray infos = object.optJSONArray(kInfos);
        if (infos != null) {
            DiscoveryInfo discoveryInfo;
            for (int i = 0; i < infos.length(); ++i) {
                // A non-object element gives null here, and the resulting DiscoveryInfo keeps loc
                // 0.
                JSONObject jsonObject = infos.optJSONObject(i);
                discoveryInfo = new DiscoveryInfo(jsonObject);
                initLocDiscoveryInfos(discoveryInfo);
            }
        }
    }

    /**
     * 一个loc可能有多个info[]
     */
    private void initLocDiscoveryInfos(DiscoveryInfo discoveryInfo) {
        // Linear search over existing groups; the first group with an equal loc receives the
        // entry, so groups keep the order in which each loc first appears.
        for (int i = 0; i < locDiscoveryInfos.size(); i++) {
            DiscoveryLocationGroup group = locDiscoveryInfos.get(i);
            if (discoveryInfo.loc == group.loc) {
                group.infos.add(discoveryInfo);
                return;
            }
        }

        List<DiscoveryInfo> discoveryInfos = new ArrayList<>();
        discoveryInfos.add(discoveryInfo);
        DiscoveryLocationGroup group = new DiscoveryLocationGroup(discoveryInfo.loc, discoveryInfos);
        locDiscoveryInfos.add(group);
    }
}
