/*
 * Shows a two-page pager: page 0 is the short video detail and page 1 the media-number detail
 * built from the launch extras. launch puts one id under both MEDIA_NUM_ID and FANS_ID, along with
 * TYPE_SRC. The activity is subscribed to EventBus from getLayoutId until onDestroy, so UserEvent
 * can turn swiping on or off, BackEvent can act as back, and SwitchPageEvent can pick a page. Each
 * page change stops every player and posts a PlayOrPauseEvent. Back on page 0 posts
 * CloseBackEvent, and back on page 1 returns to page 0.
 */
package com.evterio.shortvideo.detailtab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.event.BackEvent;
import com.evterio.base.business.event.UserEvent;
import com.evterio.base.mvp.baseui.BaseSwipeBackActivity;
import com.evterio.medianumber.UserMediaNumberDetailFragment;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.detail.ShortVideoDetailFragment;
import com.evterio.shortvideo.event.CloseBackEvent;
import com.evterio.shortvideo.event.PlayOrPauseEvent;
import com.evterio.shortvideo.event.SwitchPageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortVideoDetailTabActivity extends BaseSwipeBackActivity<ShortVideoDetailTabPresenter>implements ShortVideoDetailTabConstant.ShortVideoDetailTabView{
    private ShortVideoDetailTabPagerAdapter mAdapter ;
    private SwipeViewPager mViewPager ;
    private Fragment[] fragments;


    public static void launch(Context context, String id,String typeSrc) {
        Intent intent = new Intent(context, ShortVideoDetailTabActivity.class);
        // Both extras carry the same id, and initView copies each of them into the arguments of
        // page 1.
        intent.putExtra("MEDIA_NUM_ID",id);
        intent.putExtra("FANS_ID",id);
        intent.putExtra("TYPE_SRC",typeSrc);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected ShortVideoDetailTabPresenter createPresenter() {
        return new ShortVideoDetailTabPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Registration sits in getLayoutId, so it happens whenever the base class asks for the
        // layout. EventBus rejects a second registration of the same object, and onDestroy removes
        // this one.
        EventBus.getDefault().register(this);
        return R.layout.sv_activity_shortvideodetailtab_layout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePagerScroll(UserEvent userEvent){
        if(userEvent != null){
            // isOfficial decides whether the pager can be swiped; when it is false, SwipeViewPager
            // ignores drag paging.
            mViewPager.setIsScroll(userEvent.isOfficial);
        }
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        String typeSrc = intent.getStringExtra("TYPE_SRC");
        mViewPager = findViewById(R.id.mViewPager);
        // Page 0 is the detail fragment, created with the TYPE_SRC extra; page 1 is the author's
        // page (the avatar switches to it), which follows the playing video through UserEvent.
        fragments = new Fragment[2];
        fragments[0] = ShortVideoDetailFragment.newInstance(typeSrc);
        Bundle bundle = new Bundle();
        bundle.putString("MEDIA_NUM_ID", getIntent().getStringExtra("MEDIA_NUM_ID"));
        bundle.putString("FANS_ID", getIntent().getStringExtra("FANS_ID"));
        bundle.putInt("DEFAULT_TAB",5);
        fragments[1] = new UserMediaNumberDetailFragment();
        fragments[1].setArguments(bundle);
        mAdapter = new ShortVideoDetailTabPagerAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Players are released before the event is posted, so nothing keeps playing on the
                // page that was left. playState is 1 when page 0 is selected and 2 otherwise.
                JZVideoPlayer.releaseAllVideos();
                PlayOrPauseEvent playOrPauseEvent = new PlayOrPauseEvent();
                playOrPauseEvent.playState = position == 0 ? 1 : 2;
                EventBus.getDefault().post(playOrPauseEvent);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // On page 0 the activity does not finish itself here; closing is left to whatever
        // subscribes to CloseBackEvent.
        if( mViewPager.getCurrentItem() == 0){
            EventBus.getDefault().post(new CloseBackEvent());
        }else{
            mViewPager.setCurrentItem(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backIconClick(BackEvent backEvent){
        // Routing the back icon through onBackPressed gives it the same page-then-close behaviour
        // as the back key.
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchPager(SwitchPageEvent switchPageEvent){
        // switchPage is used directly as the pager index, and ViewPager clamps values outside 0 to
        // 1.
        mViewPager.setCurrentItem(switchPageEvent.switchPage);
    }

}
