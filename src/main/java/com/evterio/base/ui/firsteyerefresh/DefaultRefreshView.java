package com.evterio.base.ui.firsteyerefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;

/**
 * Header for the base SmartRefreshLayout: a spinner while pulling and refreshing, and optionally
 * a short result message before the refresh finishes. The same header as view.RefreshView, which
 * is written for the scwang layout.
 */
public class DefaultRefreshView extends FrameLayout implements RefreshHeader {

    private ILoading loadingView;
    private TextView resultTextview;
    private RelativeLayout resultMessageLinearLayout;
    private SmartRefreshLayout refreshLayout;
    private boolean noResultMessage;

    public DefaultRefreshView(Context context, SmartRefreshLayout refreshLayout) {
        super(context);
        this.refreshLayout = refreshLayout;
        View view = LayoutInflater.from(context).inflate(R.layout.febase_refresh_header_water_fall, this, true);
        loadingView = (FirsteyeHeadLoading) view.findViewById(R.id.ycLoadingView);
        resultTextview = (TextView) view.findViewById(R.id.result_textview);
        resultMessageLinearLayout = (RelativeLayout) view.findViewById(R.id.resultMessageLinearLayout);
        // The result message starts hidden at 0.6 scale; the show animation grows it from there.
        resultMessageLinearLayout.setScaleX(0.6f);
        resultMessageLinearLayout.setScaleY(0.6f);
        resultMessageLinearLayout.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
        // While the result message shows, the spinner stays hidden.
        if (offset > 0 && resultMessageLinearLayout.getVisibility() != VISIBLE) {
            loadingView.setVisibilityCustom(ILoading.Visible.Visible);
        }
    }

    /**
     * The header closes 100 ms after this; the reset runs 200 ms after it, so the result message
     * stays on screen while the header retracts.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibilityCustom(ILoading.Visible.Gone);
                resultMessageLinearLayout.setVisibility(GONE);
                resultMessageLinearLayout.setScaleX(0.6f);
                resultMessageLinearLayout.setScaleY(0.6f);
            }
        }, 200);
        return 100;
    }

    /**
     * 设置下拉刷新结束时不显示结果消息
     */
    public void setNoResultMessage(boolean noResultMessage) {
        this.noResultMessage = noResultMessage;
    }

    /**
     * Does nothing unless a refresh is in progress. With noResultMessage set, it ends the refresh
     * at once; otherwise the message grows in and the refresh ends when it has.
     */
    public void setRefreshStopAndShowResult(String result) {
        if (!refreshLayout.isRefreshing()) {
            return;
        }
        if (noResultMessage) {
            refreshLayout.finishRefresh();
            return;
        }
        resultTextview.setText(result);
        loadingView.setVisibilityCustom(ILoading.Visible.Gone);
        resultMessageLinearLayout.setVisibility(VISIBLE);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(resultMessageLinearLayout, "scaleX", 0.6f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(resultMessageLinearLayout, "scaleY", 0.6f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(320);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also reached after a cancel, so the layout never stays stuck refreshing.
                refreshLayout.finishRefresh();
            }
        });
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }
}
