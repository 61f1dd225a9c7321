/*
 * A plain Serializable data holder for one person's details. It stores twelve values, an int id
 * plus eleven Strings, and does no checking, parsing or formatting, so each getter returns exactly
 * what the constructor or setter last stored. User keeps an instance in a non-transient field,
 * which is why this class must stay Serializable for a User to serialize. No serialVersionUID is
 * declared, so the JVM derives one from the class shape, and any change to the fields makes
 * previously serialized copies fail to deserialize.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.model;

import java.io.Serializable;

public class DetailUser implements Serializable{


    private int id;
    private String nama_depan;
    private String nama_belakang;
    private String jenis_kelamin;
    /**
     * tanggal_lahir is kept as a String, so no date format is enforced here; whatever text is set
     * comes back unchanged.
     */
    private String tanggal_lahir;
    private String foto;
    private String nomor_telepon;
    private String nomor_ktp;
    private String nomor_kk;
    private String alamat_tempat_tinggal;
    private String kode_pos;
    private String nomor_listrik;

    /**
     * Leaves id at 0 and every String at null; callers fill the fields through the setters.
     */
    public DetailUser() {

    }

    /**
     * Sets eight of the twelve fields; foto, nomor_kk, kode_pos and nomor_listrik stay null until
     * their setters run. The user_id argument is stored in id.
     */
    public DetailUser(int user_id, String nama_depan, String nama_belakang, String jenis_kelamin,
                      String tanggal_lahir, String nomor_telepon, String nomor_ktp,
                      String alamat_tempat_tinggal) {
        this.id = user_id;
        this.nama_depan = nama_depan;
        this.nama_belakang = nama_belakang;
        this.jenis_kelamin = jenis_kelamin;
        this.tanggal_lahir = tanggal_lahir;
        this.nomor_telepon = nomor_telepon;
        this.nomor_ktp = nomor_ktp;
        this.alamat_tempat_tinggal = alamat_tempat_tinggal;
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getNomor_telepon() {
        return nomor_telepon;
    }
    public void setNomor_telepon(String nomor_telepon) {
        this.nomor_telepon = nomor_telepon;
    }
    public String getNomor_ktp() {
        return nomor_ktp;
    }
    public void setNomor_ktp(String nomor_ktp) {
        this.nomor_ktp = nomor_ktp;
    }
    public String getNomor_kk() {
        return nomor_kk;
    }
    public void setNomor_kk(String nomor_kk) {
        this.nomor_kk = nomor_kk;
    }
    public String getAlamat_tempat_tinggal() {
        return alamat_tempat_tinggal;
    }
    public void setAlamat_tempat_tinggal(String alamat_tempat_tinggal) {
        this.alamat_tempat_tinggal = alamat_tempat_tinggal;
    }
    public String getKode_pos() {
        return kode_pos;
    }
    public void setKode_pos(String kode_pos) {
        this.kode_pos = kode_pos;
    }
    public String getNama_depan() {
        return nama_depan;
    }
    public void setNama_depan(String nama_depan) {
        this.nama_depan = nama_depan;
    }
    public String getNama_belakang() {
        return nama_belakang;
    }
    public void setNama_belakang(String nama_belakang) {
        this.nama_belakang = nama_belakang;
    }
    public String getJenis_kelamin() {
        return jenis_kelamin;
    }
    public void setJenis_kelamin(String jenis_kelamin) {
        this.jenis_kelamin = jenis_kelamin;
    }
    public String getTanggal_lahir() {
        return tanggal_lahir;
    }
    public void setTanggal_lahir(String tanggal_lahir) {
        this.tanggal_lahir = tanggal_lahir;
    }
    public String getFoto() {
        return foto;
    }
    public void setFoto(String foto) {
        this.foto = foto;
    }
    public String getNomor_listrik() {
        return nomor_listrik;
    }

    public void setNomor_listrik(String nomor_listrik) {
        this.nomor_listrik = nomor_listrik;
    }
}
