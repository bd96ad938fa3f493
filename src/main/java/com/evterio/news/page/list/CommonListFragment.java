/*
 * Shows one channel tab's feed: CommonListApi fetches pages and calls back loadSucceeded or
 * loadFailed, which fill a CommonListAdapter. Rows of type 17 are merged. In waterfall mode,
 * chosen from the first row of page 1, all type 17 rows of a page become one combined row;
 * otherwise each run of adjacent type 17 rows with the same src collapses into one. While resumed,
 * the fragment listens on EventBus for refresh, like and follow events, and on resume it applies
 * pending like, view, comment and follow changes held in shared singletons to the matching rows. A
 * detach listener releases the player when the clip it is playing scrolls off screen.
 */
package com.evterio.news.page.list;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.MediaNumberFollowEvent;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.network.CommonListApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonListFragment extends BaseRecyclerViewFragment implements CommonListApi.GetDataListener {

    private static final String TAG = CommonListFragment.class.getSimpleName();
    private static final String TAB_MODEL = "tab_model";
    private static final String TAB_POSITION = "tab_position";
    private List<Model> modelList;
    private List<Model> waterList;
    private CommonListApi commonListApi;
    private boolean isFour = false; // 是否是政务
    private boolean isWaterList = false; // 是否是瀑布流
    private CommonListAdapter adapter;
    private int position; // 所在频道标签的位置

    public static CommonListFragment newInstance(ChannelItem channelItem, int position) {
        CommonListFragment commonListFragment = new CommonListFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAB_MODEL, channelItem);
        args.putInt(TAB_POSITION, position);
        commonListFragment.setArguments(args);
        return commonListFragment;
    }

    @Override
    protected void addAction() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Only item views holding a player with id jz_video are checked. The first
                // data-source entry is read as a map, and its default URL is compared with the
                // clip the media manager is currently playing.
                VideoPlayerStandard jzVideoPlayerStandard = (VideoPlayerStandard) view.findViewById(R.id.jz_video);
                Object[] datas = null;
                if (jzVideoPlayerStandard != null) {
                    datas = jzVideoPlayerStandard.dataSourceObjects;
                }
                LinkedHashMap hashMap = null;
                if (datas != null) {
                    hashMap = (LinkedHashMap) datas[0];
                }
                String url = "";
                if (hashMap != null) {
                    url = (String) hashMap.get("URL_KEY_DEFAULT");
                }
                String currentUrl = (String) JZMediaManager.getCurrentDataSource();
                // 正在播放的视频被移出屏幕时释放播放器
                if (jzVideoPlayerStandard != null && !TextUtils.isEmpty(url) && url.contains(TextUtils.isEmpty(currentUrl) ? "111" : currentUrl)) {
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        });
    }

    @Override
    public void getDataFromBundle() {
        // getAdapter reads isFour, so this must run first for the flag to reach the adapter.
        ChannelItem channelItem = getArguments().getParcelable(TAB_MODEL);
        if ("政务".equals(channelItem.getName())) {
            isFour = true;
        }
        modelList = new ArrayList<>();
        waterList = new ArrayList<>();
        position = getArguments().getInt(TAB_POSITION);
        commonListApi = new CommonListApi(channelItem);
        commonListApi.setListener(this);
    }

    @Override
    public void requestData(int page) {
        // Resets the shared follow-state tracker before each page request.
        FocusStateChageUtil.getInstance().reset();
        commonListApi.requestData(page);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new CommonListAdapter();
        adapter.setIsFour(isFour);
        return adapter;
    }

    @Override
    public void loadFailed(int page) {
        if (page == 1) {
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
            requestNetError();
        } else {
            parsePageDataHome(0, page);
        }
    }

    @Override
    public void loadSucceeded(int page, ArrayList<Model> list) {
        // Both scratch lists are rebuilt from this page's rows only.
        waterList.clear();
        modelList.clear();
        if (null == list || list.size() <= 0) {
            if (page == 1) {
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
                requestEmpty();
            } else {
                parsePageDataHome(0, page);
            }
            return;
        }
        if (page == 1) {
            requestComplete();
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
            // The mode is chosen once per refresh from the first row of page 1 and kept for later
            // pages. For example, a page 1 that starts with a type 5 row keeps merging by src even
            // if page 2 starts with type 17.
            isWaterList = 17 == list.get(0).getType();
        }
        adapter.setIsWater(isWaterList);
        adapter.setPNo(page);
        parsePageDataHome(list.size(), page);
        // Waterfall mode keeps only the type 17 rows and merges all of them into one row, so other
        // types on the page are not shown.
        if (isWaterList) {
            for (Model model : list) {
                if (17 == model.getType()) {
                    waterList.add(model);
                }
            }
            addWaterList();
            adapter.setModels(modelList);
            adapter.notifyDataSetChanged();
        } else {
            // start is the item count before this page, so the insert notice covers only the new
            // rows. With 10 rows shown and 6 merged rows added, count is 16 and items 10 to 15 are
            // reported.
            int start = 0;
            int count = 0;
            if (adapter.getModels().size() > 0) {
                start = adapter.getModels().size();
            }
            // 相邻且来源相同的瀑布流条目合并为一项
            for (int i = 0; i < list.size(); i++) {
                if (17 == list.get(i).getType()) {
                    waterList.add(list.get(i));
                    // A run ends when the next row has a different src or is not type 17, and the
                    // last run is flushed after the loop. Rows 17(a), 17(a), 5, 17(b) give
                    // merged(a), 5, merged(b).
                    if ((i + 1) < list.size() && !list.get(i).getSrc().equals(list.get(i + 1).getSrc())) {
                        addWaterList();
                    }
                } else {
                    addWaterList();
                    modelList.add(list.get(i));
                }
            }
            addWaterList();
            adapter.setModels(modelList);
            if (adapter.getModels().size() > 0) {
                count = adapter.getModels().size();
            }
            if (count > 0) {
                adapter.notifyItemRangeInserted(start, count - start);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Folds the pending run into one type 17 Model and appends it to modelList, then empties the
     * run. Its subModels join the run's subModels in order, and its src is the src of the last row
     * in the run. Nothing happens when the run is empty.
     */
    private void addWaterList() {
        if (waterList.size() > 0) {
            Model waterModel = new Model();
            waterModel.setType(17);
            List<Model> models = new ArrayList<>();
            for (int j = 0; j < waterList.size(); j++) {
                waterModel.setSrc(waterList.get(j).getSrc());
                if (waterList.get(j).getSubModels() != null) {
                    models.addAll(waterList.get(j).getSubModels());
                }
            }
            waterModel.setSubModels(models);
            modelList.add(waterModel);
            waterList.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unregistering first keeps a repeated onResume from registering twice, and onStop
        // unregisters again.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        if (RippleApi.getInstance().isFontSizeChange()) {
            adapter.notifyDataSetChanged();
            RippleApi.getInstance().setFontSizeChange(false);
        }
        // Passes a follow change made elsewhere to every short-video row by the same user id, then
        // redraws the whole list.
        if (FocusStateChageUtil.getInstance().isFocusStateChange() && !TextUtils.isEmpty(FocusStateChageUtil.getInstance().getUserId())) {
            for (int i = 0; i < adapter.getModels().size(); i++) {
                ShortVideoInfoModel shortVideoInfoModel = adapter.getModels().get(i).getShortVideoInfoModel();
                if (shortVideoInfoModel != null && FocusStateChageUtil.getInstance().getUserId().equals(shortVideoInfoModel.getUserid())) {
                    shortVideoInfoModel.setIsFollow(FocusStateChageUtil.getInstance().isCurrentFocusState() ? "yes" : "no");
                    adapter.notifyItemChanged(i, "attention");
                }
            }
            adapter.notifyDataSetChanged();
        }
        // Action type 12 applies like, view and comment counts recorded for one row of this tab.
        // The row is matched by position and docid, and the record is reset only when it matches.
        if (ViewCountApi.getInstance().getActionType() == 12 && ViewCountApi.getInstance().getItemPosition() > -1 && position == RippleApi.getInstance().getTabPosition()) {
            int viewPosition = ViewCountApi.getInstance().getItemPosition();
            ShortVideoInfoModel shortVideoInfoModel = adapter.getModels().get(viewPosition).getShortVideoInfoModel();
            if (shortVideoInfoModel != null && shortVideoInfoModel.getDocid().equals(ViewCountApi.getInstance().getDocId())) {
                if (ViewCountApi.getInstance().isRefreshItem()) {
                    boolean isFlag = ViewCountApi.getInstance().isLiked();
                    shortVideoInfoModel.setLikeNum(ViewCountApi.getInstance().getViewCount());
                    shortVideoInfoModel.setIsPushUp(isFlag ? ("yes") : "no");
                }
                // A value of -1 means no new view count was recorded.
                if (ViewCountApi.getInstance().getRefreshViewCount() != -1) {
                    shortVideoInfoModel.setViewCount(ViewCountApi.getInstance().getRefreshViewCount());
                }
                if (ViewCountApi.getInstance().isComment() && ViewCountApi.getInstance().getCommentNum() > -1) {
                    shortVideoInfoModel.setCommentNum(ViewCountApi.getInstance().getCommentNum());
                }
                adapter.notifyItemChanged(viewPosition, "like");
                ViewCountApi.getInstance().reset();
            }
        }
        // Action type 9 forwards the recorded follow state as a MediaNumberFollowEvent when a
        // docid is present, and it clears the record either way.
        if (ViewCountApi.getInstance().getActionType() == 9 && ViewCountApi.getInstance().getItemPosition() > -1 && position == RippleApi.getInstance().getTabPosition()) {
            if (!TextUtils.isEmpty(ViewCountApi.getInstance().getDocId())) {
                EventBus.getDefault().post(new MediaNumberFollowEvent(ViewCountApi.getInstance().getIsFollow()));
            }
            ViewCountApi.getInstance().reset();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent refreshEvent) {
        // Only the tab that RippleApi reports as current reacts, and the other tabs ignore the
        // shared refresh event.
        if (position == RippleApi.getInstance().getTabPosition()) {
            if (null != recyclerView && adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
            startRefresh();
        }
    }

    @Override
    public boolean isNeedItemDecoration() {
        // When isFour is set, no item decoration is drawn.
        if (isFour) {
            return false;
        }
        return super.isNeedItemDecoration();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeAnimPlay(AddLikeEvent event) {
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(FocusStatusEvent event) {
        // Applies the same follow propagation as onResume, but it is driven by an event while the
        // fragment is registered, and the list is redrawn whenever refresh is 1.
        if (event.refresh == 1) {
            if (FocusStateChageUtil.getInstance().isFocusStateChange() && !TextUtils.isEmpty(FocusStateChageUtil.getInstance().getUserId())) {
                for (int i = 0; i < adapter.getModels().size(); i++) {
                    ShortVideoInfoModel shortVideoInfoModel = adapter.getModels().get(i).getShortVideoInfoModel();
                    if (shortVideoInfoModel != null && FocusStateChageUtil.getInstance().getUserId().equals(shortVideoInfoModel.getUserid())) {
                        shortVideoInfoModel.setIsFollow(FocusStateChageUtil.getInstance().isCurrentFocusState() ? "yes" : "no");
                        adapter.notifyItemChanged(i, "attention");
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
