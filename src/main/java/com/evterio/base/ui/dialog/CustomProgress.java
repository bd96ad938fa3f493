/*
 * Modal progress dialog made in code: a dark rounded box with a spinner above an optional message.
 * show() builds, configures and displays it in one call; setMessage can change the text later.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.utils.DPUtils;

/**
 * 转圈加提示文字的进度框
 */
public class CustomProgress extends Dialog {

    private TextView message;

    public CustomProgress(Context context) {
        // Uses the CommonDialog style unless the caller passes another theme.
        this(context, R.style.CommonDialog);
    }

    public CustomProgress(Context context, int theme) {
        super(context, theme);
        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent(context));
    }

    /**
     * Also assigns the message field, so setMessage depends on the constructor having run this
     * first.
     */
    private View buildContent(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = DPUtils.dp2px(context, 20);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth(DPUtils.dp2px(context, 120));
        GradientDrawable bg = new GradientDrawable();
        // CC alpha is 204 of 255, about 80 percent opaque black, so the screen behind stays
        // faintly visible.
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(DPUtils.dp2px(context, 8));
        box.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        // Fixed 36 dp square so the spinner keeps the same size whatever the box width.
        box.addView(progressBar, new LinearLayout.LayoutParams(DPUtils.dp2px(context, 36), DPUtils.dp2px(context, 36)));

        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setTextSize(14);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DPUtils.dp2px(context, 10);
        box.addView(message, lp);
        return box;
    }

    public void setMessage(String msg) {
        message.setText(msg);
        // No message hides the text and leaves only the spinner.
        message.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds and shows the dialog at once. A cancelable dialog is also dismissed by a tap outside
     * it, and cancelListener (may be null) hears the cancel.
     */
    public static CustomProgress show(Context context, String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        // The same flag drives back-key cancel and outside-tap cancel, so the two always agree.
        dialog.setCanceledOnTouchOutside(cancelable);
        // A null listener simply leaves cancel without a callback.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
