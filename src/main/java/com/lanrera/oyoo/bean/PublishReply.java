/*
 * Values are set only in the constructor and there are no setters, so acting on another comment
 * needs a new instance.
 */
package com.lanrera.oyoo.bean;

/**
 * The long-pressed comment that a report, copy, @ or reply acts on.
 */
public class PublishReply {
    private String name;
    private String state;
    private String commentId;
    /**
     * Kept apart from name, so an action can use both the author's id and the shown name.
     */
    private String userId;

    public PublishReply(String name, String state, String commentId, String userId) {
        this.name = name;
        this.state = state;
        this.commentId = commentId;
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getUserId() {
        return userId;
    }
}
