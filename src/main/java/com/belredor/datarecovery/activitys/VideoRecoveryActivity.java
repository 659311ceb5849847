/*
 * Lets the user scan for videos with three spinner filters, pick some from a grouped list and move
 * them into a fixed folder under external storage. Each spinner change calls startSearch, which
 * clears the list and queues a VideoSearchTask on a single-thread executor. searchHandler receives
 * the task's messages on the main thread as progress (3000), grouped results (2000) and completion
 * (4000). The selection lives in selectedList and is fed by EventBus VideoData events and by the
 * select-all toggle; recoverSelected consumes it. Recovery runs only when AppConfig.isVip is set,
 * and otherwise a tip dialog opens.
 */
package com.belredor.datarecovery.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.belredor.datarecovery.bean.VideoData;
import com.belredor.datarecovery.bean.VideoGroup;

import g.l.b.c.a.d0.b;
import g.l.b.c.a.f_2;
import g.l.b.c.a.k_2;
import g.l.b.c.a.o;
import g.l.b.c.a.x.c;
import app.recovery.core.adapter.VideoRecoveryAdapter;
import app.recovery.core.task.VideoSearchTask;
import app.recovery.dialog.PhotoRecoveryProgressDialog;
import app.recovery.dialog.TipDialog;
import app.recovery.dialog.TwoButtonDialog;
import app.network.ApiClient;
import app.network.AppConfig;

import java.io.File;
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

public class VideoRecoveryActivity extends Activity implements View.OnClickListener {

    // 广告
    public AdView adView;
    public f_2 adRequest;

    // 标题
    public TextView groupDateView;
    public AppCompatImageView backButton;

    // 搜索条件框
    public Spinner albumSpinner;
    public Spinner sizeSpinner;
    public Spinner dateSpinner;

    /**
     * Each filter stays null until its spinner reports a selection. startSearch does nothing while
     * any of them is null, so the first search waits for all three.
     */
    public String albumFilter;
    public String sizeFilter;
    public String dateFilter;

    /**
     * Holds only the most recently queued search. Earlier ones may still be queued or running on
     * executor.
     */
    public VideoSearchTask searchTask;
    public ExecutorService executor;
    public PhotoRecoveryProgressDialog progressDialog;

    // 底部栏
    public TextView selectAllView;
    public Button recoverButton;
    public TextView selectedCountView;

    // 视频列表
    public VideoRecoveryAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Items waiting to be recovered. onSelectEvent and the select-all toggle add and remove
     * entries, and recoverSelected leaves only the failed moves in it.
     */
    public List<VideoData> selectedList = new ArrayList<>();
    public boolean selectAll = false;
    /**
     * Only the select-all branch updates this count. Single selections use selectedList.size()
     * instead.
     */
    public int selectedCount = 0;

    // 弹窗
    public TipDialog recoverDialog;
    public TwoButtonDialog upgradeDialog;
    public TwoButtonDialog watchDialog;

    // ad
    public b rewardedAd;
    /**
     * The watch dialog starts a rewarded ad only when this flag is true and rewardedAd is
     * non-null.
     */
    public boolean adShown = false;

    public String logTag = "DEV_VideoRecoveryActivity";
    public static final int DEFAULT_POSITION = 0;

