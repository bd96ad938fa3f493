/*
 * Shows a media account's profile page: header image, avatar, name, counters, intro, a follow
 * button and a tabbed pager of that account's content. onCreateView reads the two ids from the
 * arguments and builds MediaNumberDetailApi. It then fetches the detail, and onResume fetches
 * again with the cache flag. Each result reaches detailDataListener, which fills the header,
 * builds the pager on non-cached results and asks for follow status unless the profile is the
 * signed-in user's own. Follow changes update isFocused and currentFocusCount, and are shared with
 * other screens through EventBus and FocusStateChageUtil.
 */
package com.evterio.medianumber;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.CommonApi;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.BackEvent;
import com.evterio.base.business.event.ShortVideoFocusFansEvent;
import com.evterio.base.business.event.UserEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.fragment.PageShowNotify;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.ViewUtils;
import com.evterio.base.utils.imageShower.ImageShowerUtil;
import com.evterio.medianumber.model.MediaNumberDetailInfo;
import com.evterio.medianumber.network.MediaNumberDetailApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself on EventBus while its view exists, to receive UserEvent and
 * ShortVideoFocusFansEvent.
 */
public class UserMediaNumberDetailFragment extends Fragment {

    private ImageView thumbnail;
    private ImageView backgroudIV;
    private ImageView adminImage;
    private TextView name, focus;
    private TextView focusCount, fansCount, likeCount, articleCount;
    private TextView mediaNumDesc;
    private String mediaNumId;
    private String fansId;
    /**
     * Filled from the detail response and passed to the pager adapter; a value of 1 also shows
     * adminImage.
     */
    private int identity;
    private static final String MEDIA_NUM_ID = "MEDIA_NUM_ID";
    private static final String FANS_ID = "FANS_ID";
    private static final String DEFAULT_TAB = "DEFAULT_TAB";
    private String thumbnailUrl;
    private String linkUrl;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyMediaPagerAdapter pageAdapter;
    private MediaNumberDetailApi detailApi;
    /**
     * Mirrors the last follow status reported by the API or by another page; the follow button
     * uses it to pick follow or unfollow.
     */
    private boolean isFocused = false;
    /**
     * Local fan count, first taken from the detail's followed volume and then adjusted by one on
     * each follow change, never below zero.
     */
    private int currentFocusCount = 0;
    /**
     * newInstance never stores DEFAULT_TAB, so instances built through it open on tab 0.
     */
    private int defaultTab = 0;

    /**
     * Both callbacks are empty, so page show and hide notifications change nothing here.
     */
    protected PageShowNotify pageShowNotify = new PageShowNotify() {
        @Override
        public void onPageHide(BasePageFragment basePageFragment) {
        }

        @Override
        public void onPageShow(BasePageFragment basePageFragment) {
        }
    };

