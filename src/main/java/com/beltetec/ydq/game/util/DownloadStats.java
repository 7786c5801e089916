/*
 * Immutable totals for the download folder: the count and byte size of finished (non-".temp")
 * files and of all files.
 */
package com.beltetec.ydq.game.util;

public class DownloadStats {
    public final int completedCount;
    public final int totalCount;
    public final long completedBytes;
    public final long totalBytes;

    public DownloadStats(int countFinished, int countTotal, long bytesFinished, long bytesTotal) {
        completedCount = countFinished;
        totalCount = countTotal;
        completedBytes = bytesFinished;
        totalBytes = bytesTotal;
    }

}
