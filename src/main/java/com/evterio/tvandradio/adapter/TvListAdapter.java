/*
 * Lists channels as rows with thumbnail, name and an optional introduction, coloring the row whose
 * model is flagged as playing. Clicks go to a CallBack set by the owner, and updatePlayItem moves
 * the play flag from the row with a given id to a given position, refreshing both rows. The model
 * list is created lazily and only grows, since setModels appends.
 */
package com.evterio.tvandradio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.tvandradio.R;
import com.evterio.tvandradio.model.TvItemModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TvListAdapter extends RecyclerView.Adapter<TvListAdapter.TvListViewHolder> {

    /**
     * Null until getModels or setModels first runs; getItemCount treats null as an empty list.
     */
    private List<TvItemModel> models;
    private Context context;
    private CallBack callBack;

    public TvListAdapter(Context context) {
        this.context = context;
    }


    public List<TvItemModel> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * Appends rather than replaces, so passing the same list twice gives duplicate rows; no change
     * notification is sent here.
     */
    public void setModels(List<TvItemModel> models) {
        if (this.models == null) {
            this.models = new ArrayList<>();
        }
        this.models.addAll(models);
    }

    @Override
    public TvListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TvListViewHolder(LayoutInflater.from(context).inflate(R.layout.tv_list_item_leftpicrighttext, parent, false));
    }

    @Override
    public void onBindViewHolder(TvListViewHolder holder, int position) {
        // Final so the click listener reports the model bound to this row.
        final TvItemModel item = models.get(position);
        ImageBinder.bind(holder.ivPic, item.getThumbUrl(), R.drawable.default_img);
        holder.tvName.setText(item.getName());
        // Rows without an introduction hide the line so no blank space is left.
        if (TextUtils.isEmpty(item.getIntroduce())) {
            holder.tvIntro.setVisibility(View.GONE);
        } else {
            holder.tvIntro.setVisibility(View.VISIBLE);
            holder.tvIntro.setText(item.getIntroduce());
        }
        if (item.isPlay()) {
            // Playing rows use blue for the name and the same blue at alpha 0x80, about half
            // opacity, for the introduction.
            holder.tvName.setTextColor(Color.parseColor("#18AAF5"));
            holder.tvIntro.setTextColor(Color.parseColor("#8018AAF5"));
        } else {
            holder.tvName.setTextColor(Color.parseColor("#333333"));
            holder.tvIntro.setTextColor(Color.parseColor("#999999"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClickItem(item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Clears the flag on the first row whose id matches, then sets it at position; if that is the
     * same row it ends up playing. id must not be null. The payloads are ignored here because only
     * the two-argument bind is overridden, so both rows are fully rebound.
     */
    public void updatePlayItem(String id, int position) {

        for (int i = 0; i < models.size(); i++) {
            if (id.equals(models.get(i).get_id())) {
                models.get(i).setPlay(false);
                notifyItemChanged(i, "stop");
                break;
            }
        }
        models.get(position).setPlay(true);
        notifyItemChanged(position, "play");


    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public class TvListViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivPic;
        public TextView tvName;
        public TextView tvIntro;

        public TvListViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.item_pic);
            tvName = itemView.findViewById(R.id.item_title);
            tvIntro = itemView.findViewById(R.id.item_intro);

        }
    }

    public interface CallBack {
        void onClickItem(TvItemModel model, int position);
    }
}