    /**
     * Stores only the media id and fans id; every other value is read from or derived in
     * onCreateView.
     */
    public static UserMediaNumberDetailFragment newInstance(String mediaNumId, String fansId) {
        Bundle bundle = new Bundle();
        UserMediaNumberDetailFragment fragment = new UserMediaNumberDetailFragment();
        bundle.putString(MEDIA_NUM_ID, mediaNumId);
        bundle.putString(FANS_ID, fansId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mn_fragment_user_medianum_detail_layout, container, false);

        // getArguments() is assumed non-null, which holds when the fragment is built through
        // newInstance.
        mediaNumId = getArguments().getString(MEDIA_NUM_ID);
        fansId = getArguments().getString(FANS_ID);
        defaultTab = getArguments().getInt(DEFAULT_TAB, 0);

        // detailApi must exist before initViews, because the follow button's click handler calls
        // it directly.
        detailApi = new MediaNumberDetailApi(mediaNumId, fansId);
        detailApi.setDetailDataListener(detailDataListener);
        initViews(view);
        queryDetail(false);
        // The guard prevents a second registration when the view is recreated while the same
        // fragment instance lives on; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Runs on every non-cached detail result, so a new adapter replaces the old one after an id
     * change. identity is already set from that same result when this runs.
     */
    private void initPager() {
        pageAdapter = new MyMediaPagerAdapter(getChildFragmentManager(), mediaNumId, fansId, identity);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(defaultTab);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the non-cached request from onCreateView on first display, and again on every
        // return, with the cache flag set.
        queryDetail(true);
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private void queryFocus() {
        detailApi.queryFocus();
    }

    /**
     * Publishes the new state through the shared FocusStateChageUtil singleton. The user id comes
     * from the arguments, not from the mediaNumId field that updateFansId can overwrite.
     */
    private void focusStateChange(boolean isFocused){
        FocusStateChageUtil.getInstance().setUserId(getArguments().getString(MEDIA_NUM_ID));
        FocusStateChageUtil.getInstance().setFocusStateChange(true);
        FocusStateChageUtil.getInstance().setCurrentFocusState(isFocused);
    }

    private void initViews(View view) {
        name = (TextView) view.findViewById(R.id.name);
        focus = (TextView) view.findViewById(R.id.focus);
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        backgroudIV = (ImageView) view.findViewById(R.id.backgroudIV);
        adminImage = view.findViewById(R.id.adminImage);
        focusCount = (TextView) view.findViewById(R.id.focusCount);
        likeCount = (TextView) view.findViewById(R.id.likeCount);
        articleCount = (TextView) view.findViewById(R.id.articleCount);
        fansCount = (TextView) view.findViewById(R.id.fansCount);
        likeCount = (TextView) view.findViewById(R.id.likeCount);
        mediaNumDesc = (TextView) view.findViewById(R.id.mediaNumDesc);

        RelativeLayout topLayout = view.findViewById(R.id.topLayout);
        StatusBarUtil.setPaddingSmart(getActivity(), topLayout);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        ImageView leftButton = (ImageView) view.findViewById(R.id.leftButton);
        View line = view.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        // The built-in toolbar and divider are hidden and this back button is used instead. It
        // posts a BackEvent rather than finishing anything itself.
        leftButton.setImageResource(R.drawable.base_icon_back_white);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackEvent backEvent = new BackEvent();
                EventBus.getDefault().post(backEvent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Starts as selected with the followed label until focusStatus reports the real state.
        focus.setSelected(true);
        focus.setText("已关注");
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setRefreshItem(true) is set before either request is sent. The result arrives
                // later through focusStatus, or through focusFail or cancelFocusFail.
                FocusChangeApi.getInstance().setRefreshItem(true);
                if (!isFocused){
                    detailApi.addFocus();
                } else {
                    detailApi.cancelFocus();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        //设置主题颜色
        tabLayout.setSelectedTabIndicatorColor(MainColorUtils.getMainColor(getActivity()));
        tabLayout.setTabTextColors(getActivity().getResources().getColor(R.color.tab_normal_color),
                MainColorUtils.getMainColor(getActivity()));
        ViewUtils.bindSingleClick(view, R.id.thumbnail, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View v) {
                // Opens the image viewer on a one-item list holding the avatar URL from the last
                // detail result.
                ArrayList<String> urlArray = new ArrayList<>();
                urlArray.add(thumbnailUrl);
                new ImageShowerUtil(getActivity()).show(urlArray, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ViewUtils.bindSingleClick(view, R.id.backgroudIV, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View v) {
                // The header opens a web page only when the detail supplied a non-empty link.
                if (!TextUtils.isEmpty(linkUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("WEB_URL", linkUrl);
                    Router.launchWebViewActivity(v.getContext(), bundle, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Builds share data from the current avatar and name. The path is the profile base URL
     * followed by the fans id taken from the arguments. A new, empty listener is added on every
     * call before sharing starts.
     */
    private void doShare() {
        ShareInfo info = new ShareInfo();
        info.imgUrl = thumbnailUrl;
        info.title = name.getText().toString();
        info.description = "快来关注媒体号吧～";
        String fansId = getArguments().getString(FANS_ID);
        info.pathUrl = CommonApi.mnProfileHomeDetail() + fansId;

        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {

            @Override
            public void start(IShare.Platform platform) {

            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {
            }
        });
        // The context is cast to Activity, so the fragment must be attached to an Activity when
        // this runs.
        IService.getService(IShare.class).share((Activity) getContext(), info);
    }


    private MediaNumberDetailApi.DetailDataListener detailDataListener = new MediaNumberDetailApi.DetailDataListener() {
        @Override
        public void onDetailInfoSuccess(MediaNumberDetailInfo info, boolean fromCache) {
            thumbnailUrl = info.getThumbnail();
            ImageBinder.bindCircleImage(thumbnail, info.getThumbnail(), R.drawable.default_img);
            String bg;
            // Falls back to the avatar when no background image is given; either one is shown
            // blurred.
            if (!TextUtils.isEmpty(info.getColorfulCloudBackGround())) {
                bg = info.getColorfulCloudBackGround();
            } else {
                bg = info.getThumbnail();
            }
            ImageBinder.loadImageBlurTransformation(backgroudIV, bg, R.drawable.default_img);
            linkUrl = info.getBackImgLinkUrl();
            name.setText(info.getColorfulCloudName());
            articleCount.setText(UtilsTools.numberFormatToString(info.getContentNum()));
            likeCount.setText(UtilsTools.numberFormatToString(info.getLikeNum()));

            // The followed volume feeds both the fans label and the local counter that later
            // follow changes adjust.
            currentFocusCount = info.getVolumeOfFollowed();
            fansCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
            focusCount.setText(UtilsTools.numberFormatToString(info.getVolumeOfAttention()));
            likeCount.setText(UtilsTools.numberFormatToString(info.getLikeNum()));
            mediaNumDesc.setText("简介: " + (TextUtils.isEmpty(info.getUserDesc()) ? "还没有完善简介..." : info.getUserDesc()));
            identity = info.getIdentity();
            if (identity == 1) {
                adminImage.setVisibility(View.VISIBLE);
            } else {
                adminImage.setVisibility(View.GONE);
            }
            // Cached results only refresh the header, and non-cached ones also rebuild the pager.
            // This keeps the resume refetch from recreating the tabs, assuming the cache flag is
            // passed back unchanged.
            if (!fromCache){
                initPager();
            }
            // If the signed-in user is viewing their own profile, the follow button is hidden and
            // no follow status is requested.
            if (IService.getService(IUserData.class).getUserId().equals(fansId)) {
                focus.setVisibility(View.GONE);
            } else {
                focus.setVisibility(View.VISIBLE);
                queryFocus();
            }
        }

        @Override
        public void focusStatus(boolean isUserAction, boolean statusIsFocused) {
            isFocused = statusIsFocused;
            ViewCountApi.getInstance().setIsFollow(isFocused ? "yes" : "no");
            focus.setSelected(statusIsFocused);
            focusStateChange(statusIsFocused);
            if (isUserAction) {
                if (isFocused) {
                    focus.setText("已关注");
                    currentFocusCount++;
                    ToastUtils.show("关注成功");
                } else {
                    focus.setText("关注");
                    // The count never drops below zero: 0 stays 0 on unfollow, while 5 becomes 6
                    // on follow and 4 on unfollow.
                    if (currentFocusCount > 0) {
                        currentFocusCount--;
                    }
                    ToastUtils.show("取消关注");
                }
                fansCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
                ShortVideoFocusFansEvent event = new ShortVideoFocusFansEvent();
                event.isFocused = isFocused;
                // Tagged with this page so listeners can tell where the change came from. This
                // fragment's own subscriber applies only PAGE_VIDEO_DETAIL events.
                event.page = ShortVideoFocusFansEvent.PAGE_FGANSPROFILE_DETAIL;
                EventBus.getDefault().post(event);
            } else {
                // For a status query only the label is synced, and the counter from the detail is
                // left as it is.
                if (isFocused) {
                    focus.setText("已关注");
                } else {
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

        @Override
        public void onDetailInfoFail() {

        }

        @Override
        public void onListSuccess(int index, List<DynamicInfo> contentInfoList) {

        }
    };

    /**
     * The flag is passed through to the API, and the listener receives it back as fromCache.
     */
    private void queryDetail(boolean fromCache) {
        detailApi.queryDetail(fromCache);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switches the page to another account by using event.fansId as both ids. It then fetches
     * non-cached data, which rebuilds the pager with the new ids.
     */
    @Subscribe
    public void updateFansId(UserEvent event) {
        mediaNumId = event.fansId;
        fansId = event.fansId;
        detailApi.setFansAndMediaId(event.fansId);
        detailApi.queryDetail(false);
    }

    @Subscribe
    public void onFocusFansStateChange(ShortVideoFocusFansEvent event) {
        if (event.page == ShortVideoFocusFansEvent.PAGE_VIDEO_DETAIL) {
            isFocused = event.isFocused;
            focus.setSelected(event.isFocused);
            if (event.isFocused) {
                focus.setText("已关注");
                currentFocusCount++;
            } else {
                focus.setText("关注");
                if (currentFocusCount > 0) {
                    currentFocusCount--;
                }
            }
            fansCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // These lifecycle overrides only forward the call to the analytics SDK's automatic
        // tracking after the normal behavior.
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
}
