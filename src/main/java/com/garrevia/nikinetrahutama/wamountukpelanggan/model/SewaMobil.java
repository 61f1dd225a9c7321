/*
 * A Serializable holder for one SewaMobil record: identifiers and flags as ints, addresses, notes
 * and times as Strings, and coordinates, distance and money amounts as doubles. It has only the
 * implicit no-arg constructor and computes nothing, so each getter returns the last value set or
 * the type default (0, 0.0 or null). SewaMobilAktif extends it and inherits these fields and the
 * Serializable contract; because every field is private, the subclass reaches them only through
 * the accessors.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.model;

import java.io.Serializable;

public class SewaMobil implements Serializable{
    private int id;
    private String nama_penyewa;
    private String alamat_penyewa;
    private String tlp_penyewa;
    /**
     * android_device is a bare int; no device object is looked up or kept here.
     */
    private int android_device;
    private String alamat_penjemputan;
    /**
     * This lat_penjemputan/lng_penjemputan pair, like lat_tujuan/lng_tujuan below, defaults to
     * 0.0, 0.0. A reader therefore cannot tell an unset coordinate from a real point at that
     * position.
     */
    private double lat_penjemputan;
    private double lng_penjemputan;
    private String info_penjemputan;
    private String alamat_tujuan;
    private double lat_tujuan;
    private double lng_tujuan;
    private String info_tujuan;
    /**
     * jarak is a double and durasi_menit an int; the class derives neither from the other nor from
     * the coordinates, so each must be set on its own.
     */
    private double jarak;
    private int durasi_menit;
    /**
     * total_biaya is stored, not derived. Setting biaya_sewa, biaya_bensin, biaya_sopir or pajak
     * leaves it unchanged, and down_payment is likewise independent. For example, after
     * setBiaya_sewa(100) and setBiaya_bensin(20), getTotal_biaya() still returns 0.0 unless
     * setTotal_biaya was called.
     */
    private double biaya_sewa;
    private double biaya_bensin;
    private double biaya_sopir;
    private double total_biaya;
    private double down_payment;
    /**
     * mode_sewa is free text; no fixed set of values is checked here.
     */
    private String mode_sewa;
    private int master_tipe;
    /**
     * selesai and dalam_kota take any int with no range check, and both are 0 on a new instance.
     */
    private int selesai;
    private int dalam_kota;
    /**
     * nik is a String, so leading zeros and length are kept exactly as given.
     */
    private String nik;
    /**
     * waktu_awal and waktu_akhir are kept as Strings, so nothing here checks their format or that
     * waktu_akhir comes after waktu_awal.
     */
    private String waktu_awal;
    private String waktu_akhir;
    private double pajak;

    public double getPajak() {
        return pajak;
    }

    public void setPajak(double pajak) {
        this.pajak = pajak;
    }

    public int getDalam_kota() {
        return dalam_kota;
    }

    public void setDalam_kota(int dalam_kota) {
        this.dalam_kota = dalam_kota;
    }

    public String getWaktu_awal() {
        return waktu_awal;
    }

    public void setWaktu_awal(String waktu_awal) {
        this.waktu_awal = waktu_awal;
    }

    public String getWaktu_akhir() {
        return waktu_akhir;
    }

    public void setWaktu_akhir(String waktu_akhir) {
        this.waktu_akhir = waktu_akhir;
    }

    public String getInfo_tujuan() {
        return info_tujuan;
    }

    public void setInfo_tujuan(String info_tujuan) {
        this.info_tujuan = info_tujuan;
    }

    public int getSelesai() {
        return selesai;
    }

    public void setSelesai(int selesai) {
        this.selesai = selesai;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNama_penyewa() {
        return nama_penyewa;
    }

    public void setNama_penyewa(String nama_penyewa) {
        this.nama_penyewa = nama_penyewa;
    }

    public String getAlamat_penyewa() {
        return alamat_penyewa;
    }

    public void setAlamat_penyewa(String alamat_penyewa) {
        this.alamat_penyewa = alamat_penyewa;
    }

    public String getTlp_penyewa() {
        return tlp_penyewa;
    }

    public void setTlp_penyewa(String tlp_penyewa) {
        this.tlp_penyewa = tlp_penyewa;
    }

    public int getAndroid_device() {
        return android_device;
    }

    public void setAndroid_device(int android_device) {
        this.android_device = android_device;
    }

    public String getAlamat_penjemputan() {
        return alamat_penjemputan;
    }

    public void setAlamat_penjemputan(String alamat_penjemputan) {
        this.alamat_penjemputan = alamat_penjemputan;
    }

    public double getLat_penjemputan() {
        return lat_penjemputan;
    }

    public void setLat_penjemputan(double lat_penjemputan) {
        this.lat_penjemputan = lat_penjemputan;
    }

    public double getLng_penjemputan() {
        return lng_penjemputan;
    }

    public void setLng_penjemputan(double lng_penjemputan) {
        this.lng_penjemputan = lng_penjemputan;
    }

    public String getInfo_penjemputan() {
        return info_penjemputan;
    }

    public void setInfo_penjemputan(String info_penjemputan) {
        this.info_penjemputan = info_penjemputan;
    }

    public String getAlamat_tujuan() {
        return alamat_tujuan;
    }

    public void setAlamat_tujuan(String alamat_tujuan) {
        this.alamat_tujuan = alamat_tujuan;
    }

    public double getLat_tujuan() {
        return lat_tujuan;
    }

    public void setLat_tujuan(double lat_tujuan) {
        this.lat_tujuan = lat_tujuan;
    }

    public double getLng_tujuan() {
        return lng_tujuan;
    }

    public void setLng_tujuan(double lng_tujuan) {
        this.lng_tujuan = lng_tujuan;
    }

    public double getJarak() {
        return jarak;
    }

    public void setJarak(double jarak) {
        this.jarak = jarak;
    }

    public int getDurasi_menit() {
        return durasi_menit;
    }

    public void setDurasi_menit(int durasi_menit) {
        this.durasi_menit = durasi_menit;
    }

    public double getBiaya_sewa() {
        return biaya_sewa;
    }

    public void setBiaya_sewa(double biaya_sewa) {
        this.biaya_sewa = biaya_sewa;
    }

    public double getBiaya_bensin() {
        return biaya_bensin;
    }

    public void setBiaya_bensin(double biaya_bensin) {
        this.biaya_bensin = biaya_bensin;
    }

    public double getBiaya_sopir() {
        return biaya_sopir;
    }

    public void setBiaya_sopir(double biaya_sopir) {
        this.biaya_sopir = biaya_sopir;
    }

    public double getTotal_biaya() {
        return total_biaya;
    }

    public void setTotal_biaya(double total_biaya) {
        this.total_biaya = total_biaya;
    }

    public String getMode_sewa() {
        return mode_sewa;
    }

    public void setMode_sewa(String mode_sewa) {
        this.mode_sewa = mode_sewa;
    }

    public int getMaster_tipe() {
        return master_tipe;
    }

    public void setMaster_tipe(int master_tipe) {
        this.master_tipe = master_tipe;
    }

    public String getNik() {
        return nik;
    }

    public void setNik(String nik) {
        this.nik = nik;
    }

    public double getDown_payment() {
        return down_payment;
    }

    public void setDown_payment(double down_payment) {
        this.down_payment = down_payment;
    }
}
