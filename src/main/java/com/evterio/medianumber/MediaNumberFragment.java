/*
 * A second version of the media account page, built on BasePageFragment, that shows a profile
 * header, a paged content list and a follow button. The arguments from newInstance go into a
 * MediaNumberDetailApi, and all of its results come back through detailDataListener. A detail
 * success formats the counts with formatNum and asks for page one; list results are merged through
 * NextPageControl. The detail loads once, without the cache, when the view is created. onResume
 * queries follow status only for a logged-in user, and a click by a logged-out user opens the
 * login screen instead of calling the API.
 */
package com.evterio.medianumber;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.firsteyerefresh.DefaultRefreshView;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.evterio.base.utils.ToastUtils;
import com.evterio.medianumber.model.MediaNumberDetailInfo;
import com.evterio.medianumber.network.MediaNumberDetailApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Implements NextPageControl.Listener so the paging helper can ask for more pages through
 * requestNextPageData.
 */
public class MediaNumberFragment extends BasePageFragment implements NextPageControl.Listener {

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
     * Follow state last reported by focusStatus; the click handler reads it to pick addFocus or
     * cancelFocus.
     */
    private boolean isFocused = false;

    /**
     * Follower count seeded from the detail response and then moved by one on each follow action,
     * so the label updates without a reload.
     */
    private int currentFocusCount = 0;
    private Toolbar toolbar;
    private TextView title;
    private TextView focus;
    private CollapsingToolbarLayout collapsingLayout;
    private ImageView topicImage;

