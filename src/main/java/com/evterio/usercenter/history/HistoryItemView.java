/*
 * Draws one history row: title, optional thumbnail, author or source, relative time and a
 * selection checkbox. setData stores the model and its list position, fills the views, and sets
 * the checkbox from the model's select flag. Any checkbox change, whether from a user tap or from
 * selectNews, goes to onCheckedChanged. That method reports the model's id and stored position to
 * the NewsSelectedListener.
 */
package com.evterio.usercenter.history;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.CollectionModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class HistoryItemView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Implemented by the fragment to track which ids are checked. onSelected also carries the
     * position that is later used to remove the row.
     */
    public interface NewsSelectedListener {
        void onSelected(String id, int position);
        void onUnSelected(String id);
    }

    private CheckBox checkbox;
    private TextView title;
    private TextView time;
    private TextView creator;
    private FrameLayout imageLayout;
    private ImageView icon_pic;
    private ImageView icon_video;

    /**
     * Set by setData; onCheckedChanged reads its id, so checkbox changes are reported only for the
     * model last bound.
     */
    private CollectionModel data;
    /**
     * The adapter position at bind time, sent with each selection.
     */
    private int position;
    private NewsSelectedListener newsSelectedListener;

    public HistoryItemView(Context context) {
        this(context, null);
    }

    /**
     * The row inflates its layout into itself, fills the parent's width, wraps its content's
     * height and sits on a white background.
     */
    public HistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View.inflate(context, R.layout.feuc_history_item_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        checkbox = (CheckBox)findViewById(R.id.checkbox);
        title = (TextView)findViewById(R.id.title);
        time = (TextView)findViewById(R.id.time);
        creator = (TextView)findViewById(R.id.creator);
        icon_pic = (ImageView)findViewById(R.id.icon_pic);
        icon_video = (ImageView)findViewById(R.id.icon_video);
        imageLayout = (FrameLayout)findViewById(R.id.imageLayout);

        // The row listens to its own checkbox, and it forwards changes only once a selection
        // listener has been set.
        checkbox.setOnCheckedChangeListener(this);
    }

    public void setCheckboxVisibility(boolean isShow) {
        // GONE rather than INVISIBLE, so the checkbox takes no space outside edit mode.
        checkbox.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void selectNews(boolean isSelect) {
        // setChecked fires onCheckedChanged only when the state actually changes, so setting the
        // current state reports nothing.
        checkbox.setChecked(isSelect);
    }

    public void setData(CollectionModel item, int pos) {
        data = item;
        position = pos;
        if (data != null) {

            title.setText(data.getBeFollowedName());

            // Rows without a thumbnail hide the whole image area.
            if (TextUtils.isEmpty(item.getThumbnail())) {
                imageLayout.setVisibility(View.GONE);
            } else {
                imageLayout.setVisibility(View.VISIBLE);

                int sizeType = 2;

                // The thumbnail URL goes through ImageSizeUtils with this size type before
                // binding, and default_img is passed as the drawable resource.
                ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(item.getThumbnail(), sizeType), R.drawable.default_img);
            }

            // The author is shown when present; otherwise the source fills the same view, even if
            // it is empty.
            if (!TextUtils.isEmpty(data.getAuthor())) {
                creator.setText(data.getAuthor());
            } else {
                creator.setText(data.getSource());
            }

            // The time string is trimmed before RelativeDateFormat turns it into the displayed
            // text.
            String ctime = data.getCtime().trim();
            time.setText(RelativeDateFormat.format(ctime));

            // Restores the checkbox from the model, so a recycled row shows this entry's state
            // rather than the previous one.
            selectNews(data.isSelect());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isSelected) {
        // Both branches skip the callback when no listener is set, but the analytics call still
        // runs.
        if (isSelected) {
            if (newsSelectedListener != null) {
                newsSelectedListener.onSelected(data.get_id(), position);
            }
        } else {
            if (newsSelectedListener != null) {
                newsSelectedListener.onUnSelected(data.get_id());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }

    public void setNewsSelectedListener(NewsSelectedListener listener) {
        newsSelectedListener = listener;
    }
}
