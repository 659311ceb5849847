/*
 * Fills AppConfig's identity fields first, attaches one click listener to all eight entry views,
 * and routes each tap by view id to a screen or a dialog. On a launch where the flag is unset, it
 * shows a consent dialog: declining closes the activity, while agreeing stores the flag in the
 * default preferences and then asks for storage read and write permission. Once the user has
 * agreed, later launches skip both the dialog and the request.
 */
package com.belredor.datarecovery.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;

import com.belredor.datarecovery.R;

import app.network.AppConfig;
import app.recovery.dialog.FirstLaunchDialog;
import app.recovery.dialog.KefuInfoDialog;
import app.recovery.dialog.PhoneBindDialog;

// 启动页：六个功能入口、客服和手机登录
public class MainActivity extends Activity implements View.OnClickListener {

    public static final String CHANNEL_NAME = "official";
    public static final String KEY_LAUNCHED = "launched";

    /**
     * Must match the cases in onClick; an id that is missing from the layout makes findViewById
     * return null and onCreate throw.
     */
    public static final int[] ENTRIES = {R.id.entry_photo_recovery, R.id.entry_video_recovery,
            R.id.entry_audio_recovery, R.id.entry_photo_album, R.id.entry_video_album,
            R.id.entry_audio_album, R.id.entry_kefu, R.id.entry_phone_login};

    public FirstLaunchDialog firstLaunchDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 设备与应用信息，每个请求都会带上
        AppConfig.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        AppConfig.packageName = getPackageName();
        AppConfig.channelName = CHANNEL_NAME;
        // If the lookup fails, versionCode and versionName keep their defaults, 0 and the empty
        // string.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            AppConfig.versionCode = info.versionCode;
            AppConfig.versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        for (int id : ENTRIES) {
            findViewById(id).setOnClickListener(this);
        }

        // Declared final so the anonymous agree callback can use it.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag is written only on agree, so a user who declines or leaves sees the dialog
        // again on the next launch.
        if (!prefs.getBoolean(KEY_LAUNCHED, false)) {
            firstLaunchDialog = new FirstLaunchDialog(this);
            firstLaunchDialog.declineCallback = new FirstLaunchDialog.DeclineCallback() {
                @Override
                public void onClickDecline() {
                    // Dismissing before finish keeps the dialog's window from staying attached to
                    // a finishing activity.
                    firstLaunchDialog.dismiss();
                    finish();
                }
            };
            firstLaunchDialog.agreeCallback = new FirstLaunchDialog.AgreeCallback() {
                @Override
                public void onClickAgree() {
                    // commit writes synchronously, so the flag is stored before the permission
                    // prompt appears.
                    prefs.edit().putBoolean(KEY_LAUNCHED, true).commit();
                    firstLaunchDialog.dismiss();
                    // Request code 1 identifies this request when the result comes back.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            };
            firstLaunchDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Any view id not listed here does nothing.
        switch (v.getId()) {
            case R.id.entry_photo_recovery:
                startActivity(new Intent(this, PhotoRecoveryActivity.class));
                break;
            case R.id.entry_video_recovery:
                startActivity(new Intent(this, VideoRecoveryActivity.class));
                break;
            case R.id.entry_audio_recovery:
                startActivity(new Intent(this, AudioRecoveryActivity.class));
                break;
            case R.id.entry_photo_album:
                startActivity(new Intent(this, PhotoAlbumActivity.class));
                break;
            case R.id.entry_video_album:
                startActivity(new Intent(this, VideoAlbumActivity.class));
                break;
            case R.id.entry_audio_album:
                startActivity(new Intent(this, AudioAlbumActivity.class));
                break;
            case R.id.entry_kefu:
                // A new dialog is created on every tap.
                new KefuInfoDialog(this).show();
                break;
            case R.id.entry_phone_login:
                new PhoneBindDialog(this).show();
                break;
        }
    }
}
