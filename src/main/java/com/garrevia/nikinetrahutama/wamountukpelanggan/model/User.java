/*
 * A Serializable holder for a user: an int id, name and email Strings, an int terverifikasi and an
 * optional DetailUser. The DetailUser must also be Serializable because the field is not
 * transient. Three constructors cover empty, basic, and basic-plus-detail creation.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.model;

import java.io.Serializable;

public class User implements Serializable{


    private int id;
    private String name;
    private String email;
    /**
     * terverifikasi is an int with no range check; an instance made by the no-arg constructor
     * reads 0.
     */
    private int terverifikasi;


    private DetailUser detailUser;

    public User(){

    }

    /**
     * Leaves detailUser null; attach one later with setDetailUser.
     */
    public User(int _id, String _name, String _email, int _terverifikasi){
        this.id = _id;
        this.name = _name;
        this.email = _email;
        this.terverifikasi = _terverifikasi;
    }

    public User(int _id, String _name, String _email, int _terverifikasi, DetailUser _detailUser){
        this.id = _id;
        this.name = _name;
        this.email = _email;
        this.terverifikasi = _terverifikasi;
        this.detailUser = _detailUser;
    }
    public int getId(){
        return id;
    }
    public void setId(int id){
        this.id = id;
    }
    public String getName(){
        return name;
    }
    public void setName(String name){
        this.name = name;
    }
    public String getEmail(){
        return email;
    }
    public void setEmail(String email){
        this.email = email;
    }

    public int getTerverifikasi(){
        return terverifikasi;
    }
    public void setTerverifikasi(int terverifikasi){
        this.terverifikasi = terverifikasi;
    }
    /**
     * Returns the stored DetailUser in either branch, so the result is null whenever neither the
     * five-argument constructor nor setDetailUser supplied one.
     */
    public DetailUser getDetailUser(){
        if(detailUser!=null){
            return detailUser;
        }else{
            return null;
        }
    }
    public void setDetailUser(DetailUser user){
        this.detailUser = user;
    }
}
