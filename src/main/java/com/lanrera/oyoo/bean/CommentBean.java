/*
 * Every field is a String except the reply array of OtherComment. Counts and dates need parsing
 * before arithmetic.
 */
package com.lanrera.oyoo.bean;

/**
 * One comment (commentList.asp) with its replies; date in epoch seconds.
 */
public class CommentBean {
    private String id;
    private String userId;
    private String userName;
    private String state;
    private String date;
    /**
     * Kept as text, so order or compare floors only after parsing to a number.
     */
    private String floorNum;
    private String userIcon;
    /**
     * Null until setOtherComment runs. The array is stored and returned without copying, so
     * readers must handle both null and length 0.
     */
    private OtherComment[] otherComment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getFloorNum() {
        return floorNum;
    }

    public void setFloorNum(String floorNum) {
        this.floorNum = floorNum;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public OtherComment[] getOtherComment() {
        return otherComment;
    }

    public void setOtherComment(OtherComment[] otherComment) {
        this.otherComment = otherComment;
    }
}
