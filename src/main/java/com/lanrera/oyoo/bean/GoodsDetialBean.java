/*
 * Flat holder of one post's fields. Every value, including coordinates, counts and flags, is a
 * String, so callers parse them themselves. content and contentpic are parallel arrays: element i
 * of each belongs to the same row, so their lengths are expected to match. The arrays are stored
 * and returned by reference without copying, so a caller that edits a returned array changes the
 * bean. date is in epoch seconds; multiply by 1000 for Java's millisecond times.
 */
package com.lanrera.oyoo.bean;

/**
 * One post (goodsDetial.asp). content[i] is paired with the picture contentpic[i]; date in epoch seconds.
 */
public class GoodsDetialBean {
    private String mallId;
    private String brandId;
    /**
     * Stored with mallId and brandId. The values that select between them are not defined here.
     */
    private String mallOrBrand;
    private String branch;
    /**
     * Latitude and longitude stay text and must be parsed with Double.parseDouble before use as
     * coordinates. A malformed value throws NumberFormatException.
     */
    private String lat;
    private String lng;
    private String shopsPhone;
    private String[] content;
    private String[] contentpic;
    /**
     * A single picture, separate from the per-row contentpic array.
     */
    private String pic;
    private String date;
    private String title;
    /**
     * Counts as text. To add one to praiseNum, parse it, increment and store String.valueOf of the
     * result.
     */
    private String commentNum;
    private String praiseNum;
    /**
     * Flags are kept as raw strings. Compare them with equals, not ==.
     */
    private String isPraise;
    private String isUserPost;
    /**
     * Two separate care states, one for the mall or brand and one for the branch, each replaced
     * through its own setter.
     */
    private String mallOrBrandCareType;
    private String branchCareType;
    private String postUserName;
    private String text;

    public String getMallId() {
        return mallId;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getMallOrBrand() {
        return mallOrBrand;
    }

    public void setMallOrBrand(String mallOrBrand) {
        this.mallOrBrand = mallOrBrand;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getShopsPhone() {
        return shopsPhone;
    }

    public void setShopsPhone(String shopsPhone) {
        this.shopsPhone = shopsPhone;
    }

    public String[] getContent() {
        return content;
    }

    public void setContent(String[] content) {
        this.content = content;
    }

    public String[] getContentpic() {
        return contentpic;
    }

    public void setContentpic(String[] contentpic) {
        this.contentpic = contentpic;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getIsUserPost() {
        return isUserPost;
    }

    public void setIsUserPost(String isUserPost) {
        this.isUserPost = isUserPost;
    }

    public String getMallOrBrandCareType() {
        return mallOrBrandCareType;
    }

    public void setMallOrBrandCareType(String mallOrBrandCareType) {
        this.mallOrBrandCareType = mallOrBrandCareType;
    }

    public String getBranchCareType() {
        return branchCareType;
    }

    public void setBranchCareType(String branchCareType) {
        this.branchCareType = branchCareType;
    }

    public String getPostUserName() {
        return postUserName;
    }

    public void setPostUserName(String postUserName) {
        this.postUserName = postUserName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
