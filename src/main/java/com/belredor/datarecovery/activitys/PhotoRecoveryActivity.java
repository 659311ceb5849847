/*
 * Lets the user filter, browse, select and re-save photos found by a background scan. Each spinner
 * change calls startScan, which clears the list and the selection and submits a ScanTask to a
 * single-thread executor. The task is handed progressHandler, which turns message 3000 into dialog
 * progress, 4000 into closing the dialog, and 2000 (a map from group key to images) into
 * ImageGroups sorted by key for PhotoRecoveryAdapter. selectedImages is kept in step by
 * onSelectEvent over EventBus and by select-all. The recover button either calls recoverSelected
 * or shows the upgrade or unlock dialog, depending on AppConfig.isVip.
 */
package com.belredor.datarecovery.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.belredor.datarecovery.R;
import com.belredor.datarecovery.bean.ImageData;
import com.belredor.datarecovery.bean.ImageGroup;

import g.a.a.i.f_2;
import g.d.a.b.c;
import g.d.d.c.n;
import g.d.d.f.b.i_2;
import g.d.d.f.f$h;
import g.l.b.c.a.d0.b;
import g.l.b.c.a.k_2;
import g.l.b.c.a.o;
import app.recovery.core.adapter.PhotoRecoveryAdapter;
import app.recovery.core.task.ScanTask;
import app.recovery.dialog.PhotoRecoveryProgressDialog;
import app.recovery.dialog.TipDialog;
import app.recovery.dialog.TwoButtonDialog;
import app.network.AppConfig;
import app.network.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 主操作界面
public class PhotoRecoveryActivity extends Activity implements View.OnClickListener {

    public String logTag = "FRED_PhotoRecoveryActivity";
    public static final int defaultIndex = 0;
    public AdView adView;

    public AppCompatImageView backButton;
    public Button recoverButton;
    public TextView selectAllButton;
    /**
     * Shows the count followed by the selected string, or is empty when nothing is selected. It is
     * written by select-all, onSelectEvent, recoverSelected and startScan.
     */
    public TextView selectedCountView;

    /**
     * adCloseCallback sets this back to null, and the watch dialog uses it only when
     * rewardRequested is true and it is non-null.
     */
    public b rewardAdSlot;
    public c bannerAd;
    public FrameLayout bannerContainer;
    public g.d.h.b.a rewardVideoAd;

    /**
     * Its groups list is read and cleared directly by progressHandler, select-all and startScan,
     * all of which run on the main thread.
     */
    public PhotoRecoveryAdapter adapter;
    public RecyclerView recyclerView;

    public TextView groupDateView;
    /**
     * Starts false. The watch dialog's second branch uses rewardAdSlot only while this is true.
     */
    public boolean rewardRequested = false;

    // 筛选
    public Spinner albumSpinner, sizeSpinner, dateSpinner;
    /**
     * Each holds the text of its spinner's chosen option. startScan does nothing until all three
     * are non-null, and that happens only after every spinner has reported a selection once.
     */
    public String selectedAlbum, selectedSize, selectedDate;

    // 线程池
    public ExecutorService executor;

    // 被选择的图片
    public List<ImageData> selectedImages = new ArrayList<>();

    // 全选
    public boolean allSelected = false;

    // 选择数量
    public int selectedCount = 0;

    // 加载对话框
    public PhotoRecoveryProgressDialog loadingDialog;

    // 升级对话框
    public TwoButtonDialog upgradeDialog;

    // 解锁对话框
    public TipDialog unlockDialog;

    // 观看对话框
    public TwoButtonDialog watchDialog;

    // 扫描任务
    public ScanTask scanTask;

