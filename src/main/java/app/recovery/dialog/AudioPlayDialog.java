/*
 * Plays one audio file on a loop in a dialog, with the file path as the title, the elapsed and
 * total time, and a seek bar the user can drag. onCreate builds the views, creates the MediaPlayer
 * and starts asynchronous preparation. Once the player is prepared, playback starts and a Runnable
 * re-posts itself on the main-thread handler every 100 ms to move the seek bar and the elapsed
 * time. The seek bar's range is the track duration in milliseconds, so the bar's progress and the
 * player's position use the same unit. dismiss removes the pending updater before it stops and
 * releases the player, so no later tick reaches the released player.
 */
package app.recovery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belredor.datarecovery.R;

import java.io.IOException;

public class AudioPlayDialog extends Dialog implements View.OnClickListener{

    public String logTag = "DEV_AudioPlayDialog";

    public Context context;
    public String audioPath;
    public SeekBar seekBar;
    public TextView currentTimeView, totalTimeView, titleView;

    /**
     * Bound to the main looper, so the progress updater runs on the UI thread, where it may touch
     * the seek bar and the text views.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
    };

    public MediaPlayer mediaPlayer;
    /**
     * Assigned only inside onPrepared, so it stays null until preparation finishes; dismiss checks
     * for that.
     */
    public Runnable progressUpdater;

    public AudioPlayDialog(@NonNull Context context, String audioPath) {
        super(context);

        this.context = context;
        this.audioPath = audioPath;
    }

    @Override
    public void dismiss() {
        // Removing the callback first ends the 100 ms loop before the player below is stopped and
        // released.
        if (progressUpdater != null){
            handler.removeCallbacks(progressUpdater);
            progressUpdater = null;
        }
        mediaPlayer.stop();
        mediaPlayer.release();
        super.dismiss();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_audio_play);
        seekBar = findViewById(R.id.seekBar);
        currentTimeView = findViewById(R.id.tvCurrentTime);
        totalTimeView = findViewById(R.id.tvTotalTime);
        titleView = findViewById(R.id.tvTitle);

        // Concatenating with "" shows a null path as the text "null" instead of passing null to
        // setText.
        titleView.setText("" + audioPath);

        mediaPlayer = new MediaPlayer();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The updater's own setProgress calls also reach this listener with fromUser
                // false, so they never turn into seeks.
                if(fromUser){
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        try {
            // An unreadable path throws IOException here; the catch below only logs it, and the
            // dialog stays open with no playback and no duration.
            mediaPlayer.setDataSource(audioPath);
            // Preparation completes later and its callback is delivered through the main looper,
            // so the listener registered on the next line is in place before it can fire.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // For example, a 185000 ms track sets the bar's max to 185000 and the total
                    // time to "3:05".
                    final int duration = mediaPlayer.getDuration();
                    seekBar.setMax(duration);
                    totalTimeView.setText(formatTime(duration));

                    // 更新播放进度
                    progressUpdater = new Runnable() {
                        @Override
                        public void run() {
                            int currentPosition = mediaPlayer.getCurrentPosition();
                            seekBar.setProgress(currentPosition);
                            currentTimeView.setText(formatTime(currentPosition));
                            // Re-posting itself keeps the loop running until dismiss removes the
                            // callback.
                            handler.postDelayed(this, 100);
                        }
                    };
                    handler.postDelayed(progressUpdater, 100);

                    // Rewinds before starting, so playback begins at position 0.
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Fills the bar to the end before the restart, because the updater may
                            // not have read the final position yet.
                            seekBar.setProgress(duration);
                            // 设置循环播放
                            mediaPlayer.seekTo(0);
                            mediaPlayer.start();
                        }
                    });
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Stretches the dialog window to the full screen width and centres it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        getWindow().setAttributes(params);

    }

    // 格式化时间
    private String formatTime(int millis) {
        // Integer division drops the leftover milliseconds, and minutes are not wrapped at 60:
        // 3725000 ms gives 3725 s, 62 min and 5 s, so "62:05". Only the seconds are padded to two
        // digits.
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }
}
