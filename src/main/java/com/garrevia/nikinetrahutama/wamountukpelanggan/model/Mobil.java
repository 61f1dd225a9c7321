/*
 * A Serializable data holder for one Mobil record with no constructor of its own, so the implicit
 * no-arg constructor leaves ints and doubles at 0 and Strings at null until setters fill them. It
 * holds identifiers as ints, descriptive text as Strings, a latitude/longitude pair and eight cost
 * values as doubles, and it computes nothing from them. SewaMobilAktif stores an instance in a
 * non-transient field, so this class must stay Serializable for that object to serialize.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.model;

import java.io.Serializable;

public class Mobil implements Serializable {

    /**
     * id_mobil, master_tipe, tipe_mobil, rental and id_sopir are plain ints with no link to other
     * objects. Setting id_sopir does not fetch or update any Sopir, and rental here is only a
     * number, separate from the Rental type.
     */
    private int id_mobil;
    private int master_tipe;
    private String nama_tipe;
    private String foto_tipe;
    private int tipe_mobil ;
    /**
     * foto_sopir, plat_nomor, nama_panggilan and no_hp are copies held on this object; changing
     * them does not change any Sopir instance with similarly named fields.
     */
    private String foto_sopir ;
    private String plat_nomor ;
    private String warna;
    private String nama_panggilan;
    private String no_hp;
    private int rental;
    private int id_sopir;
    /**
     * latitude and longitude default to 0.0, so a Mobil whose position was never set reports the
     * point 0.0, 0.0, and the class cannot tell that apart from a real position there.
     */
    private double latitude;
    private double longitude;
    /**
     * The eight cost fields are independent doubles, and nothing here combines them, so any total
     * is computed by the caller. Because they are binary floating point, sums carry rounding; for
     * example, 0.1 + 0.2 yields 0.30000000000000004, so equality checks on totals need a
     * tolerance.
     */
    private double biaya_rental_perjam;
    private double biaya_rental_perhari;
    private double biaya_rental_perhari_lepas;
    private double biaya_sopir_perjam;
    private double biaya_sopir_perhari_dalam;
    private double biaya_sopir_perhari_luar;
    private double biaya_bensin_perkilo;
    private double biaya_lain;


    public int getId_mobil() {
        return id_mobil;
    }

    public void setId_mobil(int id_mobil) {
        this.id_mobil = id_mobil;
    }

    public int getTipe_mobil() {
        return tipe_mobil;
    }

    public void setTipe_mobil(int tipe_mobil) {
        this.tipe_mobil = tipe_mobil;
    }

    public int getMaster_tipe() {
        return master_tipe;
    }

    public void setMaster_tipe(int master_tipe) {
        this.master_tipe = master_tipe;
    }

    public int getRental() {
        return rental;
    }

    public void setRental(int rental) {
        this.rental = rental;
    }

    public int getId_sopir() {
        return id_sopir;
    }

    public void setId_sopir(int id_sopir) {
        this.id_sopir = id_sopir;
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

    public String getFoto_sopir() {
        return foto_sopir;
    }

    public void setFoto_sopir(String foto_sopir) {
        this.foto_sopir = foto_sopir;
    }

    public String getPlat_nomor() {
        return plat_nomor;
    }

    public void setPlat_nomor(String plat_nomor) {
        this.plat_nomor = plat_nomor;
    }

    public String getWarna() {
        return warna;
    }

    public void setWarna(String warna) {
        this.warna = warna;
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


    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getBiaya_rental_perjam() {
        return biaya_rental_perjam;
    }

    public void setBiaya_rental_perjam(double biaya_rental_perjam) {
        this.biaya_rental_perjam = biaya_rental_perjam;
    }

    public double getBiaya_rental_perhari() {
        return biaya_rental_perhari;
    }

    public void setBiaya_rental_perhari(double biaya_rental_perhari) {
        this.biaya_rental_perhari = biaya_rental_perhari;
    }

    public double getBiaya_rental_perhari_lepas() {
        return biaya_rental_perhari_lepas;
    }

    public void setBiaya_rental_perhari_lepas(double biaya_rental_perhari_lepas) {
        this.biaya_rental_perhari_lepas = biaya_rental_perhari_lepas;
    }

    public double getBiaya_sopir_perjam() {
        return biaya_sopir_perjam;
    }

    public void setBiaya_sopir_perjam(double biaya_sopir_perjam) {
        this.biaya_sopir_perjam = biaya_sopir_perjam;
    }

    public double getBiaya_sopir_perhari_dalam() {
        return biaya_sopir_perhari_dalam;
    }

    public void setBiaya_sopir_perhari_dalam(double biaya_sopir_perhari_dalam) {
        this.biaya_sopir_perhari_dalam = biaya_sopir_perhari_dalam;
    }

    public double getBiaya_sopir_perhari_luar() {
        return biaya_sopir_perhari_luar;
    }

    public void setBiaya_sopir_perhari_luar(double biaya_sopir_perhari_luar) {
        this.biaya_sopir_perhari_luar = biaya_sopir_perhari_luar;
    }

    public double getBiaya_bensin_perkilo() {
        return biaya_bensin_perkilo;
    }

    public void setBiaya_bensin_perkilo(double biaya_bensin_perkilo) {
        this.biaya_bensin_perkilo = biaya_bensin_perkilo;
    }

    public double getBiaya_lain() {
        return biaya_lain;
    }

    public void setBiaya_lain(double biaya_lain) {
        this.biaya_lain = biaya_lain;
    }
}
