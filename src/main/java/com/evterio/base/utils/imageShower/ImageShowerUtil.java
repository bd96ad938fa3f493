/*
 * Opens a full-screen dialog that holds a ViewPager of PhotoView pages, one per URL. Glide loads
 * each page as the pager creates it, and a page-change listener keeps the counter in step. The URL
 * list is copied on each show(), so later changes to the caller's list cannot shift the adapter's
 * count.
 */
package com.evterio.base.utils.imageShower;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evterio.base.R;
import com.evterio.base.utils.DPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen image viewer: a black dialog with a zoomable page per URL and an "n/total" counter.
 * A tap on a picture closes it.
 */
public class ImageShowerUtil {

    private final Activity activity;

    public ImageShowerUtil(Activity activity) {
        this.activity = activity;
    }

    public void show(List<String> urls, int index) {
        // Nothing opens when the activity is missing or finishing, or when the list is null or
        // empty.
        if (activity == null || activity.isFinishing() || urls == null || urls.isEmpty()) {
            return;
        }
        final List<String> images = new ArrayList<>(urls);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(activity);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView counter = new TextView(activity);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = DPUtils.dp2px(activity, 30);
        root.addView(counter, lp);
        // A single image shows no counter.
        counter.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own PhotoView, so an identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built on demand; the pager keeps only pages near the current one, and
                // destroyItem removes the rest.
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        dialog.dismiss();
                    }
                });
                // Glide is bound to the activity, so loads follow its lifecycle; default_img shows
                // until the image arrives.
                Glide.with(activity).load(images.get(position)).placeholder(R.drawable.default_img).into(photoView);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third page reads 3/total.
                counter.setText(String.format(Locale.CHINA, "%d/%d", position + 1, images.size()));
            }
        });
        // Clamps the requested index into range: with 4 images, -1 gives 0 and 9 gives 3.
        int start = Math.max(0, Math.min(index, images.size() - 1));
        // The listener fires only when the page changes, so the first label is set here; opening
        // at index 0 would otherwise leave the counter blank.
        counter.setText(String.format(Locale.CHINA, "%d/%d", start + 1, images.size()));
        // Called after the adapter is set and before show(), so the dialog opens on the chosen
        // page.
        pager.setCurrentItem(start);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
    }
}
