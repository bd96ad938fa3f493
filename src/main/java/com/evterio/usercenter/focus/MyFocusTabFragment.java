/*
 * Tab container for the follow screen, built on BaseTabFragment. getPagerAdapter creates a
 * MyFocusPagerAdapter on the child fragment manager and keeps it in a field. handleTabLocation
 * centers the tab indicator row horizontally.
 */
package com.evterio.usercenter.focus;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;

public class MyFocusTabFragment extends BaseTabFragment {

    public static MyFocusTabFragment newInstance() {
        MyFocusTabFragment fragment = new MyFocusTabFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private MyFocusPagerAdapter myFocusPagerAdapter;

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than in the activity.
        myFocusPagerAdapter = new MyFocusPagerAdapter(getChildFragmentManager());
        return myFocusPagerAdapter;
    }

    @Override
    public void handleTabLocation() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(params);
    }
}
