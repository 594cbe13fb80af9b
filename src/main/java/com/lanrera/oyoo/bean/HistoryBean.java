/*
 * Summary of one of the user's own posts, all as strings. The isverify codes in the class comment
 * decide which state is shown.
 */
package com.lanrera.oyoo.bean;

/**
 * One of the user's own posts (infoList.asp). isverify: "0"/"-1" pending, "-99" rejected, else
 * approved; date in epoch seconds.
 */
public class HistoryBean {

    private String id;
    private String title;
    private String date;
    private String praiseNum;
    /**
     * Text counts; parse them before any arithmetic.
     */
    private String commentNum;
    /**
     * Compare as strings: "-1" is text, and "0" and "-1" both mean pending.
     */
    private String isverify;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getIsverify() {
        return isverify;
    }

    public void setIsverify(String isverify) {
        this.isverify = isverify;
    }
}
