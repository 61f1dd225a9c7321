/*
 * Caches rental messages locally and mirrors them in the static ITEMS list. Writes go through
 * db.replace keyed on the id primary key, so a message with an existing id overwrites its row
 * instead of adding a second one. After each add, the whole table is reloaded into ITEMS by
 * getAll. getUnreadCount counts rows with status 0 straight from the database, independent of
 * ITEMS.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.datatable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrevia.nikinetrahutama.wamountukpelanggan.model.PesanSewa;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.DBManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;

import java.util.ArrayList;

public class PesanSewaTable extends Table {

    /**
     * COLTYPE lists types in the same order as COLNAME below. For example, index 5 "created_at" is
     * TEXT and index 7 "dari_sopir" is INTEGER.
     */
    private static final String[] COLTYPE = {"INTEGER PRIMARY KEY", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "TEXT", "TEXT", "INTEGER"};
    private static final String[] COLNAME = {"id", "sewa_mobil", "status", "android_penyewa", "android_sopir", "created_at", "pesan", "dari_sopir"};
    /**
     * Public snapshot of the table, replaced by a new list on each getAll. Code holding an older
     * reference will not see later rows.
     */
    public static ArrayList<PesanSewa> ITEMS = new ArrayList<>();

    private static ContentValues getValues(PesanSewa pesanSewa) {
        ContentValues values = new ContentValues();
        values.put(COLNAME[0], pesanSewa.getId());
        values.put(COLNAME[1], pesanSewa.getSewa_mobil());
        values.put(COLNAME[2], pesanSewa.getStatus());
        values.put(COLNAME[3], pesanSewa.getAndroid_penyewa());
        values.put(COLNAME[4], pesanSewa.getAndroid_sopir());
        values.put(COLNAME[5], pesanSewa.getCreated_at());
        values.put(COLNAME[6], pesanSewa.getPesan());
        values.put(COLNAME[7], pesanSewa.getDari_sopir());
        return values;
    }

    /**
     * Reads the pesan_sewas table by its literal name with SELECT *, so cursor indices 0–7 depend
     * on the table's columns being in COLNAME order.
     */
    private static void getAll() {
        ITEMS = new ArrayList<>();
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        String selectQuery = "SELECT  * FROM pesan_sewas";
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty table skips the loop and leaves ITEMS empty.
        if (cursor.moveToFirst()) {
            do {
                PesanSewa pesanSewa = new PesanSewa();
                pesanSewa.setId(cursor.getInt(0));
                pesanSewa.setSewa_mobil(cursor.getInt(1));
                pesanSewa.setStatus(cursor.getInt(2));
                pesanSewa.setAndroid_penyewa(cursor.getInt(3));
                pesanSewa.setAndroid_sopir(cursor.getInt(4));
                pesanSewa.setCreated_at(cursor.getString(5));
                pesanSewa.setPesan(cursor.getString(6));
                pesanSewa.setDari_sopir(cursor.getInt(7));
                ITEMS.add(pesanSewa);
            } while (cursor.moveToNext());
        }

        cursor.close();
        DBManager.getInstance().closeDatabase();
    }

    /**
     * One connection covers the whole batch. An empty list writes nothing but still reloads ITEMS.
     */
    public static void add(ArrayList<PesanSewa> pesanSewas) {
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        for (PesanSewa pesanSewa : pesanSewas) {
            db.replace(WamoVariables.PESAN_SEWA_TABLE, null, getValues(pesanSewa));
        }
        DBManager.getInstance().closeDatabase();
        // The reload runs after closeDatabase because getAll opens its own connection.
        getAll();
    }

    public static void add(PesanSewa pesanSewa) {
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        db.replace(WamoVariables.PESAN_SEWA_TABLE, null, getValues(pesanSewa));
        DBManager.getInstance().closeDatabase();
        getAll();
    }

    /**
     * ITEMS is not touched here, so it keeps its last contents until the next add.
     */
    public static void deleteAll() {
        DBManager.getInstance().openDatabase().delete(WamoVariables.PESAN_SEWA_TABLE,null, null);
        DBManager.getInstance().closeDatabase();
    }

    public static int getUnreadCount() {
        int count = 0;
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        // COUNT(*) yields one row even when nothing matches, so the result is 0 in that case.
        String selectQuery = "SELECT  COUNT(*) FROM pesan_sewas WHERE status=?";
        // The status is bound as the text "0", and the count of those rows is what is returned as
        // unread.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"0"});
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            count=cursor.getInt(0);
        }
        cursor.close();
        DBManager.getInstance().closeDatabase();
        return count;
    }

    public static String getSQLCreate() {
        return Table.getSQLCreateParam(WamoVariables.PESAN_SEWA_TABLE, COLNAME, COLTYPE);
    }

    public static String getSQLDrop() {
        return Table.getSQLDropParam(WamoVariables.PESAN_SEWA_TABLE);
    }
}
