/*
 * Write-only holder of longitude, latitude and city as strings; no getters are defined.
 */
package com.lanrera.oyoo.bean;

public class LocationBean {
    private String lng;
    private String lat;
    private String city;

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
