/*
 * Serializable data holder for a bank account: an id plus account number, account holder name and
 * bank name. Each field has a plain getter and setter, with no validation.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.model;

import java.io.Serializable;

/**
 * A bank account of the rental, shown for the down payment.
 */
public class Rekening implements Serializable {
    private int id;
    /**
     * The account number is kept as a String, so leading zeros and separators are not lost.
     */
    private String nomor_rekening;
    private String atas_nama;
    private String bank;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNomor_rekening() {
        return nomor_rekening;
    }

    public void setNomor_rekening(String nomor_rekening) {
        this.nomor_rekening = nomor_rekening;
    }

    public String getAtas_nama() {
        return atas_nama;
    }

    public void setAtas_nama(String atas_nama) {
        this.atas_nama = atas_nama;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }
}
