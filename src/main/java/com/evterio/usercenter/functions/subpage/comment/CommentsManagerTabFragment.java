/*
 * Hosts the comment manager tabs for one circle. newInstance stores the circle id in the
 * arguments, and getPagerAdapter reads it back to build the two-page adapter on the child fragment
 * manager. handleTabLocation centres the tab indicator. On resume, a pending delete that the
 * DynamicDeleteUtils singleton flags for page 6 is cleared, and a NotifyListEvent with type 1 is
 * posted on the default EventBus. onDestroy clears that flag as well.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;

import org.greenrobot.eventbus.EventBus;

public class CommentsManagerTabFragment extends BaseTabFragment {

    private CommentsManagerPagerAdapter pagerAdapter;

    public static CommentsManagerTabFragment newInstance(String circleId){
        CommentsManagerTabFragment fragment = new CommentsManagerTabFragment();
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Falls back to an empty circle id when the fragment was created without arguments.
        String circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        pagerAdapter = new CommentsManagerPagerAdapter(getChildFragmentManager(), circleId);
        return pagerAdapter;
    }

    @Override
    public void handleTabLocation() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(layoutParams);

        normalStyle();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DynamicDeleteUtils.getInstance().isDelete()){
            // page 6: comment manager
            if (DynamicDeleteUtils.getInstance().getPage() == 6)
            {
                // The flag is reset before the event is posted, so a later resume does not post
                // the same event again.
                DynamicDeleteUtils.getInstance().reset();
                NotifyListEvent notifyEvent = new NotifyListEvent();
                notifyEvent.type = 1;
                EventBus.getDefault().post(notifyEvent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DynamicDeleteUtils.getInstance().reset();
    }
}
