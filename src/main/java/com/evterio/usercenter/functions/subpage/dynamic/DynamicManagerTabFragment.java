/*
 * Tab fragment for a circle's dynamic-management screen. newInstance stores the circle id in the
 * arguments, and getPagerAdapter reads it back and hands it to a DynamicManagerPagerAdapter built
 * on the child fragment manager. handleTabLocation centers the tab indicator in its parent.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;

/**
 * 圈子--动态管理界面
 */

public class DynamicManagerTabFragment extends BaseTabFragment {

    private DynamicManagerPagerAdapter pagerAdapter;

    public static DynamicManagerTabFragment newInstance(String circleId){
        DynamicManagerTabFragment fragment = new DynamicManagerTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Falls back to an empty id when there are no arguments at all, but a null id stored by
        // newInstance is passed through as null.
        String circleId = "";

        if (getArguments() != null) {
            circleId = getArguments().getString("circleId");
        }

        pagerAdapter = new DynamicManagerPagerAdapter(getChildFragmentManager(), circleId);
        return pagerAdapter;
    }

    @Override
    public void handleTabLocation() {
        // The indicator wraps its content width, fills the height and is centered horizontally
        // before normalStyle is applied.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(params);
        normalStyle();
    }
}
