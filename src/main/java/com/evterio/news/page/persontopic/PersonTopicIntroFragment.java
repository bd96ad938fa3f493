/*
 * Shows the person intro passed to newInstance in a single TextView. The intro travels in the
 * arguments bundle under the key "intro" and is read when the view is built. The remaining
 * overrides only forward lifecycle and visibility changes to the SensorsData auto-track helper.
 */
package com.evterio.news.page.persontopic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.news.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PersonTopicIntroFragment extends Fragment {

    private TextView tvContent;

    /**
     * The text goes into arguments rather than a field so it survives recreation of the fragment.
     */
    public static PersonTopicIntroFragment newInstance(String intro) {
        Bundle bundle = new Bundle();
        bundle.putString("intro", intro);
        PersonTopicIntroFragment fragment = new PersonTopicIntroFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_topic_intro, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        tvContent = view.findViewById(R.id.tv_person_topic_intro);
        // A missing intro comes back as null, and TextView shows null text as empty.
        String intro = getArguments().getString("intro");
        tvContent.setText(intro);
    }

    /**
     * Hide, resume, view-created and visibility changes are passed to SensorsData so its page
     * tracking covers this tab.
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
