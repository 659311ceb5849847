package app.recovery.core.adapter;

import android.content.Context;

import com.belredor.datarecovery.bean.VideoData;

import java.util.List;

/** The recovered videos, a frame and the name each. */
public class VideoAlbumAdapter extends MediaCellAdapter<VideoData> {

    public VideoAlbumAdapter(Context context, List<VideoData> videos) {
        super(context, videos, false);
    }
}
