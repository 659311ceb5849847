/*
 * Marks a path as audio, which MediaCellAdapter shows with its file size.
 */
package com.belredor.datarecovery.bean;

public class AudioData extends MediaData {
    public AudioData(String path, boolean selected) {
        super(path, selected);
    }
}
