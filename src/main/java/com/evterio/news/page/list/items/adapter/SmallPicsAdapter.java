/*
 * Binds a small-picture list that mixes three kinds of entries, chosen by each Model's src: "3"
 * and "4" are topics, "2" is a live room and "5" is a media account. For each kind,
 * onBindViewHolder picks the image, fills the title, sets or hides the type label, and installs a
 * click listener that opens that kind's detail screen. Live entries get their label from
 * getLiveStatus, which compares the current time with the room's start and end times. Rows come
 * from the models list that setModels fills.
 */
package com.evterio.news.page.list.items.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SmallPicsAdapter extends RecyclerView.Adapter<SmallPicsAdapter.SmallViewHolder> {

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
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_smallpics_item, null);
        return new SmallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmallViewHolder viewHoler, int i) {
        final Model model = models.get(i);
        final String src = model.getSrc();
        model.getChannelName();
        // The label is shown again on every bind because the src "5" branch hides it, and a
        // recycled holder may come from such a row.
        viewHoler.tvType.setVisibility(View.VISIBLE);
        // Any src other than 2, 3, 4 or 5 matches no branch, so nothing is bound for it.
        if ("3".equals(src) || "4".equals(src)) {
            final TopicInfoModel topicInfoModel = model.getTopicInfoModel();

            // A non-empty GIF URL is loaded as it is through the animated loader. Anything else,
            // including an empty URL, is first passed to getLoadedImageSize with TYPE_MIDDLE, and
            // the resulting URL is bound as a still image.
            if (!TextUtils.isEmpty(topicInfoModel.getThumbnailUrl()) && UrlUtils.isGif(topicInfoModel.getThumbnailUrl())) {
                ImageBinder.bindGifFromNet(viewHoler.bigPicImage, topicInfoModel.getThumbnailUrl(), R.drawable.default_img);
            } else {
                String url = ImageSizeUtils.getLoadedImageSize(topicInfoModel.getThumbnailUrl(), ImageSizeUtils.TYPE_MIDDLE);
                ImageBinder.bind(viewHoler.bigPicImage, url, R.drawable.default_img);
            }
            // src "3" and "4" share the topic branch and differ only in this label and in the src
            // handed to jumpTopic.
            if ("3".equals(src)) {
                viewHoler.tvType.setText("专题");
            } else {
                viewHoler.tvType.setText("栏目");
            }
            viewHoler.itemTitle.setText(topicInfoModel.getName());

            viewHoler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // JumpUtils receives the topic, the src and a fixed source string, the same
                    // string this adapter passes as the first argument of clickModel for live
                    // entries.
                    JumpUtils.jumpTopic(view.getContext(), "\u65b0\u95fb\u5217\u8868", topicInfoModel, src);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if ("2".equals(src)) {
            final LiveInfoModel liveInfoModel = model.getLiveInfoModel();

            if (!TextUtils.isEmpty(liveInfoModel.getListImg()) && UrlUtils.isGif(liveInfoModel.getListImg())) {
                ImageBinder.bindGifFromNet(viewHoler.bigPicImage, liveInfoModel.getListImg(), R.drawable.default_img);
            } else {
                String url = ImageSizeUtils.getLoadedImageSize(liveInfoModel.getListImg(), ImageSizeUtils.TYPE_MIDDLE);
                ImageBinder.bind(viewHoler.bigPicImage, url, R.drawable.default_img);
            }
            viewHoler.itemTitle.setText(liveInfoModel.getRoomName());
            viewHoler.tvType.setText(getLiveStatus(liveInfoModel.getStartTime(), liveInfoModel.getEndTime()));

            viewHoler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The live type picks the screen: "stream" and "imgText" open by room id, and
                    // "H5" opens the room's h5 URL in WebViewActivity. Any other type, null
                    // included, opens nothing, but the click is still reported.
                    String type = liveInfoModel.getType();
                    if ("stream".equals(type)) {
                        LiveDetailActivity.launch(view.getContext(), liveInfoModel.get_id());
                    } else if ("H5".equals(type)) {
                        WebViewActivity.launch(view.getContext(), liveInfoModel.getH5url(), liveInfoModel.getRoomName());
                    } else if ("imgText".equals(type)) {
                        LiveImageDetailActivity.launch(view.getContext(), liveInfoModel.get_id());
                    }
                    IService.getService(ISensors.class).clickModel("\u65b0\u95fb\u5217\u8868", liveInfoModel.get_id(), liveInfoModel.getRoomName(), "\u5c0f\u56fe\u5217\u8868");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if ("5".equals(src)) {
           final MediaNumInfo mediaNumInfo = model.getMediaNumInfo();
            if (!TextUtils.isEmpty(mediaNumInfo.getThumbnail()) && UrlUtils.isGif(mediaNumInfo.getThumbnail())) {
                ImageBinder.bindGifFromNet(viewHoler.bigPicImage, mediaNumInfo.getThumbnail(), R.drawable.default_img);
            } else {
                String url = ImageSizeUtils.getLoadedImageSize(mediaNumInfo.getThumbnail(), ImageSizeUtils.TYPE_MIDDLE);
                ImageBinder.bind(viewHoler.bigPicImage, url, R.drawable.default_img);
            }
            viewHoler.tvType.setVisibility(View.GONE);
            viewHoler.itemTitle.setText(mediaNumInfo.getNickname());
            viewHoler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Media clicks make no ISensors call, unlike the topic-free live branch; only
                    // the auto-track helper records them.
                    Bundle bundle = new Bundle();
                    bundle.putString("MEDIA_NUM_ID",mediaNumInfo.get_id());
                    bundle.putString("FANS_ID",mediaNumInfo.getFansId());
                    Router.launchUserMediaNumDetailActivity(view.getContext(),bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        }
    }

    /**
     * Checks the start time first: if compareTwoTime(currentTime, startTime) is true the result is
     * "预告". Otherwise, if compareTwoTime(endTime, currentTime) is true it is "回看", and in every
     * other case it is "直播中". When both comparisons would be true, the start check wins. The
     * initial value is overwritten on every path.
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
        return models != null ? models.size() : 0;
    }

    /**
     * Holds the image, title and type label views, found once by id in the inflated item layout;
     * the label is the view with id type.
     */
    public class SmallViewHolder extends RecyclerView.ViewHolder{
        private ImageView bigPicImage;
        private TextView itemTitle;
        private TextView tvType;

        public SmallViewHolder(View itemView) {
            super(itemView);
            bigPicImage = itemView.findViewById(R.id.bigPicImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            tvType = itemView.findViewById(R.id.type);
        }
    }
}
