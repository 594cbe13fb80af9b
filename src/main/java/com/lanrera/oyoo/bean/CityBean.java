/*
 * Holds a city string array, stored and returned by reference.
 */
package com.lanrera.oyoo.bean;

public class CityBean {
    private String[] city;

    public String[] getCity() {
        return city;
    }

    public void setCity(String[] city) {
        this.city = city;
    }
}
