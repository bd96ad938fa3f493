// Stand-in for the juxian live SDK (com.live.tidemedia.juxian), a private vendor AAR that no public
// registry serves; the live service behind it is outside this app.
// The day list of the program guide: one text row per day, the selected day highlighted; a tap
// reports the row position.
package com.live.tidemedia.juxian.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.tidemedia.juxian.bean.Jmd;

import java.util.ArrayList;

public class ProgramWeekAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Jmd.JmdBean> mData;
    /**
     * Passed by the caller (true); its meaning in the vendor SDK is unknown and it changes nothing here.
     */
    private boolean mFlag;
    private int mSelect;
    private OnItemClickListener mOnItemClickListener;

    public ProgramWeekAdapter(ArrayList<Jmd.JmdBean> data, boolean flag, int select) {
        this.mData = data == null ? new ArrayList<Jmd.JmdBean>() : data;
        this.mFlag = flag;
        this.mSelect = select;
    }

    public void setNewData(ArrayList<Jmd.JmdBean> data) {
        this.mData = data == null ? new ArrayList<Jmd.JmdBean>() : data;
        notifyDataSetChanged();
    }

    public void setSelect(int select) {
        this.mSelect = select;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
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
        TextView textView = (TextView) holder.itemView;
        textView.setText(mData.get(position).getDate());
        boolean selected = position == mSelect;
        textView.setTextColor(selected ? Color.parseColor("#E50013") : Color.parseColor("#333333"));
        textView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F2F2F2"));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
