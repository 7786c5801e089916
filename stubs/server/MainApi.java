// Stand-in for the app's API servers: the launch ad endpoints (SplashAdManager).
package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The launch ad, as SplashAdManager asks for it:
 * <ul>
 * <li>/ad/get_launch_ad [user_id] → the ad context: desktop_status, desktop_time, icon_infos and,
 * while the user has seen it fewer than max_shows times, splash (ad_type, ad_source, type,
 * duration, image_url, url, show_url[], click_url[])</li>
 * <li>/ad/launch_ad_shown [user_id] and /ad/launch_ad_clicked [user_id] → the splash's show and
 * click counters (its show_url and click_url point here)</li>
 * </ul>
 * The operator's ad is the "main" entry of content.json (key "launch_ad"), or the one a test puts
 * with {@link #setLaunchAd}; without one the context carries no splash.
 */
public final class MainApi {

    /** The app's own host; requests to it reach this server (YDNetWorkBase's rejoice.server). */
    static final String kAdHost = "http://api.example";


    private static final Map<AppServer, JSONObject> sLaunchAds = new HashMap<>();

    private MainApi() {
    }

    /** The operator publishes a launch ad (null withdraws it). */
    public static void setLaunchAd(AppServer server, JSONObject ad) {
        synchronized (server.state()) {
            sLaunchAds.put(server, ad);
        }
    }

    static void register(final AppServer server) {
        final Map<Integer, Integer> shows = new HashMap<>();
        final Map<Integer, Integer> clicks = new HashMap<>();
        sLaunchAds.put(server, loadLaunchAd());

        server.handle("/ad/get_launch_ad", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", -1);
                JSONObject ad = sLaunchAds.get(server);
                JSONObject reply = AppServer.ok();
                if (ad == null) {
                    return reply.put("desktop_status", 0);
                }
                reply.put("desktop_status", ad.optInt("desktop_status", 0))
                        .put("desktop_time", ad.optInt("desktop_time", 300));
                if (ad.has("icon_infos")) {
                    reply.put("icon_infos", ad.getJSONArray("icon_infos"));
                }
                JSONObject splash = ad.optJSONObject("splash");
                int seen = shows.containsKey(uid) ? shows.get(uid) : 0;
                if (splash != null && seen < splash.optInt("max_shows", Integer.MAX_VALUE)) {
                    JSONObject item = new JSONObject(splash.toString());
                    item.remove("max_shows");
                    item.put("show_url", new org.json.JSONArray().put(kAdHost + "/ad/launch_ad_shown?user_id=" + uid));
                    item.put("click_url", new org.json.JSONArray().put(kAdHost + "/ad/launch_ad_clicked?user_id=" + uid));
                    reply.put("splash", item);
                }
                return reply;
            }
        });

        server.handle("/ad/launch_ad_shown", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                return AppServer.ok().put("count", count(shows, request.intParam("user_id", -1)));
            }
        });

        server.handle("/ad/launch_ad_clicked", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                return AppServer.ok().put("count", count(clicks, request.intParam("user_id", -1)));
            }
        });
    }

    private static int count(Map<Integer, Integer> counter, int uid) {
        int n = (counter.containsKey(uid) ? counter.get(uid) : 0) + 1;
        counter.put(uid, n);
        return n;
    }

    private static JSONObject loadLaunchAd() {
        return PersonApi.loadContent("main").optJSONObject("launch_ad");
    }
}
