/*
 * Inflates dialog_progress when the dialog is first shown and keeps its three views.
 * updateProgress writes to those views, so show must have run first; before that the fields are
 * still null.
 */
package app.recovery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belredor.datarecovery.R;

// 扫描进度对话框
public class PhotoRecoveryProgressDialog extends Dialog {

    public ProgressBar progressBar;
    public TextView percentView, countView;

    public PhotoRecoveryProgressDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        progressBar = findViewById(R.id.pb_progress);
        percentView = findViewById(R.id.tv_percent);
        countView = findViewById(R.id.tv_count);
    }

    public void updateProgress(int progress, String percent, String count) {
        // progress goes to the bar unchanged, so it has to fit the bar's range.
        progressBar.setProgress(progress);
        percentView.setText(percent);
        // count fills the placeholder of the scanned string, so the caller formats it.
        countView.setText(getContext().getString(R.string.scanned, count));
    }
}
