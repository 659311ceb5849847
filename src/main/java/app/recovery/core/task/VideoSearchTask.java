/*
 * Reuses ScanTask's walk with video extensions and VideoData items; because fileTypes and newData
 * are overridden, ScanTask's check for AudioRecoveryActivity never applies here.
 */
package app.recovery.core.task;

import android.content.Context;
import android.os.Handler;

import com.belredor.datarecovery.bean.VideoData;

/** ScanTask for video files: the same filters, messages and day groups. */
public class VideoSearchTask extends ScanTask {
    /**
     * Compared with the lowercased suffix after the last dot, so CLIP.MP4 matches but
     * clip.mp4.part does not.
     */
    public static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".mkv", ".mov", ".avi", ".webm", ".flv", ".wmv", ".m4v", ".ts"};

    public VideoSearchTask(String album, String size, String date, Context context, Handler handler) {
        super(album, size, date, context, handler);
    }

    @Override
    public String[] fileTypes() {
        return VIDEO_TYPES;
    }

    @Override
    public Object newData(String path) {
        return new VideoData(path, false);
    }
}
