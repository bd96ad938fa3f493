/*
 * Builds its children in code, with no layout file: an image kept gone until setIvEmpty gives it a
 * picture, then the text below it with a 12 dp gap.
 */
package com.evterio.base.mvp.baseui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "No data" placeholder: an optional picture above a grey line of text, centred.
 */
public class EmptyDataView extends LinearLayout {

    private ImageView ivEmpty;
    private TextView tvContent;

    public EmptyDataView(Context context) {
        this(context, null);
    }

    public EmptyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Without params of its own, the view asks to fill its parent, so the centred content sits
        // in the middle of the list's area.
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ivEmpty = new ImageView(context);
        ivEmpty.setVisibility(GONE);
        addView(ivEmpty, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvContent = new TextView(context);
        tvContent.setText("暂无数据");
        tvContent.setTextColor(Color.parseColor("#999999"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 12 dp turned into pixels with the screen density; for example, density 3 gives 36 px,
        // and the cast drops any fraction.
        lp.topMargin = (int) (12 * context.getResources().getDisplayMetrics().density);
        addView(tvContent, lp);
    }

    public void setTvContent(String content) {
        tvContent.setText(content);
    }

    /**
     * The first picture makes the image visible; nothing in this class hides it again.
     */
    public void setIvEmpty(int resId) {
        ivEmpty.setImageResource(resId);
        ivEmpty.setVisibility(VISIBLE);
    }
}
