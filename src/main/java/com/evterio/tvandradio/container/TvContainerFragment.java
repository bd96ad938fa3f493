/*
 * Shows today's programmes for one channel and turns taps into play requests for the watch screen.
 * queryPrograms loads the guide, and showPrograms puts it into ProgramAdapter. playBack and
 * playLive set RippleApi's interval and then post a PlayBackEvent through post. The fragment also
 * listens on the EventBus: PlayItemEvent moves on to the next programme after a played-back one
 * ends, and a TvItemModel from the channel list reloads the guide. programRequest numbers the
 * loads so that only the latest reply is shown.
 */
package com.evterio.tvandradio.container;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.tvandradio.PlayBackEvent;
import com.evterio.tvandradio.PlayItemEvent;
import com.evterio.tvandradio.R;
import com.evterio.tvandradio.TvApi;
import com.evterio.tvandradio.model.TvItemModel;
import com.evterio.tvandradio.model.TvProgramModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The "节目单" tab under the player: today's programmes of the channel. A programme that is over
 * plays back (RippleApi.playIntervalTime becomes how far it lies behind now, in seconds); the one
 * on air goes back to live. When a played-back programme ends, the watch screen asks for the next
 * one (PlayItemEvent). A channel switch (TvItemModel) reloads the guide for the new channel.
 */
public class TvContainerFragment extends Fragment {

    /**
     * Status values in the programme data: "1" is on air and "2" is over; any other value is
     * rendered as not started.
     */
    private static final String STATUS_LIVE = "1";
    private static final String STATUS_OVER = "2";
    private String itemId;
    private TextView emptyView;
    private ProgramAdapter adapter;
    /**
     * Counts guide requests; a reply is used only if no later request has been made since.
     */
    private int programRequest;

    public static Fragment newInstance(String itemId) {
        TvContainerFragment fragment = new TvContainerFragment();
        Bundle args = new Bundle();
        args.putString("itemId", itemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_fragment_programme_layout, container, false);
        // Without arguments the guide is requested for an empty id.
        itemId = getArguments() != null ? getArguments().getString("itemId") : "";
        emptyView = view.findViewById(R.id.tv_programme_empty);
        RecyclerView list = view.findViewById(R.id.tv_programme_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ProgramAdapter();
        list.setAdapter(adapter);
        // EventBus throws when a subscriber registers twice, and onCreateView may run again for
        // the same fragment; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        queryPrograms();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void queryPrograms() {
        Map<String, String> params = new HashMap<>();
        params.put("id", itemId);
        // Always today's date in yyyy-MM-dd, so the guide shows the current day only.
        params.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        // Example: switching to channel A and then quickly to B makes requests 1 and 2; if A's
        // reply arrives last, 1 != 2 and it is dropped.
        final int request = ++programRequest;
        DefaultHttpManager.getInstance().callForStringData(1, TvApi.queryPrograms(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (request != programRequest) {
                    return;
                }
                JSONObject object = JSON.parseObject(response);
                List<TvProgramModel> list = new ArrayList<>();
                // Any unusable reply shows as an empty guide, which the empty view then reports.
                if (object != null && object.getIntValue("code") == 0 && object.getJSONArray("data") != null) {
                    list = object.getJSONArray("data").toJavaList(TvProgramModel.class);
                }
                showPrograms(list);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (request != programRequest) {
                    return;
                }
                showPrograms(new ArrayList<TvProgramModel>());
            }
        });
    }