    // 进度处理者
    public final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3000) {
                // 设置进度
                String current = msg.arg1 + "";
                String max = msg.arg2 + "";
                // The doubles avoid integer division, which would give 0 whenever current is below
                // max. For example, arg1=45 and arg2=180 give 45.0/180.0*100 = 25, so the dialog
                // shows 25, "25%" and "45".
                int progress = (int) (Double.valueOf(current) / Double.valueOf(max) * 100);
                loadingDialog.updateProgress(progress, progress + "%", current);
            }

            if (msg.what == 4000) {
                // 关闭加载框
                loadingDialog.dismiss();
                adView.setVisibility(View.GONE);
            }

            // 设置数据源
            if (msg.what == 2000) {
                try {
                    // The unchecked cast expects a 2000 message to carry a ConcurrentHashMap. Any
                    // other type throws ClassCastException, which the catch below only prints.
                    ConcurrentHashMap<String, List<ImageData>> dataMap = (ConcurrentHashMap<String, List<ImageData>>) msg.obj;

                    List<ImageGroup> groupList = new ArrayList<>();
                    for (Map.Entry<String, List<ImageData>> entry : dataMap.entrySet()) {
                        ImageGroup group = new ImageGroup();
                        group.setKey(entry.getKey());
                        group.setImageDataList(entry.getValue());

                        groupList.add(group);
                    }
                    // 排序
                    if (groupList.size() > 1) {
                        Collections.sort(groupList, new Comparator<ImageGroup>() {
                            @Override
                            public int compare(ImageGroup item1, ImageGroup item2) {
                                // Comparing item2 to item1 reverses natural String order, so keys
                                // "A", "C", "B" come out as C, B, A.
                                return item2.getKey().compareTo(item1.getKey());
                            }
                        });
                    }

                    // An empty map leaves the groups as they are. startScan has already cleared
                    // them, so an empty result shows an empty list.
                    if(!dataMap.isEmpty()){
                        // 数据清空
                        adapter.groups.clear();
                        adapter.setGroups(groupList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_recover:
                // 判断购买状态
                if (selectedImages.size() > 0) {
                    // 单个文件不解锁
                    if (selectedImages.size() == 1) {
                        // 观看视频
                        if (!rewardVideoAd.b()) {
                            // For a single selection, when rewardVideoAd.b() returns false the
                            // same c(a(), false) call made in onStart is repeated. This happens
                            // whether or not the user is VIP.
                            rewardVideoAd.c(rewardVideoAd.a(), false);
                        }

                        if (AppConfig.isVip) {
                            // 全功能付费
                            recoverSelected();
                        } else {
                            // 升级对话框
                            upgradeDialog.show();
                        }
                    } else {
                        // 判断是否解锁功能
                        if (AppConfig.isVip) {
                            // 直接解锁
                            recoverSelected();
                        } else {
                            // 提示解锁
                            unlockDialog.show();
                        }

                    }
                }
                break;
            case R.id.tv_select_all:
                // Each press flips allSelected and rebuilds selectedImages from every image in
                // adapter.groups. For example, two groups of 3 and 4 images give selectedCount 7
                // on select, and an empty list on deselect.
                allSelected = !allSelected;
                selectedCount = 0;
                selectedImages.clear();
                // 更新内存，全选，并统计全部数量和全部选中数量
                for (ImageGroup group :
                        adapter.groups) {
                    for (ImageData data : group.getImageDataList()) {
                        data.setSelected(allSelected);
                        if (allSelected) {
                            selectedImages.add(data);
                            selectedCount++;
                        }
                    }
                }

                // 全不选中
                if (!allSelected) {
                    selectedImages.clear();
                    selectedCountView.setText("");
                } else {
                    selectedCountView.setText(selectedCount + " " + getString(R.string.selected));
                }

                // Every cell is redrawn so its check state matches the selected flag just written
                // to each ImageData.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 恢复选中的照片
     */
    public final void recoverSelected() {
        // 解码或写入失败的照片保持选中
        List<ImageData> failed = new ArrayList<>();
        for (ImageData image :
                selectedImages) {

            // 复制图片到其他文件夹
            Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
            // decodeFile returns null when the file is gone or cannot be decoded. Such an image
            // stays selected and counts toward the failure toast.
            if (bitmap == null) {
                failed.add(image);
                continue;
            }

            // 保存到系统相册
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // This is the same wxxg_photo folder PhotoAlbumActivity queries, so recovered copies
            // appear there once the media scanner has indexed them.
            String photoPath = rootPath + File.separator + "wxxg_photo";
            File photoDir = new File(photoPath);
            if (!photoDir.exists()) {
                // If the directory cannot be created, the FileOutputStream below throws
                // FileNotFoundException, an IOException, and the image is counted as failed.
                photoDir.mkdir();
            }
            long timestamp = System.currentTimeMillis();
            // For example, if 1000.jpg already exists, the loop below tries 1001.jpg, then
            // 1002.jpg, until it finds a free name.
            File out = new File(photoDir, timestamp + ".jpg");
            // 同一毫秒内的多张照片顺延到下一个空闲的文件名
            while (out.exists()) out = new File(photoDir, ++timestamp + ".jpg");
            try (FileOutputStream outStr = new FileOutputStream(out)) {
                // The copy is a fresh JPEG re-encoded from decoded pixels at quality 100, not a
                // byte copy of the source. A false return is turned into an IOException so that
                // one catch handles both kinds of failure.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStr)) {
                    throw new IOException("compress failed: " + out);
                }
                outStr.flush();

                Uri uri = Uri.fromFile(out);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                // The scan broadcast asks the media scanner to index the new file so it shows up
                // in the gallery and in PhotoAlbumActivity's media-store query.
                this.sendBroadcast(intent);
            } catch (IOException e) {
                e.printStackTrace();
                failed.add(image);
                // The continue skips setSelected(false), so a failed image keeps its checked state
                // and matches its place in the rebuilt selectedImages.
                continue;
            }

            // 更新数据源
            image.setSelected(false);
        }
        // 刷新数据
        adapter.notifyDataSetChanged();

        // 清空并重置
        selectedImages.clear();
        // The selection becomes exactly the failures. For example, with 5 selected and 2 failing,
        // the list holds 2, the label shows 2 with the selected string, and toast_2 is shown.
        selectedImages.addAll(failed);
        selectedCountView.setText(failed.isEmpty() ? "" : failed.size() + " " + getString(R.string.selected));
        // 提示消息
        Toast.makeText(this, getString(failed.isEmpty() ? R.string.toast_1 : R.string.toast_2), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 垂直方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_photo_recovery);

        TextView textViewTitle = findViewById(R.id.title);
        textViewTitle.setText(getString(R.string.activity_title_2));

        // 顶部日期
        groupDateView = findViewById(R.id.tvGroupDate);

        // 筛选
        albumSpinner = findViewById(R.id.spinner1);
        sizeSpinner = findViewById(R.id.spinner2);
        dateSpinner = findViewById(R.id.spinner3);

        // 获取原始数据
        AppConfig.albumFilters = getResources().getStringArray(R.array.filter_ablums);
        // The three filter arrays are stored in AppConfig's static fields, and the spinners below
        // use the same arrays, so an index i maps to the same text in both places.
        AppConfig.sizeFilters = getResources().getStringArray(R.array.filter_sizes);
        AppConfig.dateFilters = getResources().getStringArray(R.array.filter_dates);
        final String[] albumOptions = AppConfig.albumFilters;
        final String[] sizeOptions = AppConfig.sizeFilters;
        final String[] dateOptions = AppConfig.dateFilters;

        ArrayAdapter albumAdapter = new ArrayAdapter<String>(PhotoRecoveryActivity.this, R.layout.filter_text_item, albumOptions);
        ArrayAdapter sizeAdapter = new ArrayAdapter<String>(PhotoRecoveryActivity.this, R.layout.filter_text_item, sizeOptions);
        ArrayAdapter dateAdapter = new ArrayAdapter<String>(PhotoRecoveryActivity.this, R.layout.filter_text_item, dateOptions);
        albumAdapter.setDropDownViewResource(R.layout.filter_text_item_select);
        sizeAdapter.setDropDownViewResource(R.layout.filter_text_item_select);
        dateAdapter.setDropDownViewResource(R.layout.filter_text_item_select);

        //绑定 Adapter到控件
        albumSpinner.setAdapter(albumAdapter);
        sizeSpinner.setAdapter(sizeAdapter);
        dateSpinner.setAdapter(dateAdapter);

        albumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                selectedAlbum = albumOptions[i];

                startScan(PhotoRecoveryActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Size and date start at index 2, while album keeps index 0. A Spinner reports its initial
        // selection after layout, so each listener fires once. The first two startScan calls
        // return early on null fields, and the third finds all three set and starts the first
        // scan.
        sizeSpinner.setSelection(2);
        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                selectedSize = sizeOptions[i];

                startScan(PhotoRecoveryActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dateSpinner.setSelection(2);
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                selectedDate = dateOptions[i];

                startScan(PhotoRecoveryActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // ------------广告--start----------------------
        // Banner容器
        bannerAd = new c(PhotoRecoveryActivity.this);
        bannerAd.setPlacementId("YOUR_BANNER_PLACEMENT_ID");

        // 宽度
        int width = getResources().getDisplayMetrics().widthPixels;
        // The banner is given the full screen width in pixels and wraps its content height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerAd.setLayoutParams(layoutParams);
        bannerContainer = findViewById(R.id.topon_banner_bottom);
        bannerContainer.addView(bannerAd);
        // 监听Banner
        bannerAd.setBannerAdListener(new g.d.a.b.b() {
            @Override
            public void a(n mBannerAdError) {

            }

            @Override
            public void b(g.d.d.c.b aTAdInfo) {

            }

            @Override
            public void c(n mBannerAdError) {
                mBannerAdError.a();
            }

            @Override
            public void e(g.d.d.c.b aTAdInfo) {

            }

            @Override
            public void f(g.d.d.c.b aTAdInfo) {

            }

            @Override
            public void g(g.d.d.c.b aTAdInfo) {
                // 关闭Banner
                if (bannerAd != null) {
                    // On callback g the banner view is detached from whatever parent holds it; the
                    // null checks cover a banner that was never attached or has already been
                    // removed.
                    if (bannerAd.getParent() != null) {
                        ((ViewGroup) (bannerAd.getParent())).removeView(bannerAd);
                    }
                }
            }

            @Override
            public void h() {
            }
        });

        // 激励视频
        rewardVideoAd = new g.d.h.b.a(PhotoRecoveryActivity.this, "YOUR_REWARD_PLACEMENT_ID");
        // The watch dialog's SDK-not-ready path reads this listener back from field b to report
        // error 9999.
        rewardVideoAd.b = new g.d.h.b.c() {
            @Override
            public void b(n mRewardAdError) {
                mRewardAdError.a();
            }

            @Override
            public void c(g.d.d.c.b aTAdInfo) {

            }

            @Override
            public void d(g.d.d.c.b aTAdInfo) {
                // Callback d repeats the c(a(), false) call also made in onStart and on the
                // recover button.
                rewardVideoAd.c(rewardVideoAd.a(), false);
            }

            @Override
            public void e(g.d.d.c.b aTAdInfo) {
                // When the reward listener's e callback fires, the current selection is recovered,
                // with no further check on isVip.
                recoverSelected();
            }

            @Override
            public void f(g.d.d.c.b aTAdInfo) {

            }

            @Override
            public void g(g.d.d.c.b aTAdInfo) {

            }

            @Override
            public void h(n error, g.d.d.c.b aTAdInfo) {
                error.a();
            }

            @Override
            public void i() {

            }
        };


        // Google Admob
        g.l.b.a.a.b.l(this, new g.l.b.c.a.x.c() {
            @Override
            public void a(g.l.b.c.a.x.b initializationStatus) {

            }
        });
        // ---------------广告--end-------------------

        adView = findViewById(R.id.adView);
        // adView is hidden from the start in this screen, and message 4000 hides it again. No ad
        // request is made into it in this class.
        adView.setVisibility(View.GONE);


        backButton = findViewById(R.id.btn_back);
        recoverButton = findViewById(R.id.btn_recover);
        selectAllButton = findViewById(R.id.tv_select_all);
        selectedCountView = findViewById(R.id.tv_selected_count);

        backButton.setOnClickListener(this);
        recoverButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);

        // 加载对话框
        loadingDialog = new PhotoRecoveryProgressDialog(this);
        int dialogWidth = getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams attributes = loadingDialog.getWindow().getAttributes();
        attributes.width = dialogWidth;
        // The dialog's window is stretched to the full screen width.
        loadingDialog.getWindow().setAttributes(attributes);
        // Back cannot dismiss it. In this class only a 4000 message closes it, and startScan shows
        // it again for each new scan.
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // 升级对话框
        upgradeDialog = new TwoButtonDialog(this);
        upgradeDialog.title = getString(R.string.info_2);
        // The upgrade label sits on the negative button and cancel on the positive one, whose
        // listener dismisses the dialog.
        upgradeDialog.negativeText = getString(R.string.upgrade);
        upgradeDialog.negativeListener = new TwoButtonDialog.NegativeClickListener() {
            @Override
            public void onClick() {
            }
        };
        upgradeDialog.positiveText = getString(R.string.cancel);
        upgradeDialog.positiveListener = new TwoButtonDialog.PositiveClickListener() {
            @Override
            public void onClick() {
                upgradeDialog.dismiss();
            }
        };

        // 解锁对话框
        unlockDialog = new TipDialog(this);

        // 观看对话框
        watchDialog = new TwoButtonDialog(this);
        watchDialog.title = getString(R.string.info_4);
        watchDialog.negativeText = getString(R.string.cancel);
        watchDialog.negativeListener = new TwoButtonDialog.NegativeClickListener() {
            @Override
            public void onClick() {
                watchDialog.dismiss();
            }
        };
        watchDialog.positiveText = getString(R.string.watch);
        watchDialog.positiveListener = new TwoButtonDialog.PositiveClickListener() {
            @Override
            public void onClick() {
                // The dialog is dismissed before any ad work so it is not left on screen behind
                // the video.
                watchDialog.dismiss();
                // 判断已准备
                if (rewardVideoAd.b()) {
                    // 播放激励视频广告
                    g.d.d.c.m.a("YOUR_REWARD_PLACEMENT_ID", "reward", "show", "start", "");
                    // The show path runs only when i_2.c() has a non-null b_3 and non-empty v()
                    // and x(). Otherwise listener h receives a 9999 error.
                    if (i_2.c().b_3 != null && !TextUtils.isEmpty(i_2.c().v()) && !TextUtils.isEmpty(i_2.c().x())) {
                        g.d.h.a.b loader = rewardVideoAd.c;
                        g.d.h.b.c listener = rewardVideoAd.f;
                        // Locking on the loader makes the cache lookup, the update of the d
                        // counter and the scheduling one step for any other thread that also
                        // synchronizes on the same loader.
                        synchronized (loader) {
                            f$h cache = loader.a(PhotoRecoveryActivity.this, true);
                            if (cache == null) {
                                // When no cache is returned, listener h receives a 4001 error. A
                                // non-null cache whose b is not a g.d.h.c.a.a is passed over with
                                // no callback.
                                n error = f_2.w1("4001", "", "No Cache.");
                                if (listener != null) {
                                    listener.h(error, g.d.d.c.b.b(null));
                                }
                            } else if (cache.b instanceof g.d.h.c.a.a) {
                                loader.e(cache);
                                loader.o();
                                // The cache's d counter is raised by one through cache.a before
                                // the work is posted with a 0L delay.
                                cache.a(cache.d + 1);
                                g.d.d.f.t.b.a.a().c(new g.d.h.a.a(loader, cache, "", PhotoRecoveryActivity.this, null, listener), 0L);
                            }
                        }
                    } else {
                        // SDK未初始化
                        n error = f_2.w1("9999", "", "sdk init error");
                        g.d.h.b.c listener = rewardVideoAd.b;
                        if (listener != null) {
                            listener.h(error, g.d.d.c.b.b(null));
                        }
                    }
                }
                // 播放广告，自定义加载对话框
                if (rewardRequested) {
                    // This branch runs after the b() check regardless of its outcome. It calls
                    // rewardAdSlot only when both flags allow it.
                    if (rewardAdSlot != null) {
                        rewardAdSlot.a(PhotoRecoveryActivity.this, new o() {});
                    }
                }
            }
        };

        // 线程池
        executor = Executors.newSingleThreadExecutor();

        // 列表视图
        adapter = new PhotoRecoveryAdapter(this, null);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 设置顶部文字
                View theView = recyclerView.findChildViewUnder(0, 0);
                if (theView == null) groupDateView.setText("");
                else if (theView.getContentDescription() == null) return;
                else if (groupDateView.getText() == null) return;
                else if (theView.getContentDescription() != groupDateView.getText())
                    groupDateView.setText(theView.getContentDescription());
            }
        });

    }

    public k_2 adCloseCallback = new k_2() {
        @Override
        public void a() {
            // Callback a clears rewardAdSlot, so the watch dialog skips it until it is assigned
            // again.
            rewardAdSlot = null;
        }

        @Override
        public void c() {
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // 尝试更新会员
        ApiClient.syncMember(this, eventHandler);
    }

    public final Handler eventHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };

    // 更新被选择的照片数据
    // 多线程解决，EventBus总线
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEvent(ImageData data) {
        // An event carries the image's new state: a selected image is added and an unselected one
        // is removed. For example, three selected images set the label to 3 followed by the
        // selected string. ThreadMode.MAIN lets this method touch views directly.
        if (data.isSelected()) {
            selectedImages.add(data);
        } else {
            selectedImages.remove(data);
        }

        if (selectedImages.size() == 0) {
            selectedCountView.setText("");
        } else {
            selectedCountView.setText(selectedImages.size() + " " + getString(R.string.selected));
        }
    }

    /*
     * 执行扫描
     * */
    public static void startScan(PhotoRecoveryActivity activity) {
        // 统计条件都配置
        String selectedAlbum = activity.selectedAlbum;
        String selectedSize = activity.selectedSize;
        String selectedDate = activity.selectedDate;

        // Until every spinner has reported a selection, calls return without clearing or scanning.
        if (selectedAlbum != null && selectedSize != null && selectedDate != null) {

            // 清空数据源
            activity.adapter.groups.clear();
            // The old groups and the old selection are dropped before the new task is queued, so
            // results from different filters are not mixed in the list or in selectedImages.
            activity.adapter.notifyDataSetChanged();
            // 清空已选择照片
            activity.selectedImages.clear();
            activity.selectedCountView.setText("");

            // 启动扫描任务
            activity.scanTask = new ScanTask(activity.selectedAlbum, activity.selectedSize, activity.selectedDate, activity, activity.progressHandler);
            // The executor has a single thread, so scans run one at a time in submission order,
            // and a new scan waits behind any that is still running.
            activity.executor.execute(activity.scanTask);

            // 显示加载对话框
            activity.loadingDialog.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart and removal in onStop mean selection events reach onSelectEvent
        // only while the activity is started.
        EventBus.getDefault().register(this);

        // 激励广告
        rewardVideoAd.c(rewardVideoAd.a(), false);

        // 广告按配置
        if (AppConfig.adsDisabled) {
            // When AppConfig.adsDisabled is set, the container is hidden and no banner request is
            // made.
            bannerContainer.setVisibility(View.GONE);
        } else {
            // When ads are not disabled, bannerAd.b() is called on every start.
            bannerAd.b();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A scan already running finishes, then the worker thread ends.
        executor.shutdown();
    }
}
