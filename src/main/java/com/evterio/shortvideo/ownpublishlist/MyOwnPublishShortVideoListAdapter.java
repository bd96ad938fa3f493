/*
 * Binds each DynamicInfo into a cell of a two-column staggered grid. A cell shows a cover sized
 * from the first video's aspect ratio, the author's name and avatar, an optional title, and the
 * play and like counts. getItemViewType derives a type from that video's height, so cells of
 * different heights get separate view types.
 */
package com.evterio.shortvideo.ownpublishlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.shortvideo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyOwnPublishShortVideoListAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {
    public MyOwnPublishShortVideoListAdapter(int layoutResId, List<DynamicInfo> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DynamicInfo videoInfoV2) {
        List<DynamicInfo.VideosBean> videosBeans = videoInfoV2.getVideos();
        DynamicInfo.VideosBean videosBean = null;
        // The first non-null entry in videos is used; a missing or empty list leaves the cover
        // size and image as the recycled view had them.
        if (videosBeans != null && videosBeans.size() > 0) {
            for (DynamicInfo.VideosBean bean : videosBeans) {
                if (bean != null) {
                    videosBean = bean;
                    break;
                }
            }
        }
        ImageView imageView = baseViewHolder.getView(R.id.imageView);
        if (videosBean != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            int width = (DPUtils.getScreenWidth(baseViewHolder.itemView.getContext()) - DPUtils.px2dp(2)) / 2;
            layoutParams.width = width;
            // Width is half of the screen width less px2dp(2). Height scales that width less
            // px2dp(5) by the video's height over its width, e.g. 500 × 1280 / 720 ≈ 888.9, which
            // is cast to 888.
            double height = (width - DPUtils.px2dp(5)) * ((double) videosBean.getHeight() * 1.0 / (double) videosBean.getWidth());
            layoutParams.height = (int) height;
            ImageBinder.bind(imageView, videosBean.getVthumburl(), R.drawable.default_img);
        }

        DynamicInfo.UserBean userBean = videoInfoV2.getUser();
        // With a user object the avatar is bound plainly with the tx placeholder; without one, the
        // author fields are used and the avatar is drawn as a circle.
        if (userBean != null) {
            baseViewHolder.setText(R.id.userName, userBean.getName());
            ImageView imageView1 = baseViewHolder.getView(R.id.userHeader);
            ImageBinder.bind(imageView1, userBean.getThumbnail(), R.drawable.tx);
        } else {
            ImageView headImage = baseViewHolder.getView(R.id.userHeader);
            ImageBinder.bindCircleImage(headImage, videoInfoV2.getAuthorThumbnail(), com.evterio.base.R.drawable.default_img);
            baseViewHolder.setText(R.id.userName, videoInfoV2.getAuthor());
        }
        TextView textView = baseViewHolder.getView(R.id.videoTitle);
        // A title equal to this fixed string hides the title view; any other title, null included,
        // is shown.
        if ("暂无标题".equals(videoInfoV2.getTitle())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(videoInfoV2.getTitle());
        }
        // Concatenation turns the counts into Strings before setText.
        baseViewHolder.setText(R.id.playCount, videoInfoV2.getPv() + "");
        baseViewHolder.setText(R.id.likeCount, videoInfoV2.getLikeNum() + "");
    }

    @Override
    public int getItemViewType(int position) {
        DynamicInfo videoInfoV2 = getItem(position);
        if (videoInfoV2 == null) {
            return 1365;
        }
        List<DynamicInfo.VideosBean> videosBeans = videoInfoV2.getVideos();
        DynamicInfo.VideosBean videosBean = null;
        if (videosBeans != null && videosBeans.size() > 0) {
            for (DynamicInfo.VideosBean bean : videosBeans) {
                if (bean != null) {
                    videosBean = bean;
                    break;
                }
            }
        }
        if (videosBean == null) {
            return 0;
        }
        // Example: a height of 1920 gives 1080 / 1920 × 10 = 5.625, rounded to 6, and a height of
        // 1080 gives 10. Null items get 1365 and items without a video get 0.
        return Math.round(1080.0F / videosBean.getHeight() * 10.0F);
    }
}