    // 搜索文件
    public final Handler searchHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String videoCount, current;
            switch (msg.what) {
                // 更新进度
                case 3000:
                    // Progress is arg1 out of arg2 as a truncated percentage: arg1 25 and arg2 200
                    // give 12.5, shown as 12 and "12%". arg1 is also passed on as the current
                    // count text.
                    videoCount = "" + msg.arg2;
                    current = "" + msg.arg1;
                    double ratio = Double.valueOf(current) / Double.valueOf(videoCount) * 100;
                    int progress = (int) ratio;
                    progressDialog.updateProgress(progress, progress + "%", current);
                    break;

                // 搜索结束
                case 4000:
                    // The end of a search closes the progress dialog and requests the banner again
                    // through loadAd.
                    progressDialog.dismiss();
                    loadAd();
                    break;

                // 搜索结果
                case 2000:
                    ConcurrentHashMap<String, List<VideoData>> groupMap;
                    try {
                        // The cast is unchecked. A payload of another type throws
                        // ClassCastException, which the catch below prints, and the list stays as
                        // it was.
                        groupMap = (ConcurrentHashMap<String, List<VideoData>>) msg.obj;
                        List<VideoGroup> groups = new ArrayList<>();
                        for (Map.Entry<String, List<VideoData>> entry : groupMap.entrySet()) {
                            VideoGroup group = new VideoGroup();
                            group.setKey(entry.getKey());
                            group.setVideoDataList(entry.getValue());
                            groups.add(group);
                        }
                        // Keys compare as plain strings in descending order, so "b" precedes "a"
                        // and "9" precedes "10". Numeric keys are not compared as numbers.
                        Collections.sort(groups, new Comparator<VideoGroup>() {
                            @Override
                            public int compare(VideoGroup o1, VideoGroup o2) {
                                return o2.getKey().compareTo(o1.getKey());
                            }
                        });
                        // An empty map leaves the adapter untouched. startSearch has already
                        // cleared it, so the list stays empty.
                        if (groupMap != null && !groupMap.isEmpty()) {
                            adapter.groups.clear();
                            adapter.setGroups(groups);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    // 激励广告回调
    public k_2 rewardCallback = new k_2() {

        @Override
        public void a() {
            // Clearing rewardedAd makes the watch dialog's positive button do nothing until
            // another value is assigned.
            rewardedAd = null;
        }

        @Override
        public void c() {
        }
    };


    // 开始搜索
    public static void startSearch(VideoRecoveryActivity activity) {
        String albumFilter = activity.albumFilter;
        String sizeFilter = activity.sizeFilter;
        String dateFilter = activity.dateFilter;
        // Returns early until all three spinners have reported a selection at least once.
        if (albumFilter == null || sizeFilter == null || dateFilter == null) {
            return;
        }
        // 清空
        activity.adapter.groups.clear();
        activity.adapter.notifyDataSetChanged();
        activity.selectedList.clear();
        activity.selectedCountView.setText("");

        // 开始新的搜素
        activity.searchTask = new VideoSearchTask(activity.albumFilter, activity.sizeFilter, activity.dateFilter, activity, activity.searchHandler);
        // The executor has one thread, so a search queued while another runs starts only after
        // that one ends. Showing the dialog here covers the wait until the end message dismisses
        // it.
        activity.executor.execute(activity.searchTask);
        activity.progressDialog.show();
    }

    /**
     * Called from onCreate and from the search-finished message, so the banner is requested again
     * after each search unless ads are blocked.
     */
    public void loadAd() {
        if (AppConfig.adsBlocked) {
            adView.setVisibility(View.GONE);
        } else {
            adRequest = new f_2(new f_2.a());
            adView.a(adRequest);
        }
    }


    /**
     * Moves each selected file into acme_video under external storage. The new name is the current
     * time in milliseconds, as "<millis>.mp4" (the next free millisecond when taken), so the
     * original name is not kept. A file that cannot be moved stays selected.
     */
    public final void recoverSelected() {
        List<VideoData> failed = new ArrayList<>();
        for (VideoData data : selectedList) {
            // The target directory is built and checked for every item. mkdir creates only the
            // last level, so the storage root must already exist.
            String mediaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "acme_video";
            File mediaDir = new File(mediaPath);
            if (!mediaDir.exists()) mediaDir.mkdir();
            String newName = System.currentTimeMillis() + ".mp4";
            File newFile = new File(mediaDir, newName);
            // If a file named after the current millisecond exists, names counting up from one
            // past a fresh clock read are tried. For example, with 1000.mp4 taken, 1001.mp4 is
            // tried, then 1002.mp4, and so on.
            for (long t = System.currentTimeMillis() + 1; newFile.exists(); t++) newFile = new File(mediaDir, t + ".mp4");

            File oldFile = new File(data.getPath());
            try {
                // renameTo reports failure by returning false, not by throwing. Such items go to
                // failed and keep their selected flag.
                if (!oldFile.renameTo(newFile)) {
                    failed.add(data);
                    continue;
                }
                Uri uri = Uri.fromFile(newFile);  // update media database to contain the renamed file
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 取消选中
            data.setSelected(false);
        }
        adapter.notifyDataSetChanged();
        // selectedList is rebuilt from failed, so after a partial failure only the unmoved items
        // stay selected. For example, 5 selected with 2 failures leaves a count of 2 and the
        // second toast.
        selectedList.clear();
        selectedList.addAll(failed);
        selectedCountView.setText(failed.isEmpty() ? "" : failed.size() + " " + getString(R.string.selected));
        Toast.makeText(VideoRecoveryActivity.this, getString(failed.isEmpty() ? R.string.toast_1 : R.string.toast_2), Toast.LENGTH_LONG).show();
    }


    // 底部栏按键
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.btn_back:
                finish();
                break;
            // 确定勾选
            case R.id.btn_recover:
                // An empty selection does nothing. Without isVip, the tip dialog is shown
                // instead of recovering.
                if (selectedList.size() > 0) {
                    if (AppConfig.isVip) {
                        recoverSelected();
                    } else {
                        recoverDialog.show();
                    }
                }
                break;
            // 全选
            case R.id.tv_select_all:
                // This is a toggle. Turning it on marks every item in every group, rebuilds
                // selectedList from them and counts them. Turning it off unmarks them all and
                // empties the list.
                selectAll = !selectAll;
                selectedCount = 0;
                selectedList.clear();
                for (VideoGroup group : adapter.groups) {
                    List<VideoData> subItems = group.getVideoDataList();
                    for (VideoData data : subItems) {
                        data.setSelected(selectAll);
                        if (selectAll) {
                            selectedList.add(data);
                            selectedCount++;
                        }
                    }
                }
                if (!selectAll) {
                    selectedList.clear();
                    selectedCountView.setText("");
                } else {
                    // With two groups of 3 and 4 videos, turning the toggle on gives selectedCount
                    // 7, shown as 7 followed by the R.string.selected text.
                    selectedCountView.setText(selectedCount + " " + getString(R.string.selected));
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_video_recovery);

        TextView topTitle = findViewById(R.id.title);
        topTitle.setText(getString(R.string.activity_title_6));

        groupDateView = findViewById(R.id.tvGroupDate);

        // 搜索框
        albumSpinner = findViewById(R.id.spinner1);
        sizeSpinner = findViewById(R.id.spinner2);
        dateSpinner = findViewById(R.id.spinner3);

        // The filter arrays are also stored in AppConfig static fields, where other code can read
        // them. The local copies are what the listeners index.
        AppConfig.albumFilters = getResources().getStringArray(R.array.filter_ablums);
        AppConfig.sizeFilters = getResources().getStringArray(R.array.filter_sizes);
        AppConfig.dateFilters = getResources().getStringArray(R.array.filter_dates);
        final String[] albumOptions = AppConfig.albumFilters;
        final String[] sizeOptions = AppConfig.sizeFilters;
        final String[] dateOptions = AppConfig.dateFilters;

        // 创建适配器并设置
        ArrayAdapter<String> albumAdapter = new ArrayAdapter<>(this, R.layout.filter_text_item, albumOptions);
        ArrayAdapter<String> sizeAdapter = new ArrayAdapter<>(this, R.layout.filter_text_item, sizeOptions);
        ArrayAdapter<String> dateAdapter = new ArrayAdapter<>(this, R.layout.filter_text_item, dateOptions);

        // 设置下拉视图的样式
        albumAdapter.setDropDownViewResource(R.layout.filter_text_item_select);
        sizeAdapter.setDropDownViewResource(R.layout.filter_text_item_select);
        dateAdapter.setDropDownViewResource(R.layout.filter_text_item_select);
        albumSpinner.setAdapter(albumAdapter);
        sizeSpinner.setAdapter(sizeAdapter);
        dateSpinner.setAdapter(dateAdapter);

        albumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same array given to the adapter, so it stays in range. Each
                // change starts a full new search.
                albumFilter = albumOptions[position];
                startSearch(VideoRecoveryActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sizeFilter = sizeOptions[position];
                startSearch(VideoRecoveryActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dateFilter = dateOptions[position];
                startSearch(VideoRecoveryActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        g.l.b.a.a.b.l(this, new c() {
            @Override
            public void a(g.l.b.c.a.x.b status) {
            }
        });

        // 广告
        adView = findViewById(R.id.adView);
        loadAd();

        // 底部栏
        backButton = findViewById(R.id.btn_back);
        recoverButton = findViewById(R.id.btn_recover);
        selectAllView = findViewById(R.id.tv_select_all);
        selectedCountView = findViewById(R.id.tv_selected_count);

        backButton.setOnClickListener(this);
        recoverButton.setOnClickListener(this);
        selectAllView.setOnClickListener(this);

        // 等待图标
        progressDialog = new PhotoRecoveryProgressDialog(this);
        // The progress dialog is set to the full screen width, made non-cancelable and shown at
        // once. It stays up until searchHandler gets the end message.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
        params.width = screenWidth;
        progressDialog.getWindow().setAttributes(params);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // 两按钮弹窗（取消和升级）
        upgradeDialog = new TwoButtonDialog(this);
        upgradeDialog.title = getString(R.string.info_2);
        upgradeDialog.negativeText = getString(R.string.upgrade);
        // The upgrade label sits on the negative button and its listener does nothing. Only the
        // positive cancel button dismisses this dialog.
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

        // 弹窗
        recoverDialog = new TipDialog(this);

        // 两按钮弹窗（看广告和取消）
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
                watchDialog.dismiss();
                // The dialog always closes. The ad is started only when both adShown and a
                // non-null rewardedAd allow it, so otherwise the click just dismisses.
                if (adShown && rewardedAd != null) {
                    rewardedAd.a(VideoRecoveryActivity.this, new o() {
                    });
                }
            }
        };

        // One worker thread, so searches never run at the same time as each other.
        executor = Executors.newSingleThreadExecutor();
        // 视频列表
        adapter = new VideoRecoveryAdapter(this, null);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 获取顶部显示的 ViewHolder
                View topView = recyclerView.findChildViewUnder(0, 0);
                // With no child at that point, for example an empty list, the header text is
                // cleared.
                if (topView == null) {
                    groupDateView.setText("");
                } else {
                    if (topView.getContentDescription() != null && groupDateView.getText() != null
                            && topView.getContentDescription() != groupDateView.getText()) {
                        groupDateView.setText(topView.getContentDescription());
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. syncHandler does nothing beyond the base handling.
        ApiClient.syncMember(this, syncHandler);
    }


    @SuppressLint("HandlerLeak")
    @SuppressWarnings("deprecation")
    public final Handler syncHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };


    // 单个选择
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEvent(VideoData event) {
        // 视频被选中后加入待恢复的数组
        if (event.isSelected()) {
            selectedList.add(event);
        } else {
            // remove drops the first element equal to the event, so an unselect only works if
            // VideoData equality matches the instance that was added.
            selectedList.remove(event);
        }

        // The text is cleared at zero and otherwise shows the list size. Single unselects after
        // select-all therefore update the count too.
        if (selectedList.size() == 0) {
            selectedCountView.setText("");
        } else {
            selectedCountView.setText(selectedList.size() + " " + getString(R.string.selected));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered from onStart to onStop, so selection events posted while the screen is not
        // visible are not delivered here.
        EventBus.getDefault().register(this);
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
