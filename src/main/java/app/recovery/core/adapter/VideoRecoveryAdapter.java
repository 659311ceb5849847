/*
 * Feeds day groups of videos to MediaGroupAdapter, which uses each group's key as the row header
 * and its list as that row's grid.
 */
package app.recovery.core.adapter;

import android.content.Context;

import com.belredor.datarecovery.bean.VideoData;
import com.belredor.datarecovery.bean.VideoGroup;

import java.util.List;

public class VideoRecoveryAdapter extends MediaGroupAdapter<VideoGroup, VideoData> {

    public VideoRecoveryAdapter(Context context, List<VideoGroup> groups) {
        super(context, groups);
    }

    @Override
    public String keyOf(VideoGroup group) {
        return group.getKey();
    }

    @Override
    public List<VideoData> itemsOf(VideoGroup group) {
        // A null list shows an empty grid, since MediaCellAdapter swaps null for an empty list.
        return group.getVideoDataList();
    }
}
