package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ViewPager that keeps as few neighbour pages as the platform pager allows (one on each side,
 * the smallest offscreen limit) instead of letting callers raise it. Pages load their content
 * when shown (BasePageFragment.onPageShow), so a kept neighbour costs only its empty view.
 */
public class NoPreloadViewPager extends ViewPager {

    private static final int MIN_OFFSCREEN_PAGES = 1;

    public NoPreloadViewPager(Context context) {
        super(context);
        super.setOffscreenPageLimit(MIN_OFFSCREEN_PAGES);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOffscreenPageLimit(MIN_OFFSCREEN_PAGES);
    }

    /**
     * Ignored: the limit stays at its minimum.
     */
    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(MIN_OFFSCREEN_PAGES);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        super.addOnPageChangeListener(listener);
    }

    /**
     * The page-change callbacks of this pager; the same three as ViewPager's.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
