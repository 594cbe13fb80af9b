/*
 * Four strings: state, redState, add date and the id of an article.
 */
package com.lanrera.oyoo.bean;

public class NoticeBean {

    private String state;
    /**
     * Kept apart from state and replaced on its own, so one can change without the other.
     */
    private String redState;
    private String adddate;
    private String articleId;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRedState() {
        return redState;
    }

    public void setRedState(String redState) {
        this.redState = redState;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
