// Stand-in for the juxian live SDK (com.live.tidemedia.juxian), a private vendor AAR that no public
// registry serves; the live service behind it is outside this app.
// The programs of one day: start time and name per row, the playing one highlighted; a tap reports
// the row position.
package com.live.tidemedia.juxian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.tidemedia.juxian.bean.Jmd;

import java.util.ArrayList;

public class ProgramDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView mRecyclerView;
    private final Context mContext;
    private ArrayList<Jmd.Epg> mData;
    /**
     * The SDK's media type for the channel (the guide's clicks play only for type 1).
     */
    private final int mMediaType;
    private OnItemClickListener mOnItemClickListener;

    public ProgramDetailAdapter(RecyclerView recyclerView, ArrayList<Jmd.Epg> data, Context context, int mediaType) {
        this.mRecyclerView = recyclerView;
        this.mData = data == null ? new ArrayList<Jmd.Epg>() : data;
        this.mContext = context;
        this.mMediaType = mediaType;
    }

    public void setNewData(ArrayList<Jmd.Epg> data) {
        this.mData = data == null ? new ArrayList<Jmd.Epg>() : data;
        notifyDataSetChanged();
    }

    /**
     * The program at position, or null when out of range.
     */
    public Jmd.Epg getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(textView) {
        };
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Jmd.Epg epg = mData.get(position);
        String start = epg.getStarttime();
        // "yyyy-MM-dd HH:mm:ss" shows as "HH:mm".
        String time = start != null && start.length() >= 16 ? start.substring(11, 16) : "";
        TextView textView = (TextView) holder.itemView;
        textView.setText(time + "  " + (epg.getName() == null ? "" : epg.getName()));
        textView.setTextColor(epg.isPlaying() ? Color.parseColor("#E50013") : Color.parseColor("#333333"));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
