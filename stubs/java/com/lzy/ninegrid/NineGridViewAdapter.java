/*
 * Stand-in for NineGridView (com.lzy.widget:ninegridview, with the app's ClickListener addition),
 * which is not served on Maven Central. Only the members this app calls, written from its callers.
 */
package com.lzy.ninegrid;

import android.content.Context;

import java.util.List;

/**
 * Supplies the pictures of a NineGridView and handles a tap on one of them.
 */
public abstract class NineGridViewAdapter {

    protected Context context;
    private List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    protected abstract void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo);
}
