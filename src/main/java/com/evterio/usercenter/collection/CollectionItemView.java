/*
 * Renders one collected item as a vertical row inflated from feuc_collection_item_layout. It shows
 * a title, an optional thumbnail, a creator line and a relative time. CollectionAdapter creates
 * these views and calls setData for each position.
 */
package com.evterio.usercenter.collection;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.CollectionModel;

public class CollectionItemView extends LinearLayout {

    private CollectionModel data;
    private TextView title;
    private TextView time;
    private TextView creator;
    private ImageView icon_pic;
    private ImageView icon_video;
    private FrameLayout imageLayout;

    public CollectionItemView(Context context) {
        this(context, null);
    }

    public CollectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout. The lookups below therefore search this view.
        View convertView = View.inflate(context, R.layout.feuc_collection_item_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        title = (TextView) convertView.findViewById(R.id.title);
        time = (TextView) convertView.findViewById(R.id.time);
        creator = (TextView) convertView.findViewById(R.id.creator);
        icon_pic = (ImageView) convertView.findViewById(R.id.icon_pic);
        icon_video = (ImageView) convertView.findViewById(R.id.icon_video);
        imageLayout = (FrameLayout) convertView.findViewById(R.id.imageLayout);
    }

    public void setData(CollectionModel data) {
        this.data = data;
        // A null model keeps whatever content the row showed before.
        if (data != null) {
            title.setText(data.getBeFollowedName());
            // With no thumbnail the whole image frame is hidden, so the row takes up no image
            // space.
            if (TextUtils.isEmpty(data.getThumbnail())) {
                imageLayout.setVisibility(View.GONE);
            } else {
                imageLayout.setVisibility(View.VISIBLE);
                // The thumbnail URL passes through ImageSizeUtils with TYPE_MIDDLE before loading,
                // and default_img is the fallback image.
                ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
            }
            // The creator line shows the author, or the source when the author is empty.
            if (!TextUtils.isEmpty(data.getAuthor())) {
                creator.setText(data.getAuthor());
            } else {
                creator.setText(data.getSource());
            }
            // ctime is trimmed and then formatted by RelativeDateFormat, so it must not be null
            // here.
            time.setText(RelativeDateFormat.format(data.getCtime().trim()));
        }
    }
}
