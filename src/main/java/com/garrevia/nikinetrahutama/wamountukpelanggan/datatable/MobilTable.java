/*
 * Stores a single Mobil record in a local SQLite table: car type, driver, plate, contact,
 * location, and the rental, driver and fuel rates. add clears the table and then inserts the given
 * car, and getMobilSewaAntar reads the first row back into a new Mobil field by field. getValues,
 * the COLNAME and COLTYPE arrays, and the cursor indices in the reader all share one column order.
 * A column that is added or moved must be changed in all of them together. Each method pairs
 * DBManager.openDatabase with closeDatabase.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.datatable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Mobil;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.DBManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;

public class MobilTable extends Table {

    /**
     * Holds 22 columns: ids and numeric codes at 0–4, text details at 5–11, coordinates at 12–13,
     * and rates at 14–21.
     */
    private static final String[] COLNAME = {"id_mobil", "tipe_mobil", "master_tipe", "rental",
            "id_sopir", "nama_tipe", "foto_tipe", "foto_sopir", "plat_nomor", "warna", "nama_panggilan", "no_hp", "latitude", "longitude", "biaya_rental_perjam", "biaya_rental_perhari", "biaya_rental_perhari_lepas", "biaya_sopir_perjam", "biaya_sopir_perhari_dalam", "biaya_sopir_perhari_luar", "biaya_bensin_perkilo", "biaya_lain"};
    /**
     * Parallel to COLNAME. For example, index 12 "latitude" is REAL and index 5 "nama_tipe" is
     * TEXT.
     */
    private static final String[] COLTYPE = {"INTEGER PRIMARY KEY", "INTEGER", "INTEGER", "INTEGER",
            "INTEGER", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "REAL", "REAL", "REAL", "REAL", "REAL", "REAL", "REAL", "REAL", "REAL", "REAL"};

    /**
     * Each put uses the COLNAME index of its field, matching the order the reader expects.
     */
    private static ContentValues getValues(Mobil mobil) {
        ContentValues values = new ContentValues();
        values.put(COLNAME[0], mobil.getId_mobil());
        values.put(COLNAME[1], mobil.getTipe_mobil());
        values.put(COLNAME[2], mobil.getMaster_tipe());
        values.put(COLNAME[3], mobil.getRental());
        values.put(COLNAME[4], mobil.getId_sopir());
        values.put(COLNAME[5], mobil.getNama_tipe());
        values.put(COLNAME[6], mobil.getFoto_tipe());
        values.put(COLNAME[7], mobil.getFoto_sopir());
        values.put(COLNAME[8], mobil.getPlat_nomor());
        values.put(COLNAME[9], mobil.getWarna());
        values.put(COLNAME[10], mobil.getNama_panggilan());
        values.put(COLNAME[11], mobil.getNo_hp());
        values.put(COLNAME[12], mobil.getLatitude());
        values.put(COLNAME[13], mobil.getLongitude());
        values.put(COLNAME[14], mobil.getBiaya_rental_perjam());
        values.put(COLNAME[15], mobil.getBiaya_rental_perhari());
        values.put(COLNAME[16], mobil.getBiaya_rental_perhari_lepas());
        values.put(COLNAME[17], mobil.getBiaya_sopir_perjam());
        values.put(COLNAME[18], mobil.getBiaya_sopir_perhari_dalam());
        values.put(COLNAME[19], mobil.getBiaya_sopir_perhari_luar());
        values.put(COLNAME[20], mobil.getBiaya_bensin_perkilo());
        values.put(COLNAME[21], mobil.getBiaya_lain());
        return values;
    }

    /**
     * Reads at most one row (limit "1") and reads its columns right after moveToFirst, so a row
     * must already be stored. add is what puts one there.
     */
    public static Mobil getMobilSewaAntar() {
        SQLiteDatabase db = DBManager.getInstance().openDatabase();

        Cursor cursor = db.query(WamoVariables.MOBIL_TABLE, COLNAME, null, null,
                null, null, null, String.valueOf(1));

        if(cursor!=null) {
            cursor.moveToFirst();
        }

        Mobil sewa_antar_mobil = new Mobil();
        assert cursor != null;
        // Indices 0–21 line up with the COLNAME projection. getInt is used for id-like columns,
        // getString for text, and getDouble for coordinates and rates.
        sewa_antar_mobil.setId_mobil(cursor.getInt(0));
        sewa_antar_mobil.setTipe_mobil(cursor.getInt(1));
        sewa_antar_mobil.setMaster_tipe(cursor.getInt(2));
        sewa_antar_mobil.setRental(cursor.getInt(3));
        sewa_antar_mobil.setId_sopir(cursor.getInt(4));
        sewa_antar_mobil.setNama_tipe(cursor.getString(5));
        sewa_antar_mobil.setFoto_tipe(cursor.getString(6));
        sewa_antar_mobil.setFoto_sopir(cursor.getString(7));
        sewa_antar_mobil.setPlat_nomor(cursor.getString(8));
        sewa_antar_mobil.setWarna(cursor.getString(9));
        sewa_antar_mobil.setNama_panggilan(cursor.getString(10));
        sewa_antar_mobil.setNo_hp(cursor.getString(11));
        sewa_antar_mobil.setLatitude(cursor.getDouble(12));
        sewa_antar_mobil.setLongitude(cursor.getDouble(13));
        sewa_antar_mobil.setBiaya_rental_perjam(cursor.getDouble(14));
        sewa_antar_mobil.setBiaya_rental_perhari(cursor.getDouble(15));
        sewa_antar_mobil.setBiaya_rental_perhari_lepas(cursor.getDouble(16));
        sewa_antar_mobil.setBiaya_sopir_perjam(cursor.getDouble(17));
        sewa_antar_mobil.setBiaya_sopir_perhari_dalam(cursor.getDouble(18));
        sewa_antar_mobil.setBiaya_sopir_perhari_luar(cursor.getDouble(19));
        sewa_antar_mobil.setBiaya_bensin_perkilo(cursor.getDouble(20));
        sewa_antar_mobil.setBiaya_lain(cursor.getDouble(21));

        // The cursor is closed only after every value has been copied into sewa_antar_mobil.
        if(!cursor.isClosed()) cursor.close();

        DBManager.getInstance().closeDatabase();
        return sewa_antar_mobil;
    }

    public static void add(Mobil sewa_antar_mobil) {
        // Any stored car is replaced, so the table holds only the latest one.
        deleteAll();
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        db.insert(WamoVariables.MOBIL_TABLE, null, getValues(sewa_antar_mobil));
        DBManager.getInstance().closeDatabase();
    }

    public static void deleteAll() {
        DBManager.getInstance().openDatabase().delete(WamoVariables.MOBIL_TABLE,null, null);
        DBManager.getInstance().closeDatabase();
    }

    /**
     * The schema text is built by Table from MOBIL_TABLE and the two parallel arrays.
     */
    public static String getSQLCreate() {
        return Table.getSQLCreateParam(WamoVariables.MOBIL_TABLE, COLNAME, COLTYPE);
    }

    public static String getSQLDrop() {
        return Table.getSQLDropParam(WamoVariables.MOBIL_TABLE);
    }
}
