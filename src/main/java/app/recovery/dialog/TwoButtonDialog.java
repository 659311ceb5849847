/*
 * Texts and listeners are plain public fields read once in onCreate, so they must be set before
 * the first show; later changes are not displayed. A button tap only runs its listener and does
 * not close the dialog, so a listener that should close it has to call dismiss itself.
 */
package app.recovery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belredor.datarecovery.R;

// 标题加两个按钮的对话框
public class TwoButtonDialog extends Dialog {

    /**
     * A null text leaves its view empty.
     */
    public String title, negativeText, positiveText;
    public NegativeClickListener negativeListener;
    public PositiveClickListener positiveListener;

    public interface NegativeClickListener {
        void onClick();
    }

    public interface PositiveClickListener {
        void onClick();
    }

    public TwoButtonDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_button);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        TextView negativeView = findViewById(R.id.tv_negative);
        TextView positiveView = findViewById(R.id.tv_positive);
        negativeView.setText(negativeText);
        positiveView.setText(positiveText);
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, a tap on this button does nothing.
                if (negativeListener != null) negativeListener.onClick();
            }
        });
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, a tap on this button does nothing.
                if (positiveListener != null) positiveListener.onClick();
            }
        });
    }
}
