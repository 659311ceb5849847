/*
 * Runs ScanTask and VideoSearchTask on the test thread over files it creates under external
 * storage. Each file has a set size and age, and the album, size and date filter labels come from
 * resources by index. Each scan posts messages to a main-looper handler. The last three are a
 * final progress message (3000), a map from formatted day to MediaData, and 4000. The scan helper
 * checks these and returns the sorted file names found. The context class picks the media kind: a
 * plain Activity scans images and AudioRecoveryActivity scans audio.
 */
package app.recovery.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belredor.datarecovery.R;
import com.belredor.datarecovery.activitys.AudioRecoveryActivity;
import com.belredor.datarecovery.bean.AudioData;
import com.belredor.datarecovery.bean.ImageData;
import com.belredor.datarecovery.bean.MediaData;
import com.belredor.datarecovery.bean.VideoData;

import app.network.AppConfig;
import app.network.DateFormatter;
import app.support.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ScanTaskTest {
    final List<Message> messages = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copy, because the original message is recycled after dispatch.
            messages.add(Message.obtain(msg));
        }
    };
    /**
     * Label arrays read from resources; a task is built from entries picked by index.
     */
    String[] albums, sizes, dates;
    File camera, shot, old, small;

    @Before
    public void files() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The same arrays are also put into the AppConfig static fields.
        AppConfig.albumFilters = albums = res.getStringArray(R.array.filter_ablums);
        AppConfig.sizeFilters = sizes = res.getStringArray(R.array.filter_sizes);
        AppConfig.dateFilters = dates = res.getStringArray(R.array.filter_dates);
        // Arguments are path, size in bytes and days since last change: a 200 KB camera image from
        // one day ago, and an upper-case PNG in Screenshots.
        camera = TestSupport.file("DCIM/Camera/a.jpg", 200_000, 1);
        shot = TestSupport.file("Pictures/Screenshots/b.PNG", 200_000, 3);
        // 2 MB and 100 days old, so the size and date filters can pick it out; the 5 KB webp sits
        // at the small end.
        old = TestSupport.file("Pictures/c.jpg", 2_000_000, 100);
        small = TestSupport.file("Download/d.webp", 5_000, 1);
        // Audio and video files, so the media kinds can be told apart; f.amr is 20 days old under
        // a voice folder, and h.MOV is 300 KB and 40 days old.
        TestSupport.file("Music/e.mp3", 200_000, 1);
        TestSupport.file("tencent/MicroMsg/voice/f.amr", 20_000, 20);
        TestSupport.file("Movies/g.mp4", 3_000_000, 2);
        TestSupport.file("DCIM/Camera/h.MOV", 300_000, 40);
    }

    // names of the files found, checking the messages and the day groups on the way
    TreeSet<String> scan(ScanTask task) {
        messages.clear();
        // run executes the whole scan on this thread, and idle then delivers everything it posted
        // to the handler.
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        // The final progress message has arg1 equal to arg2.
        Message progress = messages.get(messages.size() - 3);
        assertEquals(3000, progress.what);
        assertEquals(progress.arg2, progress.arg1);
        assertEquals(4000, messages.get(messages.size() - 1).what);
        TreeSet<String> found = new TreeSet<>();
        // The second-to-last message carries the day-keyed result map.
        for (Map.Entry<String, List<MediaData>> day : ((Map<String, List<MediaData>>) messages.get(messages.size() - 2).obj).entrySet()) {
            for (MediaData data : day.getValue()) {
                // Each file's own date, formatted, must match the day group it was placed in.
                assertEquals(DateFormatter.formatDate(new File(data.getPath()).lastModified()), day.getKey());
                found.add(new File(data.getPath()).getName());
            }
        }
        return found;
    }

    ScanTask images(int album, int size, int date) {
        // A plain Activity as context makes this an image scan.
        return new ScanTask(albums[album], sizes[size], dates[date], Robolectric.buildActivity(Activity.class).get(), handler);
    }

    @Test
    public void eachFilterDoesWhatItsLabelSays() {
        // Index 0 of every array admits all four images; album 1 keeps the camera file, album 2
        // the Pictures files, and album 4 the Download file.
        assertEquals("[a.jpg, b.PNG, c.jpg, d.webp]", scan(images(0, 0, 0)).toString());
        assertEquals("[a.jpg]", scan(images(1, 0, 0)).toString());
        assertEquals("[b.PNG, c.jpg]", scan(images(2, 0, 0)).toString());
        assertEquals("[d.webp]", scan(images(4, 0, 0)).toString());
        // Size 1 drops the 5 KB webp, and size 3 keeps only the 2 MB file; date 1 drops the
        // 100-day-old file, and date 4 keeps it.
        assertEquals("[a.jpg, b.PNG, c.jpg]", scan(images(0, 1, 0)).toString());
        assertEquals("[c.jpg]", scan(images(0, 3, 0)).toString());
        assertEquals("[a.jpg, b.PNG, d.webp]", scan(images(0, 0, 1)).toString());
        assertEquals("[a.jpg, b.PNG]", scan(images(0, 2, 2)).toString());
        assertEquals("[a.jpg, b.PNG, c.jpg, d.webp]", scan(images(0, 0, 4)).toString());
    }

    @Test
    public void audioAndVideoScansFindTheirOwnKinds() {
        // AudioRecoveryActivity as context makes the scan find the mp3 and the amr files and no
        // images.
        ScanTask audio = new ScanTask(albums[0], sizes[0], dates[0], Robolectric.buildActivity(AudioRecoveryActivity.class).get(), handler);
        assertEquals("[e.mp3, f.amr]", scan(audio).toString());
        assertTrue(audio.newData("x.mp3") instanceof AudioData);
        // Album 5 with date 2 leaves only the 20-day-old amr file.
        assertEquals("[f.amr]", scan(new ScanTask(albums[5], sizes[0], dates[2], audio.context, handler)).toString());

        // VideoSearchTask scans video even with a null context.
        ScanTask video = new VideoSearchTask(albums[0], sizes[0], dates[0], null, handler);
        assertEquals("[g.mp4, h.MOV]", scan(video).toString());
        assertTrue(video.newData("x.mp4") instanceof VideoData);
        // Size 3 with date 2 keeps the 3 MB, 2-day-old mp4 and drops the 300 KB, 40-day-old MOV.
        assertEquals("[g.mp4]", scan(new VideoSearchTask(albums[0], sizes[3], dates[2], null, handler)).toString());
        // newData returns the data type of each task's media kind.
        assertTrue(images(0, 0, 0).newData("x.jpg") instanceof ImageData);
    }
}
