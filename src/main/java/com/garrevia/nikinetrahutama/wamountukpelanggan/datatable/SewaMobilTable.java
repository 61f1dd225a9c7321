/*
 * Keeps a local SQLite table of car rentals and a static in-memory copy of it in ITEMS. Its 25
 * columns are the first 25 of the active-rental table. Writes go through getValues and
 * SQLiteDatabase.replace, so a record whose id is already stored overwrites that row. After each
 * write the private getAll rebuilds ITEMS, and no public method reads rows, so ITEMS is the only
 * way to see the stored data.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.datatable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrevia.nikinetrahutama.wamountukpelanggan.model.SewaMobil;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.DBManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;

import java.util.ArrayList;

public class SewaMobilTable extends Table {
    /**
     * Column names in table order. getAll reads cursor indexes 0 to 24 by these positions.
     */
    private static final String[] COLNAME= {"id", "nama_penyewa", "alamat_penyewa", "tlp_penyewa",
            "android_device", "alamat_penjemputan", "lat_penjemputan",
            "lng_penjemputan", "info_penjemputan", "alamat_tujuan",
            "lat_tujuan", "lng_tujuan", "jarak", "durasi_menit",
            "biaya_sewa", "biaya_bensin", "biaya_sopir", "total_biaya",
            "mode_sewa", "master_tipe", "selesai", "info_tujuan",
            "dalam_kota", "waktu_awal", "waktu_akhir"};
    /**
     * Parallel to COLNAME, so COLTYPE[i] is the SQL type of COLNAME[i]; both arrays hold 25
     * entries and must change together.
     */
    private static final String[] COLTYPE= {"INTEGER PRIMARY KEY", "TEXT", "TEXT", "TEXT",
            "INTEGER", "TEXT", "REAL",
            "REAL", "TEXT", "TEXT",
            "REAL", "REAL", "REAL", "INTEGER",
            "REAL", "REAL", "REAL", "REAL",
            "TEXT", "INTEGER", "INTEGER", "TEXT",
            "INTEGER", "TEXT", "TEXT"};


    /**
     * Static cache of every row. It is replaced, not cleared, on each reload, so references held
     * elsewhere become stale.
     */
    public static ArrayList<SewaMobil> ITEMS = new ArrayList<SewaMobil>();

    /**
     * ITEMS is static, so creating an instance empties the cache for all callers until the next
     * write.
     */
    public SewaMobilTable() {
        ITEMS = new ArrayList<SewaMobil>();
    }

    /**
     * Maps each getter to the column at the same COLNAME index. The id is included, and that id is
     * what lets replace find an existing row.
     */
    private static ContentValues getValues(SewaMobil sewaMobil) {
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

        return contentValues;
    }

    /**
     * Private reload called only after writes. SELECT * has no projection, so the indexes assume
     * the table's column order matches COLNAME. An empty table leaves ITEMS empty.
     */
    private static void getAll() {
        ITEMS = new ArrayList<SewaMobil>();
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        String selectQuery = "SELECT  * FROM " + WamoVariables.SEWA_MOBIL_TABLE;

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                SewaMobil sewaMobil = new SewaMobil();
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

                ITEMS.add(sewaMobil);
            } while (c.moveToNext());
        }

        c.close();
        DBManager.getInstance().closeDatabase();
    }

    /**
     * replace deletes any row with the same primary key before inserting. Adding id 5 twice
     * therefore leaves a single row holding the second values. ITEMS is then reloaded.
     */
    public static void add(SewaMobil sewaMobil) {
        SQLiteDatabase db= DBManager.getInstance().openDatabase();
        db.replace(WamoVariables.SEWA_MOBIL_TABLE, null, getValues(sewaMobil));
        DBManager.getInstance().closeDatabase();
        getAll();
    }

    /**
     * Replaces each item in one open connection without a transaction, then reloads ITEMS once. An
     * empty list still triggers the reload.
     */
    public static void add(ArrayList<SewaMobil> sewaMobils) {
        SQLiteDatabase db= DBManager.getInstance().openDatabase();
        for (SewaMobil sewaMobil : sewaMobils) {
            db.replace(WamoVariables.SEWA_MOBIL_TABLE,null,getValues(sewaMobil));
        }

        DBManager.getInstance().closeDatabase();
        getAll();
    }

    /**
     * Passing a null where clause removes all rows, and the reload then leaves ITEMS empty.
     */
    public static void deleteAll() {
        SQLiteDatabase db= DBManager.getInstance().openDatabase();
        db.delete(WamoVariables.SEWA_MOBIL_TABLE, null, null);
        DBManager.getInstance().closeDatabase();
        getAll();
    }

    /**
     * Builds the CREATE statement through Table from the paired COLNAME and COLTYPE arrays.
     */
    public static String getSQLCreate() {
        return getSQLCreateParam(WamoVariables.SEWA_MOBIL_TABLE,COLNAME,COLTYPE);
    }

    public static String getSQLDrop() {
        return getSQLDropParam(WamoVariables.SEWA_MOBIL_TABLE);
    }
}
