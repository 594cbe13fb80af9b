/*
 * Two strings for one body row of the detail list: paragraph text and picture address.
 */
package com.lanrera.oyoo.bean;

/**
 * One body row of the detail screen: a paragraph and its picture ("" for none).
 */
public class DetialBean {
    private String content;
    /**
     * Compare with "" rather than null to detect a row without a picture.
     */
    private String pic;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
