/*
 * A clickable URL span that does not open its URL. Instead it calls an optional
 * PreviewPicsClickListener and reports the click to the Sensors Data tracker. It draws as blue
 * text on white with no underline.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PicsPreviewUrlSpan extends URLSpan
{

    private PreviewPicsClickListener listener;

    public PicsPreviewUrlSpan(String url)
    {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        // Super runs first so that the lines below replace its underline and link colour.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);			// 去掉下划线
        ds.setColor(Color.BLUE);
        ds.bgColor = Color.WHITE;
    }

    @Override
    public void onClick(View view)
    {
        if (null != listener)
            listener.click();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setListener(PreviewPicsClickListener listener) {
        this.listener = listener;
    }

    interface PreviewPicsClickListener
    {
        void click();
    }
}
