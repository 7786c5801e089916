/*
 * Checks that cached discovery data is kept per user by UserInstance preferences. It signs in as a
 * device guest and waits for DiscoveryDataQuery to load data, then logs out to uid -1, where a
 * fresh query sees nothing. It then signs in again and checks that the same uid comes back and a
 * fresh query sees the same number of items without loading again.
 */
package com.talsaro.sport.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.RejoiceApplication;
import com.talsaro.sport.main.entries.tabdiscovery.DiscoveryDataQuery;
import com.talsaro.testing.AppTestBase;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * UserInstance's per-user preferences, as the discovery tab's cache (DiscoveryDataQuery) uses
 * them: what one account cached is not seen once another (here: no account) takes over, and is
 * back when the first signs in again.
 */
public class BaseUserInstanceTest extends AppTestBase {

    /**
     * deviceLogin reports through a callback, so its result is held in an AtomicReference and
     * waitUntil polls it. The login must succeed or the test stops.
     */
    private static void loginAsGuest() throws Exception {
        final AtomicReference<NetResult> login = new AtomicReference<>();
        AppInstance.account().deviceLogin(r -> login.set(r));
        waitUntil(() -> login.get() != null);
        assertTrue(login.get().ok());
    }

    @Test
    public void oneUsersCachedDataIsKeptApartFromAnothers() throws Exception {
        loginAsGuest();
        int guest = AppInstance.uid();
        DiscoveryDataQuery query = new DiscoveryDataQuery();
        final AtomicBoolean done = new AtomicBoolean();
        // The callback ignores its arguments and only records that an answer came.
        query.query((list, success, append, msg) -> done.set(true));
        // the tab data and the banner answer separately: wait for the data itself
        waitUntil(() -> done.get() && !query.data().isEmpty());
        int shown = query.data().size();
        assertTrue(shown > 0);

        RejoiceApplication.getInstance().logout2();
        assertEquals(-1, AppInstance.uid());
        // A newly built query reads only the cache of the current user, and with no account that
        // cache is empty.
        assertTrue(new DiscoveryDataQuery().data().isEmpty());

        loginAsGuest();
        assertEquals(guest, AppInstance.uid());
        // A fresh query reading the same size shows the first user's cache survived the logout.
        assertEquals(shown, new DiscoveryDataQuery().data().size());
    }
}
