/*
 * Opens the photo, video and audio album activities over files in their album folders, with
 * MediaStoreStandIn registered for the "media" authority. It checks that adView visibility follows
 * the ad flags and that each grid lists its folder newest first. Tapping a cell opens a
 * PhotoDisplayDialog or an AudioPlayDialog. Folders that exist but hold nothing give empty grids,
 * and a file outside them never shows.
 */
package com.belredor.datarecovery.activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.network.AppConfig;
import app.recovery.core.adapter.MediaCellAdapter;
import app.recovery.dialog.AudioPlayDialog;
import app.recovery.dialog.PhotoDisplayDialog;
import app.support.TestSupport;
import com.belredor.datarecovery.R;
import com.belredor.datarecovery.bean.MediaData;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import stubs.media.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
    private static Activity open(Class<? extends Activity> c, boolean adsOff) {
        // All four ad flags are set together; adView must then be GONE when they are true and
        // VISIBLE when false.
        AppConfig.adsOff = AppConfig.adsBlocked = AppConfig.adsHidden = AppConfig.adsDisabled = adsOff;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        Activity a = Robolectric.buildActivity(c).setup().get();
        // Idling delivers what the activity posted while loading, so the grid and adView are ready
        // for the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(adsOff ? View.GONE : View.VISIBLE, a.findViewById(R.id.adView).getVisibility());
        return a;
    }

    private static RecyclerView gv(Activity a) { return a.findViewById(R.id.gv); }

    private static List<String> listed(Activity a) {
        List<String> paths = new ArrayList<>();
        // Reads the adapter's item list rather than the views, so the order checked is the data
        // order.
        for (Object d : ((MediaCellAdapter<?>) gv(a).getAdapter()).items)
            paths.add(((MediaData) d).getPath());
        return paths;
    }

    private static List<String> files(String dir, String ext) throws Exception {
        // The file with the larger number in its name is also changed more recently (0 days
        // against 1), and the returned list puts it first, as the grid should.
        String old = TestSupport.file(dir + "/1700000000000" + ext, 64, 1).getPath();
        return List.of(TestSupport.file(dir + "/1700000099000" + ext, 64, 0).getPath(), old);
    }

    @Test
    public void albumsListNewestFirstAndOpen() throws Exception {
        List<String> photos = files("wxxg_photo", ".jpg"), videos = files("acme_video", ".mp4"),
                audios = files("wxxg_audio", ".mp3");

        Activity photo = open(PhotoAlbumActivity.class, true);
        assertEquals(photos, listed(photo));
        // The first cell is the newest photo; tapping it opens the display dialog, and tapping its
        // image closes it.
        gv(photo).getChildAt(0).performClick();
        PhotoDisplayDialog shown = (PhotoDisplayDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        shown.imageView.performClick();
        assertFalse(shown.isShowing());

        assertEquals(videos, listed(open(VideoAlbumActivity.class, true)));

        // Gives the first audio file a 65000 ms duration, which the player shows as 1:05 (65 s = 1
        // min 5 s) and uses as the seek bar maximum.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audios.get(0)), new ShadowMediaPlayer.MediaInfo(65000, 0));
        Activity audio = open(AudioAlbumActivity.class, true);
        assertEquals(audios, listed(audio));
        gv(audio).getChildAt(0).performClick();
        // Advancing 1000 ms of looper time lets playback move the seek bar past 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AudioPlayDialog player = (AudioPlayDialog) ShadowDialog.getLatestDialog();
        assertEquals(audios.get(0), player.audioPath);
        assertEquals("1:05", player.totalTimeView.getText().toString());
        assertEquals(65000, player.seekBar.getMax());
        assertTrue(player.seekBar.getProgress() > 0);
        player.dismiss();
    }

    @Test
    public void emptyFoldersShowEmptyGrids() throws Exception {
        // A matching file outside the album folders, which no grid may list.
        TestSupport.file("DCIM/1700000000000.jpg", 64, 0); // not in an album folder
        for (String d : new String[]{"wxxg_photo", "acme_video", "wxxg_audio"})
            new File(Environment.getExternalStorageDirectory(), d).mkdirs();
        // Ads are off, so adView must be visible here.
        assertEquals(List.of(), listed(open(PhotoAlbumActivity.class, false)));
        assertEquals(List.of(), listed(open(VideoAlbumActivity.class, false)));
        assertEquals(List.of(), listed(open(AudioAlbumActivity.class, false)));
    }
}
