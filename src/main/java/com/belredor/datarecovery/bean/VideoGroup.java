/*
 * Bean pairing a day key with that day's videos; VideoRecoveryAdapter shows the key as the row
 * header and the list as the row's grid.
 */
package com.belredor.datarecovery.bean;

import java.util.List;

/** The video files of one day, keyed yyyy-MM-dd. */
public class VideoGroup {
    private String key;
    private List<VideoData> videoDataList;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<VideoData> getVideoDataList() {
        return videoDataList;
    }

    public void setVideoDataList(List<VideoData> videoDataList) {
        this.videoDataList = videoDataList;
    }
}
