/*
 * A Serializable holder for one PesanSewa record: six int fields and two Strings, exposed through
 * getters and setters with no checks. sewa_mobil, android_penyewa and android_sopir are stored as
 * bare ints, so this object refers to other records by number only and never loads them.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.model;

import java.io.Serializable;

public class PesanSewa implements Serializable {
    private int id;
    private int sewa_mobil;
    /**
     * status and dari_sopir accept any int with no range enforced here, and both read 0 on a fresh
     * instance.
     */
    private int status;
    private int android_penyewa;
    private int android_sopir;
    private int dari_sopir;
    /**
     * created_at is stored as text exactly as set; no parsing or time-zone handling happens here.
     */
    private String created_at;
    private String pesan;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSewa_mobil() {
        return sewa_mobil;
    }

    public void setSewa_mobil(int sewa_mobil) {
        this.sewa_mobil = sewa_mobil;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAndroid_penyewa() {
        return android_penyewa;
    }

    public void setAndroid_penyewa(int android_penyewa) {
        this.android_penyewa = android_penyewa;
    }

    public int getAndroid_sopir() {
        return android_sopir;
    }

    public void setAndroid_sopir(int android_sopir) {
        this.android_sopir = android_sopir;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPesan() {
        return pesan;
    }

    public void setPesan(String pesan) {
        this.pesan = pesan;
    }

    public int getDari_sopir() {
        return dari_sopir;
    }

    public void setDari_sopir(int dari_sopir) {
        this.dari_sopir = dari_sopir;
    }
}
