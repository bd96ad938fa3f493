package com.evterio.base.ui.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.R;
import com.evterio.base.utils.imageShower.ImageShowerUtil;

import java.util.ArrayList;

/**
 * A single picture whose box follows the picture's shape (see ImageBinder.bindToImageViewWH). A
 * tap opens it full screen and then tells the click listener.
 */
public class SingleFitterImageView extends AppCompatImageView implements View.OnClickListener {

    private String url;
    private ClickListener clickListener;

    public SingleFitterImageView(Context context) {
        this(context, null);
    }

    public SingleFitterImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleFitterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        setOnClickListener(this);
    }

    /**
     * Shows the placeholder at once, then resizes the view to the picture's shape once its size
     * is known, and loads it.
     */
    public void updateWH(final String url) {
        this.url = url;
        setImageResource(R.drawable.default_img);
        ImageBinder.bindToImageViewWH(this, url, new ImageBinder.UpdateImageViewWH() {
            @Override
            public void updateSuccessWH(int width, int height, int position) {
                // A late answer for a picture this (recycled) view no longer shows is dropped.
                if (!TextUtils.equals(url, SingleFitterImageView.this.url)) {
                    return;
                }
                ViewGroup.LayoutParams lp = getLayoutParams();
                if (lp != null) {
                    lp.width = width;
                    lp.height = height;
                    setLayoutParams(lp);
                }
                ImageBinder.bind(SingleFitterImageView.this, url, R.drawable.default_img);
            }
        });
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        Activity activity = findActivity(getContext());
        if (activity != null && !TextUtils.isEmpty(url)) {
            ArrayList<String> urls = new ArrayList<>();
            urls.add(url);
            new ImageShowerUtil(activity).show(urls, 0);
        }
        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface ClickListener {
        void onClick();
    }
}
