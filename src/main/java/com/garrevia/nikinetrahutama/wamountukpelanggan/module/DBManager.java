package com.garrevia.nikinetrahutama.wamountukpelanggan.module;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Shares one connection to the app's database. Every openDatabase is paired with a
 * closeDatabase, and the connection is closed only when the last open pair ends, so nested pairs
 * use the same connection.
 */
public class DBManager {
    private static DBManager mInstance;
    private final WamoDBHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;
    private int mOpenCounter;

    private DBManager(Context context) {
        mDatabaseHelper = WamoDBHelper.getInstance(context);
    }

    public static synchronized void initializeInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBManager(context);
        }
    }

    /**
     * Null until initializeInstance has run.
     */
    public static synchronized DBManager getInstance() {
        return mInstance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        if (mOpenCounter == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        if (mOpenCounter == 0) {
            mDatabase.close();
        }
    }
}
