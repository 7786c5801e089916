/*
 * Drives PhotoUploader end to end against the test server from AppTestBase. The upload helper
 * clears the shared result, id and progress holders, starts an upload, and blocks until the finish
 * callback sets a result. Each test then checks those holders and the files the server stored. A
 * good upload must store the exact bytes under the reported id, with progress running from 0 to
 * 100. A missing file or a logged-out account must fail with no id and leave the server untouched.
 */
package com.talsaro.yuebase.controller.net.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * PhotoUploader as the profile screen uses it ("user_photo"): the file service of the server
 * stand-in answers a key, the file goes to its upload host, and the key is the photo id.
 */
public class BasePhotoUploaderTest extends AppTestBase {

    /**
     * These holders are atomic because the listener callbacks may run off the test thread while
     * waitUntil polls them.
     */
    private final AtomicReference<NetResult> result = new AtomicReference<>();
    private final AtomicReference<String> photoId = new AtomicReference<>();
    private final List<Integer> progress = new ArrayList<>();

    private void upload(File photo) throws Exception {
        // Clearing them first keeps a previous upload's result from satisfying the wait or the
        // assertions that follow.
        result.set(null);
        photoId.set(null);
        progress.clear();
        new PhotoUploader().execute(photo, "user_photo", new PhotoUploadProgressListener() {
            @Override
            public void onProgressUpdate(int p) {
                progress.add(p);
            }

            @Override
            public void onPhotoUploadFinished(NetResult r, File photoFile, String id) {
                photoId.set(id);
                result.set(r);
            }
        });
        // Only the finish callback sets result, so this wait also ends the run for a failed
        // upload.
        waitUntil(() -> result.get() != null);
    }

    /**
     * Writes into the app cache dir and replaces any earlier file of the same name.
     */
    private static File photo(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private void loginAsGuest() throws Exception {
        final AtomicReference<NetResult> login = new AtomicReference<>();
        // A device (guest) login gives the account that an upload needs.
        AppInstance.account().deviceLogin(r -> login.set(r));
        waitUntil(() -> login.get() != null);
        assertTrue(login.get().ok());
    }

    @Test
    public void uploadedPhotoIsStoredUnderTheIdReported() throws Exception {
        loginAsGuest();
        // The bytes include 0, CR LF and values above 127, so any text-mode or truncating transfer
        // would change them.
        byte[] bytes = new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, 0, '\r', '\n', (byte) 0xff, (byte) 0xd9};

        upload(photo("avatar.jpg", bytes));

        assertTrue(result.get().ok());
        // The state is read while holding its monitor, the same object the other checks lock.
        synchronized (server.state()) {
            assertArrayEquals(bytes, server.state().files.get(photoId.get()));
        }
        assertEquals(0, (int) progress.get(0));
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void missingFileOrNoAccountReportsNoId() throws Exception {
        // The request count is taken before the upload, to show that a missing file sends nothing
        // to the server.
        int before = server.received().size();
        // This file is never created, so the upload must fail before any network call.
        upload(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg"));
        assertFalse(result.get().ok());
        assertNull(photoId.get());
        assertEquals(before, server.received().size());

        // After logout a real file is uploaded; the failure must carry the fixed message checked
        // below, and no file may be added.
        AppInstance.account().logout();
        int stored;
        synchronized (server.state()) {
            stored = server.state().files.size();
        }
        upload(photo("p.jpg", new byte[]{1, 2, 3}));
        assertFalse(result.get().ok());
        assertEquals("参数错误", result.get().msg());
        assertNull(photoId.get());
        synchronized (server.state()) {
            assertEquals(stored, server.state().files.size());
        }
    }
}
