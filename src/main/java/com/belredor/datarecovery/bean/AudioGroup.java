/*
 * Bean pairing a day key with that day's audio items; AudioGroupAdapter shows the key as the row
 * header and the list as the row's grid.
 */
package com.belredor.datarecovery.bean;

import java.util.List;

/** The audio files of one day, keyed yyyy-MM-dd. */
public class AudioGroup {
    private String key;
    private List<AudioData> audioDataList;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<AudioData> getAudioDataList() {
        return audioDataList;
    }

    public void setAudioDataList(List<AudioData> audioDataList) {
        this.audioDataList = audioDataList;
    }
}
