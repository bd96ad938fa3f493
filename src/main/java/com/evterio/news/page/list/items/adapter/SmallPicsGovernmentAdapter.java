/*
 * Binds a small-picture list for topics (src "3"), live rooms (src "2") and media accounts (src
 * "5"), drawing resized still images as circles and tinting the type label's background with the
 * app's main color. onBindViewHolder chooses the branch from src, fills the image and title, shows
 * the type label only for live rooms, and sets a click listener that opens the matching detail
 * screen. getLiveStatus turns a room's start and end times into the label text. Rows come from
 * models, which setModels fills.
 */
package com.evterio.news.page.list.items.adapter;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SmallPicsGovernmentAdapter extends RecyclerView.Adapter<SmallPicsGovernmentAdapter.SmallViewHolder> {

    List<Model> models;

    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first list passed in is kept by reference, so later calls append into that same list
     * instead of replacing it. No change notification is sent here.
     */
    public void setModels(List<Model> models) {
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }
    }

    @Override
    public SmallViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_smallpics_government_item, null);
        return new SmallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmallViewHolder viewHoler, int i) {
        final Model model = models.get(i);
        final String src = model.getSrc();
        model.getChannelName();
        // Only "3" is handled as a topic here; a src of "4", or any value other than 2, 3 and 5,
        // matches no branch and nothing is bound.
        if ("3".equals(src)) {
            final TopicInfoModel topicInfoModel = model.getTopicInfoModel();
            // The GIF test is a plain suffix check on ".gif" or ".GIF", so a mixed-case suffix
            // such as ".Gif" takes the still-image path. Non-empty GIF URLs load unresized;
            // everything else is resized with TYPE_MIDDLE and drawn as a circle.
            if (!TextUtils.isEmpty(topicInfoModel.getThumbnailUrl()) && (topicInfoModel.getThumbnailUrl().endsWith(".gif") || topicInfoModel.getThumbnailUrl().endsWith(".GIF"))) {
                ImageBinder.bindGifFromNet(viewHoler.bigPicImage, topicInfoModel.getThumbnailUrl(), R.drawable.default_img);
            } else {
                String url = ImageSizeUtils.getLoadedImageSize(topicInfoModel.getThumbnailUrl(), ImageSizeUtils.TYPE_MIDDLE);
                ImageBinder.bindCircleImage(viewHoler.bigPicImage, url, R.drawable.default_img);
            }
            viewHoler.itemTitle.setText(topicInfoModel.getName());
            // Visibility is set in every branch because holders are recycled across item kinds.
            viewHoler.type.setVisibility(View.GONE);

            viewHoler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String outerUrl = topicInfoModel.getOuterUrl();
                    // An empty or null outer URL means the topic opens in TopicDetailActivity; any
                    // other value sends the user to that URL in WebViewActivity instead.
                    if (TextUtils.isEmpty(outerUrl)) {
                        TopicDetailActivity.launch(view.getContext(), topicInfoModel.get_id(), topicInfoModel.getName(), topicInfoModel.getRemark(), topicInfoModel.getThumbnailUrl(), "3".equals(src));
                    } else {
                        WebViewActivity.launch(view.getContext(), outerUrl, topicInfoModel.getName());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if ("2".equals(src)) {
            final LiveInfoModel liveInfoModel = model.getLiveInfoModel();

            if (!TextUtils.isEmpty(liveInfoModel.getListImg()) && (liveInfoModel.getListImg().endsWith(".gif") || liveInfoModel.getListImg().endsWith(".GIF"))) {
                ImageBinder.bindGifFromNet(viewHoler.bigPicImage, liveInfoModel.getListImg(), R.drawable.default_img);
            } else {
                String url = ImageSizeUtils.getLoadedImageSize(liveInfoModel.getListImg(), ImageSizeUtils.TYPE_MIDDLE);
                ImageBinder.bindCircleImage(viewHoler.bigPicImage, url, R.drawable.default_img);
            }
            viewHoler.itemTitle.setText(liveInfoModel.getRoomName());
            // Live rooms are the only kind that show the label, here with the status text from
            // getLiveStatus.
            viewHoler.type.setVisibility(View.VISIBLE);
            viewHoler.type.setText(getLiveStatus(liveInfoModel.getStartTime(), liveInfoModel.getEndTime()));

            viewHoler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The three known types each open a different screen; an unknown or null type
                    // opens nothing, though the click is still tracked.
                    String type = liveInfoModel.getType();
                    if ("stream".equals(type)) {
                        LiveDetailActivity.launch(view.getContext(), liveInfoModel.get_id());
                    } else if ("H5".equals(type)) {
                        WebViewActivity.launch(view.getContext(), liveInfoModel.getH5url(), liveInfoModel.getRoomName());
                    } else if ("imgText".equals(type)) {
                        LiveImageDetailActivity.launch(view.getContext(), liveInfoModel.get_id());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if ("5".equals(src)) {
            final MediaNumInfo mediaNumInfo = model.getMediaNumInfo();
            if (!TextUtils.isEmpty(mediaNumInfo.getThumbnail()) && (mediaNumInfo.getThumbnail().endsWith(".gif") || mediaNumInfo.getThumbnail().endsWith(".GIF"))) {
                ImageBinder.bindGifFromNet(viewHoler.bigPicImage, mediaNumInfo.getThumbnail(), R.drawable.default_img);
            } else {
                String url = ImageSizeUtils.getLoadedImageSize(mediaNumInfo.getThumbnail(), ImageSizeUtils.TYPE_MIDDLE);
                ImageBinder.bindCircleImage(viewHoler.bigPicImage, url, R.drawable.default_img);
            }
            viewHoler.itemTitle.setText(mediaNumInfo.getNickname());
            viewHoler.type.setVisibility(View.GONE);
            viewHoler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Media accounts open through the Router, which gets the account id and fans
                    // id as Bundle strings.
                    Bundle bundle = new Bundle();
                    bundle.putString("MEDIA_NUM_ID", mediaNumInfo.get_id());
                    bundle.putString("FANS_ID", mediaNumInfo.getFansId());
                    Router.launchUserMediaNumDetailActivity(view.getContext(), bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        }

    }

    /**
     * Checks the start time first: if compareTwoTime(currentTime, startTime) is true the result is
     * "预告". Otherwise, if compareTwoTime(endTime, currentTime) is true it is "回看", and in every
     * other case it is "直播中". The default assigned at the top is replaced on every path, so only
     * these two calls decide the result.
     */
    private String getLiveStatus(String startTime, String endTime) {
        String status = "直播中";
        String currentTime = UtilsTools.getCurrentTime();
        boolean bl = UtilsTools.compareTwoTime(currentTime, startTime);
        if (bl) {
            status = "预告";
        } else {
            bl = UtilsTools.compareTwoTime(endTime, currentTime);
            if (bl) {
                status = "回看";
            } else {
                status = "直播中";
            }
        }
        return status;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the list shows nothing until setModels or getModels
        // runs.
        return models != null ? models.size() : 0;
    }

    /**
     * Looks up the image, title, label and emptyView once per holder.
     */
    public class SmallViewHolder extends RecyclerView.ViewHolder {
        private ImageView bigPicImage;
        private TextView itemTitle;
        private TextView type;
        private View emptyView;

        public SmallViewHolder(View itemView) {
            super(itemView);
            bigPicImage = itemView.findViewById(R.id.bigPicImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            type = itemView.findViewById(R.id.type);
            emptyView = itemView.findViewById(R.id.emptyView);
            // SRC_IN keeps the background's shape and fills it with the main color. The tint is
            // set once when the holder is built, not on each bind.
            type.getBackground().setColorFilter(MainColorUtils.getMainColor(itemView.getContext()), PorterDuff.Mode.SRC_IN);
        }
    }
}
