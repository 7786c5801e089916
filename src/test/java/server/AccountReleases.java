/*
 * Forwards to Main2Api.publishRelease so a test outside the server package can add a release to
 * the given AppServer.
 */
package server;

import org.json.JSONObject;

/** Lets a test in another package publish a release on the server stand-in (Main2Api keeps releases package-private). */
public final class AccountReleases {
    private AccountReleases() {
    }

    public static void publish(AppServer server, JSONObject release) {
        Main2Api.publishRelease(server, release);
    }
}
