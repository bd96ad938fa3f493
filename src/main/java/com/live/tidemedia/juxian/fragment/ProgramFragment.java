/*
 * Shows a channel's programme guide as two lists, days on one side and that day's programmes on
 * the other, and starts live or catch-up playback when a programme is tapped. init reads the
 * arguments stored by getInstance. initData, and each return to visibility, call getLiveList,
 * whose success callback parses the reply and hands it to initLeftRecyclerView. That method builds
 * or refreshes both adapters, then attaches click listeners through setListener. Shared state is
 * mJmds plus three day indexes: the selected day, the day on screen and the day playback came
 * from.
 */
package com.live.tidemedia.juxian.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.live.tidemedia.juxian.JxCanSwitchActivity;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.adapter.ProgramDetailAdapter;
import com.live.tidemedia.juxian.adapter.ProgramWeekAdapter;
import com.live.tidemedia.juxian.bean.Jmd;
import com.live.tidemedia.juxian.fragment.base.BaseFragment;
import com.live.tidemedia.juxian.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProgramFragment extends BaseFragment {

    private RecyclerView rv_program;
    private RecyclerView rv_week;
    private ProgramWeekAdapter programWeekAdapter;
    private ProgramDetailAdapter programDetailAdapter;
    private String TAG = "ProgramFragment";
    /**
     * Index into mJmds of the selected day; each successful non-empty load sets it to the last
     * day, and the week list highlights it.
     */
    private int mCurrentDayPosition = 0;
    private ArrayList<Jmd.JmdBean> mJmds = new ArrayList<>();
    private ArrayList<Jmd.Epg> mCurrentEpgs = new ArrayList<>();
    /**
     * Programme taps are ignored while this is 0 or 2; it is also the mode passed to
     * ProgramDetailAdapter when initRightRecyclerView creates it.
     */
    private int mMediaType = 1;
    /**
     * Index, within the programme list shown at the time, of the item most recently tapped; the
     * next tap uses it to clear that item's playing flag.
     */
    private int mPlayingPosition = 0;
    private String mVideoUrl;
    private String mTss = "";
    private String globalid;
    private String td_liveid;
    private String baseUrl;


    /**
     * Packs the five strings into the arguments bundle under the same keys that init reads back.
     */
    public static ProgramFragment getInstance(String mVideoUrl, String globalid,String mTss,String td_liveid,String baseUrl){
        ProgramFragment fragment = new ProgramFragment();
        Bundle bundle = new Bundle();
        bundle.putString("videourl",mVideoUrl);
        bundle.putString("globalid",globalid);
        bundle.putString("mTss",mTss);
        bundle.putString("td_liveid",td_liveid);
        bundle.putString("baseUrl",baseUrl);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int setLayoutId() {
        return R.layout.jx_fragment_program;
    }

    @Override
    public void init() {
        // With no arguments every field keeps its default: null, or empty for mTss.
        if(getArguments()==null){
            return;
        }
         mVideoUrl = getArguments().getString("videourl");
       globalid = getArguments().getString("globalid");
       mTss = getArguments().getString("mTss");
    td_liveid = getArguments().getString("td_liveid");
    baseUrl = getArguments().getString("baseUrl");
    }

    @Override
    public void initView() {
        rv_week = findView(R.id.rv_week);
        rv_week.setLayoutManager(new LinearLayoutManager(mContext));
        rv_program = findView(R.id.rv_program);
        rv_program.setLayoutManager(new LinearLayoutManager(mContext));

    }

    @Override
    public void initData() {
        // Relies on init having already filled globalid and baseUrl.
        getLiveList(globalid );
    }

    @Override
    public void initListener() {

    }

    private void setListener(){
        //周状态
        programWeekAdapter.setOnItemClickListener(new ProgramWeekAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against a position beyond the loaded day list.
                if(mJmds!=null&&position<mJmds.size()){
                    mCurrentDayPosition = position;
                    // viewedDayPosition is the day being viewed. playedDayPosition is the day the last
                    // playback came from, so browsing days does not move the playing flags.
                    viewedDayPosition = position;
                    programWeekAdapter.setSelect(position);
                    // A day with no programme list keeps the new week highlight but leaves the
                    // right list showing the previous day's programmes.
                    if(mJmds.get(position).getEpg()==null){
                        return;
                    }else {
                        programDetailAdapter.setNewData(mJmds.get(position).getEpg());
                    }

                }
            }
        });
        //详情状态
        programDetailAdapter.setOnItemClickListener(new ProgramDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                Jmd.Epg epg_item = programDetailAdapter.getItem(position);
                if(epg_item==null){
                    return;
                }
                if(mMediaType==0||mMediaType==2){
                    return;
                }
                // Clears flags on the day playback came from, not the day on screen, so switching
                // days before tapping still clears the old playing item.
                for (Jmd.Epg epg:mJmds.get(playedDayPosition).getEpg()
                        ) {
                    epg.setPlaying(false);
                }
                epg_item.setPlaying(true);
                // Also clears the previously tapped position in the list now shown; the size check
                // stops a shorter day from indexing past its end.
                if(position != mPlayingPosition && mPlayingPosition < programDetailAdapter.getItemCount()
                        && programDetailAdapter.getItem(mPlayingPosition) != null)
                    programDetailAdapter.getItem(mPlayingPosition).setPlaying(false);

                mPlayingPosition = position;
                String currentDate = CommonUtils.getCurrentDate2();
                String itemStart = epg_item.getStarttime();
                String itemEnd = epg_item.getEndtime();
                // Times are compared as strings, which follows time order only when both share a
                // zero-padded, fixed-width layout such as yyyy-MM-dd HH:mm:ss. A start equal to or
                // after now is refused.
                if (itemStart.compareTo(currentDate) >= 0) {
                    Toast.makeText(getContext(), "还未开始，不能播放", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // Stripping dashes, spaces and colons turns yyyy-MM-dd HH:mm:ss into the
                    // compact yyyyMMddHHmmss form used for the beginTime and endTime values.
                    String start = itemStart.replace("-", "").replace(" ", "").replace(":", "");
                    String end = itemEnd.replace("-", "").replace(" ", "").replace(":", "");
                    String url = mVideoUrl;
                    // Nothing plays unless the host is a JxCanSwitchActivity, but the played-day
                    // update and list refresh below still run.
                    if(getActivity()!=null &&getActivity() instanceof JxCanSwitchActivity){
                        // A programme whose window contains now plays the plain stream as live.
                        // One that has ended plays the stream with its time range appended.
                        if (itemStart.compareTo(currentDate) <= 0 && itemEnd.compareTo(currentDate) >= 0) {
                            //直播
                            ((JxCanSwitchActivity)getActivity()).playVideo(mVideoUrl,true);
                        } else {
                            //回放
                            String playUrl = mVideoUrl + "?beginTime=" + start + "&endTime=" + end;
                            ((JxCanSwitchActivity)getActivity()).playVideo(playUrl,false);
                            }
                    }
                    // Recording the viewed day as the played day makes the next tap clear flags on
                    // this day's list.
                    playedDayPosition = viewedDayPosition;
                    programDetailAdapter.notifyDataSetChanged();
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        });
    }


    private int viewedDayPosition;
    private int playedDayPosition;
    /**
     * Called after every load result, including failures: it creates the week adapter once and
     * afterwards only swaps its data and selection.
     */
    private void initLeftRecyclerView(){
        //设置mRvLeft内容
        if(programWeekAdapter != null){
            programWeekAdapter.setNewData(mJmds);
            programWeekAdapter.setSelect(mCurrentDayPosition);
        }else{
            programWeekAdapter = new ProgramWeekAdapter(mJmds,true,mCurrentDayPosition);
            rv_week.setAdapter(programWeekAdapter);
        }

        // Programmes are shown only when the selected day is at or past the last index and has an
        // EPG, which a non-empty load always sets up. Otherwise the right list is emptied, or
        // created empty with mode 1.
        if (mJmds != null && mJmds.size() != 0 && mJmds.size() - 1 <= mCurrentDayPosition && mJmds.get(mCurrentDayPosition).getEpg() != null) {
            initRightRecyclerView(mJmds.get(mCurrentDayPosition).getEpg());
        } else {
            if(programDetailAdapter != null)
                programDetailAdapter.setNewData(null);
            else{
                programDetailAdapter = new ProgramDetailAdapter(rv_program,null,mContext,1);
                rv_program.setAdapter(programDetailAdapter);
            }
        }
        // Must run after both adapters exist, because it registers a listener on each; the
        // branches above ensure both exist by this point.
        setListener();
    }

    /**
     * Shows one day's programmes, then scrolls so the programme airing now has up to three entries
     * above it.
     */
    private void initRightRecyclerView(ArrayList<Jmd.Epg> epg) {
        Log.e("TAG","加载右边的数据");
        if(programDetailAdapter != null){
            Log.e("TAG","加载右边的数据1");
            programDetailAdapter.setNewData(epg);
        }else{
            Log.e("TAG","加载右边的数据2");
            programDetailAdapter = new ProgramDetailAdapter(rv_program,epg,mContext,mMediaType);
            rv_program.setAdapter(programDetailAdapter);
        }
        if (mJmds != null&& mJmds.size()>0) {
            mCurrentEpgs = epg;
            int position = 0;
            if (mCurrentEpgs != null && mCurrentEpgs.size() > 0) {
                // Keeps the last programme whose window contains now. If none does, position stays
                // 0 and no scroll happens.
                for (int j = 0; j < mCurrentEpgs.size(); j++) {
                    try {

                        String currentDate = getCurrentDate2();
                        String itemStart = mCurrentEpgs.get(j).getStarttime();
                        String itemEnd = mCurrentEpgs.get(j).getEndtime();
                        // A null end time throws here, and the empty catch skips that entry.
                        if (itemStart != null && itemStart.compareTo(currentDate) <= 0 && itemEnd.compareTo(currentDate) >= 0) {
                            position = j;
                        }
                    } catch (Exception error) {
                    }
                }
            }
            // For example, a current programme at index 5 scrolls to index 2; indexes 0 to 2 leave
            // the list where it is.
            if (position - 3 >= 0)
                rv_program.scrollToPosition(position - 3);

        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            System.out.println("不可见");
        } else {
            System.out.println("当前可见");
            // Each return to visibility refetches the guide, which resets the selected day to the
            // last one.
            getLiveList(globalid);
        }
    }

    /**
     * Requests baseUrl + apiv3.7/epg_list.php for globalid. Only the success path touches the
     * lists; errors are logged and leave the last shown guide in place.
     */
    private void  getLiveList(String globalid){
        RequestParams params = new RequestParams(baseUrl+"apiv3.7/epg_list.php");
        params.addBodyParameter("globalid",globalid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "获取直播列表:" + result);
                // Cleared before parsing, so an empty or unparsable reply ends with empty day and
                // programme lists.
                mJmds.clear();
                try {
                    Gson gson = new Gson();
                    Jmd jmd = gson.fromJson(result,Jmd.class);
                    if(jmd.getList()!=null &&jmd.getList().size()>0){
                        mJmds = jmd.getList();
                        // The last day in the reply becomes the selected, viewed and played day.
                        mCurrentDayPosition = mJmds.size()-1;
                        viewedDayPosition = mCurrentDayPosition;
                        playedDayPosition = mCurrentDayPosition;
                        initLeftRecyclerView();
                    } else {
                        initLeftRecyclerView();
                    }
                } catch (Exception error) {
                    Log.e(TAG, "解析错误");
                    initLeftRecyclerView();
                    error.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "访问错误:" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Local time as yyyy-MM-dd HH:mm:ss, zero-padded so string comparison follows time order.
     * initRightRecyclerView uses this method, while the click handler uses
     * CommonUtils.getCurrentDate2.
     */
    public String getCurrentDate2() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }
}
