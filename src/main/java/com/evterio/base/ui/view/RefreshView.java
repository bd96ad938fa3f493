/*
 * A SmartRefreshLayout header that inflates a loading indicator and a result-message panel.
 * Pulling shows the indicator. setRefreshStopAndShowResult, while the layout is refreshing, either
 * finishes at once or swaps the indicator for the message panel. It scales the panel from 0.6 to 1
 * and finishes the refresh when that animation ends or is cancelled. onFinish resets indicator and
 * panel to their hidden starting state 200 ms later. Only the constructor taking a
 * SmartRefreshLayout sets the layout that setRefreshStopAndShowResult dereferences.
 */
package com.evterio.base.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.ui.firsteyerefresh.FirsteyeHeadLoading;
import com.evterio.base.ui.firsteyerefresh.ILoading;
import com.evterio.base.utils.DPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class RefreshView extends FrameLayout implements RefreshHeader {

    /**
     * Set by initView to the inflated indicator; addLoadingView can swap in another, and every
     * later show/hide goes to the current one.
     */
    private ILoading loadingView;
    private TextView resultTextview;
    private RelativeLayout resultMessageLinearLayout;
    /**
     * Assigned only by the (Context, SmartRefreshLayout) constructor; the XML constructors leave
     * it null.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * When true, setRefreshStopAndShowResult finishes the refresh without showing any message.
     */
    private boolean noResultMessage;

    public RefreshView(Context context, SmartRefreshLayout refreshLayout) {
        super(context);
        this.refreshLayout = refreshLayout;
        initView(context);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the layout's children are added to this frame and the returned
        // view is this frame itself.
        View view = LayoutInflater.from(context).inflate(R.layout.febase_refresh_header_water_fall, this, true);
        FirsteyeHeadLoading myLoadingView = (FirsteyeHeadLoading) view.findViewById(R.id.ycLoadingView);
        resultTextview = (TextView) view.findViewById(R.id.result_textview);
        resultMessageLinearLayout = (RelativeLayout) view.findViewById(R.id.resultMessageLinearLayout);
        // The panel starts hidden at 0.6 scale, the same value the result animation starts from.
        resultMessageLinearLayout.setScaleX(0.6f);
        resultMessageLinearLayout.setScaleY(0.6f);
        resultMessageLinearLayout.setVisibility(GONE);
        addLoadingView(myLoadingView);
    }

    public void addLoadingView(ILoading loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move along with the dragged content.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
        // Runs on every pull step; each call re-shows the indicator in case onFinish hid it.
        loadingView.setVisibilityCustom(ILoading.Visible.Visible);
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * The reset is delayed 200 ms so the result message stays on screen briefly. The returned 100
     * is the delay in milliseconds the library waits before closing the header.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibilityCustom(ILoading.Visible.Gone);
                resultMessageLinearLayout.setVisibility(GONE);
                // Restoring 0.6 scale keeps the next result animation starting from the same size.
                resultMessageLinearLayout.setScaleX(0.6f);
                resultMessageLinearLayout.setScaleY(0.6f);
            }
        }, 200);
        return 100;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    public void setNoResultMessage(boolean noResultMessage) {
        this.noResultMessage = noResultMessage;
    }

    /**
     * Does nothing unless the layout is currently refreshing, so calls after the refresh has ended
     * are ignored.
     */
    public void setRefreshStopAndShowResult(String result) {
        if(refreshLayout.isRefreshing()){
            if(noResultMessage){
                refreshLayout.finishRefresh();
            }else{
                resultTextview.setText(result);
                loadingView.setVisibilityCustom(ILoading.Visible.Gone);
                resultMessageLinearLayout.setVisibility(VISIBLE);
                ObjectAnimator customAnimatorX = ObjectAnimator.ofFloat(resultMessageLinearLayout, "scaleX", 0.6f, 1f);
                ObjectAnimator customAnimatorY = ObjectAnimator.ofFloat(resultMessageLinearLayout, "scaleY", 0.6f, 1f);

                AnimatorSet animatorSet = new AnimatorSet();
                // Both scales run together for 320 ms; the OvershootInterpolator pushes them
                // slightly past 1 before settling.
                animatorSet.setDuration(320);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        // finishRefresh runs only after the grow animation, so the header closes
                        // once the message is fully shown.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                        // Cancellation also finishes the refresh, so an interrupted animation
                        // cannot leave the layout stuck refreshing.
                        refreshLayout.finishRefresh();
                    }
                });
                animatorSet.setInterpolator(new OvershootInterpolator());
                animatorSet.playTogether(customAnimatorX, customAnimatorY);
                animatorSet.start();
            }
        }

    }

    public ILoading getLoadingView() {
        return loadingView;
    }

    public void setTopMargin(int margin) {
        // The cast requires this header's parent to be a SmartRefreshLayout; margin is taken in dp
        // and converted to pixels.
        SmartRefreshLayout.LayoutParams lp = (SmartRefreshLayout.LayoutParams) getLayoutParams();
        lp.topMargin = DPUtils.dp2px(margin);
        setLayoutParams(lp);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Declares no horizontal-drag support, matching the empty onHorizontalDrag.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        
    }
}
