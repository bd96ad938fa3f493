/*
 * Builds a bottom-anchored action sheet in code. A Builder collects a title and menu entries, then
 * lays them out as a vertical list of 50dp white rows separated by 1px dividers, with the cancel
 * row set 8dp apart. The window is made transparent, full-width and gravity-bottom so only the
 * rows show.
 */
package com.evterio.base.utils.imageShower;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.utils.DPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An action sheet at the bottom of the screen: an optional grey title, one row per menu entry and
 * a "取消" row that closes it. The entries' listeners dismiss the dialog themselves when they
 * should.
 */
public class BottomMenuDialog extends Dialog {

    private BottomMenuDialog(Context context) {
        super(context);
        // This must come before setContentView, which create() calls later; without it the dialog
        // shows a default title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Holds the settings until create(); entries appear in the order addMenu was called.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private final List<MenuItem> items = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder addMenu(String text, View.OnClickListener listener) {
            // The default entry colour is the same dark grey as the cancel row.
            return addMenu(text, Color.parseColor("#333333"), listener);
        }

        public Builder addMenu(String text, int color, View.OnClickListener listener) {
            items.add(new MenuItem(text, color, listener));
            return this;
        }

        public BottomMenuDialog create() {
            // Declared final so the cancel listener can dismiss it.
            final BottomMenuDialog dialog = new BottomMenuDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // This grey is what shows in the 8dp gap above the cancel row.
            root.setBackgroundColor(Color.parseColor("#f2f2f2"));
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = row(title, Color.parseColor("#999999"), 14);
                root.addView(titleView);
                root.addView(divider());
            }
            for (MenuItem item : items) {
                TextView menu = row(item.text, item.color, 16);
                menu.setOnClickListener(item.listener);
                root.addView(menu);
                // Every entry, including the last one, is followed by a divider.
                root.addView(divider());
            }
            TextView cancel = row("取消", Color.parseColor("#333333"), 16);
            // Replaces the params that row() set so a top margin can be added; the height stays
            // 50dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(context, 50));
            lp.topMargin = DPUtils.dp2px(context, 8);
            cancel.setLayoutParams(lp);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            root.addView(cancel);
            dialog.setContentView(root);
            // A tap outside the sheet closes it, as the cancel row does.
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent background removes the default dialog frame, so the rows reach the
                // screen edges.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                // Full width, and only as tall as the rows.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * Every row has a fixed 50dp height and a white background; sp sets the text size in
         * scaled pixels.
         */
        private TextView row(String text, int color, int sp) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.WHITE);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(context, 50)));
            return view;
        }

        private View divider() {
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#e5e5e5"));
            // A height of 1 is in raw pixels, not dp, so the line stays a hairline at every
            // density.
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return view;
        }
    }

    /**
     * An immutable record of one addMenu call.
     */
    private static class MenuItem {
        final String text;
        final int color;
        final View.OnClickListener listener;

        MenuItem(String text, int color, View.OnClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }
}
