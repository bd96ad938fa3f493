/*
 * Shows media accounts as cards, each sized to about a third of the screen width, with a
 * thumbnail, nickname and follow button, bound from a shared list of Model objects. The host gives
 * the list through setModels and can attach a CallBack to hear card taps and follow-button taps.
 * After a follow request, the host calls updateStatus, which writes the new follow flag into the
 * same Model and rebinds only that card. Every tap is also passed to SensorsDataAutoTrackHelper
 * for click tracking.
 */
package com.evterio.news.page.list.items.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SmallPicsMediaNumberAdapter extends RecyclerView.Adapter<SmallPicsMediaNumberAdapter.SmallViewHolder> {


    public class SmallViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout       llItem;
        private TextView           itemTitle;
        private TextView           itemAttention;
        private ImageView          bigPicImage;

        public SmallViewHolder(View view) {
            super(view);
            llItem = (LinearLayout) view.findViewById(R.id.item_ll_media);
            bigPicImage = (ImageView) view.findViewById(R.id.bigPicImage);
            itemTitle = (TextView) view.findViewById(R.id.itemTitle);
            itemAttention = (TextView) view.findViewById(R.id.itemAttention);
        }
    }

    /**
     * Stays null until getModels or setModels runs. getItemCount treats null as zero items, but
     * onBindViewHolder and updateStatus read the list directly.
     */
    List<Model>   models;

    public List<Model> getModels() {
        if (null == models) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first call adopts the caller's list by reference, so the adapter and caller share one
     * list. Later calls append to it instead of replacing it. No notify call is made here, so the
     * caller must refresh the view.
     */
    public void setModels(List<Model> models) {
        if (null == this.models) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }
    }

    @Override
    public SmallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_smallpics_medianumber_item, null);
        return new SmallViewHolder(view);
    }


    @Override
    public void onBindViewHolder(SmallViewHolder holder, final int position) {
        int widthPixels = DPUtils.getScreenWidth(holder.itemView.getContext());
        // The cast needs llItem to sit inside a LinearLayout in the item layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.llItem.getLayoutParams();
        // Sets spacing by position. With three items, position 0 gets left 16dp and right 0,
        // position 1 gets left 10dp, and position 2 gets left 10dp and right 16dp. A single item
        // takes the position 0 branch, so it gets no 16dp right margin.
        if (position == 0) {
            params.leftMargin = DPUtils.dp2px(16);
            params.rightMargin = 0;
        } else {
            if ((models.size() - 1) == position) {
                params.leftMargin = DPUtils.dp2px(10);
                params.rightMargin = DPUtils.dp2px(16);
            } else {
                params.leftMargin = DPUtils.dp2px(10);
                params.rightMargin = 0;
            }
        }

        // Integer division drops the remainder. For example, if dp2px(55) gives 165 on a 1080px
        // screen, each card is (1080 - 165) / 3 = 305px wide.
        int itemWidth = (widthPixels - DPUtils.dp2px(55)) / 3;

        params.width = itemWidth;
        holder.llItem.setLayoutParams(params);

        final Model model = models.get(position);
        final MediaNumInfo mediaNumInfo = model.getMediaNumInfo();

        // GIF thumbnails load from their own URL. Other thumbnails are resized through
        // ImageSizeUtils with TYPE_MIDDLE and bound as circle images.
        if (UrlUtils.isGif(mediaNumInfo.getThumbnail())) {
            ImageBinder.bindGifFromNet(holder.bigPicImage, mediaNumInfo.getThumbnail(), R.drawable.tx);
        } else {
            ImageBinder.bindCircleImage(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(mediaNumInfo.getThumbnail(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.tx);
        }

        holder.itemTitle.setText(mediaNumInfo.getNickname());
        // The listener is set on every bind, so a recycled view always reports the account and
        // position it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callBack) {
                    callBack.clickItem(mediaNumInfo,position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only the exact string "yes" shows the followed state, with grey text and the selected
        // background. Any other value, including null, shows the white follow button.
        if ("yes".equals(mediaNumInfo.getIsFollow())) {
            holder.itemAttention.setText("已订阅");
            holder.itemAttention.setTextColor(Color.parseColor("#CCCCCC"));
            holder.itemAttention.setBackgroundResource(R.drawable.medianumber_focus_btn_selected_bg);
        } else {
            holder.itemAttention.setText("订阅");
            holder.itemAttention.setTextColor(Color.WHITE);
            holder.itemAttention.setBackgroundResource(R.drawable.medianumber_focus_btn_normal_bg);
        }

        holder.itemAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callBack) {
                    callBack.clickAttention(model, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return null != models ? models.size() : 0;
    }



    /**
     * Stores "yes" or "no" so the next bind picks the matching button state. notifyItemChanged
     * then rebinds just this row. The position must lie inside models.
     */
    public void updateStatus(boolean isAtten,int position) {
        models.get(position).getMediaNumInfo().setIsFollow(isAtten?"yes":"no");
        notifyItemChanged(position);
    }

    /**
     * clickAttention receives the whole Model so the host can pass it back to updateStatus.
     * clickItem receives only the account info. Both receive the position captured at bind time.
     */
    public interface CallBack {

        void clickAttention(Model model, int position);

        void clickItem(MediaNumInfo mediaNumInfo,int position);

    }

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
