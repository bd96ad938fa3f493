/*
 * Shows one channel's programme list for a single day, chosen by a channel id and a day offset
 * from today. On setup it builds the RecyclerView, registers with EventBus and asks the presenter
 * for the schedule. Each non-empty result goes to the adapter and schedules another silent query a
 * minute later. A DateEvent carrying this fragment's id reloads with a new offset, and an
 * OnLiveEvent with the same id smooth-scrolls to the reported row. The scroll listener's dragging
 * flag is passed to the adapter so refreshes don't trigger that scroll mid-drag.
 */
package com.evterio.news.page.tv.list;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.news.R;
import com.evterio.news.page.tv.DateEvent;
import com.evterio.news.page.tv.OnLiveEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProgrammeFragment extends BaseFragment<ProgrammePresenter> implements ProgrammeContract.ProgrammeView{

    private RecyclerView programmeList;
    private View emptyView;
    private View loadingView;
    private ProgrammeAdapter programmeAdapter;
    private String programmeId;
    private CenterLayoutManager layoutManager;
    /**
     * Days added to today when building the requested date: 0 is today and negative values are
     * earlier days.
     */
    private int subtract;
    private boolean isDragging = false;

    public static ProgrammeFragment newInstance(String programmeId,int subtract){
        ProgrammeFragment fragment = new ProgrammeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",programmeId);
        bundle.putInt("subtract",subtract);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    protected ProgrammePresenter createPresenter() {
        return new ProgrammePresenter();
    }

    @Override
    protected void initData() {
        queryProgrammes(true);
    }

    /**
     * With showLoading true the old rows are cleared and the loading view shown; the timed refresh
     * passes false, so the current rows stay visible until new data replaces them.
     */
    private void queryProgrammes(boolean showLoading){
        if(showLoading){
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            programmeAdapter.getProgrammeInfos().clear();
            programmeAdapter.notifyDataSetChanged();
        }
        Map<String,String> map = new HashMap<>();
        map.put("rid",programmeId);
        map.put("date",getDateString(subtract));
        mPresenter.queryTvRadioPrograms(map);
    }

    /**
     * Calendar.add moves today's date by subtract days, so -1 gives yesterday, formatted as
     * yyyy-MM-dd in the device's default time zone.
     */
    public static String getDateString(int subtract){
        Calendar cal = Calendar.getInstance();
        System.out.println(Calendar.DATE);
        cal.add(Calendar.DATE,subtract);  //按天数偏移
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return  sdf.format(date);
    }

    @Override
    public void initViews(View view) {
        // Missing arguments fall back to an empty id and an offset of 0.
        programmeId = getArguments() != null ? getArguments().getString("id") : "";
        subtract = getArguments() != null ? getArguments().getInt("subtract",0) : 0;
        programmeList = view.findViewById(R.id.programmeList);
        emptyView = view.findViewById(R.id.emptyView);
        loadingView = view.findViewById(R.id.loadingView);
        programmeAdapter = new ProgrammeAdapter();
        programmeList.setAdapter(programmeAdapter);
        layoutManager = new CenterLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        programmeList.setLayoutManager(layoutManager);
        programmeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
                // Leaves a 3dp gap under each row.
                outRect.bottom = DPUtils.dp2px(3);
            }
        });
        programmeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle and dragging states change the flag; a settling scroll keeps its
                // previous value.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    isDragging = false;
                }
                else if(newState==RecyclerView.SCROLL_STATE_DRAGGING){
                    isDragging = true;
                }
            }
        });
        // Unregistering first keeps a repeated initViews from registering the same subscriber
        // twice, which EventBus rejects.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any pending refresh so it cannot run against the destroyed fragment.
        HandlerUtils.clearRunnable(repeatCall);
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_programme_layout;
    }

    private Runnable repeatCall = new Runnable() {
        @Override
        public void run() {
            queryProgrammes(false);
        }
    };

    @Override
    public void queryTvRadioProgramsSuccess(ArrayList<ProgrammeInfo> list) {
        loadingView.setVisibility(View.GONE);
        if(list != null && list.size() > 0){
            // Removing the pending call before posting keeps a single refresh queued; an empty or
            // null result schedules no further refresh.
            HandlerUtils.clearRunnable(repeatCall);
            HandlerUtils.postDelay(repeatCall,60000);
            programmeAdapter.setProgrammeInfos(list,isDragging);
            programmeAdapter.notifyDataSetChanged();
        }else{
            //显示空页面
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void changeDate(DateEvent event){
        // Several of these fragments may be registered at once, and only the one whose id matches
        // reacts.
        if(programmeId.equals(event.id)){
            programmeId = event.id;
            this.subtract = event.subtract;
            queryProgrammes(true);
        }
    }

    @Subscribe
    public void scrollToPosition(OnLiveEvent event){
        if(programmeId.equals(event.id)){
            layoutManager.smoothScrollToPosition(programmeList,new RecyclerView.State(),event.position);
        }
    }
}
