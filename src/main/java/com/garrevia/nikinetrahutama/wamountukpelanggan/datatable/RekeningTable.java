/*
 * Caches bank accounts (number, holder name, bank) in a local SQLite table and mirrors them in the
 * static ITEMS list. add writes one account with replace, so a repeated id overwrites its row, and
 * then reloads every row into ITEMS through getAll.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.datatable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Rekening;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.DBManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;

import java.util.ArrayList;

public class RekeningTable extends Table {

    /**
     * Parallel to COLNAME: the id is the INTEGER primary key and the other three columns are TEXT.
     */
    private static final String[] COLTYPE = {"INTEGER PRIMARY KEY", "TEXT", "TEXT", "TEXT"};
    private static final String[] COLNAME = {"id", "nomor_rekening", "atas_nama", "bank"};
    /**
     * Rebuilt as a new list on each getAll; deleteAll leaves it unchanged.
     */
    public static ArrayList<Rekening> ITEMS = new ArrayList<>();

    private static ContentValues getValues(Rekening rekening) {
        ContentValues values = new ContentValues();
        values.put(COLNAME[0], rekening.getId());
        values.put(COLNAME[1], rekening.getNomor_rekening());
        values.put(COLNAME[2], rekening.getAtas_nama());
        values.put(COLNAME[3], rekening.getBank());
        return values;
    }

    private static void getAll() {
        ITEMS = new ArrayList<>();
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        // Uses the literal table name with SELECT *, so indices 0–3 rely on the columns being in
        // COLNAME order.
        String selectQuery = "SELECT  * FROM rekenings";
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty table leaves ITEMS as an empty list.
        if (cursor.moveToFirst()) {
            do {
                Rekening rekening = new Rekening();
                rekening.setId(cursor.getInt(0));
                rekening.setNomor_rekening(cursor.getString(1));
                rekening.setAtas_nama(cursor.getString(2));
                rekening.setBank(cursor.getString(3));
                ITEMS.add(rekening);
            } while (cursor.moveToNext());
        }

        cursor.close();
        DBManager.getInstance().closeDatabase();
    }

    public static void add(Rekening rekening) {
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        db.replace(WamoVariables.REKENING_TABLE, null, getValues(rekening));
        DBManager.getInstance().closeDatabase();
        // Called after closeDatabase because getAll opens its own connection.
        getAll();
    }

    public static void deleteAll() {
        DBManager.getInstance().openDatabase().delete(WamoVariables.REKENING_TABLE,null, null);
        DBManager.getInstance().closeDatabase();
    }

    public static String getSQLCreate() {
        return Table.getSQLCreateParam(WamoVariables.REKENING_TABLE, COLNAME, COLTYPE);
    }

    public static String getSQLDrop() {
        return Table.getSQLDropParam(WamoVariables.REKENING_TABLE);
    }
}
