// Stand-in for the app's API servers: the in-memory state the server stand-in answers from.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Users and sessions, and what they posted and were given. Handlers run one at a time (AppServer
 * locks this object around each), so nothing here is synchronized itself; tests reading it while
 * the app runs should lock it too.
 */
public class ServerState {

    /** One account. info is its user object as get_user_info returns it (user_id, nick, friend_user_ids, ...). */
    public static class User {
        public final int id;
        public final JSONObject info = new JSONObject();

        User(int id, String nick) throws JSONException {
            this.id = id;
            info.put("user_id", id);
            info.put("nick", nick);
            info.put("friend_user_ids", new JSONArray());
            // the GPS accuracy (m) the app's recording accepts for this account (UserObject.gps_g)
            info.put("gps_g", 200);
        }

        public String nick() {
            return info.optString("nick");
        }
    }

    private int nextUserId = 10001;
    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<String, Integer> userByDevice = new HashMap<String, Integer>();
    private final Map<String, Integer> userBySession = new HashMap<String, Integer>();

    /** Files the file service stores (FileApi), by the key it answered. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();

    /** Topics users posted (/circle/add_dynamic_topic: topic_id, user_id, dynamic_type, content, photo_ids), oldest first. */
    public final List<JSONObject> topics = new ArrayList<JSONObject>();

    /** Each user's day-goal rewards handed out ("yyyyMMdd/kind"), and red packets drawn ("re_type/group_run_id/n", n counting the draws of one kind). */
    public final Map<Integer, Set<String>> givenRewards = new HashMap<Integer, Set<String>>();
    public final Map<Integer, Set<String>> drawnRewards = new HashMap<Integer, Set<String>>();

    /** Adds key to the user's set in sets; false when it was there already. */
    public static boolean mark(Map<Integer, Set<String>> sets, int uid, String key) {
        if (!sets.containsKey(uid)) {
            sets.put(uid, new HashSet<String>());
        }
        return sets.get(uid).add(key);
    }

    /** A new account; a null nick gives "用户" + its id. */
    public User createUser(String nick) throws JSONException {
        int id = nextUserId++;
        User user = new User(id, nick != null ? nick : "用户" + id);
        users.put(user.id, user);
        return user;
    }

    public User user(int id) {
        return users.get(id);
    }

    public int userCount() {
        return users.size();
    }

    /** The account bound to a device, made on the device's first login. */
    public User userForDevice(String deviceId) throws JSONException {
        Integer id = userByDevice.get(deviceId);
        if (id != null) {
            return users.get(id);
        }
        User user = createUser(null);
        userByDevice.put(deviceId, user.id);
        return user;
    }

    /** Starts a session for a user; the token is what the app sends back as "xyy". */
    public String newSession(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        userBySession.put(token, user.id);
        return token;
    }

    /** The user a session token belongs to, or null. */
    public User userForSession(String token) {
        Integer id = token == null ? null : userBySession.get(token);
        return id == null ? null : users.get(id);
    }
}
