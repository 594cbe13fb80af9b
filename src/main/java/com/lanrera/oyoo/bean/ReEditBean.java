/*
 * Holder whose pic is a List, not an array. The list is stored and returned without copying, so
 * changes through either reference show in both. Rebuilding the text means replacing each marker
 * in content with its matching list entry.
 */
package com.lanrera.oyoo.bean;

import java.util.List;

/**
 * A post fetched for re-editing (getEditInfo.asp). The Nth entry of pic replaces the <imgN> marker
 * in content; times in epoch seconds.
 */
public class ReEditBean {

    private String title;
    /**
     * Start and end are epoch-second strings; multiply by 1000 after parsing for Java millisecond
     * times.
     */
    private String startTime;
    private String endTime;
    private List<String> pic;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
