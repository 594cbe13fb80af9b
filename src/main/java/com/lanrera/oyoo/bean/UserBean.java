/*
 * Plain holder for a user's profile: icon, name, type, three counters and a sign-in type, each
 * kept as a String with a getter and setter and no checks. Every field is null until its setter
 * runs, and nothing here ties one field to another, so callers decide which fields must be
 * present.
 */
package com.lanrera.oyoo.bean;

public class UserBean {

    private String userIcon;
    private String userName;
    private String userType;
    /**
     * The counters are kept as text exactly as set, for example "12". Nothing here checks that
     * they are numeric, so a caller must parse them before doing arithmetic.
     */
    private String praiseNum;
    private String careNum;
    private String sweepNum;
    private String signInType;

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCareNum() {
        return careNum;
    }

    public void setCareNum(String careNum) {
        this.careNum = careNum;
    }

    public String getSweepNum() {
        return sweepNum;
    }

    public void setSweepNum(String sweepNum) {
        this.sweepNum = sweepNum;
    }

    public String getSignInType() {
        return signInType;
    }

    public void setSignInType(String signInType) {
        this.signInType = signInType;
    }
}
