/*
 * Shows one comment as the header of its reply list. The constructor inflates the layout and
 * caches the views of the embedded comment row. setCommentInfo fills those views from a
 * CommentInfo and sets the reply total through setHasComment. setHasComment can also be called on
 * its own to update the total when the reply count changes.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;

import java.util.Locale;

/**
 * Header of the reply list: the comment whose replies are shown, then the number of replies.
 */
public class CommentHeadView extends LinearLayout {

    private ImageView thumbnail;
    private ImageView adminImage;
    private TextView name;
    private TextView content;
    private TextView time;
    private TextView replyTotal;

    public CommentHeadView(Context context) {
        this(context, null);
    }

    public CommentHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.comment_head_view_layout, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The comment row's views are looked up inside headComment, while replyTotal is looked up
        // on the whole view.
        View head = findViewById(R.id.headComment);
        thumbnail = head.findViewById(R.id.thumbnail);
        adminImage = head.findViewById(R.id.adminImage);
        name = head.findViewById(R.id.name);
        content = head.findViewById(R.id.content);
        time = head.findViewById(R.id.time);
        // The row's own reply-count label is hidden, since the header shows the total below it.
        head.findViewById(R.id.replyCount).setVisibility(GONE);
        replyTotal = findViewById(R.id.replyTotal);
    }

    public void setCommentInfo(CommentInfo info) {
        ImageBinder.bindCircleImage(thumbnail, info.getDoCommentPortrait(), R.drawable.tx);
        // Identity 1 shows the admin badge; any other value hides it.
        adminImage.setVisibility(info.getIdentity() == 1 ? VISIBLE : GONE);
        name.setText(info.getDoCommentName());
        content.setText(info.getContent());
        time.setText(RelativeDateFormat.format(info.getCtime()));
        setHasComment(info.getSubordinateQualifiedNum());
    }

    /**
     * "全部回复(N)", or "暂无回复" when there are none.
     */
    public void setHasComment(int num) {
        // Zero and negative counts both give 暂无回复; a count of 3 gives 全部回复(3).
        if (num > 0) {
            replyTotal.setText(String.format(Locale.CHINA, "全部回复(%d)", num));
        } else {
            replyTotal.setText("暂无回复");
        }
    }
}
