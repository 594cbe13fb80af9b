/*
 * Pairs a path string with a checked flag. A new item is unchecked and has a null path until its
 * setters run.
 */
package com.lanrera.oyoo.selection;

public class CheckableItem {

    private boolean checked;
    private String path;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
