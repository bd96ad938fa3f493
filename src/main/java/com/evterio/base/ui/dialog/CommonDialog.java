/*
 * Builds a title-less confirm dialog with a message and two buttons; the caller sets their texts
 * and click listeners after construction. A stored PUT_GRAY flag, read once in the constructor,
 * can draw the whole dialog in grayscale. Button clicks run only the caller's listeners, so
 * closing the dialog is left to them.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.manager.sp.SpManager;

public class CommonDialog extends Dialog {


    private View.OnClickListener rightButtonClickListener;
    private View.OnClickListener leftButtonClickListener;
    private TextView dialogTitle;
    private TextView leftButton;
    private TextView rightButton;
    private TextView tipMessage;

    public CommonDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        // Reads the flag with false as its default, so a missing value leaves colors unchanged.
        boolean isGray = SpManager.getInstance().get("PUT_GRAY",false);
        if (isGray){
            Paint grayPaint;
            grayPaint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            //饱和度 0 为灰色
            cm.setSaturation(0);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            grayPaint.setColorFilter(f);
            // A saturation of 0 maps every color to its gray value. Putting the decor view on a
            // hardware layer drawn with this paint filters everything inside the window, including
            // the content set below.
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
        }
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.febase_common_dialog_layout);
        //设置增加背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        initView();
    }

    private void initView() {
        dialogTitle = findViewById(R.id.rightButton);
        tipMessage = findViewById(R.id.tipMessage);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButton.setText(leftButtonText);
    }

    /**
     * The int is taken as a string resource id, not as text. Passing a plain number such as 5
     * looks up resource 5 and fails if no such resource exists.
     */
    public void setLeftButtonText(int leftButtonText) {
        this.leftButton.setText(leftButtonText);
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButton.setText(rightButtonText);
    }

    public void setRightButtonText(int rightButtonText) {
        this.rightButton.setText(rightButtonText);
    }


    /**
     * As with the button texts, an int here is a string resource id, while the String overload
     * shows its argument as it is.
     */
    public void setMessage(int messageId) {
        this.tipMessage.setText(messageId);
    }

    public void setMessage(String msg) {
        this.tipMessage.setText(msg);
    }

    public void setLeftButtonClickListener(View.OnClickListener leftButtonClickListener) {
        this.leftButtonClickListener = leftButtonClickListener;
        this.leftButton.setOnClickListener(this.leftButtonClickListener);
    }

    public void setRightButtonClickListener(View.OnClickListener rightButtonClickListener) {
        this.rightButtonClickListener = rightButtonClickListener;
        this.rightButton.setOnClickListener(this.rightButtonClickListener);
    }


}
