/*
 * Stores the signed-in user as a single row in a local SQLite table, flattening User and its
 * DetailUser into eleven columns. add clears the table before writing, so after add the table
 * holds exactly one row. getUser rebuilds both objects from that row. Each method opens and closes
 * its own connection through DBManager, and getSQLCreate and getSQLDrop build the schema from
 * COLNAME and COLTYPE.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.datatable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrevia.nikinetrahutama.wamountukpelanggan.model.DetailUser;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.User;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.DBManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;

public class UserTable extends Table {

    private final static String[] COLNAME = {
            "id",
            "name",
            "email",
            "terverifikasi",
            "nomor_telepon",
            "nomor_ktp",
            "alamat_tempat_tinggal",
            "nama_depan",
            "nama_belakang",
            "jenis_kelamin",
            "tanggal_lahir"
    };
    /**
     * Parallel to COLNAME by index; terverifikasi is the only INTEGER column besides the key,
     * which is why getUser reads it with getInt.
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
            "TEXT",
            "TEXT",
            "TEXT"
    };

    /**
     * Columns 4 to 10 come from DetailUser. When DetailUser is null they are written as empty
     * strings, so getUser later returns a DetailUser whose fields are empty strings rather than a
     * null DetailUser.
     */
    private static ContentValues getValues(User _user){
        ContentValues values = new ContentValues();
        values.put(COLNAME[0], _user.getId());
        values.put(COLNAME[1], _user.getName());
        values.put(COLNAME[2], _user.getEmail());
        values.put(COLNAME[3], _user.getTerverifikasi());
        if (_user.getDetailUser() != null) {
            values.put(COLNAME[4], _user.getDetailUser().getNomor_telepon());
            values.put(COLNAME[5], _user.getDetailUser().getNomor_ktp());
            values.put(COLNAME[6], _user.getDetailUser().getAlamat_tempat_tinggal());
            values.put(COLNAME[7], _user.getDetailUser().getNama_depan());
            values.put(COLNAME[8], _user.getDetailUser().getNama_belakang());
            values.put(COLNAME[9], _user.getDetailUser().getJenis_kelamin());
            values.put(COLNAME[10], _user.getDetailUser().getTanggal_lahir());
        } else {
            values.put(COLNAME[4],"");
            values.put(COLNAME[5],"");
            values.put(COLNAME[6],"");
            values.put(COLNAME[7],"");
            values.put(COLNAME[8],"");
            values.put(COLNAME[9],"");
            values.put(COLNAME[10],"");
        }

        return values;
    }

    /**
     * Reads only the first row (limit 1) and returns a User with a DetailUser attached, or null when
     * the table is empty, as before sign-in or after deleteAll.
     * Columns are requested as COLNAME, so the cursor indexes below follow that array's order.
     */
    public static User getUser() {
        SQLiteDatabase db = DBManager.getInstance().openDatabase();

        Cursor cursor = db.query(
                WamoVariables.USER_TABLE, //table name
                COLNAME, //Column name
                null, //selection
                null, //selection args
                null, //group by
                null, //having
                null, //order by
                String.valueOf(1)); //limit

        User user = new User();


        // moveToFirst both detects an empty result and positions the cursor on the row that is
        // read below.
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            DBManager.getInstance().closeDatabase();
            return null;
        }

        assert cursor != null;
        // Indexes 0 to 3 fill User and 4 to 10 fill DetailUser, mirroring the split in getValues.
        user.setId(cursor.getInt(0));
        user.setName(cursor.getString(1));
        user.setEmail(cursor.getString(2));
        user.setTerverifikasi(cursor.getInt(3));

        DetailUser detailUser = new DetailUser();
        detailUser.setNomor_telepon(cursor.getString(4));
        detailUser.setNomor_ktp(cursor.getString(5));
        detailUser.setAlamat_tempat_tinggal(cursor.getString(6));
        detailUser.setNama_depan(cursor.getString(7));
        detailUser.setNama_belakang(cursor.getString(8));
        detailUser.setJenis_kelamin(cursor.getString(9));
        detailUser.setTanggal_lahir(cursor.getString(10));
        user.setDetailUser(detailUser);

        if (!cursor.isClosed()) {
            cursor.close();
        }

        DBManager.getInstance().closeDatabase();

        return user;
    }

    public static void add(User _user){
        // Deleting first keeps the table at one row even when the new user has a different id,
        // which replace alone would not do, since it only overwrites a row with the same primary
        // key.
        deleteAll();
        SQLiteDatabase database = DBManager.getInstance().openDatabase();
        database.replace(WamoVariables.USER_TABLE,null, UserTable.getValues(_user));
        DBManager.getInstance().closeDatabase();
    }


    /**
     * A null where clause removes every row, after which getUser returns null.
     */
    public static void deleteAll(){
        DBManager.getInstance().openDatabase().delete(WamoVariables.USER_TABLE,null,null);
        DBManager.getInstance().closeDatabase();
    }

    public static String getSQLCreate(){
        return getSQLCreateParam(WamoVariables.USER_TABLE, COLNAME, COLTYPE);
    }

    public static String getSQLDrop(){
        return getSQLDropParam(WamoVariables.USER_TABLE);
    }
}
