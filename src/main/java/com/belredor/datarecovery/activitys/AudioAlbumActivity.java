/*
 * Lists, in a three-column grid, the audio files that already sit in the wxxg_audio folder, which
 * is where AudioRecoveryActivity moves recovered audio. onCreate builds the screen, wires the back
 * button, starts the ads library, and then either hides the banner or loads it. It then asks
 * MediaStore for audio rows whose file path contains that folder name, sorted by display name in
 * descending order. Each row whose path still names an existing regular file becomes an unselected
 * AudioData, and the finished list is handed to AudioAlbumAdapter.
 */
package com.belredor.datarecovery.activitys;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.belredor.datarecovery.R;
import com.belredor.datarecovery.bean.AudioData;

import g.l.b.c.a.f_2;
import g.l.b.c.a.x.b;
import g.l.b.c.a.x.c;
import app.recovery.core.adapter.AudioAlbumAdapter;
import app.network.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioAlbumActivity extends Activity implements View.OnClickListener {
    public RecyclerView gridView;
    public AudioAlbumAdapter adapter;
    public String tag = "FRED_AudioAlbumActivity";
    public List<AudioData> audioList;
    public AdView adView;
    public f_2 adRequest;

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener, so any other id is
        // ignored.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_album);
        TextView title = findViewById(R.id.title);
        title.setText(getString(R.string.activity_title_5));

        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        // 网络广告
        g.l.b.a.a.b.l(this, new c() {
            @Override
            public void a(b initializationStatus) {
            }
        });

        adView = findViewById(R.id.adView);
        // AppConfig.adsHidden is read once, when the screen is created, so changing it later has
        // no effect on this screen until it is recreated.
        if (AppConfig.adsHidden) {
            adView.setVisibility(View.GONE);
        } else {
            adRequest = new f_2(new f_2.a());
            // 启动广告
            adView.a(adRequest);
        }

        audioList = new ArrayList<>();
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.SIZE
        };
        // With % on both sides, the LIKE matches any stored path that contains wxxg_audio
        // anywhere, not just paths that start or end with it.
        String[] selectionArgs = {
                "%wxxg_audio%"
        };
        Cursor cursor = getApplicationContext().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Audio.Media.DATA + " like ?",
                selectionArgs,
                MediaStore.Audio.Media.DISPLAY_NAME + " DESC");

        try {
            // Of the projected columns, only DATA is read in this loop.
            while (cursor.moveToNext()) {
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                String path = cursor.getString(dataColumn);
                File file = new File(path);
                // Rows whose path no longer points to an existing regular file, such as a deleted
                // file or a directory, are dropped, so the grid shows only files still on disk.
                if (file.isFile() && file.exists()) {
                    audioList.add(new AudioData(path, false));
                }
            }
        } finally {
            // Closing in finally releases the cursor even when getColumnIndexOrThrow throws
            // because the DATA column is missing.
            cursor.close();
        }

        adapter = new AudioAlbumAdapter(this, audioList);
        gridView = findViewById(R.id.gv);
        gridView.setLayoutManager(new GridLayoutManager(this, 3));
        gridView.setAdapter(adapter);
    }
}
