/*
 * Feeds day groups of images to MediaGroupAdapter, which uses each group's key as the row header
 * and its list as that row's grid.
 */
package app.recovery.core.adapter;

import android.content.Context;

import com.belredor.datarecovery.bean.ImageData;
import com.belredor.datarecovery.bean.ImageGroup;

import java.util.List;

public class PhotoRecoveryAdapter extends MediaGroupAdapter<ImageGroup, ImageData> {

    public PhotoRecoveryAdapter(Context context, List<ImageGroup> groups) {
        super(context, groups);
    }

    @Override
    public String keyOf(ImageGroup group) {
        return group.getKey();
    }

    @Override
    public List<ImageData> itemsOf(ImageGroup group) {
        // A null list shows an empty grid, since MediaCellAdapter swaps null for an empty list.
        return group.getImageDataList();
    }
}
