/*
 * Pairs a banner image address with an article id, both strings.
 */
package com.lanrera.oyoo.bean;

public class HomeImgBean {
    private String image;
    /**
     * Kept as text and passed on as is; no numeric form is assumed.
     */
    private String articleId;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
