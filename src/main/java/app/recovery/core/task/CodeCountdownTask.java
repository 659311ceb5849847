package app.recovery.core.task;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

/**
 * Resend countdown of the verification code: while running, sends 7000 once a second with arg1
 * the seconds left (60 down to 1), then 7001.
 */
public class CodeCountdownTask implements Runnable {
    public static final int SECONDS = 60;

    public final Context context;
    public final Handler handler;
    public volatile boolean running;

    public CodeCountdownTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        for (int left = SECONDS; left > 0; left--) {
            if (!running) {
                return;
            }
            handler.obtainMessage(7000, left, 0).sendToTarget();
            SystemClock.sleep(1000);
        }
        if (running) {
            handler.sendEmptyMessage(7001);
        }
    }
}
