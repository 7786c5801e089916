/*
 * Stores, per sport record, the link between a local id and a remote id, along with run stats, in
 * a SQLite table whose name each caller passes in. Every method is static and takes the table name
 * and an open SQLiteDatabase. createTable builds the table and adds the extras column when it is
 * absent; insertRecord and insertRecordList call it before writing, while the update and delete
 * methods assume the table already exists. Rows are keyed by local_id, so inserts replace any row
 * with the same local id, and each update or delete targets one local id. Errors from the database
 * calls are caught and then logged or printed instead of being thrown.
 */
package com.talsaro.sport.run.outer.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.talsaro.sport.common.YDLog;

import java.util.List;

/*运动记录 对应 本地Id  云端Id 映射关系表*/
public class RunRecordTable extends TableBase{

    /**
     * Tag passed to YDLog for every error this class logs.
     */
    public static final String logTag="local_remote_";

    public static final String localIdColumn = "local_id";
    public static final String remoteIdColumn = "remote_id";
    public static final String costTimeColumn = "cost_time";
    public static final String distanceColumn = "distance";
    /**
     * This string is the stored column name, so changing it would no longer match tables already
     * on disk.
     */
    public static final String timestampColumn = "timeslamp";
    public static final String sportTypeColumn = "sport_type";
    public static final String dataStatusColumn = "data_status";
    public static final String remoteStatusColumn = "remote_status";
    public static final String gpsTypeColumn = "gps_type";
    public static final String extrasColumn = "extras";
    /**
     * Shared by the update methods; the local id is bound through whereArgs as its decimal string.
     */
    public static final String localIdWhereClause = "local_id = ?";

    /**
     * Returns at once when the database is null or the name is empty. The create statement does
     * nothing for an existing table. The alter step then adds the extras column to a table that
     * lacks it. When the column already exists, SQLite rejects the alter, and that error is caught
     * and logged as an alter error.
     */
    public static void createTable(String tableName, SQLiteDatabase sqLiteDatabase) {
        try {
            if(null == sqLiteDatabase){
                return;
            }

            if(TextUtils.isEmpty(tableName)){
                return;
            }

            // local_id is the primary key, which is what lets the replace call in insertRecord
            // overwrite an existing row.
            String sql = "create table if not exists " + tableName +  " ("
                    + localIdColumn + "  INTERGER PRIMARY KEY ," + remoteIdColumn + " INTERGER ," + costTimeColumn
                    + " INTERGER ," + distanceColumn + " INTERGER ," + timestampColumn + " INTERGER ," + sportTypeColumn
                    + " INTERGER ," + dataStatusColumn + " INTERGER ,"
                    + remoteStatusColumn + " INTERGER, " + extrasColumn + " TEXT, " + gpsTypeColumn  +" INTERGER " + " );";

            sqLiteDatabase.execSQL(sql);
        }catch (Throwable e){
            e.printStackTrace();

            YDLog.e(logTag, "createTable error: " + e.getLocalizedMessage() );
        }


        try { //add column which may not be exists
            String alterSql = "alter table " + tableName + " add column " + extrasColumn + " TEXT";
            sqLiteDatabase.execSQL(alterSql);

        }catch (Throwable e) {
            YDLog.e(logTag, "alter error: " + e.getLocalizedMessage());
        }

    }






    /**
     * Writes every element through insertRecord inside one transaction. Each insertRecord call
     * catches its own errors, so a failing row is skipped and the transaction still commits the
     * rest. The caller's list is cleared afterwards whether or not the writes succeeded. A null or
     * empty list returns without touching the database.
     */
    public static void insertRecordList(String tableName, SQLiteDatabase sqLiteDatabase, List<LocalRemoteData> localRemoteDataList) {

        if(null == localRemoteDataList || localRemoteDataList.isEmpty()) {
            return ;
        }

        try {

            // Creates the table up front; insertRecord checks it again for each row.
            createTable(tableName, sqLiteDatabase);


            sqLiteDatabase.beginTransaction();

            int size = localRemoteDataList.size();

            for(int i = 0; i < size; ++i) {
                LocalRemoteData localRemoteData = localRemoteDataList.get(i);
                insertRecord(tableName, sqLiteDatabase, localRemoteData);
            }

            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();

        }catch (Throwable e) {
            e.printStackTrace();
        }


        localRemoteDataList.clear();
    }



    /**
     * Writes one row with replace, so an existing row with the same local_id is deleted and the
     * new values are inserted. Columns that are not put, such as extras when it is null, end up
     * NULL instead of keeping the old value. A null record only makes sure the table exists.
     */
    public static void insertRecord(String tableName, SQLiteDatabase sqLiteDatabase, LocalRemoteData localRemoteData) {
        try {

            createTable(tableName, sqLiteDatabase);
            if(null != localRemoteData) {
                ContentValues values = new ContentValues();
                values.put(localIdColumn, localRemoteData.localId);
                values.put(remoteIdColumn, localRemoteData.remoteId);
                values.put(costTimeColumn, localRemoteData.costTime);
                values.put(distanceColumn, localRemoteData.distance);
                values.put(timestampColumn, localRemoteData.timestamp);
                values.put(sportTypeColumn, localRemoteData.sportType);
                values.put(dataStatusColumn, localRemoteData.dataStatus);
                values.put(remoteStatusColumn, localRemoteData.remoteStatus);
                values.put(gpsTypeColumn, localRemoteData.gpsType);
                if(null != localRemoteData.extras) {
                    // extras is stored as text in its toString form.
                    values.put(extrasColumn, localRemoteData.extras.toString());
                }

                sqLiteDatabase.replace(tableName, null, values);
            }

        }catch (Throwable e) {
            e.printStackTrace();

            YDLog.e(logTag, "insertTable error: " + e.getLocalizedMessage() );
        }
    }





