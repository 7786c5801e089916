// Stand-in for the game centre's portal server (game.portal.example/redirection.php) and the statistics upload (/ydreport/report_batch).
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game portal, as the game centre (com.beltetec, url/UrlBuilder) calls it. Every call goes to one path and is
 * told apart by its query:
 * <ul>
 * <li>/redirection.php [m=CrossDomain, pid] → a JSON array of {domain} host patterns the portal page may open
 * inside the game browser (the operator's list for that platform id; an empty array for an unknown one)</li>
 * <li>/redirection.php [m=Service, a=receive_native_notify, cid, cuid, msg, param] → records a download ping
 * (msg download_start / download_complete / download_cancel, param the game's url or label) for the user cuid of
 * platform cid; answers code, msg and count (that user's pings so far)</li>
 * </ul>
 * The open platform's openid lookup NotifyRouter.openGame makes before it opens the portal:
 * <ul>
 * <li>/auth/get_openid_by_user_id [user_id, app_id] → code, msg and openid (the same one for a user each time);
 * code 1 without user_id</li>
 * </ul>
 * A game package the portal pages offer for download (bytes only), served with HTTP Range:
 * <ul>
 * <li>/games/starfall.apk → 20 KB; "Range: bytes=N-" answers 206 with the bytes from N</li>
 * </ul>
 * And the statistics batches YDStatistics.tryPush sends:
 * <ul>
 * <li>/ydreport/report_batch [user_id, actions = [{cmd, label, extra, ts}], plus the global keys] → code, msg and
 * count (events stored for that user so far); code 1 without user_id or with actions that are not a JSON array</li>
 * </ul>
 */
final class GameApi {

    static final int kCodeBadParams = 1;

    private GameApi() {
    }

    /** The reply body is the array itself, which the portal sends without a code wrapper. */
    private static JSONObject arrayReply(final JSONArray array) {
        return new JSONObject() {
            @Override
            public String toString() {
                return array.toString();
            }
        };
    }

    static void register(final AppServer server) {
        // operator content: the hosts each platform's portal pages may use
        final Map<String, List<String>> crossDomains = new HashMap<String, List<String>>();
        List<String> portal = new ArrayList<String>();
        portal.add("game.portal.example");
        portal.add("*.portal.example");
        crossDomains.put("1001", portal);

        byte[] game = new byte[20 * 1024];
        for (int i = 0; i < game.length; i++) {
            game[i] = (byte) (i * 31 + 7);
        }
        server.serve("/games/starfall.apk", game);

        // "cid/cuid" → pings of that user, oldest first
        final Map<String, List<JSONObject>> pings = new HashMap<String, List<JSONObject>>();

        server.handle("/redirection.php", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String m = request.param("m");
                if ("CrossDomain".equals(m)) {
                    JSONArray array = new JSONArray();
                    List<String> domains = crossDomains.get(request.param("pid"));
                    if (domains != null) {
                        for (String domain : domains) {
                            array.put(new JSONObject().put("domain", domain));
                        }
                    }
                    return arrayReply(array);
                }
                if ("Service".equals(m) && "receive_native_notify".equals(request.param("a"))) {
                    String cid = request.param("cid");
                    String cuid = request.param("cuid");
                    String msg = request.param("msg");
                    if (cuid == null || cuid.isEmpty() || msg == null || msg.isEmpty()) {
                        return AppServer.error(kCodeBadParams, "缺少 cuid 或 msg");
                    }
                    String key = cid + "/" + cuid;
                    List<JSONObject> list = pings.get(key);
                    if (list == null) {
                        list = new ArrayList<JSONObject>();
                        pings.put(key, list);
                    }
                    String param = request.param("param");
                    list.add(new JSONObject().put("msg", msg).put("param", param)
                            .put("time", System.currentTimeMillis() / 1000));
                    return AppServer.ok().put("count", list.size());
                }
                return AppServer.error(kCodeBadParams, "unknown m/a: " + m + "/" + request.param("a"));
            }
        });

        server.handle("/auth/get_openid_by_user_id", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String userId = request.param("user_id");
                if (userId == null || userId.isEmpty()) {
                    return AppServer.error(kCodeBadParams, "缺少 user_id");
                }
                return AppServer.ok().put("openid", "ydq" + userId);
            }
        });

        // user id → statistics events received, oldest first
        final Map<String, JSONArray> events = new HashMap<String, JSONArray>();

        server.handle("/ydreport/report_batch", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String userId = request.param("user_id");
                String actions = request.param("actions");
                if (userId == null || userId.isEmpty() || actions == null) {
                    return AppServer.error(kCodeBadParams, "缺少 user_id 或 actions");
                }
                JSONArray batch;
                try {
                    batch = new JSONArray(actions);
                } catch (JSONException e) {
                    return AppServer.error(kCodeBadParams, "actions 不是数组");
                }
                JSONArray stored = events.get(userId);
                if (stored == null) {
                    stored = new JSONArray();
                    events.put(userId, stored);
                }
                for (int i = 0; i < batch.length(); i++) {
                    stored.put(batch.get(i));
                }
                return AppServer.ok().put("count", stored.length());
            }
        });
    }
}
