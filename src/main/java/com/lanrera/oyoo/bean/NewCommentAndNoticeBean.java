/*
 * Two unread counts kept as strings. A missing value stays null and an empty one is "", so handle
 * both before Integer.parseInt.
 */
package com.lanrera.oyoo.bean;

public class NewCommentAndNoticeBean {

    private String newCommentNum;
    private String newNoticeNum;

    public String getNewCommentNum() {
        return newCommentNum;
    }

    public void setNewCommentNum(String newCommentNum) {
        this.newCommentNum = newCommentNum;
    }

    public String getNewNoticeNum() {
        return newNoticeNum;
    }

    public void setNewNoticeNum(String newNoticeNum) {
        this.newNoticeNum = newNoticeNum;
    }
}
