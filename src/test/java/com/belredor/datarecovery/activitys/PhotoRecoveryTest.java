/*
 * Walks PhotoRecoveryActivity from scan to recovery. The scan uses the default filters and groups
 * images by day, newest first. For a non-member, two ticked photos bring up a TipDialog and one
 * brings up the upgrade dialog. Select all toggles every photo. After a vip sync reply, Recover
 * writes one file per ticked photo into wxxg_photo and clears the selection. If a plain file
 * stands where that folder goes, nothing is written and the selection stays.
 */
package com.belredor.datarecovery.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.belredor.datarecovery.R;
import com.belredor.datarecovery.bean.ImageGroup;

import app.network.AppConfig;
import app.network.DateFormatter;
import app.recovery.dialog.TipDialog;
import app.support.TestSupport;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoRecoveryTest {

    /** The tick box of the file's cell, in the rows of the list. */
    static CheckBox box(RecyclerView list, File file) {
        // Each row holds an inner rv_items list, and a cell matches when its content description
        // equals the file path; only laid-out children are searched.
        for (int row = 0; row < list.getChildCount(); row++) {
            RecyclerView cells = list.getChildAt(row).findViewById(R.id.rv_items);
            for (int i = 0; i < cells.getChildCount(); i++) {
                View cell = cells.getChildAt(i);
                if (file.getPath().contentEquals(cell.getContentDescription())) {
                    return cell.findViewById(R.id.cb_select);
                }
            }
        }
        throw new AssertionError("no cell for " + file);
    }

    @Test
    public void scanSelectAndRecoverBehindTheMemberCheck() throws Exception {
        // With the default filters, the 5 KB file fails the size filter, the 60-day-old file fails
        // the date filter and the mp3 is not an image, leaving a and b on one day and c on
        // another: two groups.
        File a = TestSupport.file("DCIM/Camera/a.jpg", 200_000, 1);
        TestSupport.file("DCIM/Camera/b.jpg", 200_000, 1);
        File c = TestSupport.file("Pictures/c.png", 300_000, 10);
        TestSupport.file("Pictures/small.jpg", 5_000, 1);
        TestSupport.file("Download/old.jpg", 300_000, 60);
        TestSupport.file("Music/song.mp3", 300_000, 1);
        // A non-member reply, so recovery stays behind the member check.
        MockWebServer server = TestSupport.server(TestSupport.memberReply(false, true));
        ActivityController<PhotoRecoveryActivity> controller = Robolectric.buildActivity(PhotoRecoveryActivity.class).setup();
        final PhotoRecoveryActivity screen = controller.get();
        // The scan runs off the main thread, so the test waits until loading ends and both groups
        // are present.
        TestSupport.waitFor(() -> !screen.loadingDialog.isShowing() && screen.adapter.groups.size() == 2);

        // default filters: all albums, over 100KB, within a month; newest day first
        ImageGroup newest = screen.adapter.groups.get(0);
        assertEquals(DateFormatter.formatDate(a.lastModified()), newest.getKey());
        assertEquals(2, newest.getImageDataList().size());
        assertEquals(DateFormatter.formatDate(c.lastModified()), screen.adapter.groups.get(1).getKey());
        // Each row's content description is its group key.
        assertEquals(newest.getKey(), screen.recyclerView.getChildAt(0).getContentDescription());

        box(screen.recyclerView, a).performClick();
        box(screen.recyclerView, c).performClick();
        assertEquals("2 " + screen.getString(R.string.selected), screen.selectedCountView.getText().toString());
        screen.recoverButton.performClick();
        // Two photos ticked as a non-member bring up a TipDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog);
        ShadowDialog.getLatestDialog().dismiss();
        box(screen.recyclerView, c).performClick();
        screen.recoverButton.performClick();
        // With only one photo ticked, the upgrade dialog shows instead.
        assertTrue(screen.upgradeDialog.isShowing());
        screen.upgradeDialog.dismiss();

        // Select all ticks a, b and c; pressing it again unticks all of them and empties the count
        // text.
        screen.selectAllButton.performClick();
        assertEquals("3 " + screen.getString(R.string.selected), screen.selectedCountView.getText().toString());
        screen.selectAllButton.performClick();
        assertEquals("", screen.selectedCountView.getText().toString());
        server.shutdown();

        // a member's sync reply, then Recover writes one JPEG per ticked photo
        TestSupport.server(TestSupport.memberReply(true, true));
        // Pausing and resuming leads to a new sync against the member reply; the test waits until
        // AppConfig.isVip is true.
        controller.pause().resume();
        TestSupport.waitFor(() -> AppConfig.isVip);
        screen.selectAllButton.performClick();
        // a plain file in the folder's place fails every write: nothing recovered, all stay selected
        File folder = TestSupport.file("wxxg_photo", 1, 0);
        screen.recoverButton.performClick();
        // The toast_2 message shows and all three photos stay selected.
        assertEquals(screen.getString(R.string.toast_2), ShadowToast.getTextOfLatestToast());
        assertEquals("3 " + screen.getString(R.string.selected), screen.selectedCountView.getText().toString());
        assertTrue(folder.delete());
        // With the blocking file gone, the three photos are written into the folder, toast_1 shows
        // and the selection is cleared.
        screen.recoverButton.performClick();
        assertEquals(3, new File(Environment.getExternalStorageDirectory(), "wxxg_photo").list().length);
        assertEquals(screen.getString(R.string.toast_1), ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.selectedCountView.getText().toString());
    }

    @Test
    public void emptyStorageShowsNoGroupAndClosesTheDialog() throws Exception {
        TestSupport.server(TestSupport.memberReply(false, true));
        final PhotoRecoveryActivity screen = Robolectric.buildActivity(PhotoRecoveryActivity.class).setup().get();
        TestSupport.waitFor(() -> !screen.loadingDialog.isShowing());
        // No files means the adapter holds zero groups once loading ends.
        assertEquals(0, screen.adapter.getItemCount());
    }
}
