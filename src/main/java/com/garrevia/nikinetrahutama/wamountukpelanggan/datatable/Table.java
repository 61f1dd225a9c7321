/*
 * Builds the CREATE and DROP statements for the table classes from a table name and parallel
 * column-name and column-type arrays.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.datatable;

abstract class Table {
    static String getSQLCreateParam(String name, String[] colName, String[] colType){
        String SQL = "CREATE TABLE IF NOT EXISTS "+name+"(";
        int i;
        for (i=0; i<colName.length-1; i++){
            SQL += colName[i]+" "+colType[i];
            SQL += " ,";
        }
        // The last column is added outside the loop so no trailing comma is left: id and name give
        // (id INTEGER PRIMARY KEY ,name TEXT).
        SQL +=colName[i]+" "+colType[i]+")";
        return SQL;
    }

    static String getSQLDropParam(String name) {
        return "DROP TABLE IF EXISTS "+name ;
    }
}
