/*
 * Shows recovered audio files as grid cells without tick boxes, and passes a tapped item's path to
 * AudioPlayDialog.
 */
package app.recovery.core.adapter;

import android.content.Context;

import com.belredor.datarecovery.bean.AudioData;

import app.recovery.dialog.AudioPlayDialog;

import java.util.List;

/** The recovered audio files; a tap plays the file. */
public class AudioAlbumAdapter extends MediaCellAdapter<AudioData> {

    public AudioAlbumAdapter(Context context, List<AudioData> audios) {
        // false hides the tick box, so these cells only respond to a tap.
        super(context, audios, false);
    }

    @Override
    public void open(AudioData item) {
        new AudioPlayDialog(context, item.getPath()).show();
    }
}
