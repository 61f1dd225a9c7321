/*
 * Stores currently active car rentals in a local SQLite table and keeps a static in-memory copy of
 * the table in ITEMS. COLNAME and COLTYPE define the schema, and getSQLCreate and getSQLDrop hand
 * them to Table for table creation. getValues turns a model into a row for inserts, and the
 * readers map cursor columns back into SewaMobilAktif objects by index. add and deleteAll reload
 * ITEMS through getAll after they write, so the cache follows the table after each of these calls.
 * Every method opens the database through DBManager and calls closeDatabase before returning.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.datatable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrevia.nikinetrahutama.wamountukpelanggan.model.SewaMobilAktif;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.DBManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;

import java.util.ArrayList;

public class SewaMobilAktifTable extends Table {
    /**
     * Column names in table order. Readers that use COLNAME as the projection get these positions
     * as cursor indexes 0 to 28, and updateStatusSewaAntar reaches the status column through index
     * 27.
     */
    private static final String[] COLNAME= {"id", "nama_penyewa", "alamat_penyewa", "tlp_penyewa",
            "android_device", "alamat_penjemputan", "lat_penjemputan",
            "lng_penjemputan", "info_penjemputan", "alamat_tujuan",
            "lat_tujuan", "lng_tujuan", "jarak", "durasi_menit",
            "biaya_sewa", "biaya_bensin", "biaya_sopir", "total_biaya",
            "mode_sewa", "master_tipe", "selesai", "info_tujuan",
            "dalam_kota", "waktu_awal", "waktu_akhir", "mobil",
            "confirmed", "status", "down_payment"};
    /**
     * Parallel to COLNAME, so COLTYPE[i] is the SQL type of COLNAME[i]; both arrays hold 29
     * entries. A new column must be appended at the same index here, in COLNAME, in getValues and
     * in every reader.
     */
    private static final String[] COLTYPE= {"INTEGER PRIMARY KEY", "TEXT", "TEXT", "TEXT",
            "INTEGER", "TEXT", "REAL",
            "REAL", "TEXT", "TEXT",
            "REAL", "REAL", "REAL", "INTEGER",
            "REAL", "REAL", "REAL", "REAL",
            "TEXT", "INTEGER", "INTEGER", "TEXT",
            "INTEGER", "TEXT", "TEXT", "INTEGER",
            "INTEGER", "INTEGER", "REAL"};


    /**
     * Shared static cache of all rows. getAll replaces it with a new list, so a caller that kept
     * the old reference still sees the earlier rows.
     */
    public static ArrayList<SewaMobilAktif> ITEMS = new ArrayList<SewaMobilAktif>();

    /**
     * Because ITEMS is static, creating any instance empties the cache for every user until the
     * next getAll.
     */
    public SewaMobilAktifTable() {
        ITEMS = new ArrayList<SewaMobilAktif>();
    }

    /**
     * Builds one row by pairing each getter with COLNAME at the same index. The id is included, so
     * the stored row keeps the model's id rather than one chosen by SQLite.
     */
    private static ContentValues getValues(SewaMobilAktif sewaMobil) {
        ContentValues contentValues=new ContentValues();
        contentValues.put(COLNAME[0],sewaMobil.getId());
        contentValues.put(COLNAME[1], sewaMobil.getNama_penyewa());
        contentValues.put(COLNAME[2], sewaMobil.getAlamat_penyewa());
        contentValues.put(COLNAME[3], sewaMobil.getTlp_penyewa());
        contentValues.put(COLNAME[4], sewaMobil.getAndroid_device());
        contentValues.put(COLNAME[5], sewaMobil.getAlamat_penjemputan());
        contentValues.put(COLNAME[6], sewaMobil.getLat_penjemputan());
        contentValues.put(COLNAME[7], sewaMobil.getLng_penjemputan());
        contentValues.put(COLNAME[8], sewaMobil.getInfo_penjemputan());
        contentValues.put(COLNAME[9], sewaMobil.getAlamat_tujuan());
        contentValues.put(COLNAME[10], sewaMobil.getLat_tujuan());
        contentValues.put(COLNAME[11], sewaMobil.getLng_tujuan());
        contentValues.put(COLNAME[12], sewaMobil.getJarak());
        contentValues.put(COLNAME[13], sewaMobil.getDurasi_menit());
        contentValues.put(COLNAME[14], sewaMobil.getBiaya_sewa());
        contentValues.put(COLNAME[15], sewaMobil.getBiaya_bensin());
        contentValues.put(COLNAME[16], sewaMobil.getBiaya_sopir());
        contentValues.put(COLNAME[17], sewaMobil.getTotal_biaya());
        contentValues.put(COLNAME[18], sewaMobil.getMode_sewa());
        contentValues.put(COLNAME[19], sewaMobil.getMaster_tipe());
        contentValues.put(COLNAME[20], sewaMobil.getSelesai());
        contentValues.put(COLNAME[21], sewaMobil.getInfo_tujuan());
        contentValues.put(COLNAME[22], sewaMobil.getDalam_kota());
        contentValues.put(COLNAME[23], sewaMobil.getWaktu_awal());
        contentValues.put(COLNAME[24], sewaMobil.getWaktu_akhir());
        contentValues.put(COLNAME[25], sewaMobil.getMobil());
        contentValues.put(COLNAME[26], sewaMobil.getConfirmed());
        contentValues.put(COLNAME[27], sewaMobil.getStatus());
        contentValues.put(COLNAME[28], sewaMobil.getDown_payment());

        return contentValues;
    }

    /**
     * Rebuilds ITEMS from every row. SELECT * gives no projection, so the fixed indexes below rely
     * on the table's column order matching COLNAME. On an empty table moveToFirst is false and
     * ITEMS stays an empty list.
     */
    public static void getAll() {
        ITEMS = new ArrayList<SewaMobilAktif>();
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        String selectQuery = "SELECT  * FROM " + WamoVariables.SEWA_MOBIL_AKTIF_TABLE;

        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                SewaMobilAktif sewaMobil = new SewaMobilAktif();
                sewaMobil.setId(c.getInt(0));
                sewaMobil.setNama_penyewa(c.getString(1));
                sewaMobil.setAlamat_penyewa(c.getString(2));
                sewaMobil.setTlp_penyewa(c.getString(3));
                sewaMobil.setAndroid_device(c.getInt(4));
                sewaMobil.setAlamat_penjemputan(c.getString(5));
                sewaMobil.setLat_penjemputan(c.getDouble(6));
                sewaMobil.setLng_penjemputan(c.getDouble(7));
                sewaMobil.setInfo_penjemputan(c.getString(8));
                sewaMobil.setAlamat_tujuan(c.getString(9));
                sewaMobil.setLat_tujuan(c.getDouble(10));
                sewaMobil.setLng_tujuan(c.getDouble(11));
                sewaMobil.setJarak(c.getDouble(12));
                sewaMobil.setDurasi_menit(c.getInt(13));
                sewaMobil.setBiaya_sewa(c.getDouble(14));
                sewaMobil.setBiaya_bensin(c.getDouble(15));
                sewaMobil.setBiaya_sopir(c.getDouble(16));
                sewaMobil.setTotal_biaya(c.getDouble(17));
                sewaMobil.setMode_sewa(c.getString(18));
                sewaMobil.setMaster_tipe(c.getInt(19));
                sewaMobil.setSelesai(c.getInt(20));
                sewaMobil.setInfo_tujuan(c.getString(21));
                sewaMobil.setDalam_kota(c.getInt(22));
                sewaMobil.setWaktu_awal(c.getString(23));
                sewaMobil.setWaktu_akhir(c.getString(24));
                sewaMobil.setMobil(c.getInt(25));
                sewaMobil.setConfirmed(c.getInt(26));
                sewaMobil.setStatus(c.getInt(27));
                sewaMobil.setDown_payment(c.getDouble(28));
                ITEMS.add(sewaMobil);
            } while (c.moveToNext());
        }

        // The cursor reads through the open connection, so it is closed before closeDatabase
        // releases that connection.
        c.close();
        DBManager.getInstance().closeDatabase();
    }

    /**
     * Returns a new list of rows whose mode_sewa equals the bound literal. The limit argument "1"
     * caps the result, so the list has 0 or 1 element and is never null. ITEMS is not touched.
     */
    public static ArrayList<SewaMobilAktif> getSewaHarianAktif() {
        SQLiteDatabase db= DBManager.getInstance().openDatabase();
        // The value goes in as a bound argument for the ?, not by string concatenation. Passing
        // COLNAME as the projection makes indexes 0 to 28 match COLNAME exactly.
        Cursor c= db.query(WamoVariables.SEWA_MOBIL_AKTIF_TABLE, COLNAME, " mode_sewa = ?", new String[]{"SHION"},
                null, null, null, String.valueOf(1));

        ArrayList<SewaMobilAktif> sewaMobilAktifs = new ArrayList<SewaMobilAktif>();

        if (c.moveToFirst()) {
            do {
                SewaMobilAktif sewaMobil = new SewaMobilAktif();
                sewaMobil.setId(c.getInt(0));
                sewaMobil.setNama_penyewa(c.getString(1));
                sewaMobil.setAlamat_penyewa(c.getString(2));
                sewaMobil.setTlp_penyewa(c.getString(3));
                sewaMobil.setAndroid_device(c.getInt(4));
                sewaMobil.setAlamat_penjemputan(c.getString(5));
                sewaMobil.setLat_penjemputan(c.getDouble(6));
                sewaMobil.setLng_penjemputan(c.getDouble(7));
                sewaMobil.setInfo_penjemputan(c.getString(8));
                sewaMobil.setAlamat_tujuan(c.getString(9));
                sewaMobil.setLat_tujuan(c.getDouble(10));
                sewaMobil.setLng_tujuan(c.getDouble(11));
                sewaMobil.setJarak(c.getDouble(12));
                sewaMobil.setDurasi_menit(c.getInt(13));
                sewaMobil.setBiaya_sewa(c.getDouble(14));
                sewaMobil.setBiaya_bensin(c.getDouble(15));
                sewaMobil.setBiaya_sopir(c.getDouble(16));
                sewaMobil.setTotal_biaya(c.getDouble(17));
                sewaMobil.setMode_sewa(c.getString(18));
                sewaMobil.setMaster_tipe(c.getInt(19));
                sewaMobil.setSelesai(c.getInt(20));
                sewaMobil.setInfo_tujuan(c.getString(21));
                sewaMobil.setDalam_kota(c.getInt(22));
                sewaMobil.setWaktu_awal(c.getString(23));
                sewaMobil.setWaktu_akhir(c.getString(24));
                sewaMobil.setMobil(c.getInt(25));
                sewaMobil.setConfirmed(c.getInt(26));
                sewaMobil.setStatus(c.getInt(27));
                sewaMobil.setDown_payment(c.getDouble(28));
                sewaMobilAktifs.add(sewaMobil);
            } while (c.moveToNext());
        }

        c.close();
        DBManager.getInstance().closeDatabase();

        return sewaMobilAktifs;
    }

    /**
     * Answers whether any row has mode_sewa "A". The table name is written as a literal here
     * rather than taken from WamoVariables. getCount is taken before close, and the result is true
     * for one or more matching rows.
     */
    public static boolean adaSewaAntarAktif() {
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        String selectQuery = "SELECT  * FROM sewa_mobil_aktifs WHERE mode_sewa=?";

        Cursor c = db.rawQuery(selectQuery, new String[]{"A"});
        boolean hasil = c.getCount() > 0;
        c.close();
        DBManager.getInstance().closeDatabase();

        return hasil;
    }

    /**
     * Returns the first row with mode_sewa "A", or null when there is none. With limit 1 and no
     * ORDER BY, SQLite decides which row comes back when several match.
     */
    public static SewaMobilAktif getSewaAntarAktif() {
        SQLiteDatabase db= DBManager.getInstance().openDatabase();
        Cursor c= db.query(WamoVariables.SEWA_MOBIL_AKTIF_TABLE, COLNAME, " mode_sewa = ?", new String[]{"A"},
                null, null, null, String.valueOf(1));

        SewaMobilAktif sewaMobil = null;

        if (c.moveToFirst()) {
            sewaMobil = new SewaMobilAktif();
            sewaMobil.setId(c.getInt(0));
            sewaMobil.setNama_penyewa(c.getString(1));
            sewaMobil.setAlamat_penyewa(c.getString(2));
            sewaMobil.setTlp_penyewa(c.getString(3));
            sewaMobil.setAndroid_device(c.getInt(4));
            sewaMobil.setAlamat_penjemputan(c.getString(5));
            sewaMobil.setLat_penjemputan(c.getDouble(6));
            sewaMobil.setLng_penjemputan(c.getDouble(7));
            sewaMobil.setInfo_penjemputan(c.getString(8));
            sewaMobil.setAlamat_tujuan(c.getString(9));
            sewaMobil.setLat_tujuan(c.getDouble(10));
            sewaMobil.setLng_tujuan(c.getDouble(11));
            sewaMobil.setJarak(c.getDouble(12));
            sewaMobil.setDurasi_menit(c.getInt(13));
            sewaMobil.setBiaya_sewa(c.getDouble(14));
            sewaMobil.setBiaya_bensin(c.getDouble(15));
            sewaMobil.setBiaya_sopir(c.getDouble(16));
            sewaMobil.setTotal_biaya(c.getDouble(17));
            sewaMobil.setMode_sewa(c.getString(18));
            sewaMobil.setMaster_tipe(c.getInt(19));
            sewaMobil.setSelesai(c.getInt(20));
            sewaMobil.setInfo_tujuan(c.getString(21));
            sewaMobil.setDalam_kota(c.getInt(22));
            sewaMobil.setWaktu_awal(c.getString(23));
            sewaMobil.setWaktu_akhir(c.getString(24));
            sewaMobil.setMobil(c.getInt(25));
            sewaMobil.setConfirmed(c.getInt(26));
            sewaMobil.setStatus(c.getInt(27));
        }

        // The cursor is closed only when it is still open, and this happens before the connection
        // is released.
        if(!c.isClosed()) {
            c.close();
        }
        DBManager.getInstance().closeDatabase();

        return sewaMobil;
    }

    /**
     * Sets the status column (COLNAME[27]) to 1 on the row whose id matches, with the id bound as
     * a string. An unknown id updates zero rows. The method returns true once update returns and
     * does not check the affected-row count. ITEMS is not reloaded here.
     */
    public static boolean updateStatusSewaAntar(int id) {
        SQLiteDatabase db= DBManager.getInstance().openDatabase();
        ContentValues cv=new ContentValues();
        cv.put(COLNAME[27], 1);
        db.update(WamoVariables.SEWA_MOBIL_AKTIF_TABLE, cv, "id = ? ", new String[]{String.valueOf(id)});
        DBManager.getInstance().closeDatabase();

        return true;
    }

    /**
     * Inserts one row and then reloads ITEMS. Because getValues carries the id, a row whose id
     * already exists makes SQLiteDatabase.insert return -1 without throwing, so the stored row
     * stays unchanged.
     */
    public static void add(SewaMobilAktif sewaMobil) {
        SQLiteDatabase db= DBManager.getInstance().openDatabase();
        db.insert(WamoVariables.SEWA_MOBIL_AKTIF_TABLE, null, getValues(sewaMobil));
        DBManager.getInstance().closeDatabase();
        getAll();
    }

    /**
     * Inserts each item in the same open connection. With no transaction, every insert stands
     * alone, and one that fails does not stop the rest. ITEMS is reloaded once after the loop, and
     * an empty list still triggers that reload.
     */
    public static void add(ArrayList<SewaMobilAktif> sewaMobils) {
        SQLiteDatabase db= DBManager.getInstance().openDatabase();
        for (SewaMobilAktif sewaMobil : sewaMobils) {
            db.insert(WamoVariables.SEWA_MOBIL_AKTIF_TABLE,null,getValues(sewaMobil));
        }

        DBManager.getInstance().closeDatabase();
        getAll();
    }

    /**
     * A null where clause deletes every row, so the getAll that follows leaves ITEMS empty.
     */
    public static void deleteAll() {
        SQLiteDatabase db= DBManager.getInstance().openDatabase();
        db.delete(WamoVariables.SEWA_MOBIL_AKTIF_TABLE, null, null);
        DBManager.getInstance().closeDatabase();
        getAll();
    }

    /**
     * Builds the CREATE statement through Table from the paired COLNAME and COLTYPE arrays.
     */
    public static String getSQLCreate() {
        return getSQLCreateParam(WamoVariables.SEWA_MOBIL_AKTIF_TABLE,COLNAME,COLTYPE);
    }

    /**
     * Builds the DROP statement for this table through Table.
     */
    public static String getSQLDrop() {
        return getSQLDropParam(WamoVariables.SEWA_MOBIL_AKTIF_TABLE);
    }
}
