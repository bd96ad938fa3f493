/*
 * Binds each ShortVideoInfoModel to a BaseQuickAdapter row containing a video player and its
 * social controls. For each item it picks the first video with a non-empty URL and sets up a lazy
 * player with a cover image. It also wires single taps on the love view to the adapter's
 * item-child click listener and double taps to an optional OnDoubleClickListener. Then it fills in
 * the author, follow, like, comment and title views. The other interactive ids are registered as
 * child clicks, so the host handles them by view id through BaseQuickAdapter.
 */
package com.evterio.shortvideo.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.widget.AddLoveView;
import com.evterio.shortvideo.widget.ClickCallBack;
import com.evterio.shortvideo.widget.SmallVideoPlayer;
import com.evterio.shortvideo.widget.likebutton.LikeAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShortVideoDetailAdapter extends BaseQuickAdapter<ShortVideoInfoModel, BaseViewHolder> {

    public ShortVideoDetailAdapter(int layoutResId, List<ShortVideoInfoModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ShortVideoInfoModel item) {
        List<ShortVideoInfoModel.VideosBean> videos = item.getVideos();
        String url = null;
        String thumPicUrl = null;
        // The loop stops at the first video whose h5 url is non-empty and keeps that entry's
        // thumbnail. If no entry has one, url stays empty and the player block below is skipped.
        if (videos != null && videos.size() > 0) {
            for (ShortVideoInfoModel.VideosBean videosBean : videos) {
                url = videosBean.getVh5url();
                thumPicUrl = videosBean.getVthumburl();
                if (!TextUtils.isEmpty(url)) {
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(url)) {
            SmallVideoPlayer videoPlayer = helper.getView(R.id.videoPlayer);
            videoPlayer.setUpLazy(url, true, null, null, "shortvideo");
            // A new ImageView is made on every bind and set as the player's thumbnail, replacing
            // the one left by any earlier bind of this recycled holder.
            final ImageView coverImg = new ImageView(helper.itemView.getContext());
            coverImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            videoPlayer.setThumbImageView(coverImg);
            ImageBinder.bind(coverImg, thumPicUrl, 0);
        }

        final AddLoveView loveView = helper.getView(R.id.loveView);
        // ClickCallBack tells single taps from double taps. A single tap is forwarded as an
        // item-child click on loveView at the holder's current adapter position.
        loveView.setOnClickListener(new ClickCallBack() {
            @Override
            public void oneClick() {
                getOnItemChildClickListener()
                        .onItemChildClick(ShortVideoDetailAdapter.this,loveView, helper.getAdapterPosition());
            }

            @Override
            public void doubleClick() {
                // The bound item is captured when convert runs, so a double tap always reports the
                // model this row was last bound to.
                if(onDoubleClickListener!=null){
                    onDoubleClickListener.onDoubleClick(item);
                }
            }
        });

        String name = null;
        final ImageView focusButton = helper.getView(R.id.focusButton);

        ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.userHeaderImage),item.getAuthorThumbnail(),R.drawable.default_img);

        // 判断是否是官方账号
        LinearLayout ll_user_function = helper.getView(R.id.ll_user_function);
        // Official content shows the author name, avatar and follow button with a 58 dp bottom
        // margin. Any other content type, including null, shows the source name, hides both, and
        // uses 140 dp.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_user_function.getLayoutParams();
        if ("official".equals(item.getContentType())) {
            name = item.getAuthor();
            focusButton.setVisibility(View.VISIBLE);
            helper.getView(R.id.userHeaderImage).setVisibility(View.VISIBLE);
            params.bottomMargin=DPUtils.dp2px(58);
        } else {
            name = item.getSource();
            focusButton.setVisibility(View.GONE);
            helper.getView(R.id.userHeaderImage).setVisibility(View.GONE);
            params.bottomMargin=DPUtils.dp2px(140);
        }

        ll_user_function.setLayoutParams(params);

        helper.setText(R.id.userName, name);

        // The follow icon shows only when isFollow is not "yes" and the item has no user id or a
        // different one from the current user. For example, an empty userid with isFollow "no"
        // shows it, and the user's own id hides it.
        boolean isNoFocus = (TextUtils.isEmpty(item.getUserid()) || (!TextUtils.isEmpty(item.getUserid()) && !item.getUserid().equals(IService
                .getService(IUserData.class).getUserId()))) && !"yes".equals(item.getIsFollow());
        if (isNoFocus) {
            focusButton.setImageResource(R.drawable.sv_shortvideo_add_focus_icon);
        } else {
            // Resource 0 clears the image but leaves the visibility chosen above unchanged.
            focusButton.setImageResource(0);
        }


        String isPushUp = item.getIsPushUp();
        final ImageView unLikeImage = helper.getView(R.id.unLikeView);
        final LikeAnimationView likeAnimationView = helper.getView(R.id.addLikeView);
        // Only the exact value "yes" shows the liked animation view in its liked state. Any other
        // value, null included, shows the plain unlike icon instead.
        if ("yes".equals(isPushUp)) {
            likeAnimationView.setVisibility(View.VISIBLE);
            likeAnimationView.onlyShowLiked();
            unLikeImage.setVisibility(View.GONE);
        } else {
            likeAnimationView.setVisibility(View.GONE);
            unLikeImage.setVisibility(View.VISIBLE);
            unLikeImage.setImageResource(R.drawable.sv_shortvideo_unlike_icon);
        }
        // Appending "" turns the counts into text so setText takes the string form rather than
        // treating a number as a resource id.
        helper.setText(R.id.likeCount, item.getLikeNum() + "");
        helper.setText(R.id.commentsCount, item.getCommentNum() + "");
        TextView titleTextView = helper.getView(R.id.title);
        // Only this exact placeholder title hides the title view. Every other value is shown as
        // the title text.
        if("暂无标题".equals(item.getTitle())){
            titleTextView.setVisibility(View.GONE);
        }else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(item.getTitle());
        }

        // Registers these ids for the adapter's item-child click listener. loveView is left out
        // because its taps are handled through ClickCallBack above.
        helper.addOnClickListener(R.id.userHeaderImage, R.id.unLikeView, R.id.addLikeView, R.id.addComment, R.id.commentsIV, R.id.commentsCount, R.id.shareIV,
                R.id.shareTV, R.id.focusButton);
    }

    /**
     * Stays null until set, and double taps are ignored while it is null.
     */
    private OnDoubleClickListener onDoubleClickListener;
    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    public interface OnDoubleClickListener{
        public void onDoubleClick(ShortVideoInfoModel model);
    }
}
