/*
 * Shows, in a three-column grid, the images the media store lists under any path containing
 * "wxxg_photo", which is the folder PhotoRecoveryActivity writes recovered photos into. onCreate
 * sets the title and back button, starts AdMob initialization, and requests a banner unless
 * AppConfig.adsOff is set. It then queries the media store, keeps rows whose file still exists,
 * and hands the list to AlbumAdapter.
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
import com.belredor.datarecovery.bean.ImageData;

import g.l.b.c.a.f_2;
import g.l.b.c.a.x.b;
import g.l.b.c.a.x.c;
import app.recovery.core.adapter.AlbumAdapter;
import app.network.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 图片专辑
public class PhotoAlbumActivity extends Activity implements View.OnClickListener {

    public String logTag = "FRED_PhotoAlbumActivity";
    public AdView adView;
    public RecyclerView recyclerView;
    public AlbumAdapter adapter;
    /**
     * Holds one ImageData per media-store row whose file is still on disk. It is built in onCreate
     * before the adapter is created and is passed to AlbumAdapter.
     */
    public List<ImageData> imageList;

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener, so any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);

        TextView textViewTitle = findViewById(R.id.title);
        textViewTitle.setText(getString(R.string.activity_title_3));

        ImageView backImage = findViewById(R.id.btn_back);
        backImage.setOnClickListener(this);

        // Admob SDK
        g.l.b.a.a.b.l(this, new c() {
            @Override
            public void a(b initializationStatus) {

            }
        });
        adView = findViewById(R.id.adView);
        // When AppConfig.adsOff is set, the banner is hidden and no ad request is made.
        if (AppConfig.adsOff) {
            adView.setVisibility(View.GONE);
        } else {
            adView.a(new f_2(new f_2.a()));
        }

        // 查询相册
        imageList = new ArrayList<ImageData>();
        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.SIZE};
        // The LIKE pattern has % on both sides, so it matches a DATA path containing wxxg_photo
        // anywhere, e.g. /storage/emulated/0/wxxg_photo/1700.jpg. Rows come back in descending
        // display-name order, so timestamp-named files of equal length list newest first.
        Cursor cur = this.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + " like ?", new String[]{"%wxxg_photo%"}, MediaStore.Images.Media.DISPLAY_NAME + " DESC");
        try {
            File file;
            while (cur.moveToNext()) {
                String imagePath = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                file = new File(imagePath);
                // Media-store rows can outlive their files, so paths that are missing or are not
                // regular files are skipped rather than shown as empty cells.
                if (file.isFile() && file.exists()) {
                    ImageData data = new ImageData(imagePath, false);
                    imageList.add(data);
                }
            }
        } finally {
            // The finally block closes the cursor even when getColumnIndexOrThrow throws for a row
            // without a DATA column.
            if (cur != null) {
                cur.close();
            }
        }

        adapter = new AlbumAdapter(this, imageList);
        recyclerView = findViewById(R.id.gv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

    }

}
