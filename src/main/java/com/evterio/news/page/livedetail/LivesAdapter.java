/*
 * Horizontal list adapter showing the thumbnails of the live streams attached to a live entry,
 * with one item at a time marked as selected. setLives sets or appends the backing list, binding
 * hides the video icon on the selected item, and a tap moves the selection to the tapped item,
 * redraws the whole list and passes the position and item to the registered listener.
 */
package com.evterio.news.page.livedetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LivesAdapter extends RecyclerView.Adapter<LivesAdapter.LiveViewHolder> {

 /**
  * Stays null until setLives or getLives is called; getItemCount treats null as an empty list.
  */
 private List<LiveInfoModel.LivesBean> lives;
    private OnItemOnClickListener listener;

    public class LiveViewHolder extends RecyclerView.ViewHolder {

        private ImageView picView;
        private ImageView icon_video;

        public LiveViewHolder(View view){
            super(view);
            picView = (ImageView)view.findViewById(R.id.picView);
            icon_video = view.findViewById(R.id.icon_video);
        }
    }

    /**
     * Creates an empty list on first call so callers never receive null.
     */
    public List<LiveInfoModel.LivesBean> getLives() {
        if(lives == null){
            lives = new ArrayList<>();
        }
        return lives;
    }

    /**
     * The first call keeps the given list itself as the backing list; later calls append to it, so
     * repeated calls accumulate pages instead of replacing them.
     */
    public void setLives(List<LiveInfoModel.LivesBean> lives) {
        if (this.lives == null){
            this.lives = lives;
        } else{
            this.lives.addAll(lives);
        }
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_livedetail_live_item_layout, null);
        // Each item is 130dp wide and fills the list height.
        view.setLayoutParams(new ViewGroup.LayoutParams(DPUtils.dp2px(130),ViewGroup.LayoutParams.MATCH_PARENT));
        return new LiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, final int position) {
        final LiveInfoModel.LivesBean livesBean = lives.get(position);
        // The selected item hides the video icon while all other items show it, marking which
        // stream is current.
        if(livesBean.isSelected()){
            holder.icon_video.setVisibility(View.GONE);
        }else{
            holder.icon_video.setVisibility(View.VISIBLE);
        }
        ImageBinder.bind(holder.picView,livesBean.getThumbnail(),R.drawable.default_img);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is exclusive: all flags are cleared before the tapped item is set, and
                // the full refresh redraws every icon to match.
                for (LiveInfoModel.LivesBean bean: lives){
                    bean.setSelected(false);
                }
                livesBean.setSelected(true);
                notifyDataSetChanged();
                if(listener != null){
                    listener.onItemOnclick(position,livesBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lives !=null? lives.size():0;
    }
    public void setListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemOnClickListener{
       void onItemOnclick(int position,LiveInfoModel.LivesBean livesBean);
    }
}
