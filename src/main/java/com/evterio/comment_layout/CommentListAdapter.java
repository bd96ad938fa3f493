/*
 * Binds CommentInfo rows for a comment list through BaseQuickAdapter, which calls convert for each
 * row it shows. convert uses sid and pid to decide whether a row is a reply, and that choice picks
 * both the content prefix and the reply label. It also decides delete visibility from the
 * logged-in user id and the two flags set by setSelf and setHasDelete. Both setters rebind every
 * row, so a change shows at once.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Comment rows of a document (first level) or of one comment (replies). A reply names the one it
 * answers ("回复name:"); a first-level row with replies shows their number. The delete button shows
 * on the viewer's own comments, and on every comment when the viewer is the document's author and
 * has delete rights.
 */
public class CommentListAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    /**
     * Used only to resolve the accent colour of the replied-to name.
     */
    private Context context;
    //当前用户是否是文章作者
    private boolean self = false;
    //作者是否有删除权限
    private boolean hasDelete = true;

    public CommentListAdapter(int layoutResId, List<CommentInfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.thumbnail), item.getDoCommentPortrait(), R.drawable.tx);
        helper.getView(R.id.adminImage).setVisibility(item.getIdentity() == 1 ? View.VISIBLE : View.GONE);
        helper.setText(R.id.name, item.getDoCommentName());
        helper.setText(R.id.time, RelativeDateFormat.format(item.getCtime()));

        TextView content = helper.getView(R.id.content);
        String contentText = item.getContent() == null ? "" : item.getContent();
        String beCommentedName = item.getBeCommentedName();
        // A row is a reply when sid is set and differs from pid; a null sid always counts as first
        // level.
        boolean isReply = item.getSid() != null && !item.getSid().equals(item.getPid());
        if (isReply && !TextUtils.isEmpty(beCommentedName)) {
            SpannableStringBuilder builder = new SpannableStringBuilder("回复" + beCommentedName + ":" + contentText);
            // The span covers only the name. "回复" takes two characters, so for the name "Li" the
            // span runs from 2 to 4, leaving the colon and the text uncoloured.
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_accent)),
                    2, 2 + beCommentedName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(builder);
        } else {
            content.setText(contentText);
        }

        TextView replyCount = helper.getView(R.id.replyCount);
        // Replies never show a count, whatever their own number.
        if (!isReply && item.getSubordinateQualifiedNum() > 0) {
            replyCount.setText(item.getSubordinateQualifiedNum() + "条回复");
        } else {
            replyCount.setText("回复");
        }

        String userId = IService.getService(IUserData.class).getUserId();
        // An empty or null user id makes no row count as the viewer's own.
        boolean own = !TextUtils.isEmpty(userId) && userId.equals(item.getDoCommentId());
        // hasDelete starts true, so setSelf(true) alone shows delete on every row.
        helper.getView(R.id.delete).setVisibility(own || (self && hasDelete) ? View.VISIBLE : View.GONE);
        helper.addOnClickListener(R.id.delete);
    }

    public void setSelf(boolean self) {
        this.self = self;
        notifyDataSetChanged();
    }

    public void setHasDelete(boolean hasDelete) {
        this.hasDelete = hasDelete;
        notifyDataSetChanged();
    }
}
