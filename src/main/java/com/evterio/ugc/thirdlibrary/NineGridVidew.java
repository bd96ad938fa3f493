package com.evterio.ugc.thirdlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evterio.base.R;
import com.evterio.base.ui.image.ImageBinder;
import com.lzy.ninegrid.NineGridView;

/**
 * Sets the app-wide image loader of NineGridView, so every nine-grid of pictures loads its cells
 * through ImageBinder with the default placeholder. Done once, from the Application.
 */
public class NineGridVidew {

    private static NineGridVidew instance;

    private NineGridVidew() {
    }

    public static synchronized NineGridVidew getInstance() {
        if (instance == null) {
            instance = new NineGridVidew();
        }
        return instance;
    }

    public void init() {
        NineGridView.setImageLoader(new NineGridView.ImageLoader() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String url) {
                ImageBinder.bind(imageView, url, R.drawable.default_img);
            }

            /**
             * No picture is kept apart from the loader's own cache.
             */
            @Override
            public Bitmap getCacheImage(String url) {
                return null;
            }
        });
    }
}
