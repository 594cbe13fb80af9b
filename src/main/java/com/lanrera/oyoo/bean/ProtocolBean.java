/*
 * Title and body fixed by the constructor and read back through getters. UserProtocolActivity
 * builds one per agreement section.
 */
package com.lanrera.oyoo.bean;

public class ProtocolBean {

    private String title;
    private String content;

    public ProtocolBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
