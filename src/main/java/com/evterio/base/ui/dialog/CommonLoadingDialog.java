/*
 * Shows a dimmed, title-less loading dialog with a message and a frame-by-frame spinner. The
 * constructor sets the spinner's background to an animation drawable. show starts that animation
 * and dismiss stops it, so it runs from show until dismiss.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * 带帧动画的loadingdialog
 */

public class CommonLoadingDialog extends Dialog {
    private TextView message;
    private ImageView spinnerImageView;
    private AnimationDrawable animationDrawable;

    public CommonLoadingDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public CommonLoadingDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mc_common_loading_dialog);
        //设置增加背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        initView();
        // This runs after initView because it needs spinnerImageView to be found already.
        setXmlFrameAnim(context);
    }

    private void setXmlFrameAnim(Context context){
        // The spinner resource must be an animation list; any other drawable type fails this cast.
        animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.spinner);
        spinnerImageView.setBackground(animationDrawable);
    }

    @Override
    public void show() {
        // The animation is started before super.show so its frames are already advancing when the
        // window appears.
        if(animationDrawable != null && !animationDrawable.isRunning()){
            animationDrawable.start();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Stopping the animation on dismiss keeps it from running while the dialog is not shown.
        if(animationDrawable != null && animationDrawable.isRunning()){
            animationDrawable.stop();
        }
        super.dismiss();
    }

    private void initView() {
        message = (TextView) findViewById(R.id.message);
        spinnerImageView = (ImageView) findViewById(R.id.spinnerImageView);
    }


    public void setMessage(String message) {
        this.message.setText(message);
    }

}
