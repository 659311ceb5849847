/*
 * Marks a path as a video, which MediaCellAdapter shows with an extracted frame.
 */
package com.belredor.datarecovery.bean;

public class VideoData extends MediaData {
    public VideoData(String path, boolean selected) {
        super(path, selected);
    }
}
