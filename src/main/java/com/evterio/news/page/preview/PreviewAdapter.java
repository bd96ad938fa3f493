/*
 * RecyclerView adapter for preview items; each row shows a name, a time and a thumbnail. Tapping a
 * row posts a VideoPlayEvent on the default EventBus, carrying the thumbnail URL, the video URL
 * and the title. The first setData call adopts the caller's list and later calls append to it.
 * getData lazily creates an empty list so callers can clear it, and the adapter never calls notify
 * itself, which leaves that to the caller.
 */
package com.evterio.news.page.preview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.event.VideoPlayEvent;
import com.evterio.news.model.PreviewInfoModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {
    private List<PreviewInfoModel> data;

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With a null parent, the item root's layout params are not resolved against the
        // RecyclerView.
        View view = View.inflate(viewGroup.getContext(), R.layout.fehome_livedetail_preview_item, null);
        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        PreviewInfoModel infoModel = data.get(position);
        holder.title.setText(infoModel.getName());
        holder.time.setText(infoModel.getCtime());
        ImageBinder.bind(holder.icon_pic,infoModel.getThumbURL(), R.drawable.default_img);
        // A new listener is set on each bind and captures this row's model, so a recycled view
        // fires for the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayEvent event = new VideoPlayEvent();
                event.imgUrl = infoModel.getThumbURL();
                event.videoPath = infoModel.getVh5url();
                event.title = infoModel.getName();
                EventBus.getDefault().post(event);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private TextView time;
        private ImageView icon_pic;
        public PreviewViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            icon_pic = itemView.findViewById(R.id.icon_pic);
        }
    }

    public void setData(List<PreviewInfoModel> data) {
        if (data == null) {
            return;
        }
        // The first non-null list is kept by reference, so later addAll calls also grow the list
        // the caller passed in.
        if (this.data == null) {
            this.data = data;
        } else {
            this.data.addAll(data);
        }
    }

    public List<PreviewInfoModel> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
