/*
 * Element type of CommentBean's reply array. Both fields are strings, null by default.
 */
package com.lanrera.oyoo.bean;

/**
 * A reply under a comment: its author's name and text.
 */
public class OtherComment {
    private String name;
    private String state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
