package com.garrevia.nikinetrahutama.wamountukpelanggan.model;

/**
 * The distance of a route leg as the directions service gives it: the text, such as
 * "12.4 km", and the value in metres.
 */
public class Distance {
    public String text;
    public int value;

    public Distance(String text, int value) {
        this.text = text;
        this.value = value;
    }
}
