/*
 * Hosts a circle's feed screen. It reads the circle name, id and company id from the launch
 * extras, embeds a CircleDynamicsFragment in the container, and lets that fragment drive the rest
 * of the page through a ShowUploadCallBack. The callback decides whether the publish icon shows
 * and stores the mute status and company id. It also switches the apply button between its join
 * and joined states and fills the member header. Taps on the apply button or the exit menu go back
 * to the fragment through clickApplyCicle, and leaving the screen posts the circle's membership
 * state on EventBus.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.router.Router;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleDataUtils;
import com.evterio.seedingmaster.page.newmaster.notelist.MasterHeaderView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/seedingmaster/CircleDetailsDynamicsActivity")
public class CircleDetailsDynamicsActivity extends BaseActivity {

    /**
     * Created in onCreate or recovered from the fragment manager after recreation; every callback
     * and button action on this screen goes through it.
     */
    private CircleDynamicsFragment dynamicsFragment;
    private TextView tvApply;
    private BottomMenuDialog bottomMenu;
    /**
     * Starts at 1 so the publish icon works before the fragment reports a status; showUploadBtn
     * overwrites it, and the click handler refuses only on 0.
     */
    private int status = 1;//0禁言 1 正常
    private String circleId;
    /**
     * Holds the last canJion from setApplyStatus, so true means the join button is showing; it
     * stays false until that callback runs and is the value updateMineCirclePage posts.
     */
    private boolean exitCircle = false;
    private MasterHeaderView headerView;
    /**
     * Seeded from the launch extras and replaced whenever the fragment reports a company id, so a
     * publish always uses the latest value.
     */
    private String companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_master_dynamics_layout);
        //状态栏透明和间距处理
        setImmersiveStatusBar(true, MainColorUtils.getMainColor(this));
        // getExtras() is null when the activity is started without extras; launch below always
        // puts all three keys read here.
        String circleName = getIntent().getExtras().getString("CIRCLE_NAME");
        circleId = getIntent().getExtras().getString("CIRCLE_ID");
        companyId = getIntent().getExtras().getString("CIRCLE_COMPANYID");
        // Looked up or created before initView so the callbacks are attached before the fragment's
        // own lifecycle runs. A new fragment's transaction is committed here but runs after
        // onCreate returns.
        dynamicsFragment = (CircleDynamicsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (dynamicsFragment == null) {
            dynamicsFragment = CircleDynamicsFragment.newInstance(circleId);
            getSupportFragmentManager().beginTransaction().add(R.id.container, dynamicsFragment).commitAllowingStateLoss();
        }
        initView(circleName);
    }

    /**
     * Builds the intent with the same three extra keys that onCreate reads, so renaming a key here
     * needs the same change there.
     */
    public static void launch(Context context, String circleName, String circleId, String companyId) {
        Intent intent = new Intent(context, CircleDetailsDynamicsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CIRCLE_NAME", circleName);
        bundle.putString("CIRCLE_ID", circleId);
        bundle.putString("CIRCLE_COMPANYID", companyId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initView(String circleName) {
        tvApply = (TextView) findViewById(R.id.tv_apply_circle);
        headerView = (MasterHeaderView) findViewById(R.id.headView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(circleName);
        // Routing the navigation arrow through onBackPressed means it also lets the video player
        // handle the press first and posts the membership event.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //设置主题色
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        ImageView otherMenu = (ImageView) findViewById(R.id.rightButton);
        otherMenu.setImageResource(R.drawable.upload_master_dynamics);
        if (dynamicsFragment != null) {
            // The fragment reports everything that depends on the circle's data through this
            // callback; none of the publish icon visibility, apply button text or header data is
            // set before it calls in.
            dynamicsFragment.setShowUploadCallBack(new CircleDynamicsFragment.ShowUploadCallBack() {
                @Override
                public void showUploadBtn(boolean canUpload, int status) {
                    CircleDetailsDynamicsActivity.this.status = status;
                    otherMenu.setVisibility(canUpload ? View.VISIBLE : View.GONE);
                }

                @Override
                public void setApplyStatus(boolean isAll, boolean canJion) {
                    exitCircle = canJion;
                    // isAll only hides the button; the join or joined styling below is still
                    // applied, so it is correct if a later call shows the button again.
                    if (isAll) {
                        tvApply.setVisibility(View.GONE);
                    } else {
                        tvApply.setVisibility(View.VISIBLE);
                    }
                    if (canJion) {
                        tvApply.setText("加入圈子");
                        tvApply.setTextColor(Color.parseColor("#ffffff"));
                        tvApply.setBackgroundResource(R.drawable.base_apply_add_bg);
                    } else {
                        // The apply click handler matches on this exact label to choose between
                        // exit and join, so the two strings must change together.
                        tvApply.setText("已加入");
                        tvApply.setTextColor(Color.parseColor("#999999"));
                        tvApply.setBackgroundResource(R.drawable.base_focus_btn_selected_bg);
                    }
                }

                @Override
                public void setHeadViewData(List<MemberModel> list) {
                    // A null or empty member list hides the header instead of showing an empty
                    // strip.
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
                    CircleDetailsDynamicsActivity.this.companyId = companyId;
                }
            });
        }
        otherMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With status 0 the user only gets the muted toast and the editor is not opened;
                // any other value continues.
                if (status == 0) {
                    ToastUtils.show("您已被禁言");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The editor receives the circle id under "id" and the company id last reported by
                // the fragment; the other two entries are passed through unchanged.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("CIRCLE_COMPANYID", companyId);
                bundle.putString("id", circleId);
                bundle.putString("isCache","no");
                Router.launchUgcCreateActivity(CircleDetailsDynamicsActivity.this, bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The decision depends on the button's current text as set by setApplyStatus: only the
        // joined label opens the exit menu, and any other text takes the join path.
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已加入时弹出退出菜单，否则申请加入圈子
                if ("已加入".equals(tvApply.getText().toString())) {
                    showBottomDialog();
                } else {
                    if (dynamicsFragment != null) {
                        dynamicsFragment.clickApplyCicle(true);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void showBottomDialog() {
        // Stored in a field so the menu's click handler can dismiss it; each call builds a new
        // dialog and replaces the previous reference.
        bottomMenu = new BottomMenuDialog.Builder(this)
                .addMenu("退出圈子", Color.parseColor("#ff0000"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dynamicsFragment != null) {
                            dynamicsFragment.clickApplyCicle(false);
                        }
                        bottomMenu.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .create();
        bottomMenu.show();
    }

    @Override
    public void onBackPressed() {
        // backPress() returns true when the video player consumes the press, for example when
        // leaving full screen; only when it does not is the membership state posted and the
        // activity closed.
        if (!JZVideoPlayer.backPress()) {
            updateMineCirclePage();
            super.onBackPressed();
        }
    }

    /**
     * Subscribers receive the circle id with exitCircle, which is true when the screen last showed
     * the join button, meaning the user was not a member when the screen closed.
     */
    private void updateMineCirclePage() {
        CircleDataUtils circleDataUtils = new CircleDataUtils();
        circleDataUtils.setCircleId(circleId);
        circleDataUtils.setExitCircle(exitCircle);
        EventBus.getDefault().post(circleDataUtils);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
