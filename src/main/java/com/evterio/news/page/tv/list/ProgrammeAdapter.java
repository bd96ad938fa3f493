/*
 * Backs a vertical list of programme rows for one schedule. The fragment hands over each fetched
 * list through setProgrammeInfos, which posts an OnLiveEvent with the row index of every entry
 * whose status is "1", unless the user is dragging. The matching fragment listens for that event
 * and scrolls the row into view. onBindViewHolder picks text colours and the playStatus label from
 * each entry's status, and getItemCount treats a null list as empty.
 */
package com.evterio.news.page.tv.list;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.news.R;
import com.evterio.news.page.tv.OnLiveEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProgrammeAdapter extends RecyclerView.Adapter<ProgrammeAdapter.ProgrammeViewHolder> {
    /**
     * Held by reference, not copied, so clearing the list obtained from getProgrammeInfos empties
     * the caller's list object too.
     */
    private List<ProgrammeInfo> programmeInfos;

    /**
     * Creates an empty list lazily so the fragment's loading path can call clear() before any data
     * has arrived.
     */
    public List<ProgrammeInfo> getProgrammeInfos() {
        if(programmeInfos == null){
            programmeInfos = new ArrayList<>();
        }
        return programmeInfos;
    }

    /**
     * Posting is skipped while the user drags, so a refresh does not pull the list away
     * mid-gesture; one event is posted per status "1" entry, each carrying its rid and index.
     */
    public void setProgrammeInfos(List<ProgrammeInfo> programmeInfos,boolean isDragging) {
        this.programmeInfos = programmeInfos;
        if(!isDragging && programmeInfos != null && programmeInfos.size() > 0){
            for(int i = 0;i < programmeInfos.size();i++){
                ProgrammeInfo info = programmeInfos.get(i);
                if("1".equals(info.getStatus())){
                    OnLiveEvent event = new OnLiveEvent();
                    event.id = info.getRid();
                    event.position = i;
                    EventBus.getDefault().post(event);
                }
            }
        }
    }

    @Override
    public ProgrammeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent leaves the root without layout params, so full-width,
        // wrap-height params are set explicitly.
        View view = View.inflate(parent.getContext(),R.layout.news_programme_item_layout,null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ProgrammeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgrammeViewHolder holder, int position) {
        ProgrammeInfo info = programmeInfos.get(position);
        holder.programmeName.setText(info.getProgramName());
        holder.programmeTime.setText(info.getProgramTime());
        // Every branch sets both text colours and the label's visibility, because a recycled
        // holder would otherwise keep the previous row's styling.
        if("1".equals(info.getStatus())){
            holder.programmeName.setTextColor(MainColorUtils.getMainColor(holder.itemView.getContext()));
            holder.programmeTime.setTextColor(MainColorUtils.getMainColor(holder.itemView.getContext()));
            holder.playStatus.setTextColor(MainColorUtils.getMainColor(holder.itemView.getContext()));
            holder.playStatus.setVisibility(View.VISIBLE);
        }else if("2".equals(info.getStatus())){
            holder.programmeName.setTextColor(Color.parseColor("#ff999999"));
            holder.programmeTime.setTextColor(Color.parseColor("#ff999999"));
            holder.playStatus.setVisibility(View.GONE);
        }else{
            holder.programmeName.setTextColor(Color.parseColor("#ff333333"));
            holder.programmeTime.setTextColor(Color.parseColor("#ff333333"));
            holder.playStatus.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return programmeInfos != null ? programmeInfos.size() : 0;
    }

    class ProgrammeViewHolder extends RecyclerView.ViewHolder{
        private TextView programmeTime;
        private TextView programmeName;
        private TextView playStatus;
        public ProgrammeViewHolder(View view) {
            super(view);
            programmeTime = view.findViewById(R.id.programmeTime);
            programmeName = view.findViewById(R.id.programmeName);
            playStatus = view.findViewById(R.id.playStatus);
        }
    }

}
