/*
 * Shows the culture list under a toolbar whose right button opens the create page. The list is a
 * fragment resolved through an ARouter path, with PAGE_TYPE set to "culture". It also manages the
 * shared JZVideoPlayer state: back presses go to the player first, and leaving the screen releases
 * all videos and changes the full-screen orientation.
 */
package com.evterio.newtimes_center.page.culturephoto;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CulturePhotoActivity extends BaseActivity {

    public static void launch(Context context){
        context.startActivity(new Intent(context,CulturePhotoActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_layout);
        setImmersiveStatusBar(false,MainColorUtils.getMainColor(this));
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a duplicate in the container.
        if (savedInstanceState == null) {
            Fragment fragment = (Fragment) ARouter.getInstance().build("/ugc/list/UgcListFragment").withString("PAGE_TYPE","culture").navigation();
            getSupportFragmentManager().beginTransaction().add(R.id.container,fragment
            ).commitAllowingStateLoss();
        }
        // initView must follow setContentView, since it looks up views in that layout.
        initView();
    }

    private void initView(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("文明随拍");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CulturePhotoActivity.this.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        ImageView rightButton = (ImageView) findViewById(R.id.rightButton);
        rightButton.setImageResource(R.mipmap.culture_photo);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating a post requires a signed-in user; otherwise the login screen opens and
                // nothing is created. The bundle passes the same page type as the list fragment
                // plus the page source id.
                if (IService.getService(IUserData.class).isLogined()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PAGE_TYPE","culture");
                    bundle.putString("WORD_TYPE", WordKeyTypeManger.PAGE_SOUCEID);
                    Router.launchUgcCreateActivity(CulturePhotoActivity.this, bundle);
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // These orientation fields are static, so they affect every player in the process;
        // onResume pins full screen to fixed landscape and onPause switches it to sensor
        // landscape.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the press, and then the activity stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground, so no video keeps playing
        // behind another screen.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
