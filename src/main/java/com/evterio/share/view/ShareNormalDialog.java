/*
 * Shows a bottom-sheet dialog that lists share platforms plus copy, delete and report actions.
 * onCreate can turn the whole window gray when a stored flag is set. It then inflates the layout,
 * pins the window at the bottom at full width and measures the screen width. After that it looks
 * up and sizes the item views and registers click handlers. Clicks are routed by view id to the
 * OnItemClick listener, and cancel dismisses the dialog. The visibility setters use views found in
 * initView, so they need onCreate to have run first, which Dialog does on its first show().
 */
package com.evterio.share.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.share.IShare;
import com.evterio.share.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 底部弹窗
 *
 */
public class ShareNormalDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnItemClick listener;
    private Button cancel;
    private LinearLayout wxLayout, circleLayout, qqLayout, sinaLayout, copyLayout,deleteLayout,reportLayout,otherLayout; // 微信、朋友圈、QQ、微博、复制、删除、举报、其他

    private int windowWidth;

    public ShareNormalDialog(Context context){
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // "PUT_GRAY" defaults to false. When it is true, a saturation-0 color matrix on a hardware
        // layer draws the whole decor view in grayscale.
        boolean flag = (boolean) SpManager.getInstance().get("PUT_GRAY", false);
        if (flag) {
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0.0F);
            ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(cm);
            paint.setColorFilter(colorMatrixFilter);
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, which is called further down
        // in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.share_firsteye_platforms, null, false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width, wrap-content height and bottom gravity together anchor the sheet to the
        // bottom edge of the screen.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.ANIMATION_STYLE);
        dialogWindow.setAttributes(lp);
        setContentView(contentView);
        // Must run before initView, because setWidth divides windowWidth, and a width still at 0
        // would make every item zero pixels wide.
        getWindowWidth(context);
        initView(contentView);
        addListener();
    }

    private void getWindowWidth(Context context) {
        WindowManager wm = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        windowWidth = outMetrics.widthPixels;
    }

    /**
     * The cancel button is registered in initView instead, and otherLayout gets no click listener
     * anywhere here.
     */
    private void addListener() {
        wxLayout.setOnClickListener(this);
        circleLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
    }

    public void initView(View view) {
        cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        wxLayout = (LinearLayout) view.findViewById(R.id.wxLayout);
        circleLayout = (LinearLayout) view.findViewById(R.id.circleLayout);
        qqLayout = (LinearLayout) view.findViewById(R.id.qqLayout);
        sinaLayout = (LinearLayout) view.findViewById(R.id.sinaLayout);
        copyLayout = (LinearLayout) view.findViewById(R.id.copyLayout);
        deleteLayout = (LinearLayout) view.findViewById(R.id.deleteLayout);
        reportLayout = (LinearLayout) view.findViewById(R.id.reportLayout);
        otherLayout = (LinearLayout) view.findViewById(R.id.otherLayout);

        setWidth(wxLayout);
        setWidth(circleLayout);
        setWidth(qqLayout);
        setWidth(sinaLayout);
        setWidth(copyLayout);
        setWidth(deleteLayout);
        setWidth(reportLayout);
    }

    /**
     * Replaces the layout file's params with wrap_content height and a width of one 4.5th of the
     * screen, so about four and a half items fit across.
     */
    private void setWidth(LinearLayout layout) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cast truncates toward zero. A 1080 px screen gives 240 px per item, and 1000 px
        // gives 222.2, which becomes 222.
        params.width = (int)(windowWidth/4.5);
        layout.setLayoutParams(params);
    }

    /**
     * GONE removes the item from layout entirely, so the remaining items close the gap.
     */
    public void copyVisibility(boolean visibility){
        copyLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void reportVisibility(boolean visibility){
        reportLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void deleteVisibility(boolean visibility){
        deleteLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void otherVisibility(boolean visibility){
        otherLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * May stay null. Every click path checks for null before calling it, so taps then do nothing
     * except cancel.
     */
    public void setListener(OnItemClick listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Platform items go through clickCallback; copy, delete and report call their own listener
        // methods, and cancel only dismisses. Ids with no match fire no callback.
        int vid = v.getId();
        if (vid == R.id.wxLayout) {
            clickCallback(IShare.Platform.WECHAT);
        } else if (vid == R.id.circleLayout) {
            clickCallback(IShare.Platform.WECHAT_CIRCLE);
        } else if (vid == R.id.qqLayout) {
            clickCallback(IShare.Platform.QQ);
        } else if (vid == R.id.sinaLayout) {
            clickCallback(IShare.Platform.SINA);
        } else if (vid == R.id.copyLayout) {
            if(listener !=null){
                listener.copy();
            }
        } else if (vid == R.id.cancel) {
            dismiss();
        } else if (vid == R.id.deleteLayout) {
            if(listener !=null){
                listener.delete();
            }
        } else if (vid == R.id.reportLayout) {
            if(listener !=null){
                listener.report();
            }
        }
        // Runs after every branch, including cancel, so each click on a registered view is passed
        // to the analytics click tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void clickCallback(IShare.Platform platform) {
        if (listener != null) {
            listener.onClick(platform);
        }
    }

    public interface OnItemClick {
        void onClick(IShare.Platform platform);
        void copy();
        void delete();
        void report();
    }
}
