// Stand-in for the app's API servers: account binding (phone, QQ, WeChat) and the settings screen's uploads.
package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The settings and bind/ screens' endpoints, as Account, PhoneBindCheckActivity, PhoneAffirmActivity
 * and DbLogUploadTask call them. A user's bindings live on its user object: "phone", "qq_openid",
 * "weixin_openid" (an open id is only set by a test: the sign-in stand-ins always refuse).
 * <ul>
 * <li>/bind/get_bind [user_id] → phone_num, qq_openid, weixin_openid ("" when not bound)</li>
 * <li>/bind/new_bind [user_id, phone_num] → the phone is bound to the user; code 2 when another
 * account has it</li>
 * <li>/bind/unbind_qqwx [user_id, oper_type = unbind_qq | unbind_wx] → the open id is dropped;
 * code 2 when it is not bound or is the account's only binding</li>
 * <li>/bind/check_bind [user_id_a, user_id_b] → ok when both accounts exist and differ (they may
 * be merged)</li>
 * <li>/sport/upload_file [multipart: name, file] → name, size of the file received; code 1 without
 * a file</li>
 * <li>/sport/report [cmd, device_id, data, user_id] → ok; code 1 without cmd</li>
 * </ul>
 */
final class SettingsApi {

    static final int kCodeBadParams = 1;
    static final int kCodeRefused = 2;

    private SettingsApi() {
    }

    static void register(final AppServer server) {
        final ServerState state = server.state();

        server.handle("/bind/get_bind", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                ServerState.User user = state.user(request.intParam("user_id", 0));
                if (user == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                return AppServer.ok()
                        .put("phone_num", user.info.optString("phone"))
                        .put("qq_openid", user.info.optString("qq_openid"))
                        .put("weixin_openid", user.info.optString("weixin_openid"));
            }
        });

        server.handle("/bind/new_bind", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                ServerState.User user = state.user(request.intParam("user_id", 0));
                String phone = request.param("phone_num");
                if (user == null || phone == null || !phone.matches("1\\d{10}")) {
                    return AppServer.error(kCodeBadParams, "参数错误");
                }
                ServerState.User owner = PersonApi.userByPhone(state, phone);
                if (owner != null && owner.id != user.id) {
                    return AppServer.error(kCodeRefused, "该手机号已绑定其他账号");
                }
                user.info.put("phone", phone);
                return AppServer.ok();
            }
        });

        server.handle("/bind/unbind_qqwx", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                ServerState.User user = state.user(request.intParam("user_id", 0));
                String oper = request.param("oper_type");
                String key = "unbind_qq".equals(oper) ? "qq_openid" : "unbind_wx".equals(oper) ? "weixin_openid" : null;
                if (user == null || key == null) {
                    return AppServer.error(kCodeBadParams, "参数错误");
                }
                if (user.info.optString(key).isEmpty()) {
                    return AppServer.error(kCodeRefused, "未绑定");
                }
                int others = 0;
                for (String other : new String[]{"phone", "qq_openid", "weixin_openid"}) {
                    if (!other.equals(key) && !user.info.optString(other).isEmpty()) {
                        others++;
                    }
                }
                if (others == 0) {
                    return AppServer.error(kCodeRefused, "至少保留一种登录方式");
                }
                user.info.remove(key);
                return AppServer.ok();
            }
        });

        server.handle("/bind/check_bind", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int a = request.intParam("user_id_a", 0);
                int b = request.intParam("user_id_b", 0);
                if (state.user(a) == null || state.user(b) == null || a == b) {
                    return AppServer.error(kCodeBadParams, "账号不存在");
                }
                return AppServer.ok();
            }
        });

        server.handle("/sport/upload_file", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                Map<String, byte[]> parts = PersonApi.multipart(request);
                byte[] file = parts.get("file");
                if (file == null || file.length == 0) {
                    return AppServer.error(kCodeBadParams, "没有文件");
                }
                byte[] name = parts.get("name");
                return AppServer.ok()
                        .put("name", name == null ? "" : new String(name, java.nio.charset.StandardCharsets.UTF_8))
                        .put("size", file.length);
            }
        });

        server.handle("/sport/report", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                String cmd = request.param("cmd");
                if (cmd == null || cmd.isEmpty()) {
                    return AppServer.error(kCodeBadParams, "缺少 cmd");
                }
                return AppServer.ok();
            }
        });
    }
}
