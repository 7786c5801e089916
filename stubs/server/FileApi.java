// Stand-in for the app's API servers: the file service photos are uploaded through (/v2/app/file/upload_file and its upload host).
package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * A photo upload, as FileUploader makes it, in two steps:
 * <ul>
 * <li>/v2/app/file/upload_file [user_id, md5] → key (the number the file will be stored under, the photo id),
 * post_url (the upload host) and form_datas {key}; code 1 for an unknown user or a missing md5</li>
 * <li>/file/put on the upload host [multipart: key, file] → the file is stored under key when it
 * matches the md5 announced for that key; code 1 for an unknown key or other bytes</li>
 * </ul>
 * Stored files are kept in ServerState.files.
 */
final class FileApi {

    static final int kCodeBadParams = 1;
    static final String kUploadHost = "http://upload.fitapp.example";

    private FileApi() {
    }

    static void register(final AppServer server) {
        final ServerState state = server.state();
        final Map<String, String> pendingMd5 = new HashMap<String, String>();
        final Map<String, byte[]> stored = state.files;

        server.handle("/v2/app/file/upload_file", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                String md5 = request.param("md5");
                if (state.user(uid) == null || md5 == null || md5.isEmpty()) {
                    return AppServer.error(kCodeBadParams, "参数错误");
                }
                String key = String.valueOf(pendingMd5.size() + stored.size() + 1);
                pendingMd5.put(key, md5.toLowerCase());
                return AppServer.ok()
                        .put("key", key)
                        .put("post_url", kUploadHost + "/file/put")
                        .put("form_datas", new JSONObject().put("key", key));
            }
        });

        server.handle("/file/put", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                Map<String, byte[]> parts = PersonApi.multipart(request);
                byte[] keyPart = parts.get("key");
                byte[] file = parts.get("file");
                String key = keyPart == null ? null : new String(keyPart, StandardCharsets.UTF_8);
                String md5 = key == null ? null : pendingMd5.get(key);
                if (md5 == null || file == null || !md5.equals(md5Hex(file))) {
                    return AppServer.error(kCodeBadParams, "上传失败");
                }
                pendingMd5.remove(key);
                stored.put(key, file);
                return AppServer.ok().put("key", key);
            }
        });
    }

    private static String md5Hex(byte[] data) {
        try {
            String hex = new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
