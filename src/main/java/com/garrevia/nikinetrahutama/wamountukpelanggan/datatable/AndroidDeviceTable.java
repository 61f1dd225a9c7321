/*
 * Keeps at most one device record (id, imei, token, last latitude and longitude) in a local SQLite
 * table. add wipes the table before inserting, and getAndroidDevice reads back the first row, or
 * null when there is none. getSQLCreate and getSQLDrop give the schema statements built from the
 * parallel column arrays. Every method opens the database through DBManager and calls
 * closeDatabase before returning.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.datatable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrevia.nikinetrahutama.wamountukpelanggan.model.AndroidDevice;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.DBManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;

public class AndroidDeviceTable extends Table {

    /**
     * COLNAME and COLTYPE are parallel: entry i of COLTYPE is the type of column i. The cursor
     * indices in getAndroidDevice follow this same order.
     */
    private static final String[] COLNAME = {"id", "imei", "token", "last_lat", "last_lng"};
    private static final String[] COLTYPE = {"INTEGER PRIMARY KEY", "TEXT", "TEXT", "REAL", "REAL"};

    private static ContentValues getValues(AndroidDevice _androidDevice) {
        ContentValues values = new ContentValues();
        values.put(COLNAME[0], _androidDevice.getId());
        values.put(COLNAME[1], _androidDevice.getImei());
        values.put(COLNAME[2], _androidDevice.getToken());
        values.put(COLNAME[3], _androidDevice.getLast_lat());
        values.put(COLNAME[4], _androidDevice.getLast_lng());
        return values;
    }

    public static AndroidDevice getAndroidDevice() {
        SQLiteDatabase db = DBManager.getInstance().openDatabase();

        // The projection is COLNAME with limit "1", so cursor column 0 is id, column 3 is
        // last_lat, and so on.
        Cursor cursor = db.query(WamoVariables.ANDROID_DEVICE_TABLE, COLNAME, null, null,
                null, null, null, String.valueOf(1));

        // This stays null when the table is empty, so callers must handle a missing device.
        AndroidDevice _androidDevice = null;
        if (cursor.moveToFirst()) {
            _androidDevice = new AndroidDevice();
            _androidDevice.setId(cursor.getInt(0));
            _androidDevice.setImei(cursor.getString(1));
            _androidDevice.setToken(cursor.getString(2));
            _androidDevice.setLast_lat(cursor.getDouble(3));
            _androidDevice.setLast_lng(cursor.getDouble(4));
        }

        if(!cursor.isClosed()){
            cursor.close();
        }

        DBManager.getInstance().closeDatabase();
        return _androidDevice;
    }

    public static void add(AndroidDevice _androidDevice) {
        // Clearing first keeps the table to one row. deleteAll opens and closes its own connection
        // before this method opens again.
        deleteAll();
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        db.insert(WamoVariables.ANDROID_DEVICE_TABLE, null, getValues(_androidDevice));
        DBManager.getInstance().closeDatabase();
    }

    public static void deleteAll() {
        DBManager.getInstance().openDatabase().delete(WamoVariables.ANDROID_DEVICE_TABLE,null, null);
        DBManager.getInstance().closeDatabase();
    }

    public static String getSQLCreate() {
        return Table.getSQLCreateParam(WamoVariables.ANDROID_DEVICE_TABLE, COLNAME, COLTYPE);
    }

    public static String getSQLDrop() {
        return Table.getSQLDropParam(WamoVariables.ANDROID_DEVICE_TABLE);
    }
}
