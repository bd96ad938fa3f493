/*
 * Keeps a horizontal row of TextViews in step with a ViewPager. findViewPager registers page and
 * adapter listeners, setAdapter moves the data-set observer to the new adapter, and each of these
 * paths ends in buildTabs, which recreates the TextViews and selects the pager's current page.
 * select stores the index that applyStyle uses for colour and size and scrolls the strip to centre
 * that title. onPageScrolled stores a page and fraction that dispatchDraw uses to slide and
 * stretch the indicator between two titles. The style setters only change fields and then restyle
 * or redraw, so they work before or after binding.
 */
package com.evterio.base.ui.tabs;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a pager: one title per page, the current page's title in the selected colour. A
 * tap on a title turns the pager to that page, and turning the pager moves the selection. The
 * titles follow the adapter: they are rebuilt whenever its data changes.
 */
public class Tab extends HorizontalScrollView {

    private static final int DEFAULT_NORMAL_COLOR = Color.parseColor("#666666");
    private static final int DEFAULT_SELECTED_COLOR = Color.parseColor("#EA5358");
    /**
     * In sp, like setTabTextSize; applied through COMPLEX_UNIT_SP in applyStyle.
     */
    private static final int DEFAULT_TEXT_SIZE = 16;

    /**
     * The only child of the scroll view; holds one TextView per page in adapter order, so child
     * index equals page index.
     */
    private final LinearLayout container;
    /**
     * Reused across draws, so dispatchDraw allocates nothing.
     */
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();

    private ViewPager viewPager;
    private PagerAdapter adapter;

    private int textSize = DEFAULT_TEXT_SIZE;
    private int normalColor = DEFAULT_NORMAL_COLOR;
    /**
     * Also the indicator's colour, read at every draw.
     */
    private int selectedColor = DEFAULT_SELECTED_COLOR;
    /**
     * Emphasised style (resetStyle): the selected title is bold and 2 sp larger.
     */
    private boolean emphasizeSelected = false;
    /**
     * Draw a bar under the selected title.
     */
    private boolean isIndPatch = false;
    /**
     * The bar is a short fixed line instead of the title's width.
     */
    private boolean isSmallLine = false;

    /**
     * Page whose title is styled as selected; -1 matches no title.
     */
    private int selected = -1;
    /**
     * Page at the left of the current scroll position and how far, from 0 towards 1, the pager has
     * moved to the next one; dispatchDraw reads both.
     */
    private int scrollPosition;
    private float scrollOffset;

    /**
     * Any change to the adapter's data, or its invalidation, recreates all titles, since both
     * count and text may differ.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }

        @Override
        public void onInvalidated() {
            buildTabs();
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the indicator follows the scroll live; title colours change in onPageSelected.
            scrollPosition = position;
            scrollOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            // Follows whatever adapter the pager holds now, moving the observer with it.
            setAdapter(newAdapter);
        }
    };

    public Tab(Context context) {
        this(context, null);
    }

    public Tab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Tab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Stretches the row to the strip's width when its titles are narrower than the strip.
        setFillViewport(true);
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the row grow past the strip so it scrolls; match-parent height
        // gives the titles the full strip height.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private int dp2px(float dp) {
        // Rounds to the nearest px; e.g. 12 dp at density 2.5 is 30 + 0.5, truncated to 30.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * In sp.
     */
    public void setTabTextSize(int textSize) {
        this.textSize = textSize;
        // Restyles the titles already built; titles from a later rebuild get the same style
        // through select.
        applyStyle();
    }

