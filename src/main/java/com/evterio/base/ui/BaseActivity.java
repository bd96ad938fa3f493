/*
 * Base screen that wraps every subclass layout in a shared frame, with a view sized to the status
 * bar above it, and greys the whole window when the stored PUT_GRAY flag is set. onCreate must run
 * before setContentView, because the override adds the inflated layout into the frame found there,
 * then may append an upload progress overlay and applies the swipe-back setting. Subclasses call
 * isAddUploadProgressView before setContentView to request the overlay, and setImmersiveStatusBar
 * to draw under the status bar while the placeholder view supplies the colour. Lifecycle hooks
 * pass resume and pause to analytics, activity results to the share service, and destroy to image
 * loading.
 */
package com.evterio.base.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evterio.base.R;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.swipeback.SwipeBackActivity;
import com.evterio.base.ui.view.UploadProgressView;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.OsUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends SwipeBackActivity {

    private FrameLayout mFrameLayoutContent;
    private View mViewStatusBarPlace;
    private UploadProgressView uploadProgressView;
    /**
     * Read only inside setContentView, so it has no effect if set after that call.
     */
    private boolean isAddProgressView = false;
    /**
     * When true the overlay is pushed down by the status bar height so it sits below the
     * placeholder view.
     */
    private boolean isMargin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A saturation of 0 makes the colour matrix greyscale, and using it as the paint of the
        // decor view's hardware layer greys everything drawn in the window; the flag defaults to
        // false when absent.
        if(SpManager.getInstance().get("PUT_GRAY", false)){
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
        super.onCreate(savedInstanceState);
        // Calls super directly, because this class's own setContentView would try to add the base
        // layout into mFrameLayoutContent, which is still null at this point.
        super.setContentView(R.layout.statusbar_activity_layout);
        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        mFrameLayoutContent = (FrameLayout) findViewById(R.id.frame_layout_content_place);
        ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace.getLayoutParams();
        // The placeholder takes the system status bar height, or 0 when that dimension is not
        // found.
        layoutParams.height = getStatusBarHeight();
        mViewStatusBarPlace.setLayoutParams(layoutParams);
        mViewStatusBarPlace.setVisibility(showStatusBarPlaceView() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so the layout_ attributes on the XML root are not applied
        // and the frame gives the view its default params.
        View view = LayoutInflater.from(BaseActivity.this).inflate(layoutResID, null);
        mFrameLayoutContent.addView(view);
        // The overlay is added after the content so it is drawn on top of it.
        if (isAddProgressView) {
            addUploadProgressView();
        }
        // Swipe-back stays off unless a subclass overrides enableSwipeBack.
        getSwipeBackLayout().setEnabled(enableSwipeBack());
    }

    protected boolean enableSwipeBack() {
        return false;
    }

    protected boolean showStatusBarPlaceView() {
        return true;
    }

    /**
     * 设置沉浸式的状态栏
     */
    protected void setImmersiveStatusBar(boolean dark, int color) {
        setTranslucentStatus();
        if (dark) {
            // Dark icons are set on API 23+ or on MIUI and Flyme through their own flags;
            // otherwise a white placeholder is replaced with transparent, e.g. dark=true and
            // color=WHITE on API 21 without MIUI or Flyme gives a transparent placeholder.
            if ((Build.VERSION.SDK_INT >= 23) || (OsUtil.isMIUI() || OsUtil.isFlyme())) {
                setStatusBarFontIconDark(true);
            } else if (color == Color.WHITE) {
                color = Color.TRANSPARENT;
            }
        }
        setStatusBarPlaceColor(color);
    }

    private void addUploadProgressView() {
        // Created lazily once and reused afterwards.
        if (uploadProgressView == null) {
            uploadProgressView = new UploadProgressView(this);
        }
        mFrameLayoutContent.addView(uploadProgressView);
        if (isMargin) {
            // The cast holds because addView on a FrameLayout gives the child
            // FrameLayout.LayoutParams.
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) uploadProgressView.getLayoutParams();
            params.topMargin = getStatusBarHeight();
            uploadProgressView.setLayoutParams(params);
        }
        // The overlay always starts hidden; subclasses show it with showProgressView(true).
        showProgressView(false);
    }

    protected void showProgressView(boolean isShow) {
        if (uploadProgressView == null) {
            return;
        }
        if (isShow) {
            uploadProgressView.setVisibility(View.VISIBLE);
        } else {
            uploadProgressView.setVisibility(View.GONE);
        }
        // The overlay's top message is refreshed on every show or hide.
        showTopMessage();
    }

    protected void showTopMessage() {
        if (uploadProgressView != null) {
            uploadProgressView.showTopMessage();
        }
    }

    private void setStatusBarPlaceColor(int color) {
        if (mViewStatusBarPlace != null) {
            mViewStatusBarPlace.setBackgroundColor(color);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // The framework dimension is looked up by name at runtime; getIdentifier returns 0 when it
        // is missing, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void setTranslucentStatus() {
        // On Lollipop and later the layout extends behind a transparent, system-drawn status bar,
        // so only the placeholder view gives it colour; KitKat only gets the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     */
    private void setStatusBarFontIconDark(boolean dark) {

        // 小米MIUI
        try {
            Window window = getWindow();
            Class clazz = getWindow().getClass();
            // The MIUI class and flag are read by reflection; on other systems the lookup throws
            // and is caught, so the Meizu and API 23 steps below still run.
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField =
                    clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                //状态栏亮色且黑色字体
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                //清除黑色字体
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //魅族
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag =
                    WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag constant is static, hence getInt(null); the bit is set or cleared in this
            // window's meizuFlags, and setAttributes writes the params back so the window applies
            // them.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //安卓6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && dark) {
            // This replaces the whole visibility mask, keeping LAYOUT_FULLSCREEN but not the
            // LAYOUT_STABLE set in setTranslucentStatus.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }


    }


    /**
     * Must be called before setContentView to take effect.
     */
    protected void isAddUploadProgressView(boolean addProgressView, boolean isMargin) {
        this.isAddProgressView = addProgressView;
        this.isMargin = isMargin;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengAnalyticsApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengAnalyticsApi.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the share service, so share flows started from any
        // subclass receive their result.
        IService.getService(IShare.class).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Image requests tied to this activity are paused once it is destroyed.
        ImageBinder.pauseRequests(this);
    }
}
