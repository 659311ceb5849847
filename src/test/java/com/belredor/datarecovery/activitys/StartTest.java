/*
 * These Robolectric tests cover the first launch of MainActivity: the consent dialog it shows,
 * that dialog's first link and its agree and decline buttons, and two entries of the main screen.
 * launchAgreeAndOpenAScreen checks the whole path in order. It expects the agreement to be kept,
 * so a second launch in the same test shows no dialog.
 */
package com.belredor.datarecovery.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.belredor.datarecovery.R;

import app.network.AppConfig;
import app.recovery.dialog.FirstLaunchDialog;
import app.recovery.dialog.KefuInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchAgreeAndOpenAScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("com.belredor.datarecovery", AppConfig.packageName);
        assertEquals("1.0", AppConfig.versionName);
        // The consent dialog is expected to be the latest dialog shown during setup. If another
        // dialog came last, this cast throws ClassCastException.
        FirstLaunchDialog consent = (FirstLaunchDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        // the first link opens the service agreement
        Spanned text = (Spanned) consent.titleView.getText();
        // The test clicks the first ClickableSpan that getSpans returns, and expects it to start
        // WebViewActivity with the page address in the "url" extra.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(consent.titleView);
        // Each call to getNextStartedActivity removes and returns the next recorded intent, so
        // later checks see only intents started after this one.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.website.example/yszc.html", web.getStringExtra("url"));

        consent.positiveView.performClick();
        assertFalse(consent.isShowing());
        // Agreeing is expected to request runtime permissions, which Robolectric records as an
        // intent with this action and no component.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());

        main.findViewById(R.id.entry_video_recovery).performClick();
        assertEquals(VideoRecoveryActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.entry_kefu).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof KefuInfoDialog);

        // once agreed, the next launch goes straight to the main screen
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void declineEndsTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FirstLaunchDialog consent = (FirstLaunchDialog) ShadowDialog.getLatestDialog();
        consent.negativeView.performClick();
        assertFalse(consent.isShowing());
        // Declining is expected to finish the activity, while the main screen's labels are still
        // set.
        assertTrue(main.isFinishing());
        assertEquals(main.getString(R.string.activity_title_2),
                ((TextView) main.findViewById(R.id.entry_photo_recovery)).getText().toString());
    }
}
