/*
 * Carries only the user id. MyApplication.getLoginBean fills it from preferences.
 */
package com.lanrera.oyoo.bean;

public class LoginBean {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
