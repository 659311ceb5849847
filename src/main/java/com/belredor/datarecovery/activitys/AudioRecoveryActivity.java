/*
 * Scans for audio files under three dropdown filters, lets the user select some of them, and moves
 * the selected files into a wxxg_audio folder on external storage. Each spinner stores its filter
 * and calls startScan, which does nothing until all three filters are set; it then clears the list
 * and the selection and queues a ScanTask on a single-thread executor. scanHandler receives the
 * task's messages on the main thread: 3000 updates the progress, 4000 closes the dialog and
 * reloads the banner, and 2000 delivers the string-keyed groups that fill AudioGroupAdapter.
 * selectedList follows AudioData EventBus events between onStart and onStop and also follows the
 * select-all toggle. The recover button moves the selection only when AppConfig.isVip is true, and
 * shows a tip dialog otherwise.
 */
package com.belredor.datarecovery.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.belredor.datarecovery.bean.AudioData;
import com.belredor.datarecovery.bean.AudioGroup;

import g.l.b.c.a.d0.b;
import g.l.b.c.a.f_2;
import g.l.b.c.a.k_2;
import g.l.b.c.a.o;
import g.l.b.c.a.x.c;
import app.recovery.core.adapter.AudioGroupAdapter;
import app.recovery.core.task.ScanTask;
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

public class AudioRecoveryActivity extends Activity implements View.OnClickListener {
    public RecyclerView recyclerView;
    public AudioGroupAdapter groupAdapter;
    public PhotoRecoveryProgressDialog progressDialog;
    public Button recoverButton;
    public TextView selectAllText, selectedCountText, groupDateText;
    public TipDialog tipDialog;
    public AppCompatImageView backButton;
    public String tag = "FRED_AudioRecoveryActivity";
    public ScanTask scanTask;
    public Spinner albumSpinner, sizeSpinner, dateSpinner;
    /**
     * Each of the three filters stays null until its spinner first reports a selection, and
     * startScan waits until all three are non-null.
     */
    public String albumFilter;
    public String sizeFilter;
    public String dateFilter;
    public TwoButtonDialog upgradeDialog; // 更新对话框
    public TwoButtonDialog watchDialog; // 观看视频对话框
    public AdView adView;
    public static final int firstIndex = 0;
    public f_2 adRequest; // 非插页式广告请求
    public boolean rewardReady = false;
    /**
     * The watch dialog plays this ad only when rewardReady is true and the ad is non-null, and
     * rewardCallback sets it back to null.
     */
    public b rewardedAd;
    /**
     * A single worker thread runs scans one at a time in the order they were submitted, so a new
     * startScan queues behind a running scan rather than replacing it.
     */
    public ExecutorService executor;
    /**
     * Holds the AudioData items whose selected flag is set; recoverSelected works only from this
     * list, not from the adapter.
     */
    public List<AudioData> selectedList = new ArrayList<>();
    /**
     * Holds the state of the select-all toggle, which is independent of taps on single items;
     * selectedCount is recomputed from zero on every toggle.
     */
    public boolean allSelected = false;
    public int selectedCount = 0;

