/*
 * A Serializable holder for one Sopir record: three int fields and seven Strings, with plain
 * getters and setters and no validation. id_rental and android_device_sopir are stored as bare
 * ints, so no Rental or device object is loaded or kept. Fields such as foto_sopir, nama_tipe,
 * foto_tipe and plat_nomor also exist on Mobil, but the two classes share no state, so a value
 * changed on one object stays unchanged on the other.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.model;

import java.io.Serializable;

public class Sopir implements Serializable {
    private int id ;
    private String nama_panggilan ;
    private String no_hp ;
    private int id_rental ;
    private String foto_sopir ;
    private String nama_tipe ;
    private String foto_tipe ;
    private String plat_nomor;
    private int android_device_sopir;
    /**
     * updated_at is plain text as set; the setters neither parse it nor refresh it when other
     * fields change.
     */
    private String updated_at;

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getNama_panggilan() {
        return nama_panggilan;
    }
    public void setNama_panggilan(String nama_panggilan) {
        this.nama_panggilan = nama_panggilan;
    }
    public String getNo_hp() {
        return no_hp;
    }
    public void setNo_hp(String no_hp) {
        this.no_hp = no_hp;
    }
    public int getId_rental() {
        return id_rental;
    }
    public void setId_rental(int id_rental) {
        this.id_rental = id_rental;
    }
    public String getFoto_sopir() {
        return foto_sopir;
    }
    public void setFoto_sopir(String foto_sopir) {
        this.foto_sopir = foto_sopir;
    }
    public String getNama_tipe() {
        return nama_tipe;
    }
    public void setNama_tipe(String nama_tipe) {
        this.nama_tipe = nama_tipe;
    }
    public String getFoto_tipe() {
        return foto_tipe;
    }
    public void setFoto_tipe(String foto_tipe) {
        this.foto_tipe = foto_tipe;
    }

    public String getPlat_nomor() {
        return plat_nomor;
    }

    public void setPlat_nomor(String plat_nomor) {
        this.plat_nomor = plat_nomor;
    }

    public int getAndroid_device_sopir() {
        return android_device_sopir;
    }

    public void setAndroid_device_sopir(int android_device_sopir) {
        this.android_device_sopir = android_device_sopir;
    }
}
