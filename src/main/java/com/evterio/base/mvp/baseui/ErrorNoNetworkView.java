/*
 * Builds a centred, vertical two-line placeholder in code: a darker 15 sp title over a lighter 13
 * sp hint. It holds no retry logic of its own.
 */
package com.evterio.base.mvp.baseui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "No network" placeholder. It is clickable; the owner (StateFrameLayout) sets the click that
 * retries.
 */
public class ErrorNoNetworkView extends LinearLayout {

    public ErrorNoNetworkView(Context context) {
        this(context, null);
    }

    public ErrorNoNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Clickable from the start, so the whole area takes touches even before the owner sets its
        // listener, and they do not fall through to the views beneath.
        setClickable(true);
        TextView title = new TextView(context);
        title.setText("网络不给力");
        title.setTextColor(Color.parseColor("#666666"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView hint = new TextView(context);
        hint.setText("点击屏幕重新加载");
        hint.setTextColor(Color.parseColor("#999999"));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 8 dp in pixels; for example, density 2.75 gives 22 px after the cast truncates.
        lp.topMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(hint, lp);
    }
}
