/*
 * Shows a first-launch dialog that cannot be cancelled, with service-agreement and privacy-policy
 * text. Two tappable ranges in that text each open WebViewActivity with a "title" and a "url"
 * extra. The caller assigns both callbacks, and optionally positiveText and negativeText, before
 * the dialog is first shown. onCreate reads the texts once, and the button listeners call the
 * callbacks directly. The window is stretched to the full screen width.
 */
package app.recovery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.ads.nativetemplates.TemplateView;
import com.belredor.datarecovery.R;
import com.belredor.datarecovery.activitys.WebViewActivity;

public class FirstLaunchDialog extends Dialog {

    public String logTag = "DEV_FirstLaunchDialog";

    public Context context;
    public TextView positiveView, negativeView, titleView, topTitleView;
    public TemplateView templateView;

    /**
     * Optional button labels; null keeps the layout's own text. They are read only in onCreate, so
     * later changes are not shown.
     */
    public String positiveText, negativeText;

    // 拒绝：关闭对话框并结束页面
    public interface DeclineCallback{
        void onClickDecline();
    };
    // 同意：记录已启动、关闭对话框并申请权限
    public interface AgreeCallback{
        void onClickAgree();
    };
    /**
     * Both must be assigned before a button is tapped, because the click listeners call them
     * without a null check.
     */
    public DeclineCallback declineCallback;
    public AgreeCallback agreeCallback;

    public FirstLaunchDialog(@NonNull Context c) {
        super(c);
        context = c;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_firstlaunch);
        topTitleView = findViewById(R.id.topTitle);
        titleView = findViewById(R.id.tv_title);
        negativeView = findViewById(R.id.tv_negative);
        positiveView = findViewById(R.id.tv_positive);
        templateView = findViewById(R.id.my_template);

        topTitleView.setText("服务协议和隐私政策");

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("请你务必审慎阅读、充分理解”服务协议“和“隐私政策”各条款，包括但不限于:\n" +
                "为了向你提供即时通讯、内容分享等服务， 我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置“中查看、变更、删除个人信息并管理你的授权。 \n" +
                "你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。 ");

        // Builds an explicit Intent for WebViewActivity; the two spans differ only in their
        // "title" and "url" extras.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                intent.putExtra("title", "服务协议");

                intent.putExtra("url", "https://www.website.example/yszc.html");
                intent.setClass(context, WebViewActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if WebViewActivity is already in the task, the
                // activities above it are closed instead of a second copy being stacked on top.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                intent.putExtra("title", "隐私政策");

                intent.putExtra("url", "https://www.website.example/ysxy.html");
                intent.setClass(context, WebViewActivity.class);
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        };
        // 116–122 and 123–129 are fixed character offsets into the appended text, with the end
        // excluded. Changing any wording before them moves which characters are clickable.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        spannableStringBuilder.setSpan(clickableSpan, 116, 122, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan2, 123, 129, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the TextView to each ClickableSpan's onClick; without
        // it the spans would not respond to taps.
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
        // SPANNABLE keeps the spans attached to the text shown.
        titleView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

        if (negativeText != null)
            negativeView.setText(negativeText);

        if (positiveText != null)
            positiveView.setText(positiveText);

        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                declineCallback.onClickDecline();
            }
        });

        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreeCallback.onClickAgree();
            }
        });

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        getWindow().setAttributes(params);

        // Neither the back key nor a tap outside closes the dialog, so the two buttons and their
        // callbacks are the user's only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
