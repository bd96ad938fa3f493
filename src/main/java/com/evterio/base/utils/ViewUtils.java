package com.evterio.base.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Taps closer together than this count as one.
     */
    private static final long MIN_CLICK_INTERVAL = 500L;

    public interface SingleOnClicklistener {
        void onClick(View v);
    }

    /**
     * Sets a click listener on the view with the given id under root (or root itself when it has
     * that id) that ignores repeated taps within MIN_CLICK_INTERVAL.
     */
    public static void bindSingleClick(View root, int id, final SingleOnClicklistener listener) {
        if (root == null) {
            return;
        }
        View view = root.getId() == id ? root : root.findViewById(id);
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - lastClick < MIN_CLICK_INTERVAL) {
                    return;
                }
                lastClick = now;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public static void setVisibility(View root, int id, int visibility) {
        if (root == null) {
            return;
        }
        View view = root.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
