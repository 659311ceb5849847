/*
 * Bean pairing a day key with that day's images; PhotoRecoveryAdapter shows the key as the row
 * header and the list as the row's grid.
 */
package com.belredor.datarecovery.bean;

import java.util.List;

/** The image files of one day, keyed yyyy-MM-dd. */
public class ImageGroup {
    private String key;
    private List<ImageData> imageDataList;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<ImageData> getImageDataList() {
        return imageDataList;
    }

    public void setImageDataList(List<ImageData> imageDataList) {
        this.imageDataList = imageDataList;
    }
}
