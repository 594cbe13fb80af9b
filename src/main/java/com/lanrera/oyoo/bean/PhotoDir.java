/*
 * Describes a folder of photos: name, picture count as an int (0 by default) and the path held in
 * facePicPath.
 */
package com.lanrera.oyoo.bean;

public class PhotoDir {

    private String dirName;
    private int picCount;
    private String facePicPath;

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public String getFacePicPath() {
        return facePicPath;
    }

    public void setFacePicPath(String facePicPath) {
        this.facePicPath = facePicPath;
    }
}
