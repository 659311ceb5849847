/*
 * Shows recovered photos as grid cells without tick boxes, and passes a tapped item's path to
 * PhotoDisplayDialog.
 */
package app.recovery.core.adapter;

import android.content.Context;

import com.belredor.datarecovery.bean.ImageData;

import app.recovery.dialog.PhotoDisplayDialog;

import java.util.List;

/** The recovered photos; a tap shows the photo. */
public class AlbumAdapter extends MediaCellAdapter<ImageData> {

    public AlbumAdapter(Context context, List<ImageData> images) {
        // false hides the tick box, so these cells only respond to a tap.
        super(context, images, false);
    }

    @Override
    public void open(ImageData item) {
        new PhotoDisplayDialog(context, item.getPath()).show();
    }
}
