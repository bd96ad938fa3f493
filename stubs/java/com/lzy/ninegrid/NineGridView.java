/*
 * Stand-in for NineGridView (com.lzy.widget:ninegridview, with the app's ClickListener addition),
 * which is not served on Maven Central. Only the members this app calls, written from its callers.
 */
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays up to nine pictures out in a grid: one picture as a single larger square, four as 2x2,
 * otherwise three columns. Cells are loaded through the app-wide ImageLoader (Glide until one is
 * set); a tap goes to the adapter.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_SIZE = 9;

    /** Loads the pictures of every grid in the app. */
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        /**
         * This stub never calls getCacheImage; in the library the picture preview uses it to show
         * the cached thumbnail while the big picture loads.
         */
        Bitmap getCacheImage(String url);
    }

    private static ImageLoader imageLoader;

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    private final int spacing;
    private NineGridViewAdapter adapter;
    private final List<ImageView> cells = new ArrayList<>();
    private int columns = 3;
    private int rows = 0;
    private int cellSize = 0;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        List<ImageInfo> infos = adapter == null ? null : adapter.getImageInfo();
        if (infos == null || infos.isEmpty()) {
            rows = 0;
            requestLayout();
            return;
        }
        int count = Math.min(infos.size(), MAX_SIZE);
        columns = count == 1 ? 1 : (count == 4 ? 2 : 3);
        rows = (count + columns - 1) / columns;
        for (int i = 0; i < count; i++) {
            ImageView cell = getCell(i);
            cell.setImageDrawable(null);
            if (imageLoader != null) {
                imageLoader.onDisplayImage(getContext(), cell, infos.get(i).getThumbnailUrl());
            } else {
                Glide.with(getContext()).load(infos.get(i).getThumbnailUrl()).into(cell);
            }
            addView(cell);
        }
        requestLayout();
    }

    private ImageView getCell(final int index) {
        while (cells.size() <= index) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setBackgroundColor(Color.parseColor("#eeeeee"));
            cells.add(view);
        }
        ImageView cell = cells.get(index);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.onImageItemClick(getContext(), NineGridView.this, index, adapter.getImageInfo());
                }
            }
        });
        return cell;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int total = width - getPaddingLeft() - getPaddingRight();
        if (rows == 0 || total <= 0) {
            setMeasuredDimension(width, getPaddingTop() + getPaddingBottom());
            return;
        }
        int grid = (total - spacing * 2) / 3;
        // A single picture is drawn as a square two cells and one gap wide. For example, 303 px of
        // room with 3 px spacing gives cells of 99 px and a single picture of 201 px. The library
        // instead sizes a single picture from its own single-image size setting.
        cellSize = columns == 1 ? grid * 2 + spacing : grid;
        int childSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        int height = rows * cellSize + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (cellSize + spacing);
            int top = getPaddingTop() + row * (cellSize + spacing);
            child.layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
