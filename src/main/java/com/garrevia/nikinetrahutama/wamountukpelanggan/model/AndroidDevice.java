/*
 * Serializable data holder for a device record: an integer id, imei and token strings, and the
 * last latitude and longitude. Each field has a plain getter and setter, with no checks or
 * conversions.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.model;

import java.io.Serializable;

/**
 * This device as registered with the server.
 */
public class AndroidDevice implements Serializable {
    private int id;
    private String imei;
    private String token;
    /**
     * The last latitude and longitude default to 0.0 until they are set.
     */
    private double last_lat;
    private double last_lng;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public double getLast_lat() {
        return last_lat;
    }

    public void setLast_lat(double last_lat) {
        this.last_lat = last_lat;
    }

    public double getLast_lng() {
        return last_lng;
    }

    public void setLast_lng(double last_lng) {
        this.last_lng = last_lng;
    }
}
