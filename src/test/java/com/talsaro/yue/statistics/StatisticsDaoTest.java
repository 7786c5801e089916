/*
 * Checks StatisticsDao against a real SQLite database from StatisticsDatabaseHelper under
 * Robolectric: it inserts events for two uids, reads them back in insert order, then deletes one
 * uid's events up to the current time.
 */
package com.talsaro.yue.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatisticsDaoTest {

    @Test
    public void storesEventsAndDeletesOneUsersUpToATimestamp() throws Exception {
        SQLiteDatabase db = new StatisticsDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // A new database gives null from queryRecords, not an empty list.
        assertNull(StatisticsDao.queryRecords(db));

        StatisticsDao.insertRecord(db, "7", "run_start", "outdoor", "{\"km\":3}");
        // The pause puts the two inserts in different milliseconds.
        Thread.sleep(2);
        StatisticsDao.insertRecord(db, "8", "share", null, null);
        LinkedList<StatisticsDao.StatisticsRecord> rows = StatisticsDao.queryRecords(db);
        assertEquals(2, rows.size());
        assertEquals("run_start", rows.get(0).event);
        assertEquals("outdoor", rows.get(0).label);
        assertEquals("{\"km\":3}", rows.get(0).extra);
        assertNull(rows.get(1).label);

        // Both rows are older than this cutoff, yet uid "8" survives, so the delete filters by uid
        // as well as time.
        StatisticsDao.deleteRecords(db, "7", System.currentTimeMillis());
        rows = StatisticsDao.queryRecords(db);
        assertEquals(1, rows.size());
        assertEquals("8", rows.get(0).uid);
    }
}
