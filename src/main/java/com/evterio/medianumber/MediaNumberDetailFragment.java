/*
 * Shows one media account's profile header and its paged content list, and lets the viewer follow
 * or unfollow that account. newInstance puts the account id and fans id in the arguments bundle,
 * and onCreateView passes them to a MediaNumberDetailApi. Every network result comes back through
 * the single detailDataListener, which fills the header, asks for page one of the list and updates
 * the follow button. onResume reloads the detail in its cached form and, when the account is not
 * the signed-in user, the follow status. Pull-to-refresh reloads without the cache, and
 * NextPageControl asks for later pages through requestNextPageData.
 */
package com.evterio.medianumber;

import android.support.v4.content.ContextCompat;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.firsteyerefresh.DefaultRefreshView;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.medianumber.model.MediaNumberDetailInfo;
import com.evterio.medianumber.network.MediaNumberDetailApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Implements NextPageControl.Listener so the paging helper can call requestNextPageData when the
 * list needs another page.
 */
public class MediaNumberDetailFragment extends Fragment implements NextPageControl.Listener {

    private final static String MEDIA_NUM_ID = "MEDIA_NUM_ID";
    private final static String FANS_ID = "FANS_ID";
    protected SmartRefreshLayout refreshLayout;
    protected DefaultRefreshView headerView;
    private RecyclerView recyclerView;

    private ImageView thumbnail;
    private TextView name;
    private TextView publishCount;
    private TextView focusCount;
    private TextView likeCount;
    private MediaNumberDetailApi detailApi;
    private HFRecyclerControl hfRecyclerControl;

    private NextPageControl nextPageControl;
    private MediaNumberDetailAdapter adapter;

    /**
     * Last follow state reported by focusStatus; the follow button's click handler reads it to
     * choose between following and unfollowing.
     */
    private boolean isFocused = false;

    /**
     * Local copy of the follower count. It is seeded from each detail load and then moved by one
     * on each follow or unfollow, so the shown number changes without another detail request.
     */
    private int currentFocusCount = 0;
    private Toolbar toolbar;
    private TextView title;
    private TextView focus;
    private CollapsingToolbarLayout collapsingLayout;
    private ImageView topicImage;
    private View line;

