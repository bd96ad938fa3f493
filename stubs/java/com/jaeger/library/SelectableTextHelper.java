/*
 * Stand-in for the in-house SelectableTextHelper module (com.jaeger.library; the published
 * "SelectableTextView" has a Builder API instead of these statics and is not served on Maven
 * Central). Only the members this app calls, written from its callers.
 */
package com.jaeger.library;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A long press on a registered TextView marks its text and shows a "复制" bubble above it;
 * choosing it copies the text. hideShowingTextSelector() takes the mark and bubble away.
 */
public class SelectableTextHelper {

    private static final int SELECTED_COLOR = Color.parseColor("#afe1f4");

    private static PopupWindow showingPopup;
    private static TextView showingTextView;
    private static int savedBackground;

    public static void setTextSelectable(final TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                show(textView);
                return true;
            }
        });
    }

    public static void hideShowingTextSelector() {
        if (showingPopup != null) {
            showingPopup.dismiss();
            showingPopup = null;
        }
        if (showingTextView != null) {
            showingTextView.setBackgroundColor(savedBackground);
            showingTextView = null;
        }
    }

    private static void show(final TextView textView) {
        hideShowingTextSelector();
        final Context context = textView.getContext();
        savedBackground = textView.getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) textView.getBackground()).getColor() : Color.TRANSPARENT;
        textView.setBackgroundColor(SELECTED_COLOR);
        showingTextView = textView;

        TextView copy = new TextView(context);
        copy.setText("复制");
        copy.setTextColor(Color.WHITE);
        copy.setTextSize(14);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        copy.setPadding(padding * 2, padding, padding * 2, padding);
        copy.setBackgroundColor(Color.parseColor("#cc000000"));
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (manager != null) {
                    manager.setPrimaryClip(ClipData.newPlainText("text", textView.getText()));
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                }
                hideShowingTextSelector();
            }
        });
        PopupWindow popup = new PopupWindow(copy, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showingPopup = popup;
        if (textView.getWindowToken() != null) {
            int[] location = new int[2];
            textView.getLocationInWindow(location);
            popup.showAtLocation(textView, Gravity.TOP | Gravity.START, location[0],
                    Math.max(0, location[1] - padding * 4));
        }
    }
}