    public static MediaNumberFragment newInstance(String mediaNumberId, String fansId) {
        Bundle arguments = new Bundle();
        MediaNumberFragment fragment = new MediaNumberFragment();
        arguments.putString(MEDIA_NUM_ID, mediaNumberId);
        arguments.putString(FANS_ID, fansId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mn_fragment_medianumber_detail_layout, container, false);
        String mediaNumberId = getArguments().getString(MEDIA_NUM_ID);
        String fansId = getArguments().getString(FANS_ID);
        detailApi = new MediaNumberDetailApi(mediaNumberId, fansId);
        detailApi.setDetailDataListener(detailDataListener);
        initViews(view);
        // The detail loads only here and on pull-to-refresh, and both paths skip the cache;
        // resuming does not reload it.
        queryDetail(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Follow status is only queried for a logged-in user; otherwise the button keeps its
        // initial state.
        if (IService.getService(IUserData.class).isLogined()) {
            queryFocus();
        }
    }

    private void queryFocus() {
        detailApi.queryFocus();
    }

    /**
     * Values over 10000 are divided by 10000 and get the 万 suffix; values over 1000 are divided by
     * 1000 and get the 千 suffix. The float division keeps every fractional digit, so 12345 gives
     * "1.2345万" and 1500 gives "1.5千". Since the tests are strict, exactly 10000 falls to the
     * second branch and gives "10.0千", and 1000 stays "1000".
     */
    private String formatNum(int num) {
        if (num > 10000) {
            return (num / 10000.0f) + "万";
        } else if (num > 1000) {
            return (num / 1000.0f) + "千";
        } else {
            return num + "";
        }
    }

    private void initViews(View view) {
        // The refresh root id comes from the base module's resources, so the shared layout must
        // keep that id.
        refreshLayout = (SmartRefreshLayout) view.findViewById(com.evterio.base.R.id.list_root);
        headerView = new DefaultRefreshView(getContext(), refreshLayout);
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setHeaderHeight(50.0f);
        refreshLayout.setDragRate(1.0f);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        toolbar = view.findViewById(R.id.toolbar);
        title = view.findViewById(R.id.title);
        topicImage = (ImageView) view.findViewById(R.id.topicImage);
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        name = (TextView) view.findViewById(R.id.name);
        focus = (TextView) view.findViewById(R.id.focus);
        focus.setTextColor(MainColorUtils.getMainColor(getActivity()));
        focusCount = (TextView) view.findViewById(R.id.focusCount);
        likeCount = (TextView) view.findViewById(R.id.likeCount);
        publishCount = (TextView) view.findViewById(R.id.publishCount);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        adapter = new MediaNumberDetailAdapter(0);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearManager);

        // The header/footer wrapper is set up before NextPageControl links to it, because paging
        // works through that wrapper.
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
                // The refresh reloads the detail without the cache, and its success path asks for
                // page one again, which ends the refresh animation.
                queryDetail(false);
            }
        });

        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to the login screen; only logged-in users toggle the
                // follow state, based on the stored isFocused.
                if (IService.getService(IUserData.class).isLogined()) {
                    if (!isFocused) {
                        detailApi.addFocus();
                    } else {
                        detailApi.cancelFocus();
                    }
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void queryDetail(boolean isCache) {
        detailApi.queryDetail(isCache);
    }

    @Override
    public void requestNextPageData(int pageIndex) {
        // Page numbers start at 1, matching the first request made after a detail load.
        detailApi.getContentOfficial4Page(pageIndex);
    }

    private MediaNumberDetailApi.DetailDataListener detailDataListener = new MediaNumberDetailApi.DetailDataListener() {
        @Override
        public void onDetailInfoSuccess(MediaNumberDetailInfo info, boolean isCache) {
            collapsingLayout.setTitle(info.getColorfulCloudName());
            // Both the header image and the round avatar are bound to the thumbnail URL, with the
            // same default image.
            ImageBinder.bind(topicImage, info.getThumbnail(), R.drawable.default_img);
            name.setText(info.getColorfulCloudName());
            ImageBinder.bindCircleImage(thumbnail, info.getThumbnail(), R.drawable.default_img);
            publishCount.setText(formatNum(info.getContentNum()));
            likeCount.setText(formatNum(info.getLikeNum()));
            currentFocusCount = info.getVolumeOfFollowed();
            focusCount.setText(formatNum(currentFocusCount));
            // Each detail success restarts the list from page one.
            requestNextPageData(1);
        }

        @Override
        public void onListSuccess(int pageIndex, List<DynamicInfo> dataList) {
            if (dataList != null && dataList.size() > 0) {
                // Page one replaces the list: the refresh ends and the old items are cleared
                // before the new page is set.
                if (pageIndex == 1) {
                    MediaNumberFragment.this.refreshLayout.finishRefresh();
                    MediaNumberFragment.this.adapter.getDatas().clear();
                }
                // Reports this page's item count so the paging helper can judge whether more pages
                // exist.
                MediaNumberFragment.this.nextPageControl.parsePageData(dataList.size(), pageIndex);
                MediaNumberFragment.this.adapter.setDatas(dataList);
                MediaNumberFragment.this.adapter.notifyDataSetChanged();
            } else {
                // An empty first page only ends the refresh and leaves existing items shown. An
                // empty later page reports zero items to the paging helper.
                if (pageIndex == 1) {
                    MediaNumberFragment.this.refreshLayout.finishRefresh();
                } else {
                    MediaNumberFragment.this.nextPageControl.parsePageData(0, pageIndex);
                }
            }
        }

        @Override
        public void onDetailInfoFail() {
        }

        @Override
        public void focusStatus(boolean isAction, boolean isFocus) {
            // Stored first, so the next click acts on the reported state.
            isFocused = isFocus;
            // Only a result of this screen's add or cancel request moves the count by one, with no
            // decrease below zero. A status query only changes the button text.
            if (isAction) {
                if (isFocused) {
                    focus.setText("已关注");
                    currentFocusCount += 1;
                } else {
                    focus.setText("关注");
                    if (currentFocusCount > 0) {
                        currentFocusCount -= 1;
                    }
                }
                focusCount.setText(formatNum(currentFocusCount));
            }else {
                if (isFocused) {
                    focus.setText("已关注");
                }else {
                    focus.setText("关注");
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
