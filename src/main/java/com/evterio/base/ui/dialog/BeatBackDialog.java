/*
 * Builds a title-less dialog with a text input and two buttons, and dims the screen behind it. The
 * constructor inflates the layout and looks up the views, so the listener setters and getMsg work
 * right after construction. The typed text is read with getMsg.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evterio.base.R;

public class BeatBackDialog extends Dialog {

    private View.OnClickListener rightButtonClickListener;
    private View.OnClickListener leftButtonClickListener;
    private TextView dialogTitle;
    private TextView leftButton;
    private TextView rightButton;
    private EditText feedbackMsg;

    public BeatBackDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public BeatBackDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mcclue_beatback_dialog_layout);
        //设置增加背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 0.7 darkens what lies behind the window on a scale from 0 (no dim) to 1 (black). The
        // FLAG_DIM_BEHIND flag added below is what makes it take effect.
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        initView();
    }

    private void initView() {
        dialogTitle = (TextView) findViewById(R.id.dialogTitle);
        feedbackMsg = (EditText) findViewById(R.id.feedbackMsg);
        leftButton = (TextView) findViewById(R.id.leftButton);
        rightButton = (TextView) findViewById(R.id.rightButton);
    }

    public String getMsg() {
        // Leading and trailing whitespace is removed, so input of only spaces returns an empty
        // string.
        return feedbackMsg.getText().toString().trim();
    }

    public void setLeftButtonClickListener(View.OnClickListener leftButtonClickListener) {
        // A click does not close the dialog by itself. The listener has to call dismiss if the
        // dialog should close.
        this.leftButtonClickListener = leftButtonClickListener;
        this.leftButton.setOnClickListener(this.leftButtonClickListener);
    }

    public void setRightButtonClickListener(View.OnClickListener rightButtonClickListener) {
        this.rightButtonClickListener = rightButtonClickListener;
        this.rightButton.setOnClickListener(this.rightButtonClickListener);
    }


}
