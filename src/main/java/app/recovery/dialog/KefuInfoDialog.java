/*
 * Shows a support-contact dialog with one button that dismisses it. The contact text field is
 * filled from the app configuration each time the dialog starts.
 */
package app.recovery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.belredor.datarecovery.R;
import com.belredor.datarecovery.bean.AppCfg;

import app.common.core.ext.util.AppUtils;

public class KefuInfoDialog extends Dialog {

    public Context context;
    public AppCompatTextView kefuWxView;

    public KefuInfoDialog(@NonNull Context c) {
        super(c);
        context = c;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kefu_info);
        kefuWxView = findViewById(R.id.txt_kefu_wx);

        TextView okView = findViewById(R.id.tv_positive);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

        // Read in onStart rather than onCreate, so every showing picks up the current config. If
        // the config is null, or its wx value is null or empty, the layout's default text stays.
        AppCfg appCfg = AppUtils.getAppCfg(context);
        if (appCfg != null) {
            if(appCfg.getCfg().getWx() != null
                    && !appCfg.getCfg().getWx().equals(""))
                kefuWxView.setText(""
                        + appCfg.getCfg().getWx());
        }
    }
}
