/*
 * Opens the app's SQLite database through one shared SQLiteOpenHelper, with the schema of eight
 * tables supplied by the datatable classes. Android calls onCreate when the file does not exist
 * yet and onUpgrade when the stored version is below DATABASE_VERSION.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.module;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.AndroidDeviceTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.MobilTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.PesanSewaTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.RekeningTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SewaMobilAktifTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SewaMobilTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SopirAntarTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.UserTable;

class WamoDBHelper extends SQLiteOpenHelper {
    private static WamoDBHelper sInstance;

    /**
     * Uses the application context, so the shared helper holds no Activity.
     */
    public static synchronized WamoDBHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WamoDBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private WamoDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AndroidDeviceTable.getSQLCreate());
        db.execSQL(RekeningTable.getSQLCreate());
        db.execSQL(UserTable.getSQLCreate());
        db.execSQL(SewaMobilAktifTable.getSQLCreate());
        db.execSQL(SewaMobilTable.getSQLCreate());
        db.execSQL(SopirAntarTable.getSQLCreate());
        db.execSQL(MobilTable.getSQLCreate());
        db.execSQL(PesanSewaTable.getSQLCreate());
    }

    /**
     * Drops every table and recreates it through onCreate, so each version bump loses all locally
     * stored rows whatever the old version was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(AndroidDeviceTable.getSQLDrop());
        db.execSQL(RekeningTable.getSQLDrop());
        db.execSQL(UserTable.getSQLDrop());
        db.execSQL(SewaMobilAktifTable.getSQLDrop());
        db.execSQL(SewaMobilTable.getSQLDrop());
        db.execSQL(SopirAntarTable.getSQLDrop());
        db.execSQL(MobilTable.getSQLDrop());
        db.execSQL(PesanSewaTable.getSQLDrop());
        onCreate(db);
    }

    /**
     * Raising this number makes existing installs run onUpgrade when the database is next opened.
     */
    private static final int DATABASE_VERSION = 11;
    private static final String DATABASE_NAME = "wamovpel.db";
}