    /**
     * The two ids travel in the arguments bundle, so onCreateView and onResume can read them again
     * after the fragment is recreated.
     */
    public static MediaNumberDetailFragment newInstance(String mediaNumberId, String fansId) {
        Bundle arguments = new Bundle();
        MediaNumberDetailFragment fragment = new MediaNumberDetailFragment();
        arguments.putString(MEDIA_NUM_ID, mediaNumberId);
        arguments.putString(FANS_ID,fansId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mn_fragment_medianumber_detail_layout, container, false);
        // getArguments() is only filled when the fragment was built through newInstance.
        String mediaNumberId = getArguments().getString(MEDIA_NUM_ID);
        String fansId = getArguments().getString(FANS_ID);
        detailApi = new MediaNumberDetailApi(mediaNumberId,fansId);
        detailApi.setDetailDataListener(detailDataListener);
        initViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the signed-in user's id equals this account id, the user is viewing their own page.
        // The follow button and its divider are hidden and disabled, and no follow query is sent.
        if(IService.getService(IUserData.class).getUserId().equals(getArguments().getString(MEDIA_NUM_ID))){
            focus.setVisibility(View.INVISIBLE);
            line.setVisibility(View.INVISIBLE);
            focus.setEnabled(false);
        }else {
            line.setVisibility(View.VISIBLE);
            focus.setVisibility(View.VISIBLE);
            queryFocus();
        }
        // Runs on every resume, with the cached flag set to true; the pull-to-refresh path passes
        // false instead.
        queryDetail(true);
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private void queryFocus() {
        detailApi.queryFocus();
    }

    private void initViews(View view) {
        // The refresh root id comes from the base module's resources, not this module's, so the
        // shared layout must keep that id.
        refreshLayout =  view.findViewById(com.evterio.base.R.id.list_root);
        headerView = new DefaultRefreshView(getContext(), refreshLayout);
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setHeaderHeight(50.0f);
        refreshLayout.setDragRate(1.0f);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        title = view.findViewById(R.id.title_name);
        topicImage = (ImageView) view.findViewById(R.id.topicImage);
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        name = (TextView) view.findViewById(R.id.name);
        line = (TextView)  view.findViewById(R.id.line);
        focus = (TextView)  view.findViewById(R.id.focus);
        focus.setTextColor(MainColorUtils.getMainColor(getActivity()));
        focusCount = (TextView) view.findViewById(R.id.focusCount);
        likeCount = (TextView) view.findViewById(R.id.likeCount);
        publishCount = (TextView) view.findViewById(R.id.publishCount);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        adapter = new MediaNumberDetailAdapter(0);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearManager);

        // HFRecyclerControl is attached to the adapter before NextPageControl links to it. The
        // paging helper works through that header/footer wrapper, so this order must be kept.
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);

        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
        collapsingLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsingLayout);
        collapsingLayout.setContentScrimColor(MainColorUtils.getMainColor(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int bottomHeight, int extendHeight) {
                // Shows the refresh header as soon as a pull starts.
                headerView.setVisibility(View.VISIBLE);
                super.onHeaderPulling(header, percent, offset, bottomHeight, extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A manual refresh bypasses the cache. Its success path requests page one again,
                // which ends the refresh animation.
                queryDetail(false);
            }
        });

        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared FocusChangeApi refresh flag before either request is sent.
                FocusChangeApi.getInstance().setRefreshItem(true);
                // Toggles from the stored state: an unfollowed account gets addFocus and a
                // followed one gets cancelFocus. The UI changes only when focusStatus reports
                // back.
                if (!isFocused) {
                    detailApi.addFocus();
                } else {
                    detailApi.cancelFocus();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * isCache is passed straight to the API, which reports it back to onDetailInfoSuccess.
     */
    private void queryDetail(boolean isCache) {
        detailApi.queryDetail(isCache);
    }

    @Override
    public void requestNextPageData(int pageIndex) {
        // Page numbers start at 1, the index onDetailInfoSuccess uses for the first load.
        detailApi.getContentOfficial4Page(pageIndex);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * The single callback sink for all MediaNumberDetailApi results, for detail, list pages and
     * follow actions alike.
     */
    private MediaNumberDetailApi.DetailDataListener detailDataListener = new MediaNumberDetailApi.DetailDataListener() {
        @Override
        public void onDetailInfoSuccess(MediaNumberDetailInfo info, boolean isCache) {
            String mediaNameTop = info.getColorfulCloudName();
            // The collapsing title gets the full name; the truncated form below is used only for
            // the toolbar title and the name label.
            collapsingLayout.setTitle(mediaNameTop);
            ImageBinder.bind(topicImage, info.getColorfulCloudBackGround(), R.drawable.default_img);
            if(!TextUtils.isEmpty(mediaNameTop)){
                // Names of 10 or more characters keep their first 9 and get "..." appended. For
                // example, a 12-character name becomes 9 characters plus "...", while a
                // 9-character name is shown unchanged. Empty or null names skip the check.
                if(mediaNameTop.length() >= 10){
                    mediaNameTop = mediaNameTop.substring(0,9) + "...";
                }
            }
            title.setText(mediaNameTop);
            name.setText(mediaNameTop);
            ImageBinder.bindCircleImage(thumbnail, info.getThumbnail(), R.drawable.default_img);
            publishCount.setText(UtilsTools.numberFormatToString(info.getContentNum()));
            likeCount.setText(UtilsTools.numberFormatToString(info.getLikeNum()));
            // Each detail load resets the local count to the server value, discarding earlier ±1
            // adjustments.
            currentFocusCount = info.getVolumeOfFollowed();
            focusCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
            // Every successful detail load, cached or not, restarts the list from page one.
            requestNextPageData(1);
        }

        @Override
        public void onListSuccess(int pageIndex, List<DynamicInfo> dataList) {
            if (dataList != null && dataList.size() > 0) {
                // Page one replaces the list: the refresh animation ends and the old items are
                // cleared before the new ones are set.
                if (pageIndex == 1) {
                    MediaNumberDetailFragment.this.refreshLayout.finishRefresh();
                    MediaNumberDetailFragment.this.adapter.getDatas().clear();
                }
                // Tells the paging helper how many items this page brought, so it can decide
                // whether more pages remain.
                MediaNumberDetailFragment.this.nextPageControl.parsePageData(dataList.size(), pageIndex);
                MediaNumberDetailFragment.this.adapter.setDatas(dataList);
                MediaNumberDetailFragment.this.adapter.notifyDataSetChanged();
            } else {
                // An empty first page only stops the refresh and leaves any existing items in
                // place. An empty later page reports zero items, so the helper can treat it as the
                // end.
                if (pageIndex == 1) {
                    MediaNumberDetailFragment.this.refreshLayout.finishRefresh();
                } else {
                    MediaNumberDetailFragment.this.nextPageControl.parsePageData(0, pageIndex);
                }
            }
        }

        @Override
        public void onDetailInfoFail() {
            // Stops the refresh spinner so a failed pull does not stay stuck in the refreshing
            // state.
            MediaNumberDetailFragment.this.refreshLayout.finishRefresh();
        }

        @Override
        public void focusStatus(boolean isAction, boolean isFocus) {
            // Stored before any branch runs, so the next click acts on the state just reported.
            isFocused = isFocus;
            // Passes the follow state to the shared ViewCountApi as the string "yes" or "no".
            ViewCountApi.getInstance().setIsFollow(isFocus?"yes":"no");
            // isAction marks the result of this screen's add or cancel request. Only then is the
            // count adjusted and a toast shown; a plain status query only restyles the button.
            if (isAction) {
                if (isFocused) {
                    focus.setText("已关注");
                    // Following adds one to the local count. For example, 99 followers become 100
                    // on screen without a new detail request.
                    currentFocusCount += 1;
                    focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_3c));
                    ToastUtils.show("关注成功");
                } else {
                    focus.setText("关注");
                    focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.focus_btn_color));
                    // Clamped so an unfollow never takes the shown count below zero.
                    if (currentFocusCount > 0) {
                        currentFocusCount -= 1;
                    }
                    ToastUtils.show("取消关注");
                }
                focusCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
            }else {
                if (isFocused) {
                    focus.setText("已关注");
                    focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_3c));
                }else {
                    focus.setText("关注");
                    focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.focus_btn_color));
                }
            }
        }

        @Override
        public void focusFail() {
            ToastUtils.show("关注失败");
        }

        @Override
        public void cancelFocusFail() {
            ToastUtils.show("取关失败");
        }
    };
}