    private void showPrograms(List<TvProgramModel> list) {
        // The reply can arrive before any view has been created.
        if (adapter == null) {
            return;
        }
        adapter.programs = list;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private TvProgramModel findProgram(String id) {
        // Returns the first programme with this id; programmes without an id never match.
        for (TvProgramModel program : adapter.programs) {
            if (program.getId() != null && program.getId().equals(id)) {
                return program;
            }
        }
        return null;
    }

    /**
     * Returns the first programme on air, or null when none is on air.
     */
    private TvProgramModel findLive() {
        for (TvProgramModel program : adapter.programs) {
            if (STATUS_LIVE.equals(program.getStatus())) {
                return program;
            }
        }
        return null;
    }

    private void playBack(TvProgramModel program) {
        // startTime is treated as milliseconds. Example: a programme that started 30 minutes ago
        // gives 1800 seconds.
        long behind = (System.currentTimeMillis() - program.getStartTime()) / 1000;
        // Zero means live, so the interval is kept at least 1; a start time less than a second
        // ago, or in the future, still counts as playback.
        RippleApi.getInstance().setPlayIntervalTime(Math.max(1, behind));
        post(program);
    }

    private void playLive(TvProgramModel program) {
        // Zero tells the player to go back to live.
        RippleApi.getInstance().setPlayIntervalTime(0);
        post(program);
    }

    private void post(TvProgramModel program) {
        PlayBackEvent event = new PlayBackEvent();
        event.currentId = program.getId();
        event.nextId = program.getNextId();
        event.backUrl = program.getBackUrl();
        event.playTotalTime = program.getPlayTotalTime();
        EventBus.getDefault().post(event);
        // Redraws the rows so that their status labels follow the new choice, since each row reads
        // RippleApi's back id when it is bound.
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onPlayItem(PlayItemEvent event) {
        // Only requests for the next item are handled, and only once the guide exists.
        if (!event.nextItem || adapter == null) {
            return;
        }
        TvProgramModel next = findProgram(event.playBackId);
        // A next programme that is over plays back. A next programme in any other status is played
        // as live. With no matching programme, the one on air is played, and nothing happens if
        // there is none.
        if (next != null && STATUS_OVER.equals(next.getStatus())) {
            playBack(next);
        } else {
            TvProgramModel live = next != null ? next : findLive();
            if (live != null) {
                playLive(live);
            }
        }
    }

    @Subscribe
    public void onChannelChange(TvItemModel model) {
        // Ignores models without an id and the channel already shown, so tapping the current
        // channel does not reload the guide.
        if (model.get_id() != null && !model.get_id().equals(itemId)) {
            itemId = model.get_id();
            queryPrograms();
        }
    }

    private class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.Holder> {
        /**
         * Replaced as a whole by showPrograms; findProgram and findLive search this list.
         */
        private List<TvProgramModel> programs = new ArrayList<>();

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_programme_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final TvProgramModel program = programs.get(position);
            holder.time.setText(program.getProgramTime());
            holder.name.setText(program.getProgramName());
            int color;
            String status;
            // The programme being played back wins over its own status, so a finished programme
            // can show 回看中 instead of 回看.
            if (program.getId() != null && program.getId().equals(RippleApi.getInstance().getBackId())) {
                color = MainColorUtils.getMainColor(holder.itemView.getContext());
                status = "回看中";
            } else if (STATUS_LIVE.equals(program.getStatus())) {
                color = MainColorUtils.getMainColor(holder.itemView.getContext());
                status = "直播中";
            } else if (STATUS_OVER.equals(program.getStatus())) {
                color = Color.parseColor("#333333");
                status = "回看";
            } else {
                color = Color.parseColor("#999999");
                status = "未开始";
            }
            holder.time.setTextColor(color);
            holder.name.setTextColor(color);
            holder.status.setTextColor(color);
            holder.status.setText(status);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only finished and on-air programmes react to a tap; programmes that have not
                    // started do nothing.
                    if (STATUS_OVER.equals(program.getStatus())) {
                        playBack(program);
                    } else if (STATUS_LIVE.equals(program.getStatus())) {
                        playLive(program);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return programs.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView time;
            final TextView name;
            final TextView status;

            Holder(View itemView) {
                super(itemView);
                time = itemView.findViewById(R.id.tv_programme_time);
                name = itemView.findViewById(R.id.tv_programme_name);
                status = itemView.findViewById(R.id.tv_programme_status);
            }
        }
    }
}
