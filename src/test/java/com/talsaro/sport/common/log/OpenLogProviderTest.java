/*
 * Writes one severe line through YDLog2 and reads every regular file in PathMgr.logDir() back as
 * UTF-8. It checks that the message and the tag both appear in the combined text. The read happens
 * right after severe returns, with no wait, so the write must be done by then.
 */
package com.talsaro.sport.common.log;

import static org.junit.Assert.assertTrue;

import com.talsaro.sport.controller.PathMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A log line handed to the log provider (YDLog2 → ContentResolver.update on
 * YDLogProvider) is written to the app's log folder. Its own class: the file logger is a static
 * bound to the first test's folder.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenLogProviderTest {

    @Test
    public void logLinesGoToTheLogFolder() throws Exception {
        YDLog2.severe("RunTracker", "gps signal lost at km 3");
        StringBuilder all = new StringBuilder();
        // If the folder does not exist, listFiles returns null and the loop throws, failing the
        // test.
        for (File f : new File(PathMgr.logDir()).listFiles()) {
            if (f.isFile()) {
                all.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
        // The combined log text is the failure message, so a failed run shows what was written.
        assertTrue(all.toString(), all.toString().contains("gps signal lost at km 3"));
        assertTrue(all.toString().contains("RunTracker"));
    }
}
