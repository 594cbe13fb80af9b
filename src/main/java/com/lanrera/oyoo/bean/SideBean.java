/*
 * Same item fields as MainHomeBean, plus endtime and lng/lat coordinates. Every value is a String.
 * Coordinates and prices must be parsed before computing distances or comparing, and a malformed
 * value throws NumberFormatException.
 */
package com.lanrera.oyoo.bean;

public class SideBean {

    private String id;
    private String pic;
    private String title;
    private String state;
    /**
     * Spelled endtime in lower case, unlike the camel-case fields in the other beans. A mapper
     * that matches by property name needs exactly this spelling.
     */
    private String endtime;
    private String tag;
    /**
     * Longitude and latitude as text, stored separately. Any distance calculation needs both
     * parsed.
     */
    private String lng;
    private String lat;
    private String type;
    private String price;
    private String oldPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }
}
