package app.recovery.core.task;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.belredor.datarecovery.activitys.AudioRecoveryActivity;
import com.belredor.datarecovery.bean.AudioData;
import com.belredor.datarecovery.bean.ImageData;

import app.network.AppConfig;
import app.network.DateFormatter;
import app.network.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Walks external storage for images (audio when started from AudioRecoveryActivity), keeps the
 * files that pass the three filters and reports to the handler: 3000 per file checked (arg1 done,
 * arg2 total), 2000 with the hits grouped by day (yyyy-MM-dd), then 4000.
 */
public class ScanTask implements Runnable {
    public static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".heic"};
    public static final String[] AUDIO_TYPES = {".mp3", ".wav", ".m4a", ".aac", ".amr", ".ogg", ".flac", ".opus", ".wma", ".silk", ".3ga"};

    // Position by position the entries of filter_ablums, filter_sizes and filter_dates; the first
    // entry of each keeps everything.
    public static final String[] ALBUM_DIRS = {"", "DCIM", "Pictures", "Music", "Download", "tencent"};
    public static final long[] MIN_SIZES = {0, 10 * 1024, 100 * 1024, 1024 * 1024};
    public static final int[] MAX_DAYS = {0, 7, 30, 90, 365};

    public final String album, size, date;
    public final Context context;
    public final Handler handler;

    public ScanTask(String album, String size, String date, Context context, Handler handler) {
        this.album = album;
        this.size = size;
        this.date = date;
        this.context = context;
        this.handler = handler;
    }

    public String[] fileTypes() {
        return context instanceof AudioRecoveryActivity ? AUDIO_TYPES : IMAGE_TYPES;
    }

    public Object newData(String path) {
        return context instanceof AudioRecoveryActivity ? new AudioData(path, false) : new ImageData(path, false);
    }

    @Override
    public void run() {
        File root = Environment.getExternalStorageDirectory();
        String dir = ALBUM_DIRS[indexOf(AppConfig.albumFilters, album)];
        List<File> files = new ArrayList<>();
        collect(dir.isEmpty() ? root : new File(root, dir), files);

        long minSize = MIN_SIZES[indexOf(AppConfig.sizeFilters, size)];
        int days = MAX_DAYS[indexOf(AppConfig.dateFilters, date)];
        long since = days == 0 ? Long.MIN_VALUE : DateUtils.addDays(new Date(), -days).getTime();
        List<String> types = Arrays.asList(fileTypes());

        ConcurrentHashMap<String, List<Object>> groups = new ConcurrentHashMap<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            if (isOfType(file, types) && file.length() >= minSize
                    && file.lastModified() >= since) {
                String day = DateFormatter.formatDate(file.lastModified());
                groups.computeIfAbsent(day, k -> new ArrayList<>()).add(newData(file.getPath()));
            }
            handler.obtainMessage(3000, i + 1, files.size()).sendToTarget();
        }
        handler.obtainMessage(2000, groups).sendToTarget();
        handler.sendEmptyMessage(4000);
    }

    // position of the chosen label in its option array; an unknown label counts as "all"
    public static int indexOf(String[] options, String label) {
        return options == null ? 0 : Math.max(0, Arrays.asList(options).indexOf(label));
    }

    // whether the file's extension, in any case, is one of the types
    public static boolean isOfType(File file, List<String> types) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        int dot = name.lastIndexOf('.');
        return dot >= 0 && types.contains(name.substring(dot));
    }

    public static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else {
                files.add(child);
            }
        }
    }
}
