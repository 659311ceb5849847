/*
 * Feeds day groups of audio to MediaGroupAdapter, which uses each group's key as the row header
 * and its list as that row's grid.
 */
package app.recovery.core.adapter;

import android.content.Context;

import com.belredor.datarecovery.bean.AudioData;
import com.belredor.datarecovery.bean.AudioGroup;

import java.util.List;

public class AudioGroupAdapter extends MediaGroupAdapter<AudioGroup, AudioData> {

    public AudioGroupAdapter(Context context, List<AudioGroup> groups) {
        super(context, groups);
    }

    @Override
    public String keyOf(AudioGroup group) {
        return group.getKey();
    }

    @Override
    public List<AudioData> itemsOf(AudioGroup group) {
        // A null list shows an empty grid, since MediaCellAdapter swaps null for an empty list.
        return group.getAudioDataList();
    }
}
