/*
 * A Serializable holder for one Rental record, with one int and four Strings; the implicit no-arg
 * constructor leaves rental_car_id at 0 and the Strings null. SewaMobilAktif keeps one in a
 * non-transient field, so this class must remain Serializable for that object to serialize.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.model;

import java.io.Serializable;

public class Rental implements Serializable {
    private String nama;
    private int rental_car_id;
    private String alamat_rental;
    private String logo;
    private String nama_kota;

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public int getRental_car_id() {
        return rental_car_id;
    }

    public void setRental_car_id(int rental_car_id) {
        this.rental_car_id = rental_car_id;
    }

    public String getAlamat_rental() {
        return alamat_rental;
    }

    public void setAlamat_rental(String alamat_rental) {
        this.alamat_rental = alamat_rental;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNama_kota() {
        return nama_kota;
    }

    public void setNama_kota(String nama_kota) {
        this.nama_kota = nama_kota;
    }
}
