/*
 * Marks a path as an image, which MediaCellAdapter decodes into a thumbnail.
 */
package com.belredor.datarecovery.bean;

public class ImageData extends MediaData {
    public ImageData(String path, boolean selected) {
        super(path, selected);
    }
}
