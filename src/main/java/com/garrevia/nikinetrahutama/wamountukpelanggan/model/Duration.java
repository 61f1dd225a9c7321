package com.garrevia.nikinetrahutama.wamountukpelanggan.model;

/**
 * The duration of a route leg as the directions service gives it: the text, such as
 * "1 hour 5 mins", and the value in seconds.
 */
public class Duration {
    public String text;
    public int value;

    public Duration(String text, int value) {
        this.text = text;
        this.value = value;
    }
}
