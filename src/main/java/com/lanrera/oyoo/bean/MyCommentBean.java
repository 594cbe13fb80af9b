/*
 * Five strings for one comment entry: id, title, read flag, state and date.
 */
package com.lanrera.oyoo.bean;

public class MyCommentBean {

    private String id;
    private String title;
    /**
     * A raw flag string. Compare its value with equals; it is not a boolean.
     */
    private String isRead;
    private String state;
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