    // 激励广告关闭后释放广告对象
    public k_2 rewardCallback = new k_2() {
        @Override
        public void a() {
            rewardedAd = null;
        }

        @Override
        public void c() {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked before the layout is inflated, so the screen is not recreated by
        // rotation while a scan runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_audio_recovery);

        TextView title = findViewById(R.id.title);
        title.setText(getString(R.string.activity_title_7));
        groupDateText = this.findViewById(R.id.tvGroupDate);
        albumSpinner = this.findViewById(R.id.spinner1);
        sizeSpinner = this.findViewById(R.id.spinner2);
        dateSpinner = this.findViewById(R.id.spinner3);

        // The filter arrays are published as static AppConfig fields, and the local final copies
        // below let each listener turn a spinner position back into its string.
        AppConfig.albumFilters = getResources().getStringArray(R.array.filter_ablums);
        AppConfig.sizeFilters = getResources().getStringArray(R.array.filter_sizes);
        AppConfig.dateFilters = getResources().getStringArray(R.array.filter_dates);

        final String[] albumNames = AppConfig.albumFilters;
        final String[] sizeNames = AppConfig.sizeFilters;
        final String[] dateNames = AppConfig.dateFilters;

        ArrayAdapter<String> albumAdapter = new ArrayAdapter<>(AudioRecoveryActivity.this,
                R.layout.filter_text_item, albumNames);
        ArrayAdapter<String> sizeAdapter = new ArrayAdapter<>(AudioRecoveryActivity.this,
                R.layout.filter_text_item, sizeNames);
        ArrayAdapter<String> dateAdapter = new ArrayAdapter<>(AudioRecoveryActivity.this,
                R.layout.filter_text_item, dateNames);
        albumAdapter.setDropDownViewResource(R.layout.filter_text_item_select);
        sizeAdapter.setDropDownViewResource(R.layout.filter_text_item_select);
        dateAdapter.setDropDownViewResource(R.layout.filter_text_item_select);
        albumSpinner.setAdapter(albumAdapter);
        sizeSpinner.setAdapter(sizeAdapter);
        dateSpinner.setAdapter(dateAdapter);
        // A Spinner reports its initial item once it is laid out, so all three listeners run at
        // start; whichever runs last completes the filter set, and its startScan call runs the
        // first scan.
        albumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AudioRecoveryActivity.this.albumFilter = albumNames[position];
                startScan(AudioRecoveryActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AudioRecoveryActivity.this.sizeFilter = sizeNames[position];
                startScan(AudioRecoveryActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AudioRecoveryActivity.this.dateFilter = dateNames[position];
                startScan(AudioRecoveryActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 网络广告
        g.l.b.a.a.b.l(this, new c() {
            @Override
            public void a(g.l.b.c.a.x.b initializationStatus) {
            }
        });

        adView = this.findViewById(R.id.adView);
        loadBannerAd();


        backButton = this.findViewById(R.id.btn_back);
        recoverButton = this.findViewById(R.id.btn_recover);
        selectAllText = this.findViewById(R.id.tv_select_all);
        selectedCountText = this.findViewById(R.id.tv_selected_count);
        backButton.setOnClickListener(this);
        recoverButton.setOnClickListener(this);
        selectAllText.setOnClickListener(this);

        progressDialog = new PhotoRecoveryProgressDialog(this);
        // The progress dialog is widened to the full screen width and made non-cancelable, so it
        // can only be closed by the 4000 message; it is shown right away, even before the first
        // scan is queued.
        int width = this.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams p = progressDialog.getWindow().getAttributes();
        p.width = width;
        progressDialog.getWindow().setAttributes(p);
        progressDialog.setCancelable(false);
        progressDialog.show();

        this.upgradeDialog = new TwoButtonDialog(this);
        this.upgradeDialog.title = getString(R.string.info_2);
        // The button labels look reversed relative to their names: the negative button carries the
        // upgrade text, while the positive button cancels.
        this.upgradeDialog.negativeText = getString(R.string.upgrade);
        this.upgradeDialog.negativeListener = new TwoButtonDialog.NegativeClickListener() {

            @Override
            public void onClick() {

            }
        };
        this.upgradeDialog.positiveText = getString(R.string.cancel);
        this.upgradeDialog.positiveListener = new TwoButtonDialog.PositiveClickListener() {
            @Override
            public void onClick() {
                upgradeDialog.dismiss();
            }
        };

        tipDialog = new TipDialog(this);
        // 广告弹框
        this.watchDialog = new TwoButtonDialog(this);
        this.watchDialog.title = getString(R.string.info_4);
        this.watchDialog.negativeText = getString(R.string.cancel);
        this.watchDialog.negativeListener = new TwoButtonDialog.NegativeClickListener() {
            @Override
            public void onClick() {
                watchDialog.dismiss();
            }
        };
        this.watchDialog.positiveText = getString(R.string.watch);
        // Only the positive, watch, button tries to play the rewarded ad; the negative button just
        // closes the dialog.
        this.watchDialog.positiveListener = new TwoButtonDialog.PositiveClickListener() {
            @Override
            public void onClick() {
                watchDialog.dismiss();
                // 播放广告
                if (rewardReady) {
                    if (rewardedAd != null) {
                        rewardedAd.a(AudioRecoveryActivity.this, new o() {});
                    }
                }
            }
        };

        executor = Executors.newSingleThreadExecutor();

        // 创建空的适配器
        groupAdapter = new AudioGroupAdapter(this, null);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(groupAdapter);
        // Each scroll refreshes the header text from whichever row is at the top of the list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateGroupDateDescription(recyclerView);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Membership is synced every time the screen comes back to the foreground; syncHandler
        // adds nothing beyond the base Handler.
        ApiClient.syncMember(this, syncHandler);
    }

    /**
     * Called once at creation and again after every finished scan via message 4000, so each scan
     * end requests a fresh banner unless ads are hidden.
     */
    public void loadBannerAd() {
        if (AppConfig.adsHidden) {
            adView.setVisibility(View.GONE);
        } else {
            // 加载轮播广告
            adRequest = new f_2(new f_2.a());
            // 启动广告
            adView.a(adRequest);
        }
    }

    // 恢复
    public final void recoverSelected() {
        // Collects the items whose move failed, so they can be put back into selectedList after
        // the loop.
        List<AudioData> failed = new ArrayList<>();
        for (AudioData audioData : selectedList) {
            // The target path is rebuilt for every item, and mkdir creates only the last folder
            // level.
            String audioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wxxg_audio";
            File saveFolder = new File(audioPath);
            if (!saveFolder.exists()) {
                saveFolder.mkdir();
            }
            long currentTime = System.currentTimeMillis();
            // The name is the current time in milliseconds plus .mp3, whatever the source
            // extension was; for example, if 1000.mp3 exists, the loop below tries 1001.mp3, then
            // 1002.mp3, and so on.
            String newFileName =  currentTime + ".mp3";
            File dest = new File(saveFolder, newFileName);
            // 同一毫秒内恢复的文件不能互相覆盖
            while (dest.exists()) {
                currentTime++;
                newFileName = currentTime + ".mp3";
                dest = new File(saveFolder, newFileName);
            }
            // renameTo moves the file rather than copying it, so after success the original path
            // no longer exists.
            File source = new File(audioData.getPath());
            try {
                // 移动失败的文件保持选中
                if (!source.renameTo(dest)) {
                    failed.add(audioData);
                    continue;
                }
                // 告知系统多媒体数据库
                Uri uri = Uri.fromFile(dest);
                // The scan broadcast tells the media database about the new path, which is how
                // AudioAlbumActivity's MediaStore query can find it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (Exception e) {
                // If an exception is thrown after a successful move, execution still reaches the
                // deselect below, so that item counts as recovered.
                e.printStackTrace();
            }
            // 重置选中属性
            audioData.setSelected(false);
        }
        // After the loop, only the files that could not be moved stay selected and counted, so a
        // second tap tries just those again.
        groupAdapter.notifyDataSetChanged();
        // 清空集合
        selectedList.clear();
        selectedList.addAll(failed);
        // The count text is cleared when every move succeeded; otherwise it shows the number of
        // failures followed by the selected label.
        selectedCountText.setText(failed.isEmpty() ? "" : failed.size() + " " + getString(R.string.selected));
        // 弹出提示
        Toast.makeText(this, getString(failed.isEmpty() ? R.string.toast_1 : R.string.toast_2), Toast.LENGTH_LONG).show();
    }

    /**
     * Bound to the main looper, so messages sent from the ScanTask worker thread are handled on
     * the UI thread, where the dialog and adapter can be touched.
     */
    public final Handler scanHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 获取最大值，并且已处理文件的实时更新
            if (msg.what == 3000) {
                // arg2: 总文件数, arg1: 已处理文件数
                String totalCount = "" + msg.arg2;
                String currentCount = "" + msg.arg1;
                // The value is truncated toward zero: with arg1 = 25 and arg2 = 200, the ratio
                // 0.125 times 100 gives 12.5, which is cast to 12, and the dialog receives 12,
                // "12%" and "25".
                int percent = (int) ((Double.valueOf(currentCount) / Double.valueOf(totalCount)) * 100);
                progressDialog.updateProgress(percent, percent+"%", currentCount);
            }
            // 关闭进度
            if (msg.what == 4000) {
                progressDialog.dismiss();
                loadBannerAd();
            }
            // 处理完成，填充数据
            if (msg.what == 2000) {
                try {
                    // If msg.obj is not a ConcurrentHashMap, the cast throws ClassCastException;
                    // the catch below prints it and leaves the adapter unchanged.
                    ConcurrentHashMap<String, List<AudioData>> groupResults = (ConcurrentHashMap<String, List<AudioData>>) msg.obj;
                    List<AudioGroup> groupList = new ArrayList<>();
                    for (Map.Entry<String, List<AudioData>> entry : groupResults.entrySet()) {
                        AudioGroup audioGroup = new AudioGroup();
                        audioGroup.setKey(entry.getKey());
                        audioGroup.setAudioDataList(entry.getValue());
                        groupList.add(audioGroup);
                    }
                    // 分组日期排序
                    Collections.sort(groupList, new Comparator<AudioGroup>() {
                        public int compare(AudioGroup o1, AudioGroup o2) {
                            // 降序
                            return o2.getKey().compareTo(o1.getKey());
                        }
                    });
                    // 非空验证
                    if (!groupResults.isEmpty()) {
                        groupAdapter.groups.clear();
                        groupAdapter.addGroups(groupList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * This runs on every spinner change. While any filter is still null, nothing happens at all:
     * no clearing, no scan, and no dialog.
     */
    public static void startScan(AudioRecoveryActivity activity) {
        if (activity.albumFilter != null && activity.sizeFilter != null && activity.dateFilter != null) {
            // 清空选中的项目
            activity.groupAdapter.groups.clear();
            // The old groups and the selection are dropped before the new scan is queued, so no
            // stale item stays selected against a list that is about to be replaced.
            activity.groupAdapter.notifyDataSetChanged();
            activity.selectedList.clear();
            activity.selectedCountText.setText("");
            // 执行扫描
            activity.scanTask = new ScanTask(activity.albumFilter, activity.sizeFilter, activity.dateFilter, activity, activity.scanHandler);
            activity.executor.execute(activity.scanTask);
            // The dialog is shown again for every scan, and message 4000 closes it.
            activity.progressDialog.show();
        }
    }

    /**
     * Receives the AudioData events posted on EventBus, delivered on the main thread, and only
     * while the activity is registered, between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEvent(AudioData audioData) {
        if (audioData.isSelected()) {
            selectedList.add(audioData);
        } else {
            // remove drops the first element that equals this one, which keeps the list in step
            // when an item is unselected.
            selectedList.remove(audioData);
        }
        if (selectedList.size() == 0) {
            selectedCountText.setText("");
        } else {
            selectedCountText.setText(selectedList.size() + " " + getString(R.string.selected));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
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

    /**
     * 更新当前显示的分组日历
     */
    private void updateGroupDateDescription(RecyclerView recyclerView) {
        // The view at the top-left corner of the list is the top row, and its content description
        // carries the group text shown in the header.
        View topChild = recyclerView.findChildViewUnder(0, 0);
        // topChild is null when no row is under that point, for example when the list is empty,
        // and the header is then blanked.
        if (null == topChild) {
            groupDateText.setText("");
        } else {
            if (null != topChild.getContentDescription() && groupDateText.getText() != null &&
                    topChild.getContentDescription() != groupDateText.getText()) {
                groupDateText.setText(topChild.getContentDescription());
            }
        }
    }

    // 就地处理事件
    public final Handler syncHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.tv_select_all:
                // The toggle flips from its own last state, not from what is currently selected,
                // so after some single taps the next tap may select everything or clear
                // everything.
                allSelected = !allSelected;
                selectedCount = 0;
                selectedList.clear();
                // Every item in every group gets the new flag; when selecting, each item is added
                // to selectedList once and counted.
                for (AudioGroup audioGroup : groupAdapter.groups) {
                    List<AudioData> audioList = audioGroup.getAudioDataList();
                    for (AudioData audioData : audioList) {
                        audioData.setSelected(allSelected);
                        if (allSelected) {
                            selectedList.add(audioData);
                            selectedCount += 1;
                        }
                    }
                }
                if (!allSelected) {
                    selectedList.clear();
                    selectedCountText.setText("");
                } else {
                    selectedCountText.setText(selectedCount + " " + getString(R.string.selected));
                }
                groupAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_recover:
                // 判断权限，显示对应对话框
                if (selectedList.size() > 0) {
                    if (AppConfig.isVip) {
                        recoverSelected();
                    } else {
                        // 显示提示对话框
                        tipDialog.show();
                    }
                }
                break;
        }
    }
}
