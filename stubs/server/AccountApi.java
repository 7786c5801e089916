// Stand-in for the app's API servers: the account endpoints (device login, user info).
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account basics, as Account and UserNetImp call them:
 * <ul>
 * <li>/sport/get_user_id_by_device [device_id, source] → user_id, xyy, nick (the device's account;
 * the first login makes it)</li>
 * <li>/sport/get_user_info [user_ids = "id,id,..."] → info[] of user objects (unknown ids are left
 * out)</li>
 * </ul>
 */
final class AccountApi {

    static final int kCodeBadParams = 1;

    private AccountApi() {
    }

    static void register(final AppServer server) {
        final ServerState state = server.state();

        server.handle("/sport/get_user_id_by_device", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String deviceId = request.param("device_id");
                if (deviceId == null || deviceId.isEmpty()) {
                    return AppServer.error(kCodeBadParams, "缺少 device_id");
                }
                ServerState.User user = state.userForDevice(deviceId);
                return AppServer.ok()
                        .put("user_id", user.id)
                        .put("xyy", state.newSession(user))
                        .put("nick", user.nick());
            }
        });

        server.handle("/sport/get_user_info", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String ids = request.param("user_ids");
                if (ids == null || ids.trim().isEmpty()) {
                    return AppServer.error(kCodeBadParams, "缺少 user_ids");
                }
                JSONArray info = new JSONArray();
                for (String id : ids.split(",")) {
                    try {
                        ServerState.User user = state.user(Integer.parseInt(id.trim()));
                        if (user != null) {
                            info.put(user.info);
                        }
                    } catch (NumberFormatException e) {
                        // not a user id: nothing to list
                    }
                }
                return AppServer.ok().put("info", info);
            }
        });
    }
}