    public void setTabColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        applyStyle();
    }

    public void setIsIndPatch(boolean isIndPatch) {
        this.isIndPatch = isIndPatch;
        // Only the indicator depends on this, so a redraw is enough.
        invalidate();
    }

    public void setIsSomallLine(boolean isSmallLine) {
        this.isSmallLine = isSmallLine;
        invalidate();
    }

    /**
     * Every title the same size; the selected one differs only by colour.
     */
    public void normalStyle() {
        emphasizeSelected = false;
        syncTabs();
    }

    /**
     * The selected title is also bold and a little larger.
     */
    public void resetStyle(Context context) {
        emphasizeSelected = true;
        syncTabs();
    }

    /**
     * Binds the strip to pager and its adapter, now and whenever the pager gets a new adapter.
     */
    public void findViewPager(ViewPager pager) {
        // Unhooks the previous pager first so it no longer drives this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        viewPager = pager;
        // Null clears the adapter, which removes all titles.
        if (pager == null) {
            setAdapter(null);
            return;
        }
        pager.addOnPageChangeListener(pageChangeListener);
        pager.addOnAdapterChangeListener(adapterChangeListener);
        setAdapter(pager.getAdapter());
    }

    private void setAdapter(PagerAdapter newAdapter) {
        // The observer sits on one adapter at a time; a rebuild follows even when the adapter is
        // the same.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        buildTabs();
    }

    /**
     * Rebuilds the titles if the adapter's count or titles changed, then restyles.
     */
    private void syncTabs() {
        // E.g. 3 pages against 3 titles with equal text only restyles; any differing count or
        // title rebuilds them all.
        int count = adapter == null ? 0 : adapter.getCount();
        boolean same = count == container.getChildCount();
        for (int i = 0; same && i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null page title counts as empty text, just as buildTabs shows it.
            same = String.valueOf(title == null ? "" : title).contentEquals(((TextView) container.getChildAt(i)).getText());
        }
        if (same) {
            applyStyle();
        } else {
            buildTabs();
        }
    }

    private void buildTabs() {
        // Old TextViews and their click listeners are dropped before the new ones are made.
        container.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = dp2px(12);
        for (int i = 0; i < count; i++) {
            // Final copy so each click listener keeps its own page index.
            final int position = i;
            TextView tv = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tv.setText(title == null ? "" : title);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setPadding(padding, 0, padding, 0);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            container.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        selected = -1;
        // Matches the page the pager shows; without a pager, page 0.
        select(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    private void select(int position) {
        selected = position;
        scrollPosition = position;
        scrollOffset = 0;
        applyStyle();
        // A position with no title, e.g. with an empty adapter, is only restyled, not scrolled to.
        final View child = container.getChildAt(position);
        if (child != null) {
            // Posted, so the child's position is read when the runnable runs rather than now, when
            // newly added titles may not have been laid out.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the title: e.g. left 400 and width 200 in a 600 px strip gives 400 +
                    // 100 - 300 = 200; smoothScrollTo clamps values past either end.
                    smoothScrollTo(child.getLeft() + child.getWidth() / 2 - getWidth() / 2, 0);
                }
            });
        }
    }

    private void applyStyle() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            // Only the title at selected matches, so -1 or an index past the end styles every
            // title as normal.
            boolean isSelected = i == selected;
            tv.setTextColor(isSelected ? selectedColor : normalColor);
            tv.setSelected(isSelected);
            if (emphasizeSelected && isSelected) {
                // Emphasis is 2 sp over the base size; e.g. base 16 gives 18 sp bold.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize + 2);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                tv.setTypeface(Typeface.DEFAULT);
            }
        }
        // Redraws so the indicator picks up a new colour.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isIndPatch) {
            return;
        }
        // Uses scrollPosition, not selected, so the bar tracks the pager during a swipe.
        View current = container.getChildAt(scrollPosition);
        if (current == null) {
            return;
        }
        float center = current.getLeft() + current.getWidth() / 2f;
        // The full bar spans the text area, the title width minus its side padding; the short bar
        // is a fixed 16 dp.
        float width = isSmallLine ? dp2px(16) : current.getWidth() - current.getPaddingLeft() - current.getPaddingRight();
        View next = container.getChildAt(scrollPosition + 1);
        // At offset 0 the bar sits only under the current title.
        if (next != null && scrollOffset > 0) {
            // Slides between the two titles while the pager is being turned.
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            // E.g. centres 100 and 300 at offset 0.25 give 100 + 200 × 0.25 = 150.
            center += (nextCenter - center) * scrollOffset;
            if (!isSmallLine) {
                float nextWidth = next.getWidth() - next.getPaddingLeft() - next.getPaddingRight();
                width += (nextWidth - width) * scrollOffset;
            }
        }
        float lineHeight = dp2px(isSmallLine ? 2 : 3);
        // Adds the row's own left offset, since title positions are relative to the row.
        float left = container.getLeft() + center - width / 2f;
        // The short bar sits 4 dp above the bottom edge; the full bar rests on it.
        float bottom = getHeight() - dp2px(isSmallLine ? 4 : 0);
        indicatorPaint.setColor(selectedColor);
        indicatorRect.set(left, bottom - lineHeight, left + width, bottom);
        // A corner radius of half the line height gives the bar round ends.
        canvas.drawRoundRect(indicatorRect, lineHeight / 2f, lineHeight / 2f, indicatorPaint);
    }
}
