/*
 * Process-wide SQLite helper for the download database. init creates the single instance once,
 * getInstance returns it (null before init and after release), and release closes and clears it.
 * The file path is read from AppStorage's root when this class is first used, and GameContext
 * initialises AppStorage before calling init. The schema is at version 1, and any upgrade drops
 * and recreates the table, losing stored records.
 */
package com.beltetec.ydq.game.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kingwin.tools.storage.AppStorage;

import java.io.File;

public class DownloadDbHelper extends SQLiteOpenHelper {

    private final String createSql;
    /**
     * Resolved once at class load, so a root path changed afterwards is not picked up.
     */
    private final static String DB_NAME = AppStorage.getInstance().getRootPath() + "GameDB" + File.separator
            + "com.beltetec.ydq.game.db";

    private volatile static DownloadDbHelper instance = null;

    public static DownloadDbHelper getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Double-checked so that concurrent init calls build one helper; later calls keep the
        // first context.
        if (instance == null) {
            synchronized (DownloadDbHelper.class) {
                if (instance == null) {
                    instance = new DownloadDbHelper(context);
                }
            }
        }
    }

    public static void release() {
        synchronized (DownloadDbHelper.class) {
            if (instance != null) {
                instance.close();
                instance = null;
            }
        }
    }

    public DownloadDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS download_record (");
        sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append("url VARCHAR( 256 ) NOT NULL, ");
        sql.append("path VARCHAR( 256 ) NOT NULL, ");
        sql.append("finished BOOLEAN, ");
        sql.append("loaded_size INTEGER, ");
        sql.append("total_size INTEGER, ");
        sql.append("title VARCHAR( 32 ), ");
        sql.append("notify VARCHAR( 32 ), ");
        sql.append("prams VARCHAR( 1024 ) ");
        sql.append("); ");
        createSql = sql.toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS download_record");
        onCreate(db);
    }
}
