// Stand-in for the app's API servers: the open-platform endpoints an outside app's authorization goes through.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Partners (outside apps) are registered by app id with {@link #addPartner}; a signed-in user
 * (uid) asks for their info and an access token (HardwareAuth):
 * <ul>
 * <li>/hardware/get_partner_info_by_app_id [uid, app_id, scope] → app_name, icon, permission_list[];
 * 404 for an unknown app id</li>
 * <li>/hardware/gen_hardware_access_token [uid, app_id, scope] → token (one per user and app, kept
 * here); 404 for an unknown app id, 403 without a uid</li>
 * <li>/hardware/get_band_firmware [version] → version, url of the band firmware (content.json
 * "band.firmware": version, size) when it is newer than the given version; neither when not. The
 * file (size bytes) is served at that url.</li>
 * </ul>
 */
public final class OpenApi {

    private static final Map<AppServer, Map<String, JSONObject>> sPartners =
            new WeakHashMap<AppServer, Map<String, JSONObject>>();
    private static final Map<AppServer, Map<String, String>> sTokens = new WeakHashMap<AppServer, Map<String, String>>();

    private OpenApi() {
    }

    /** An outside app known to the open platform. */
    public static void addPartner(AppServer server, String appId, String name, String icon, String... permissions) {
        try {
            JSONObject partner = new JSONObject().put("app_name", name).put("icon", icon)
                    .put("permission_list", new JSONArray(java.util.Arrays.asList(permissions)));
            synchronized (server.state()) {
                partners(server).put(appId, partner);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The token handed to uid for appId, or null. */
    public static String tokenOf(AppServer server, String uid, String appId) {
        synchronized (server.state()) {
            return tokens(server).get(uid + "/" + appId);
        }
    }

    private static Map<String, JSONObject> partners(AppServer server) {
        Map<String, JSONObject> map = sPartners.get(server);
        if (map == null) {
            map = new HashMap<String, JSONObject>();
            sPartners.put(server, map);
        }
        return map;
    }

    private static Map<String, String> tokens(AppServer server) {
        Map<String, String> map = sTokens.get(server);
        if (map == null) {
            map = new HashMap<String, String>();
            sTokens.put(server, map);
        }
        return map;
    }

    /** Whether dotted version a ("1.10") is above b ("1.9"). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    static void register(final AppServer server) {
        final JSONObject firmware = PersonApi.loadContent("band").optJSONObject("firmware");
        final String firmwarePath = firmware == null ? null : "/hardware/firmware/" + firmware.optString("version") + ".bin";
        if (firmware != null) {
            // The file served at the firmware url is just size bytes counting 0, 1, 2 and wrapping
            // at 256. Only its length comes from content.json, so it is not a real firmware image.
            byte[] file = new byte[firmware.optInt("size")];
            for (int i = 0; i < file.length; i++) {
                file[i] = (byte) i;
            }
            server.serve(firmwarePath, file);
        }
        server.handle("/hardware/get_band_firmware", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String version = request.param("version");
                if (firmware == null || version == null || !newer(firmware.getString("version"), version)) {
                    return AppServer.ok();
                }
                return AppServer.ok().put("version", firmware.getString("version"))
                        .put("url", "https://api.sport-app.example" + firmwarePath);
            }
        });
        server.handle("/hardware/get_partner_info_by_app_id", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                JSONObject partner = partners(server).get(request.param("app_id"));
                if (partner == null) {
                    return AppServer.error(404, "unknown app");
                }
                return AppServer.ok().put("app_name", partner.getString("app_name"))
                        .put("icon", partner.getString("icon"))
                        .put("permission_list", partner.getJSONArray("permission_list"));
            }
        });
        server.handle("/hardware/gen_hardware_access_token", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String appId = request.param("app_id");
                String uid = request.param("uid");
                if (partners(server).get(appId) == null) {
                    return AppServer.error(404, "unknown app");
                }
                if (uid == null || uid.isEmpty() || uid.startsWith("-")) {
                    return AppServer.error(403, "not signed in");
                }
                String key = uid + "/" + appId;
                String token = tokens(server).get(key);
                if (token == null) {
                    token = Integer.toHexString(key.hashCode()) + Integer.toHexString(tokens(server).size() + 1);
                    tokens(server).put(key, token);
                }
                return AppServer.ok().put("token", token);
            }
        });
    }
}
