/*
 * Auto-scrolling image carousel. setBannerData hands the URL array to the inner adapter. With more
 * than one image, the adapter reports Integer.MAX_VALUE pages and maps each position to an image
 * by position % length, so swiping never reaches an end. A Handler posts a runnable that advances
 * one page after 6000 ms and reposts itself. The timer starts when data arrives or on attach if
 * size > 1, and it is cancelled on detach. currentSelect is an empty hook that receives the real
 * image index, and clicks go to BannerListener with that same index.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class BannerView extends RelativeLayout
{
    private BannerListener listener;
    private MyPagerAdapter adapter;
    private ViewPager mViewPager;
    protected TextView bannerDesc;
    protected TextView indecatorText;
    /**
     * Image count from the last setBannerData call; used as the modulo divisor that maps pager
     * positions to images.
     */
    protected int size;
    /**
     * Created lazily by startTimer and bound to the calling thread's Looper, which is where the
     * runnable then runs.
     */
    private Handler mHandler;

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            //让ViewPager滚到下一页

            int tempPosi = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(tempPosi);
            // Reposting makes the advance repeat; startTimer removes any pending copy first, so
            // only one stays queued.
            startTimer();
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.fehome_kit_banner_view, this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new MyPagerAdapter();
        mViewPager.setAdapter(adapter);
        bannerDesc = (TextView) findViewById(R.id.bannerDesc);
        indecatorText = (TextView) findViewById(R.id.indecatorText);

        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.width = DPUtils.getScreenWidth(context);
        // 16:9 height from the screen width; for example, width 1080 gives 1080 * 9 / 16 = 607
        // after integer division.
        params.height = params.width * 9 / 16;
        mViewPager.setLayoutParams(params);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the virtual position to an image index; for example, with 3 images position
                // 7 gives 1.
                int p = position % size;
                currentSelect(p);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Empty hook called with the real image index on every page change and on new data; subclasses
     * override it.
     */
    public void currentSelect(int position)
    {

    }

    public void setBannerData(String[] urls) {
        // urls must be non-null because its length is read at once.
        size = urls.length;
        adapter.setImgUrls(urls);
        adapter.notifyDataSetChanged();
        // With zero or one image, the indicator is fixed at "1/1" and no timer is started.
        if (size <= 1) {
            indecatorText.setText("1/1");
            currentSelect(0);
        } else {
            // The pager keeps its current item, and that item modulo the new size gives the
            // starting image; for example, current item 5 with 3 images gives 2.
            int mid = mViewPager.getCurrentItem();
            int newPosi = mid % size;
            currentSelect(newPosi);
            startTimer();
        }
    }

    private void startTimer() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Removing before posting keeps at most one runnable pending, even though setBannerData,
        // onAttachedToWindow and the runnable itself all call this.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 6000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the auto-scroll cancelled on detach, but only when there is more than one image
        // to cycle.
        if (size > 1) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending advance so it doesn't fire while the view is off screen.
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        super.onDetachedFromWindow();
    }

    class MyPagerAdapter extends PagerAdapter {
        private String[] imgUrls;

        public void setImgUrls(String[] imgUrls) {
            this.imgUrls = imgUrls;
        }

        @Override
        public int getCount() {
            // A single image gives a count of 1 (no looping), and an empty array gives 0.
            if (imgUrls != null) {
                if(imgUrls.length > 1){
                    return Integer.MAX_VALUE;
                }else {
                    return imgUrls.length;
                }
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        /**
         * 创建一个View
         *
         * @param container
         * @param position
         * @return
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Position to image; for example, 10 with 4 URLs gives index 2.
            int posi = position % imgUrls.length;
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // posi is captured per page view, so the listener gets the image index,
                        // not the virtual pager position.
                        listener.itemOnClick(posi);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // GIFs are detected from the URL; an empty URL skips the check and goes to the plain
            // bind, which has the default drawable as placeholder.
            if(!TextUtils.isEmpty(imgUrls[posi]) && UrlUtils.isGif(imgUrls[posi])){
                ImageBinder.bindGifFromNet(imageView, imgUrls[posi],R.drawable.default_img);
            }else{
                ImageBinder.bind(imageView, imgUrls[posi], R.drawable.default_img);
            }
            container.addView(imageView);

            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so new
            // URLs replace the old images.
            return POSITION_NONE;
        }
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public interface BannerListener {
        void itemOnClick(int position);
    }
}
