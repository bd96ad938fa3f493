/*
 * Hosts a live-streaming SDK screen inside a page fragment and connects the SDK to the app's login
 * and share services. onCreateView registers this fragment as the SDK's share listener, sizes the
 * status bar placeholder, adds the SDK fragment once and installs a login hook that opens the
 * app's login screen. Share requests from the SDK arrive at onShare and go to doShare, which fills
 * a ShareInfo and passes it to the app's share service.
 */
package com.evterio.shanxixian1.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.lingchuan.R;
import com.evterio.usercenter.login.LoginActivity;
import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.fragment.JxCanSwitchFragment;
import com.live.tidemedia.juxian.impl.ShareManager;
import com.live.tidemedia.juxian.impl.onShareListener;

public class JxLiveFragment extends BasePageFragment implements onShareListener {

    public static JxLiveFragment newInstance() {
        JxLiveFragment fragment = new JxLiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jx_live_layout, container, false);
        ShareManager.setOnShareListener(this);
        showStatusBar(view);
        startJxCanSwitchFragment();
        // The hook uses only the context, to build the intent, and ignores its other arguments.
        // Request code 0 starts the login screen for a result.
        LibLiveActivity.setOnSdkLoginListener((mContext,channelTitle,channelDetail,packageCode,channelListTextOnly,isSdkByManagerAndPlaybackToTencent) -> {
            startActivityForResult(new Intent(mContext, LoginActivity.class), 0);
        });
        return view;
    }

    private void startJxCanSwitchFragment(){
        // After recreation the child fragment manager can already hold a restored fragment in the
        // container, and adding another would stack two.
        if (getChildFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        JxCanSwitchFragment jxCanSwitchFragment = JxCanSwitchFragment.getInstance(getJxManagerBean(),1);
        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved.
        getChildFragmentManager().beginTransaction().add(R.id.container,jxCanSwitchFragment).commitAllowingStateLoss();
    }

    private JxManagerBean getJxManagerBean() {
        JxManagerBean jxManagerBean = new JxManagerBean();
        jxManagerBean.setAppCode(OnAirConsts.APP_CODE);
        // A guest gets an empty user id rather than none.
        if(IService.getService(IUserData.class).isLogined()){
            jxManagerBean.setUserID(IService.getService(IUserData.class).getUserId());
        }else{
            jxManagerBean.setUserID("");
        }
        jxManagerBean.setCompanyID(OnAirConsts.COMPANY_ID);
        jxManagerBean.setThridParty(1);
        // Requires the fragment to be attached, since getActivity() is used directly.
        jxManagerBean.setPackageCode(getActivity().getPackageName());
        return jxManagerBean;
    }

    private void showStatusBar(View view) {
        View viewById = view.findViewById(com.evterio.base.R.id.view_status_bar_place);
        ViewGroup.LayoutParams layoutParams = viewById.getLayoutParams();
        // Gives the placeholder exactly the status bar height so the content below starts under
        // the status bar.
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        viewById.setLayoutParams(layoutParams);
    }

    private void doShare(final Activity activity, String shareUrl, String shareTitle, String shareContent,String shareCover) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = shareCover;
        shareInfo.copyShow= true;
        shareInfo.title = shareTitle;
        shareInfo.description = shareContent;
        shareInfo.pathUrl = shareUrl;
        shareInfo.reportShow = true;
        shareInfo.deleteShow = true;
        // The listener is registered before share is called, so result callbacks have somewhere to
        // go. Its only effect is a toast on success, error or cancel.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {

            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        IService.getService(IShare.class).share(activity, shareInfo);
    }

    @Override
    public void onShare(Activity activity, String shareUrl, String shareTitle,String shareContent,String shareCover) {
        doShare(activity,shareUrl,shareTitle,shareContent,shareCover);
    }
}
