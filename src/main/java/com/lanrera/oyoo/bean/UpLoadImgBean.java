/*
 * Holds one file URL string, read and written through a getter and setter.
 */
package com.lanrera.oyoo.bean;

public class UpLoadImgBean {

    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
