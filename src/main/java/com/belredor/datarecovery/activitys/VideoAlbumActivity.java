/*
 * Shows a three-column grid of videos found through the MediaStore video table whose stored path
 * matches a fixed LIKE pattern, under a title bar, back button and banner. onCreate runs the query
 * once on the main thread and keeps only rows whose path still points to an existing file. It
 * hands that list to VideoAlbumAdapter. Nothing queries again later, so media changes are not
 * picked up while the screen stays open.
 */
package com.belredor.datarecovery.activitys;

import android.app.Activity;
import android.content.ContentResolver;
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
import com.belredor.datarecovery.bean.VideoData;

import g.l.b.c.a.f_2;
import g.l.b.c.a.x.b;
import g.l.b.c.a.x.c;
import app.recovery.core.adapter.VideoAlbumAdapter;
import app.network.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoAlbumActivity extends Activity implements View.OnClickListener {

    // 广告
    public AdView adView;
    public f_2 adRequest;
    // 视频列表
    public VideoAlbumAdapter adapter;
    public RecyclerView gridView;
    public List<VideoData> videoList;

    public String logTag = "DEV_PhotoAlbumActivity";


    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, so any other id does nothing.
        if (v.getId() == R.id.btn_back) finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_album);

        // 顶部栏
        TextView topTitle = findViewById(R.id.title);
        topTitle.setText(getString(R.string.activity_title_4));
        ImageView backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        // 广告
        g.l.b.a.a.b.l(this, new c() {
            @Override
            public void a(b status) {
            }
        });
        adView = findViewById(R.id.adView);
        // When AppConfig.adsBlocked is set, the banner is hidden and no request is built, so
        // adRequest stays null.
        if (AppConfig.adsBlocked) {
            adView.setVisibility(View.GONE);
        } else {
            adRequest = new f_2(new f_2.a());
            adView.a(adRequest);
        }

        videoList = new ArrayList<VideoData>();
        ContentResolver contentResolver = getApplicationContext().getContentResolver();

        String[] projection = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE
        };
        // The pattern has % on both sides, so a path matches if it contains the folder name
        // anywhere, including deeper subfolders or longer names that only contain it.
        String selection = MediaStore.Images.Media.DATA + " like ?";
        String[] selectionArgs = {"%acme_video%"};
        // Rows are sorted by display name in descending string order, so "b.mp4" comes before
        // "a.mp4". The grid keeps this order.
        String sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " DESC";
        // try-with-resources closes the cursor even if a row throws, for example when
        // getColumnIndexOrThrow cannot find the DATA column.
        try (Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder)) {
            while (cursor.moveToNext()) {
                String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                File videoFile = new File(videoPath);
                // MediaStore rows can outlive their files. This check drops entries whose path is
                // gone or names a directory, so the grid holds only existing files.
                if (videoFile.isFile() && videoFile.exists()) {
                    VideoData videoData = new VideoData(videoPath, false);
                    videoList.add(videoData);
                }
            }
        }

        adapter = new VideoAlbumAdapter(this, videoList);
        gridView = findViewById(R.id.gv);
        // Three cells per row: ten videos fill three full rows and one cell of a fourth.
        gridView.setLayoutManager(new GridLayoutManager(this, 3));
        gridView.setAdapter(adapter);
    }
}
