/*
 * Shows a circle's feed as a fragment. It reads the name, id and company id from its arguments,
 * embeds a CircleDynamicsFragment as a child and wraps it in a pull-to-refresh layout. A pull
 * calls the child's getUserData, and the child reports the outcome through its refresh listener
 * into showFinish, which stops the spinner. The same ShowUploadCallBack handling as the activity
 * drives the publish icon, apply button and member header, except that the apply button stays
 * hidden whenever the circle id is empty. The lifecycle overrides at the end only add analytics
 * tracking.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.router.Router;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.newmaster.notelist.MasterHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class CircleDetailsDynamicsFragment extends Fragment {

    private CircleDynamicsFragment dynamicsFragment;
    private ImageView publishIcon;
    private TextView tvApply;
    private BottomMenuDialog bottomMenu;
    private int status = 1;//0禁言 1 正常
    private String circleId;
    private boolean exitCircle = false;
    private MasterHeaderView headerView;
    private SmartRefreshLayout refreshLayout;
    private String companyId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm_fragment_master_dynamics_layout, container, false);
        // getArguments() is null unless whoever created the fragment set arguments, and these
        // three keys must match what that creator stored.
        String circleName = getArguments().getString("CIRCLE_NAME");
        circleId = getArguments().getString("CIRCLE_ID");
        companyId = getArguments().getString("CIRCLE_COMPANYID");
        // After recreation the child manager already holds the restored child, so reusing it
        // avoids stacking a second one in the container; the instanceof test also covers the null
        // case.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.container);
        if (existing instanceof CircleDynamicsFragment) {
            dynamicsFragment = (CircleDynamicsFragment) existing;
        } else {
            dynamicsFragment = CircleDynamicsFragment.newInstance(circleId);
            // The transaction runs asynchronously, so the child is not yet attached when initView
            // registers listeners on it; this works only because the listeners are set directly on
            // the object.
            getChildFragmentManager().beginTransaction().add(R.id.container, dynamicsFragment).commitAllowingStateLoss();
        }
        initView(view, circleName);
        return view;
    }

    private void initView(View view, String circleName) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Load-more is switched off here, so only the refresh gesture can start a spinner from
        // this layout.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refresh -> {
            // The spinner keeps running until the child calls back through the listener registered
            // next; if it never calls back, the refresh does not finish.
            dynamicsFragment.getUserData();
        });
        dynamicsFragment.setRefreshListener((loadType, success) -> {
            showFinish(loadType, success);
        });
        tvApply = view.findViewById(R.id.tv_apply_circle);
        // A null or empty circle id hides the apply button from the start, and setApplyStatus
        // keeps it hidden in that case.
        tvApply.setVisibility(TextUtils.isEmpty(circleId) ? View.GONE : View.VISIBLE);
        headerView = view.findViewById(R.id.headView);
        publishIcon = view.findViewById(R.id.publishIcon);
        if (dynamicsFragment != null) {
            dynamicsFragment.setShowUploadCallBack(new CircleDynamicsFragment.ShowUploadCallBack() {
                @Override
                public void showUploadBtn(boolean canUpload, int status) {
                    CircleDetailsDynamicsFragment.this.status = status;
                    publishIcon.setVisibility(canUpload ? View.VISIBLE : View.GONE);
                }

                @Override
                public void setApplyStatus(boolean isAll, boolean canJion) {
                    exitCircle = canJion;
                    if (isAll) {
                        tvApply.setVisibility(View.GONE);
                    } else {
                        tvApply.setVisibility(TextUtils.isEmpty(circleId) ? View.GONE : View.VISIBLE);
                    }
                    if (canJion) {
                        tvApply.setText("加入圈子");
                        tvApply.setTextColor(Color.parseColor("#ffffff"));
                        tvApply.setBackgroundResource(R.drawable.base_apply_add_bg);
                    } else {
                        // The apply click handler below matches on this exact label to open the
                        // exit menu, so the two strings must change together.
                        tvApply.setText("已加入");
                        tvApply.setTextColor(Color.parseColor("#999999"));
                        tvApply.setBackgroundResource(R.drawable.base_focus_btn_selected_bg);
                    }
                }

                @Override
                public void setHeadViewData(List<MemberModel> list) {
                    if (list == null || list.size() == 0) {
                        headerView.setVisibility(View.GONE);
                    } else {
                        headerView.setVisibility(View.VISIBLE);
                        headerView.setShowTitle(MasterHeaderView.HIDE_HEAD_TITLE);
                        headerView.setCircleId(circleId);
                        headerView.setModuleData(list);
                    }
                }

                @Override
                public void getCompayId(String companyId) {
                    CircleDetailsDynamicsFragment.this.companyId = companyId;
                }
            });
        }
        // Status 0 only shows the muted toast; otherwise the editor opens with the circle id under
        // "id" and the latest company id.
        publishIcon.setOnClickListener(v -> {
            if (status == 0) {
                ToastUtils.show("您已被禁言");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            bundle.putString("CIRCLE_COMPANYID", companyId);
            bundle.putString("id", circleId);
            bundle.putString("isCache","no");
            Router.launchUgcCreateActivity(getActivity(), bundle);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvApply.setOnClickListener(v -> {
            //已加入时弹出退出菜单，否则申请加入圈子
            if ("已加入".equals(tvApply.getText().toString())) {
                showBottomDialog();
            } else {
                if (dynamicsFragment != null) {
                    dynamicsFragment.clickApplyCicle(true);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * A loadType of 1 ends the refresh animation, and any other value ends load-more; success is
     * passed through so the layout can show a failed state. It returns early if called before
     * initView has set refreshLayout.
     */
    public void showFinish(int loadType, boolean success) {
        if (refreshLayout == null) {
            return;
        }
        if (loadType == 1) {
            refreshLayout.finishRefresh(success);
        } else {
            refreshLayout.finishLoadMore(success);
        }
    }

    private void showBottomDialog() {
        // Kept in a field so the menu lambda can dismiss the same dialog it belongs to.
        bottomMenu = new BottomMenuDialog.Builder(getActivity())
                .addMenu("退出圈子", Color.parseColor("#ff0000"), v -> {
                    if (dynamicsFragment != null) {
                        dynamicsFragment.clickApplyCicle(false);
                    }
                    bottomMenu.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .create();
        bottomMenu.show();
    }

    /**
     * This override and the ones after it keep the default behaviour and forward the event to the
     * SensorsData helper, so fragment page views are tracked.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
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
