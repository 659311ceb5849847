/*
 * These tests put files on Robolectric's external storage with TestSupport.file and answer the
 * app's membership request from a local server through TestSupport.server. They then drive the
 * video and audio recovery screens. A non-member who taps recover is expected to get a TipDialog.
 * A member's selected files go into a fixed folder. A selected file that is deleted before the
 * move is not recovered and stays selected, so the count drops to 1.
 */
package com.belredor.datarecovery.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.belredor.datarecovery.R;

import app.network.AppConfig;
import app.recovery.dialog.TipDialog;
import app.support.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoAudioRecoveryTest {

    @Test
    public void videosMoveIntoAcmeVideoForAMember() throws Exception {
        File one = TestSupport.file("DCIM/Camera/one.mp4", 3_000_000, 1);
        TestSupport.file("Movies/two.mkv", 50_000, 5);
        File three = TestSupport.file("Movies/three.3gp", 900_000, 400);
        TestSupport.file("Movies/four.mp4", 60_000, 5);
        TestSupport.file("Pictures/photo.jpg", 300_000, 1);
        TestSupport.server(TestSupport.memberReply(false, true));
        ActivityController<VideoRecoveryActivity> controller = Robolectric.buildActivity(VideoRecoveryActivity.class).setup();
        final VideoRecoveryActivity screen = controller.get();
        // The four video files are expected to fill three groups, and the photo is expected to be
        // left out. waitFor polls until the scan's progress dialog closes.
        TestSupport.waitFor(() -> !screen.progressDialog.isShowing() && screen.adapter.groups.size() == 3);

        PhotoRecoveryTest.box(screen.recyclerView, one).performClick();
        assertEquals("1 " + screen.getString(R.string.selected), screen.selectedCountView.getText().toString());
        // With memberReply(false, true) the button is expected to show a TipDialog instead of
        // moving anything.
        screen.recoverButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog);

        TestSupport.server(TestSupport.memberReply(true, true));
        // Pausing and resuming is expected to make the screen ask the server again, which now
        // replies that the user is a member.
        controller.pause().resume();
        TestSupport.waitFor(() -> AppConfig.isVip);
        // one, ticked before, is listed once by select-all, so unticking it leaves three
        screen.selectAllView.performClick();
        PhotoRecoveryTest.box(screen.recyclerView, one).performClick();
        // Worked count: select-all covers the four videos, with one counted once even though it
        // was ticked before; unticking one gives 3.
        assertEquals("3 " + screen.getString(R.string.selected), screen.selectedCountView.getText().toString());
        // a file gone before the move is not recovered and stays selected
        assertTrue(three.delete());
        screen.recoverButton.performClick();
        // Three files are selected, but three was deleted, so only two and four arrive in
        // acme_video: two entries.
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "acme_video").list().length);
        // one was unticked before recovering, so it is expected to be left where it was.
        assertTrue(one.exists());
        assertEquals(screen.getString(R.string.toast_2), ShadowToast.getTextOfLatestToast());
        assertEquals("1 " + screen.getString(R.string.selected), screen.selectedCountView.getText().toString());
    }

    @Test
    public void audioScreenListsAudioOnlyAndRecoversIntoWxxgAudio() throws Exception {
        File song = TestSupport.file("Music/song.mp3", 200_000, 1);
        TestSupport.file("Recordings/memo.m4a", 20_000, 2);
        File msg = TestSupport.file("tencent/MicroMsg/voice/msg.amr", 3_000, 2);
        TestSupport.file("DCIM/Camera/photo.jpg", 200_000, 1);
        TestSupport.file("Movies/clip.mp4", 200_000, 1);
        // Resetting the flag makes the wait below pass only after this screen has read the member
        // reply.
        AppConfig.isVip = false;
        TestSupport.server(TestSupport.memberReply(true, true));
        final AudioRecoveryActivity screen = Robolectric.buildActivity(AudioRecoveryActivity.class).setup().get();
        // Of the five files, only the three audio files are expected to be listed, in two groups.
        // The second group holds two of them.
        TestSupport.waitFor(() -> AppConfig.isVip && !screen.progressDialog.isShowing() && screen.groupAdapter.groups.size() == 2);
        assertEquals(2, screen.groupAdapter.groups.get(1).getAudioDataList().size());

        // song, ticked first, is moved once; msg, gone before the move, stays selected alone
        PhotoRecoveryTest.box(screen.recyclerView, song).performClick();
        screen.selectAllText.performClick();
        // Ticking song first and then selecting all still counts three, so song is counted once.
        assertEquals("3 " + screen.getString(R.string.selected), screen.selectedCountText.getText().toString());
        assertTrue(msg.delete());
        screen.recoverButton.performClick();
        // msg was deleted, so only song and memo reach wxxg_audio.
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "wxxg_audio").list().length);
        assertEquals(screen.getString(R.string.toast_2), ShadowToast.getTextOfLatestToast());
        assertEquals("1 " + screen.getString(R.string.selected), screen.selectedCountText.getText().toString());
    }
}
