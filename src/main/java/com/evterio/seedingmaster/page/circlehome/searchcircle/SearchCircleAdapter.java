/*
 * Binds CircleListInfo records into RecyclerView rows that show the name, a shortened description,
 * the cover image and the member count, and passes row clicks to an optional ItemCallBack. The
 * adapter owns one ArrayList made in the constructor. setData replaces its contents and addData
 * appends to it, and both then refresh every row. getData returns that same list, so a caller that
 * edits it must notify the adapter itself.
 */
package com.evterio.seedingmaster.page.circlehome.searchcircle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchCircleAdapter extends RecyclerView.Adapter<SearchCircleViewHolder> {

    private List<CircleListInfo> listInfos;
    private Context context;
    /**
     * May be null; clicks are then only reported to the analytics tracker.
     */
    private ItemCallBack callBack;

    public void setCallBack(ItemCallBack callBack) {
        this.callBack = callBack;
    }

    public SearchCircleAdapter(Context context) {
        this.context = context;
        listInfos = new ArrayList<>();
    }

    @Override
    public SearchCircleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.sm_search_circle_view_layout, viewGroup, false);
        return new SearchCircleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchCircleViewHolder searchCircleViewHolder, int i) {
        // Made final so the click listener created below reports the item from this binding.
        final CircleListInfo info=listInfos.get(i);
        String coverPhoto = info.getCoverPhoto();
        searchCircleViewHolder.tvName.setText(info.getCircleName());
        String description = info.getDescription();
        if(TextUtils.isEmpty(info.getDescription())) {
            searchCircleViewHolder.tvIntro.setText("暂无简介");
        }else{
            // Descriptions longer than 15 characters are cut to the first 15 plus two dots, so a
            // 20-character text shows 15 characters and "..". Texts of 15 or fewer show in full.
            if(description.length()>15) {
                description = description.substring(0, 15) + "..";
                searchCircleViewHolder.tvIntro.setText(description);
            }else{
                searchCircleViewHolder.tvIntro.setText(""+description);
            }
        }

        ImageBinder.bindCircleImage(searchCircleViewHolder.ivHead,coverPhoto,R.drawable.default_img);
        int count = info.getMemberCount();
        // Negative counts display as 0; for example, -1 shows as 0 with the member suffix.
        searchCircleViewHolder.tvNum.setText((count>=0?count:0)+"个成员");
        // Each bind sets a new listener on the row, replacing the one from the recycled view's
        // previous item.
        searchCircleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    callBack.clickItem(info);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listInfos.size();
    }

    /**
     * Clears before copying, so passing the list from getData would leave the adapter empty.
     */
    public void setData(List<CircleListInfo> datas){
        listInfos.clear();
        listInfos.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(List<CircleListInfo> datas){
        listInfos.addAll(datas);
        notifyDataSetChanged();
    }

    public List<CircleListInfo> getData() {
        return listInfos;
    }

    public interface ItemCallBack{
        void clickItem(CircleListInfo info);
    }

}
