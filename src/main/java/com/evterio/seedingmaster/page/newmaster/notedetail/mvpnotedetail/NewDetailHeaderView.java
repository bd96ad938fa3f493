/*
 * Builds the detail list's head row from sm_dynamic_detail_header_layout and fills it from a
 * ContentDetailModel. setDetail binds the author avatar, name, relative time, HTML text and a
 * nine-grid of images. setHasComment switches between the comment title and the no-comment text,
 * independently of setDetail.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.seedingmaster.R;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Head row of the dynamic detail list: author, time, text and images of the dynamic, then the
 * comment section title, or "暂无评论" while there is no comment.
 */
public class NewDetailHeaderView extends LinearLayout {

    private final ImageView thumbnail;
    private final TextView name;
    private final TextView time;
    private final TextView content;
    private final NineGridView nineGrid;
    private final TextView commentTitle;
    private final TextView noComment;

    public NewDetailHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // inflate attaches the layout to this LinearLayout, so the findViewById calls below find
        // its children; they must run after it.
        inflate(context, R.layout.sm_dynamic_detail_header_layout, this);
        thumbnail = findViewById(R.id.sm_header_thumbnail);
        name = findViewById(R.id.sm_header_name);
        time = findViewById(R.id.sm_header_time);
        content = findViewById(R.id.sm_header_content);
        nineGrid = findViewById(R.id.sm_header_nineGrid);
        commentTitle = findViewById(R.id.sm_header_comment_title);
        noComment = findViewById(R.id.sm_header_no_comment);
    }

    public void setDetail(ContentDetailModel data) {
        // A null model leaves whatever was shown before untouched.
        if (data == null) {
            return;
        }
        ImageBinder.bindCircleImage(thumbnail, data.getFansThumbnail(), R.drawable.tx);
        // The fan name wins, and the author field is the fallback when the fan name is null or
        // empty.
        name.setText(!TextUtils.isEmpty(data.getFansName()) ? data.getFansName() : data.getAuthor());
        // An empty push time shows blank rather than passing an empty string to
        // RelativeDateFormat.
        time.setText(TextUtils.isEmpty(data.getPushtime()) ? "" : RelativeDateFormat.format(data.getPushtime()));
        // Html.fromHtml renders the content's markup as styled text.
        content.setText(TextUtils.isEmpty(data.getSrcontent()) ? "" : Html.fromHtml(data.getSrcontent()));
        List<ContentDetailModel.ImagesBean> images = data.getImages();
        if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> infos = new ArrayList<>();
            for (ContentDetailModel.ImagesBean image : images) {
                ImageInfo info = new ImageInfo();
                // Each image URL serves as both the thumbnail and the big preview image, so the
                // preview shows the same picture.
                info.setThumbnailUrl(image.getIurl());
                info.setBigImageUrl(image.getIurl());
                infos.add(info);
            }
            // A fresh adapter replaces the grid's content on each call. With no images the grid is
            // taken out of the layout (GONE) rather than left empty.
            nineGrid.setVisibility(View.VISIBLE);
            nineGrid.setAdapter(new NineGridViewClickAdapter(getContext(), infos));
        } else {
            nineGrid.setVisibility(View.GONE);
        }
    }

    public void setHasComment(boolean hasComment) {
        // After this call exactly one of the two views is visible.
        commentTitle.setVisibility(hasComment ? View.VISIBLE : View.GONE);
        noComment.setVisibility(hasComment ? View.GONE : View.VISIBLE);
    }
}
