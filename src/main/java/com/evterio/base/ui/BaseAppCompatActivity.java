/*
 * AppCompat base that renders the window in greyscale when the stored PUT_GRAY preference is true.
 * It gives the decor view a hardware layer whose paint has a zero-saturation colour filter, the
 * same check BaseActivity makes, and applies it before super.onCreate.
 */
package com.evterio.base.ui;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evterio.base.manager.sp.SpManager;

/**
 * 开启置灰开关时整个页面显示为灰色
 */

public class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(SpManager.getInstance().get("PUT_GRAY", false)){
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
        super.onCreate(savedInstanceState);
    }
}
