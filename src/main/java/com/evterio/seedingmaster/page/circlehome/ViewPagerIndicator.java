/*
 * Draws a horizontal row of TextView tabs, one per page of a ViewPager, and keeps the highlighted
 * tab in step with the pager. setViewPager builds the tabs from the adapter and registers a
 * page-change listener; tab clicks and page swipes both end in select, which stores the index in
 * current, recolours every tab and invalidates. onDraw then reads current to place the underline
 * beneath that tab. Nothing shows until setViewPager is called, since the constructor only
 * prepares the layout and the paint.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.utils.DPUtils;

/**
 * Tab strip of a ViewPager: one title per page (the adapter's page title, "最新动态" when it has
 * none), the current one bold in the main color with a short line under it. Tapping a title turns
 * to its page.
 */
public class ViewPagerIndicator extends LinearLayout {

    private static final String DEFAULT_TITLE = "最新动态";
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default; without this call the underline would never be
        // drawn.
        setWillNotDraw(false);
        linePaint.setColor(MainColorUtils.getMainColor(context));
    }

    /**
     * Builds the titles from the pager's adapter, which must be set, and selects position.
     */
    public void setViewPager(ViewPager pager, int position) {
        this.viewPager = pager;
        // Clears the tabs of an earlier call, so calling again rebuilds the row instead of adding
        // a second set of titles.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? DEFAULT_TITLE : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int padding = DPUtils.dp2px(12);
            tab.setPadding(padding, 0, padding, 0);
            // Copy of i captured by the click listener, which runs long after the loop has ended.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        pager.setCurrentItem(position);
        // select is called directly as well, so the starting tab is highlighted even when no
        // page-change callback follows setCurrentItem.
        select(position);
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? MainColorUtils.getMainColor(getContext()) : Color.parseColor("#666666"));
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null when current lies outside the tabs, for example before any tab
        // exists, and then no underline is drawn.
        View tab = getChildAt(current);
        if (tab == null) {
            return;
        }
        int lineWidth = DPUtils.dp2px(20);
        // Centres the line under the tab: with a 40 px line, a tab at left 100 px and 120 px wide
        // gives left = 100 + (120 - 40) / 2 = 140, so the line spans 140 to 180.
        int left = tab.getLeft() + (tab.getWidth() - lineWidth) / 2;
        canvas.drawRect(left, getHeight() - DPUtils.dp2px(3), left + lineWidth, getHeight(), linePaint);
    }
}
