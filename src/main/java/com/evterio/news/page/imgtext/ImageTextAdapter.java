/*
 * Binds image-text posts to RecyclerView rows. Each row shows an avatar, a name, a time and
 * optional text, then one media area chosen from the post. A post with one image gets a fitted
 * single image, one with more images gets a nine-grid, and one with no images gets a video
 * thumbnail if it has one, otherwise no media area. The list behind it is created lazily. setDatas
 * appends to it, and getDatas hands out the same live list for callers to change directly.
 */
package com.evterio.news.page.imgtext;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ImageTextInfoModel;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageTextAdapter extends RecyclerView.Adapter<ImageTextAdapter.ImageTextViewHolder> {

    private Context context;

    /**
     * Null until setDatas or getDatas first runs; getItemCount counts null as 0.
     */
    private List<ImageTextInfoModel> datas;

    public ImageTextAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ImageTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the XML root's layout params, so full width and
        // wrap-content height are set here by hand.
        View view = View.inflate(parent.getContext(), R.layout.fehome_live_detail_pictext_item,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ImageTextAdapter.ImageTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageTextViewHolder holder, int position) {
        final ImageTextInfoModel model = datas.get(position);
        ImageBinder.bindCircleImage(holder.mUserPic, model.getPortrait(),R.drawable.febase_user_head);
        holder.mName.setText(model.getName());
        holder.mTime.setText(model.getCtime());
        if (TextUtils.isEmpty(model.getContent())) {
            holder.mContent.setVisibility(View.GONE);
        } else {
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mContent.setText(model.getContent());
        }

        // A static setting shared by every JZ player, applied again on each bind.
        JZVideoPlayerStandard.setVideoImageDisplayType(0);
        List<String> images = model.getImages();
        List<ImageInfo> imageInfos = new ArrayList<>();
        // Holders are recycled, so every branch sets the visibility of all three media views. If
        // it did not, a row could keep a previous post's grid or video.
        if(images != null && images.size() == 1){
            holder.flVideo.setVisibility(View.GONE);
            holder.mGridView.setVisibility(View.GONE);
            holder.oneImage.setVisibility(View.VISIBLE);
            holder.oneImage.updateWH(images.get(0));
        }else if(images != null && images.size() > 0){
            holder.mGridView.setVisibility(View.VISIBLE);
            holder.flVideo.setVisibility(View.GONE);
            holder.oneImage.setVisibility(View.GONE);
            for (String url : images) {
                ImageInfo imageInfo = new ImageInfo();
                // GIFs keep their original URL as the thumbnail so they still animate. Other
                // images use the middle-size variant, and the large image is always the original
                // URL.
                if (UrlUtils.isGif(url)) {
                    imageInfo.setThumbnailUrl(url);
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(url, ImageSizeUtils.TYPE_MIDDLE));
                }
                imageInfo.setBigImageUrl(url);
                imageInfos.add(imageInfo);
            }
            // A new click adapter is built on each bind from this post's images.
            NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(holder.itemView.getContext(), imageInfos);
            holder.mGridView.setAdapter(nineGridViewClickAdapter);
        }else {
            if(model.getLiveVideos() != null && !TextUtils.isEmpty(model.getLiveVideos().getThumbUrl())){
                holder.flVideo.setVisibility(View.VISIBLE);
                holder.mGridView.setVisibility(View.GONE);
                holder.oneImage.setVisibility(View.GONE);

                ViewGroup.LayoutParams videoParams = holder.videoImage.getLayoutParams();
                // Width is the screen width minus 2×16dp and minus 48dp, and height is 9/16 of
                // that. On a 1080px screen at density 3, that is 1080 − 96 − 144 = 840px wide and
                // 840×9/16 = 472px high, after integer division.
                int w = DPUtils.getScreenWidth(context) - DPUtils.dp2px(16) * 2 -DPUtils.dp2px(16 * 3);
                int h = w * 9/16;
                videoParams.width = w;
                videoParams.height = h;
                holder.videoImage.setLayoutParams(videoParams);
                ImageBinder.bind(holder.videoImage, model.getLiveVideos().getThumbUrl(),R.drawable.default_img);
                holder.videoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any video already playing is released, and both orientations are locked
                        // to portrait, before the clip opens full screen.
                        JZVideoPlayer.releaseAllVideos();
                        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        JZVideoPlayerStandard.startFullscreen(context, JZVideoPlayerStandard.class, model.getLiveVideos().getUrl());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }else {
                holder.flVideo.setVisibility(View.GONE);
                holder.mGridView.setVisibility(View.GONE);
                holder.oneImage.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    /**
     * Creates the list if needed and returns the adapter's own list, so a caller's changes show up
     * at once; the caller must notify the adapter itself.
     */
    public List<ImageTextInfoModel> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    /**
     * The first call adopts the caller's list as is, and later calls append to it. Passing null on
     * a later call throws inside addAll.
     */
    public void setDatas(List<ImageTextInfoModel> datas) {
        if (this.datas == null) {
            this.datas = datas;
        } else {
            this.datas.addAll(datas);
        }

    }

    /**
     * Looks up the row's views once so binding does not search the layout again.
     */
    public class ImageTextViewHolder extends RecyclerView.ViewHolder {
        ImageView mUserPic;
        TextView mName;
        TextView mTime;
        TextView mContent;
        NineGridView mGridView;
        SingleFitterImageView oneImage;
        FrameLayout flVideo;
        RoundedImageView videoImage;

        public ImageTextViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.user_name);
            mContent = (TextView) itemView.findViewById(R.id.content);
            mTime = (TextView) itemView.findViewById(R.id.update_time);
            mUserPic = (ImageView) itemView.findViewById(R.id.user_pic);
            mGridView = (NineGridView) itemView.findViewById(R.id.nineGrid);
            oneImage = itemView.findViewById(R.id.oneImage);
            flVideo = itemView.findViewById(R.id.fl_video);
            videoImage = itemView.findViewById(R.id.videoImage);
        }
    }
}