    /**
     * Overwrites every column except local_id, gps_type and extras for the row with the record's
     * local_id; when no row matches, nothing changes. Unlike insertRecord it does not create the
     * table, so a missing table or a null record ends in a caught, logged error.
     */
    public static void updateRecord(String tableName, SQLiteDatabase sqLiteDatabase, LocalRemoteData localRemoteData) {
        try {
            ContentValues values = new ContentValues();
            values.put(remoteIdColumn, localRemoteData.remoteId);
            values.put(costTimeColumn, localRemoteData.costTime);
            values.put(distanceColumn, localRemoteData.distance);
            values.put(timestampColumn, localRemoteData.timestamp);
            values.put(sportTypeColumn, localRemoteData.sportType);
            values.put(dataStatusColumn, localRemoteData.dataStatus);
            values.put(remoteStatusColumn, localRemoteData.remoteStatus);
            String whereClause = localIdWhereClause;
            String[] whereArgs = {Long.toString(localRemoteData.localId)};
            sqLiteDatabase.update(tableName, values, whereClause, whereArgs);

        }catch (Throwable e) {
            YDLog.e(logTag, "updateTable error: " + e.getLocalizedMessage() );
            e.printStackTrace();
        }
    }




    /**
     * Applies updates for all elements inside one transaction that is ended in finally. isFull
     * true uses updateRecord; false uses updateRecordFields, which leaves timestamp and sport_type
     * as stored. A null element with isFull false throws while its fields are read, which skips
     * setTransactionSuccessful and rolls the whole batch back. The list is cleared afterwards in
     * every case.
     */
    public static void updateRecordList(String tableName, SQLiteDatabase sqLiteDatabase, List<LocalRemoteData> localRemoteDataList, boolean isFull){

        if(null == localRemoteDataList || localRemoteDataList.isEmpty()) {
            return ;
        }

            try {

            sqLiteDatabase.beginTransaction();
            try {

            int size = localRemoteDataList.size();
            for(int i = 0; i < size; ++i) {
                LocalRemoteData localRemoteData = localRemoteDataList.get(i);

                if(isFull) {
                    updateRecord(tableName, sqLiteDatabase, localRemoteData);
                }else {
                    updateRecordFields(tableName, sqLiteDatabase, localRemoteData.localId, localRemoteData.remoteId,
                            localRemoteData.dataStatus, localRemoteData.costTime, localRemoteData.distance, localRemoteData.remoteStatus);

                }

            }

            sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }

        }catch (Throwable e) {
            e.printStackTrace();
            YDLog.e(logTag, "updateTable2 error: " + e.getLocalizedMessage() );
        }

        localRemoteDataList.clear();
    }


    /**
     * Sets remote_id, cost_time, distance, data_status and remote_status for one local id, leaving
     * the other columns as stored.
     */
    public static void updateRecordFields(String tableName, SQLiteDatabase sqLiteDatabase, long localId, long rid, long status,
                                          long cost_time, long distance, long remoteStatus){  // u only need to assign special field
        try {
            ContentValues values = new ContentValues();
            values.put(remoteIdColumn, rid);
            values.put(costTimeColumn, cost_time);
            values.put(distanceColumn, distance);
            values.put(dataStatusColumn, status);
            values.put(remoteStatusColumn, remoteStatus);

            String whereClause = localIdWhereClause;
            String[] whereArgs = {Long.toString(localId)};
            sqLiteDatabase.update(tableName, values, whereClause, whereArgs);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as updateRecordFields but without remote_id: status goes to data_status and
     * ulStatus goes to remote_status.
     */
    public static void updateRunStats(String tableName, SQLiteDatabase sqLiteDatabase, long localId, long status, long time, long distance, long ulStatus) {

        try {
            ContentValues values = new ContentValues();
            values.put(costTimeColumn, time);
            values.put(distanceColumn, distance);
            values.put(dataStatusColumn, status);
            values.put(remoteStatusColumn, ulStatus);
            String whereClause = localIdWhereClause;
            String[] whereArgs = {Long.toString(localId)};
            sqLiteDatabase.update(tableName, values, whereClause, whereArgs);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Touches only remote_id, data_status and remote_status, keeping cost_time and distance as
     * stored.
     */
    public static void updateRemoteState(String tableName, SQLiteDatabase sqLiteDatabase, long localId, long rid, long status, long remoteStatus){  // u only need to assign special field
        try {
            ContentValues values = new ContentValues();
            values.put(remoteIdColumn, rid);
            values.put(dataStatusColumn, status);
            values.put(remoteStatusColumn, remoteStatus);
            String whereClause = localIdWhereClause;
            String[] whereArgs = {Long.toString(localId)};
            sqLiteDatabase.update(tableName, values, whereClause, whereArgs);
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes data_status alone for the given local id.
     */
    public static void updateDataStatus(String tableName, SQLiteDatabase sqLiteDatabase, long localId, long status){
        try {
            ContentValues values = new ContentValues();
            values.put(dataStatusColumn, status);
            String whereClause = localIdWhereClause;
            String[] whereArgs = {Long.toString(localId)};
            sqLiteDatabase.update(tableName, values, whereClause, whereArgs);
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * localId is a long, so it goes into the SQL as a plain number; when no row has that id,
     * nothing is deleted.
     */
    public static void deleteRecord(String tableName, SQLiteDatabase sqLiteDatabase, long localId) {
        try {
            String sql = "delete from " + tableName +  " where " + localIdColumn
                    + " = " + localId;
            sqLiteDatabase.execSQL(sql);
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
