/*
 * Hosts the tab strip and pager inside the person topic page. BaseTabFragment asks getPagerAdapter
 * for its pages, and this class builds a PersonTopicAdapter from its arguments. handleTabLocation
 * centres the tab indicator and applies the tab colours.
 */
package com.evterio.news.page.persontopic;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.news.R;

/**
 * 人物专题首页
 */
public class PersonTopicHomeFragment extends BaseTabFragment {

    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_USER_DES = "TOPIC_USER_DES";
    private static final String TOPIC_COMPANYID = "TOPIC_COMPANYID";


    /**
     * Stores the three values in arguments so they are still available when the base class
     * requests the adapter after recreation.
     */
    public static PersonTopicHomeFragment newInstance(String topicId,String userDes,String companyId) {
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putString(TOPIC_USER_DES, userDes);
        bundle.putString(TOPIC_COMPANYID, companyId);
        PersonTopicHomeFragment fragment = new PersonTopicHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private PersonTopicAdapter mAdapter;

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // The arguments are read on every call, and each call creates a new adapter and stores it
        // in mAdapter. Pages are built through the child fragment manager so they belong to this
        // fragment.
        String topicId = getArguments().getString(TOPIC_ID);
        String userDes = getArguments().getString(TOPIC_USER_DES);
        String companyId = getArguments().getString(TOPIC_COMPANYID);
        mAdapter = new PersonTopicAdapter(getChildFragmentManager());
        mAdapter.setData(topicId, userDes,companyId);
        return mAdapter;
    }

    @Override
    protected void handleTabLocation() {
        // The indicator is as wide as its tabs, fills the height and is centred horizontally.
        // changeTabStyle receives a fixed dark colour and the app's main tab colour, after which
        // the tab strip is reset to pick up the style.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(param);
        changeTabStyle(getResources().getColor(R.color.mc_color_1A1A1A),
                MainColorUtils.getMainTabColor(getActivity()));
        tab.resetStyle(getActivity());
    }
}
