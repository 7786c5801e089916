// Stand-in for the app's API servers: the update check (VersionUpdater) and the main-area endpoints added after MainApi.
package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * <ul>
 * <li>/version/get_new_version [version_code, channel] → the newest published release for the
 * asking channel: version_code, version_name, description, apk_url, notify (1: tell the user),
 * force (1: the asking version may no longer be used, i.e. it is below the release's
 * min_version_code). When nothing newer than the asking version is published, the reply carries
 * the asking version_code and no apk_url.</li>
 * <li>/reward/get_reward_helper [user_id] → infos: the reward helper items (title, desc, url,
 * notify_type, param, native_int) with the user's status (0: to take, 1: taken); the home red bag
 * counts the ones to take.</li>
 * </ul>
 * Reward helper items are the "main2" entry's "reward_helper" array (or {@link #addRewardItem});
 * {@link #markRewardTaken} records that a user took one. Releases are the "main2" entry of content.json (key "releases": an array of {version_code,
 * version_name, description, apk_url, channel (optional), notify, min_version_code}), or what a
 * test publishes with {@link #publishRelease}.
 */
final class Main2Api {

    private static final Map<AppServer, org.json.JSONArray> sReleases = new HashMap<>();
    private static final Map<AppServer, org.json.JSONArray> sRewardItems = new HashMap<>();
    private static final Map<AppServer, Map<Integer, java.util.Set<Integer>>> sRewardTaken = new HashMap<>();

    /** The operator adds a reward helper item (its index is its id). */
    static void addRewardItem(AppServer server, JSONObject item) {
        synchronized (server.state()) {
            sRewardItems.get(server).put(item);
        }
    }

    /** User uid took reward helper item index. */
    static void markRewardTaken(AppServer server, int uid, int index) {
        synchronized (server.state()) {
            Map<Integer, java.util.Set<Integer>> taken = sRewardTaken.get(server);
            if (!taken.containsKey(uid)) {
                taken.put(uid, new java.util.HashSet<Integer>());
            }
            taken.get(uid).add(index);
        }
    }

    private Main2Api() {
    }

    /** The operator publishes a release. */
    static void publishRelease(AppServer server, JSONObject release) {
        synchronized (server.state()) {
            sReleases.get(server).put(release);
        }
    }

    static void register(final AppServer server) {
        sReleases.put(server, loadMain2Array("releases"));
        sRewardItems.put(server, loadMain2Array("reward_helper"));
        sRewardTaken.put(server, new HashMap<Integer, java.util.Set<Integer>>());

        server.handle("/reward/get_reward_helper", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", -1);
                org.json.JSONArray infos = new org.json.JSONArray();
                synchronized (server.state()) {
                    org.json.JSONArray items = sRewardItems.get(server);
                    java.util.Set<Integer> taken = sRewardTaken.get(server).get(uid);
                    for (int i = 0; uid > 0 && i < items.length(); i++) {
                        JSONObject item = new JSONObject(items.getJSONObject(i).toString());
                        item.put("status", taken != null && taken.contains(i) ? 1 : 0);
                        infos.put(item);
                    }
                }
                return AppServer.ok().put("infos", infos);
            }
        });

        server.handle("/version/get_new_version", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int current = request.intParam("version_code", 0);
                String channel = request.param("channel");
                JSONObject newest = null;
                synchronized (server.state()) {
                    org.json.JSONArray releases = sReleases.get(server);
                    for (int i = 0; i < releases.length(); i++) {
                        JSONObject r = releases.getJSONObject(i);
                        String only = r.optString("channel", "");
                        if (!only.isEmpty() && !only.equals(channel)) {
                            continue;
                        }
                        if (newest == null || r.optInt("version_code") > newest.optInt("version_code")) {
                            newest = r;
                        }
                    }
                }
                JSONObject reply = AppServer.ok();
                if (newest == null || newest.optInt("version_code") <= current) {
                    return reply.put("version_code", current);
                }
                return reply.put("version_code", newest.optInt("version_code"))
                        .put("version_name", newest.optString("version_name"))
                        .put("description", newest.optString("description"))
                        .put("apk_url", newest.optString("apk_url"))
                        .put("notify", newest.optInt("notify", 1))
                        .put("force", current < newest.optInt("min_version_code", 0) ? 1 : 0);
            }
        });
    }

    private static org.json.JSONArray loadMain2Array(String key) {
        org.json.JSONArray array = PersonApi.loadContent("main2").optJSONArray(key);
        return array == null ? new org.json.JSONArray() : array;
    }
}
