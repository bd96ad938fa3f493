/*
 * Displays one comment row with avatar, name, relative time, text and images, and turns taps on
 * its reply button into an event. setData fills the views and keeps the CommentInfo, which onClick
 * and setSelf later read, so it should be called before either. Replies to another comment get a
 * colored recipient name. Images go into a nine-grid with medium thumbnails, except GIFs. Tapping
 * reply posts a BeComment on the default EventBus unless the comment is the current user's own.
 * Callers take the delete view through getDelete to attach their own handling.
 */
package com.evterio.ugc.ugcdetail;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.ugc.R;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentView extends LinearLayout implements View.OnClickListener {
    private ImageView thumbnail;
    private TextView name;
    private TextView delete;
    private TextView time;
    private TextView content;
    private ImageView adminImage;
    private ImageView add ;
    private CommentInfo commentInfo;
    private NineGridView nineGrid;
    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this view as root merges the row layout into this LinearLayout, so the
        // findViewById calls below find its children.
        View.inflate(context, R.layout.base_item_comment_detail_item, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.white)); thumbnail = findViewById(R.id.thumbnail);
        adminImage = findViewById(R.id.adminImage);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        delete = findViewById(R.id.delete);
        add = findViewById(R.id.add);
        nineGrid = findViewById(R.id.nineGrid);
        // Only the reply button is wired here. The delete view's click is left to whoever calls
        // getDelete.
        add.setOnClickListener(this);
    }

    public void setType(int type) {
        // Type 3 hides the reply button, and any other value shows it.
        if (type == 3) {
            add.setVisibility(View.GONE);
        } else {
            add.setVisibility(View.VISIBLE);
        }
    }

    public void setData(CommentInfo info) {
        commentInfo = info;
        ImageBinder.bindCircleImage(thumbnail, info.getDoCommentPortrait(), R.drawable.default_img);
        name.setText(info.getDoCommentName());
        String contentText = info.getContent();
        final String name = info.getBeCommentedName();
        if (!info.getSid().equals(info.getPid())) {
            // 回复他人评论时，高亮被回复人的名字
            final String text = "回复" + name + ":" + contentText;
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            ForegroundColorSpan span = new ForegroundColorSpan(0xffc535c2);
            // The span starts at index 2, right after the two-character prefix, and ends at 2 plus
            // the name length. For example, with name "Ann" and content "hi", characters 2 to 4
            // get the color while the colon and text stay plain.
            builder.setSpan(span, 2, 2 + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(builder);
        } else {
            content.setText(contentText);
        }
        if (info.getIdentity() == 1) {
            adminImage.setVisibility(View.VISIBLE);
        } else {
            adminImage.setVisibility(View.GONE);
        }
        time.setText(RelativeDateFormat.format(info.getCtime()));
        // 处理回复图片
        List<String> images = info.getImages();
        // A null or empty list hides the grid, so a reused row does not keep the previous
        // comment's images.
        if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGrid.setVisibility(View.VISIBLE);
            for (String url : images) {
                ImageInfo item = new ImageInfo();
                // GIF URLs are used unchanged as thumbnails, while other URLs are rewritten to the
                // medium size. The big preview always uses the original URL.
                if (UrlUtils.isGif(url)) {
                    item.setThumbnailUrl(url);
                } else {
                    item.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(url, ImageSizeUtils.TYPE_MIDDLE));
                }
                item.setBigImageUrl(url);
                imageInfo.add(item);
            }
            // A new adapter is set on each bind, replacing any earlier image list.
            nineGrid.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfo));
        } else {
            nineGrid.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == add) {
            if (!IService.getService(IUserData.class).getUserId().equals(commentInfo.getDoCommentId())) {
                // 回复他人的评论，通知弹出输入框
                BeComment beComment = new BeComment();
                // The reply's parent is this comment, its target is this comment's author, and
                // scid is carried over unchanged.
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getScid());
                EventBus.getDefault().post(beComment);
            } else {
                ToastUtils.show("不能回复自己～");
            }
        }
        // Tracking runs on every click this listener receives, including the own-comment toast
        // case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 自己的评论可以删除  就是判断 你是否是自己的评论
    public void setSelf(boolean self) {
        // Passing true always shows delete. Otherwise delete shows only when the bound comment's
        // author matches the current user id, and it stays hidden before setData has run.
        if (self) {
            delete.setVisibility(View.VISIBLE);
        } else {
            if (commentInfo != null) {
                String userid = commentInfo.getDoCommentId();
                if (IService.getService(IUserData.class).getUserId().equals(userid)) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            } else {
                delete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The delete view is exposed so the owner can set its click listener, while setSelf controls
     * whether it is visible.
     */
    public TextView getDelete() {
        return delete;
    }
}
