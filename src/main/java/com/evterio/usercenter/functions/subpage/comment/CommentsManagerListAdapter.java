/*
 * Binds each CommentInfo to a moderation row showing the commenter's avatar, name and banned
 * marker, the relative time, a summary of the commented post, an action button and the comment
 * text. The page value given at construction chooses the button: 0 shows a blue publish label, and
 * any other value shows a red withdraw label. Every bind consults two singletons:
 * CommentForbidenUtils.checkForbiden receives the item first, and a docId held by
 * DynamicDeleteUtils marks the matching post as deleted. Taps on the avatar, button and post
 * summary are only registered here and are handled by the owner's item-child click listener.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.imageShower.ImageShowerUtil;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CommentInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommentsManagerListAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    /**
     * The tab index is fixed at construction and selects only the button label and color.
     */
    private int page;

    public CommentsManagerListAdapter(int layoutResId, List<CommentInfo> data, int page) {
        super(layoutResId, data);
        this.page = page;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {

        // Called before any field of item is read, so this bind sees the item as it is after that
        // check.
        CommentForbidenUtils.getInstance().checkForbiden(item);
        ImageView headThumbnail = helper.getView(R.id.headThumbnail);
        ImageView adminImage = helper.getView(R.id.adminImage);
        TextView content = helper.getView(R.id.content);
        TextView banned = helper.getView(R.id.banned);
        ImageView noteImageImg = helper.getView(R.id.noteThumbnail);
        View noteLayout = helper.getView(R.id.noteLayout);
        // When the commenter is null this block is skipped and the avatar, name and banned views
        // are left as they are.
        if (item.getPingLunRen() != null) {
            //设置头像
            ImageBinder.bind(headThumbnail, item.getPingLunRen().getPingLunRen_thumbnail(), R.drawable.default_img);
            helper.setText(R.id.name, item.getPingLunRen().getPingLunRen_name());
            // Only status "1" hides the banned marker. Any other value, including null, shows it.
            if ("1".equals(item.getPingLunRen().getPingLunRen_status())) {
                banned.setVisibility(View.GONE);
            } else {
                banned.setVisibility(View.VISIBLE);
            }
        }
        // The admin badge is hidden on every row of this list.
        adminImage.setVisibility(View.GONE);
        //设置时间
        helper.setText(R.id.time, RelativeDateFormat.format(item.getCtime()));
        final CommentInfo.PropertiesBean propertiesBean = item.getProperties();
        String noteTitl = "";
        if (propertiesBean != null) {
            // When DynamicDeleteUtils holds this post's docId, the bean itself is marked deleted.
            // The check below and any later bind of the same item then take the deleted branch.
            if (!TextUtils.isEmpty(DynamicDeleteUtils.getInstance().getDocId()) && DynamicDeleteUtils.getInstance().getDocId().equals(propertiesBean.getDocId())) {
                propertiesBean.setIsDelete("1");
            }
            // Only isDelete "0" counts as a live post. A null or any other value falls into the
            // deleted branch.
            if ("0".equals(propertiesBean.getIsDelete())) {
                noteLayout.setVisibility(View.VISIBLE);
                noteImageImg.setVisibility(View.VISIBLE);
                // The summary is the author followed by ":" and the title. For example, author
                // "abc" and title "xyz" give "abc:xyz", no author gives "xyz", and no title gives
                // "abc:".
                String penName = item.getAuthor();
                if (!TextUtils.isEmpty(penName)) {
                    penName = penName + ":";
                } else {
                    penName = "";
                }
                if (TextUtils.isEmpty(propertiesBean.getTitle())) {
                    noteTitl = penName;
                } else {
                    noteTitl = penName + propertiesBean.getTitle();
                }
                //设置图片
                if (!TextUtils.isEmpty(propertiesBean.getThumbnail())) {
                    ImageBinder.bind(noteImageImg, propertiesBean.getThumbnail(), R.drawable.default_img);
                } else {
                    noteImageImg.setVisibility(View.GONE);
                }
                // Registers noteLayout as a child-click view, so a tap reaches the owner's
                // item-child listener.
                helper.addOnClickListener(R.id.noteLayout);
            } else {
                // A deleted post clears the click listener, hides the thumbnail and shows fixed
                // text meaning "this post was deleted".
                noteLayout.setOnClickListener(null);
                noteImageImg.setVisibility(View.GONE);
                //设置标题
                noteTitl = "该动态已删除";
            }

        } else {
            noteLayout.setOnClickListener(null);
            noteLayout.setOnClickListener(null);
            noteImageImg.setVisibility(View.GONE);
            // Without properties the summary is only "author:", or empty text when there is no
            // author.
            String penName = item.getAuthor();
            if (!TextUtils.isEmpty(penName)) {
                penName = penName + ":";
            } else {
                penName = "";
            }
            // 没有动态属性时无标题可取
            noteTitl = penName;
        }
        //设置标题
        helper.setText(R.id.noteTitle, noteTitl);
        TextView publish = helper.getView(R.id.publishOrDeleteBtn);
        // Page 0 shows "publish" in blue, and every other page shows "withdraw" in red.
        if (this.page == 0) {
            publish.setText("发布");
            publish.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.blue));
        } else {
            publish.setText("撤回");
            publish.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.mc_color_E50013));
        }
        helper.addOnClickListener(R.id.headThumbnail);
        helper.addOnClickListener(R.id.publishOrDeleteBtn);
        List<String> images = item.getImages();
        String comment = item.getContent() == null ? "" : item.getContent();
        String userId = "";
        // A comment with a non-empty sid that differs from pid, where both users are present, is
        // shown as a reply, "回复" plus the replied-to name, ":" and the content. For example, name
        // "abc" and content "hi" give "回复abc:hi". Empty content leaves only the prefix, since
        // userId is always "".
        if (!TextUtils.isEmpty(item.getSid())) {
            if (!item.getSid().equals(item.getPid()) && item.getPingLunRen() != null && item.getBeiPingLunRen() != null) {
                comment ="回复" +item.getBeiPingLunRen().getBeiPingLunRen_name()+":"+ (TextUtils.isEmpty(item.getContent()) ? userId : item.getContent());
            }
        }
        if (images != null && images.size() > 0) {
            //设置有图的评论
            String makeUpBackComment = comment + " " + "查看图片";
            int i = comment.length();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(makeUpBackComment);
            ImageSpan imageSpan = new ImageSpan(helper.itemView.getContext(), R.drawable.icon_image, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(imageSpan, comment.length(), comment.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            PicsPreviewUrlSpan urlSpan = new PicsPreviewUrlSpan("https://www.site.example");
            spannableString.setSpan(urlSpan, i + 1, makeUpBackComment.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            content.setText(spannableString);
            // LinkMovementMethod is what lets the click span receive taps on this TextView.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            urlSpan.setListener(new PicsPreviewUrlSpan.PreviewPicsClickListener() {
                @Override
                public void click() {
                    // Casts the row's context to Activity and opens the image preview at the first
                    // image.
                    ImageShowerUtil previewUrlProvider = new ImageShowerUtil(((Activity) helper.itemView.getContext()));
                    previewUrlProvider.show(images, 0);
                }
            });
            helper.setText(R.id.content, spannableString);
        } else {
            //设置纯文本评论
            helper.setText(R.id.content, comment);
        }
    }
}
