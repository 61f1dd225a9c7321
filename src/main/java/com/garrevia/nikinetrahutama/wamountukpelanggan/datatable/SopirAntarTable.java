/*
 * Keeps a local SQLite copy of driver rows (Sopir) and mirrors it in the static ITEMS list. Every
 * write path first empties the table through deleteAll, inserts the new rows and then reloads
 * ITEMS through getAll, so ITEMS matches the table once a call returns. Each method opens and
 * closes its own connection through DBManager. The schema is built from COLNAME and COLTYPE by
 * Table.getSQLCreateParam.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.datatable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Sopir;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.DBManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;

import java.util.ArrayList;
import java.util.List;

public class SopirAntarTable extends Table {

    private final static String[] COLNAME = {
            "id",
            "nama_panggilan",
            "no_hp",
            "id_rental",
            "foto_sopir",
            "nama_tipe",
            "foto_tipe",
            "plat_nomor",
            "android_device_sopir",
            "updated_at"
    };

    /**
     * Parallel to COLNAME: entry i is the SQL type of column i, so both arrays must keep the same
     * length and order.
     */
    private final static String[] COLTYPE = {
            "INTEGER PRIMARY KEY",
            "TEXT",
            "TEXT",
            "INTEGER",
            "TEXT",
            "TEXT",
            "TEXT",
            "TEXT",
            "INTEGER",
            "TEXT"
    };

    /**
     * getAll replaces this with a fresh list on every call, so a reference taken earlier keeps the
     * old rows; the list is empty when the table is.
     */
    public static ArrayList<Sopir> ITEMS = new ArrayList<>();

    /**
     * Maps each Sopir field to the column at the same COLNAME index, including id, so inserted
     * rows keep their id.
     */
    private static ContentValues getValues(Sopir sopirAntar) {
        ContentValues values = new ContentValues();
        values.put(COLNAME[0], sopirAntar.getId());
        values.put(COLNAME[1], sopirAntar.getNama_panggilan());
        values.put(COLNAME[2], sopirAntar.getNo_hp());
        values.put(COLNAME[3], sopirAntar.getId_rental());
        values.put(COLNAME[4], sopirAntar.getFoto_sopir());
        values.put(COLNAME[5], sopirAntar.getNama_tipe());
        values.put(COLNAME[6], sopirAntar.getFoto_tipe());
        values.put(COLNAME[7], sopirAntar.getPlat_nomor());
        values.put(COLNAME[8], sopirAntar.getAndroid_device_sopir());
        values.put(COLNAME[9], sopirAntar.getUpdated_at());
        return values;
    }

    /**
     * Reads columns by position, which assumes the table's columns follow COLNAME order as
     * getSQLCreate defines them; on an empty table moveToFirst returns false and no Sopir is
     * built.
     */
    public static void getAll() {
        ITEMS = new ArrayList<>();
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        String selectQuery = "SELECT  * FROM sopir_antars";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Sopir sopirAntar = new Sopir();
                sopirAntar.setId(cursor.getInt(0));
                sopirAntar.setNama_panggilan(cursor.getString(1));
                sopirAntar.setNo_hp(cursor.getString(2));
                sopirAntar.setId_rental(cursor.getInt(3));
                sopirAntar.setFoto_sopir(cursor.getString(4));
                sopirAntar.setNama_tipe(cursor.getString(5));
                sopirAntar.setFoto_tipe(cursor.getString(6));
                sopirAntar.setPlat_nomor(cursor.getString(7));
                sopirAntar.setAndroid_device_sopir(cursor.getInt(8));
                sopirAntar.setUpdated_at(cursor.getString(9));
                ITEMS.add(sopirAntar);
            } while (cursor.moveToNext());
        }
        cursor.close();
        DBManager.getInstance().closeDatabase();
    }

    public static void add(Sopir sopir) {
        // Clearing first leaves the table holding only this driver; deleteAll already reloads
        // ITEMS, and getAll below reloads it again with the new row.
        SopirAntarTable.deleteAll();
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        db.insert(WamoVariables.SOPIR_ANTAR_TABLE, null, SopirAntarTable.getValues(sopir));
        DBManager.getInstance().closeDatabase();
        getAll();
    }

    public static void add(List<Sopir> sopirs) {
        SopirAntarTable.deleteAll();
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        // A repeated id within the list breaks the INTEGER PRIMARY KEY, so insert returns -1 for
        // that row and the loop goes on with the rest.
        for (Sopir sopir : sopirs)
            db.insert(WamoVariables.SOPIR_ANTAR_TABLE, null, SopirAntarTable.getValues(sopir));
        DBManager.getInstance().closeDatabase();
        getAll();
    }

    /**
     * A null where clause deletes every row, so the reload leaves ITEMS empty.
     */
    public static void deleteAll() {
        DBManager.getInstance().openDatabase().delete(WamoVariables.SOPIR_ANTAR_TABLE,null,null);
        DBManager.getInstance().closeDatabase();
        getAll();
    }

    public static String getSQLCreate() {
        return getSQLCreateParam(WamoVariables.SOPIR_ANTAR_TABLE, COLNAME, COLTYPE);
    }

    public static String getSQLDrop() {
        return getSQLDropParam(WamoVariables.SOPIR_ANTAR_TABLE);
    }
}
