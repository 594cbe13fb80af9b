/*
 * Holds one title string with a getter and setter.
 */
package com.lanrera.oyoo.bean;

public class AttentionBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
