/*
 * Shows a comment panel that switches between a first-level comment list and the reply list of one
 * comment, with a header for the count, back and close buttons and an input bar. The two child
 * lists report count changes through their callbacks. This view keeps a running total in
 * commentsTotal and passes both that total and the list's own count on to CommentListCallBack.
 * Reply-count changes are also pushed back into the first list. setFirstDocData should run before
 * any comment is opened from the first list, because that path reuses the stored document id,
 * author id and delete flag.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.utils.DPUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Locale;

public class CommentTreeListLayout extends FrameLayout implements View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivClose;
    private TextView tvCommentNum;
    private LinearLayout llBottom;
    private TextView commentHint;
    private CommentListFirstLayout firstLayout;
    private CommentListSecondLayout secondLayout;
    /**
     * Kept so that setViewWH can read the screen width.
     */
    private Context context;
    /**
     * Total shown in the header while the first list is visible. It goes up by one after a reply
     * refresh and down by one on each reply delete, so replies count toward it too.
     */
    private int commentsTotal = 0;
    private CommentListCallBack commentListCallBack;
    private CloseListener closeListener;

    private ResetBeComment resetBeComment;

    private AddCommentOrRecallListener addCommentOrRecallListener;

    private boolean isRefresh = false;//是否要刷新发表评论后的主评论或者二级评论

    //发布主评论时保存的数据
    private String docId;//当前文章
    private String docUserId;//当前作者
    private boolean hasDelete;//是否有删除权限


    public CommentTreeListLayout(Context context) {
        this(context, null);
    }

    public CommentTreeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated straight into this view, so the findViewById calls in initViews
        // only work after this line.
        inflate(context, R.layout.base_comments_tree_list_layout, this);
        // A clickable view consumes touches, so taps on empty parts of the panel don't reach views
        // behind it.
        setClickable(true);
        initViews();
    }

    private void initViews() {
        tvCommentNum = findViewById(R.id.commentsCount);
        ivBack = findViewById(R.id.back);
        ivClose = findViewById(R.id.close);
        firstLayout = findViewById(R.id.first_commentList);
        secondLayout = findViewById(R.id.second_commentList);
        llBottom = findViewById(R.id.ll_bottom_comment);
        commentHint = findViewById(R.id.commentHint);
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        firstLayout.setCallBack(new CommentListFirstLayout.CallBack() {
            @Override
            public void updateNumStatus(int total) {
                // The header and total change only while the first list is showing, so a load that
                // finishes behind the reply list doesn't overwrite the "N replies" text. The outer
                // callback still fires, with the previous total.
                if (firstLayout.getVisibility() == VISIBLE) {
                    tvCommentNum.setText(String.format(Locale.CHINA, "共%d条评论", total));
                    commentsTotal = total;
                }
                if (commentListCallBack != null) {
                    // Gets an empty parent id here, while the reply-list callbacks pass the parent
                    // comment's id.
                    commentListCallBack.updateCommentList(commentsTotal, total, "");
                }
            }

            @Override
            public void showSecondLayout(CommentInfo info) {
                if (commentListCallBack != null) {
                    commentListCallBack.setLzCommentInfo(info);
                }
                // Opening from the first list passes isHomeEntry true, so back is shown instead of
                // close, and back can return to this list.
                setSecondCommentInfo(info, docId, docUserId, hasDelete, true);
            }
        });
        secondLayout.setSecondCallBack(new CommentListSecondLayout.SecondCallBack() {
            @Override
            public void updateNumStatus(int total, String parentCommentId) {
                // Set only by startRefresh with a type other than 1. The flag is cleared right
                // after, so only the first count update after posting adds to the total. For
                // example, with 10 in total, posting a reply and then refreshing gives 11, and
                // later reloads leave it at 11.
                if (isRefresh) {
                    commentsTotal++;
                    tvCommentNum.setText(String.format(Locale.CHINA, "共%d条回复", total));
                }
                isRefresh = false;
                if (commentListCallBack != null) {
                    commentListCallBack.updateCommentList(commentsTotal, total, parentCommentId);
                }
                // Sends the new reply count to the first list, keyed by the parent comment id.
                if (firstLayout != null)
                    firstLayout.updateCommentList(total, parentCommentId);
            }

            @Override
            public void secondCreateComment(CommentInfo info) {
                if (commentListCallBack != null) {
                    commentListCallBack.secondCreateComment(info);
                }
            }

            @Override
            public void deleteCommentNum(int total, String parentCommentId) {
                // Each delete callback takes exactly one off the overall total, whatever the new
                // reply count is.
                tvCommentNum.setText(String.format(Locale.CHINA, "共%d条回复", total));
                commentsTotal--;
                if (commentListCallBack != null) {
                    commentListCallBack.updateCommentList(commentsTotal, total, parentCommentId);
                }
                if (firstLayout != null)
                    firstLayout.updateCommentList(total, parentCommentId);
            }
        });
        commentHint.setOnClickListener(this);
    }

    /**
     * Width is the full screen and height is two thirds of mHeight, so 1920 gives 1280. The view
     * must already have layout params, because getLayoutParams is used without a null check.
     */
    public void setViewWH(int mHeight) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = DPUtils.getScreenWidth(context);
        layoutParams.height = mHeight * 2 / 3;
        this.setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.base_comment_back_bg);
    }

    /**
     * Height is mHeight minus bottomHeight, so 1920 and 160 give 1760.
     */
    public void setViewWH(int mHeight, int bottomHeight) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = DPUtils.getScreenWidth(context);
        layoutParams.height = mHeight - bottomHeight;
        this.setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.base_comment_back_bg);
    }

    @Override
    public void onClick(View v) {
        // Back restores the first-list state and puts the overall total back in the header, since
        // the header showed the reply count while replies were open.
        if (v.getId() == R.id.back) {
            firstLayout.setVisibility(VISIBLE);
            secondLayout.setVisibility(GONE);
            ivBack.setVisibility(GONE);
            ivClose.setVisibility(VISIBLE);
            tvCommentNum.setText(String.format(Locale.CHINA, "共%d条评论", commentsTotal));

            if (resetBeComment != null)
                resetBeComment.resetBeComment();
        } else if (v.getId() == R.id.close) {
            if (closeListener != null) {
                closeListener.close();
            }
        } else if (v.getId() == R.id.commentHint) {
            if (addCommentOrRecallListener != null)
                addCommentOrRecallListener.onAdd();
        }
        // Runs for every click, including views this method doesn't handle.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCommentsTotal(int commentsTotal) {
        this.commentsTotal = commentsTotal;
        tvCommentNum.setText(String.format(Locale.CHINA, "共%d条评论", commentsTotal));
        // Clearing the flag drops any pending increment, so the total set here isn't bumped by the
        // next reply update.
        isRefresh = false;
    }

    public void setFirstDocData(String docId, String docUserId, boolean isSecondAuthor) {
        this.docId = docId;
        this.docUserId = docUserId;
        // Stored as hasDelete and passed on when a comment's replies are opened from the first
        // list.
        this.hasDelete = isSecondAuthor;
        ivClose.setVisibility(VISIBLE);
        ivBack.setVisibility(GONE);
        firstLayout.setVisibility(VISIBLE);
        secondLayout.setVisibility(GONE);
        firstLayout.setDocData(docId, docUserId, isSecondAuthor);
    }

    /**
     * With isHomeEntry false the reply list is the entry screen, so close is shown and back stays
     * hidden. The header takes its count from info, before the reply list loads.
     */
    public void setSecondCommentInfo(CommentInfo info, String doconId, String docUserId, boolean isAuthor, boolean isHomeEntry) {
        if (isHomeEntry) {
            ivClose.setVisibility(GONE);
            ivBack.setVisibility(VISIBLE);
        } else {
            ivClose.setVisibility(VISIBLE);
            ivBack.setVisibility(GONE);
        }
        firstLayout.setVisibility(GONE);
        secondLayout.setVisibility(VISIBLE);
        tvCommentNum.setText(String.format(Locale.CHINA, "共%d条回复", info.getSubordinateQualifiedNum()));
        secondLayout.setCommentInfo(info);
        secondLayout.setSecondDocData(doconId, docUserId, isAuthor);
    }

    public void startRefresh(int type) {
        // 1 refreshes the first list and any other value refreshes the reply list. Only a reply-list
        // refresh makes the next reply-list count update add one to commentsTotal.
        if (type == 1) {
            isRefresh = false;
            firstLayout.startRefresh();
        } else {
            isRefresh = true;
            secondLayout.startRefresh();
        }
    }

    /**
     * updateCommentList receives the running total, the count reported by the list, and the parent
     * comment id, which is empty for first-list updates.
     */
    public interface CommentListCallBack {
        void updateCommentList(int commentsTotal, int totalNum, String commentId);

        void secondCreateComment(CommentInfo info);

        void setLzCommentInfo(CommentInfo info);
    }

    public void setCommentListCallBack(CommentListCallBack commentListCallBack) {
        this.commentListCallBack = commentListCallBack;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface CloseListener {
        void close();
    }

    public void setResetBeComment(ResetBeComment resetBeComment) {
        this.resetBeComment = resetBeComment;
    }

    public interface ResetBeComment {
        void resetBeComment();
    }

    public interface AddCommentOrRecallListener {
        void onAdd();
    }

    public AddCommentOrRecallListener getAddCommentOrRecallListener() {
        return addCommentOrRecallListener;
    }

    public void setAddCommentOrRecallListener(AddCommentOrRecallListener addCommentOrRecallListener) {
        this.addCommentOrRecallListener = addCommentOrRecallListener;
    }

    public void showBottomComment(boolean isShow) {
        llBottom.setVisibility(isShow ? VISIBLE : GONE);
    }
}
