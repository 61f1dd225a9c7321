/*
 * Extends SewaMobil with a mobil number, two int flags and nested Rental and Mobil objects, and
 * inherits Serializable. Both nested types are Serializable, which these non-transient fields
 * require. mobil and dataMobil are separate, and setting one never updates the other.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.model;

public class SewaMobilAktif extends SewaMobil {
    private int mobil;
    private int confirmed;
    private int status;
    private Rental rental;
    private Mobil dataMobil;

    public int getMobil() {
        return mobil;
    }

    public void setMobil(int mobil) {
        this.mobil = mobil;
    }

    public int getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(int confirmed) {
        this.confirmed = confirmed;
    }

    public Rental getRental() {
        return rental;
    }

    public void setRental(Rental rental) {
        this.rental = rental;
    }

    public Mobil getDataMobil() {
        return dataMobil;
    }

    public void setDataMobil(Mobil dataMobil) {
        this.dataMobil = dataMobil;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
