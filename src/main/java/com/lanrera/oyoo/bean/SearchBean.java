/*
 * One search result held as four strings: id, picture, title and date.
 */
package com.lanrera.oyoo.bean;

public class SearchBean {
    private String id;
    private String pic;
    private String title;
    /**
     * Stored as text with no format enforced here.
     */
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
