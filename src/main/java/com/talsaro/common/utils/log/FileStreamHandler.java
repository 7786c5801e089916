/*
 * Sends log records to a folder of numbered text files and counts the bytes that reach the current
 * file. publish hands each loggable record to StreamHandler, then flushes so the count is current,
 * then calls rotate once the count reaches the limit. rotate closes the output, shifts the older
 * files up and calls open, which wraps log.0 in a CountingStream and installs it as the handler's
 * output. publish is synchronized, so one record's write, size check and rotation all finish
 * before the next record starts.
 */
package com.talsaro.common.utils.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

/**
 * Writes log records to files in one folder, "log.0.txt" being the current one. When it grows past
 * the size limit the files shift up one number (log.0 to log.1 ...), the oldest beyond count is
 * deleted, and a new log.0 is started.
 */
public class FileStreamHandler extends StreamHandler {
    private static final String kPrefix = "log.";
    private static final String kSuffix = ".txt";

    private final File dir;
    private final long limit;
    private final int count;
    private CountingStream stream;

    /**
     * @param dirPath folder of the files, created when missing
     * @param limit   bytes per file before it rotates; 0 or less never rotates
     * @param count   number of files kept, at least 1
     * @param append  continue the current file instead of starting it empty
     */
    public FileStreamHandler(String dirPath, int limit, int count, boolean append) throws IOException {
        this.dir = new File(dirPath);
        this.limit = limit;
        // A count of 0 or less becomes 1, so log.0 is always kept.
        this.count = Math.max(1, count);
        // exists is tested first because mkdirs returns false for a folder that is already there.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create log dir " + dirPath);
        }
        open(append);
    }

    private File fileAt(int index) {
        return new File(dir, kPrefix + index + kSuffix);
    }

    private void open(boolean append) throws IOException {
        File file = fileAt(0);
        // When appending, the count starts at the existing length, so a nearly full file rotates
        // soon instead of growing a whole limit more; e.g. a 900-byte log.0 with limit 1000
        // rotates after its next 100 bytes.
        long written = append && file.exists() ? file.length() : 0;
        stream = new CountingStream(new FileOutputStream(file, append), written);
        // Everything StreamHandler writes, including formatter head and tail, passes through the
        // CountingStream and counts toward the limit.
        setOutputStream(stream);
    }

    private void rotate() {
        // Closes the current file (StreamHandler writes the formatter tail) before renaming.
        super.close();
        // Files move from the top down so none is overwritten before it has moved; with count 3,
        // log.1 becomes log.2 (dropping the old log.2), then log.0 becomes log.1.
        for (int i = count - 1; i >= 1; --i) {
            File from = fileAt(i - 1);
            File to = fileAt(i);
            if (from.exists()) {
                // The target is deleted first because File.renameTo may fail when the destination
                // exists.
                to.delete();
                from.renameTo(to);
            }
        }
        // With count 1 the loop moves nothing, so log.0 itself is deleted before reopening.
        if (count == 1) {
            fileAt(0).delete();
        }
        try {
            // Reopened without append, so the new log.0 starts empty and its count at 0.
            open(false);
        } catch (IOException e) {
            // A failed reopen goes to the handler's ErrorManager with code 0 (generic failure)
            // instead of being thrown out of publish.
            reportError(null, e, 0);
        }
    }

    @Override
    public synchronized void publish(LogRecord record) {
        // Tested here too so that filtered records also skip the flush and size check.
        if (!isLoggable(record)) {
            return;
        }
        super.publish(record);
        // The flush pushes the formatted text through StreamHandler's writer into the
        // CountingStream; without it, written would lag behind the bytes actually sent.
        flush();
        // The test is >=, after the write, so a file can pass the limit by up to one record; e.g.
        // limit 1000, 950 bytes written, a 120-byte record makes 1070 and triggers rotation.
        if (limit > 0 && stream != null && stream.written >= limit) {
            rotate();
        }
    }

    /**
     * Passes bytes straight through to the file and adds up how many were written. The handler
     * reads written after each flush.
     */
    private static class CountingStream extends OutputStream {
        private final OutputStream out;
        long written;

        CountingStream(OutputStream out, long written) {
            this.out = out;
            this.written = written;
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            ++written;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            written += len;
        }

        @Override
        public void flush() throws IOException {
            out.flush();
        }

        @Override
        public void close() throws IOException {
            out.close();
        }
    }
}
