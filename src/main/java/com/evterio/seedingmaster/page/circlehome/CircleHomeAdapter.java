/*
 * Feeds a grid of circle tiles. setDataList copies a list into masterList and refreshes the grid.
 * onBindViewHolder draws up to seven circles plus a closing "all" tile. Each tap goes to the
 * ClickMasterItem callback with either that circle, or a null circle and isAll set to true.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CircleHomeAdapter extends RecyclerView.Adapter<CircleHomeViewHolder> {

    private ClickMasterItem clickMasterItem;

    private Context context;

    /**
     * Copy of the last non-null list passed to setDataList. It may hold any number of entries, but
     * only the first seven are ever bound to tiles.
     */
    private List<CircleListInfo> masterList;

    public void setClickMasterItem(ClickMasterItem clickMasterItem) {
        this.clickMasterItem = clickMasterItem;
    }

    /**
     * Callback for tile taps. The adapter passes a null masterInfo exactly when isAll is true.
     */
    public interface ClickMasterItem{
        void clickItem(CircleListInfo masterInfo, boolean isAll);
    }

    public CircleHomeAdapter(Context context) {
        this.context = context;
        masterList = new ArrayList<>();
    }

    @Override
    public CircleHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CircleHomeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recomend_masters,parent,false));
    }

    @Override
    public void onBindViewHolder(CircleHomeViewHolder holder, int position) {
        // Positions 0 to 6 are circle tiles. Position 7 exists only when getItemCount returns 8,
        // so the else branch always draws the all tile.
        if(position<7){
            CircleListInfo masterInfo = masterList.get(position);
            holder.flBg.setBackgroundResource(R.drawable.base_red_ring);
            holder.ivHead.setVisibility(View.VISIBLE);
            ImageBinder.bindCircleImage(holder.ivHead,masterInfo.getCoverPhoto(),R.drawable.tx);
            String masterName = masterInfo.getCircleName();
            holder.tvName.setText(masterName);
        }else{
            holder.flBg.setBackgroundResource(R.drawable.recomend_master_all);
            holder.ivHead.setVisibility(View.GONE);
            holder.tvName.setText("全部");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickMasterItem!=null){
                    // The listener captures this binding's position. Position 7 reports the all
                    // tile, and any lower position reads the matching circle from masterList.
                    if(position==7){
                        clickMasterItem.clickItem(null,true);
                    }else{
                        clickMasterItem.clickItem(masterList.get(position),false);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);//For SensorsData
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fewer than seven circles give one tile each and no all tile; seven or more give exactly
        // eight. For example, 3 circles give 3 tiles, while 7 or 20 circles give 7 circle tiles
        // plus the all tile.
        if(masterList.size()<7){
            return masterList.size();
        }
        return 8;
    }

    public void setDataList(List<CircleListInfo> masterInfos){
        // A null list is ignored and the current tiles stay. An empty list clears them, and
        // getItemCount then returns 0.
        if(masterInfos!=null){
            masterList.clear();
            masterList.addAll(masterInfos);
            notifyDataSetChanged();
        }

    }

}
