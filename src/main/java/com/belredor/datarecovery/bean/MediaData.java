package com.belredor.datarecovery.bean;

/** A found or recovered file and whether it is ticked. */
public abstract class MediaData {
    private final String path;
    private boolean selected;

    public MediaData(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
