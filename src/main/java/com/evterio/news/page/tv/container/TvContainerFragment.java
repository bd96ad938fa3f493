/*
 * newInstance stores the liveId argument, and onViewCreated reads it back to nest a
 * ProgrammeFragment for that channel, with 0 as its second argument, inside this fragment's
 * container layout.
 */
package com.evterio.news.page.tv.container;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.news.R;
import com.evterio.news.page.tv.list.ProgrammeFragment;

/**
 * The page of one TV/radio channel (liveId): today's schedule of the channel.
 */
public class TvContainerFragment extends Fragment {

    public static TvContainerFragment newInstance(String liveId) {
        TvContainerFragment fragment = new TvContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveId", liveId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the activity container layout so that R.id.container exists for the child
        // fragment.
        return inflater.inflate(R.layout.news_activity_container_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on first creation; on restore the child fragment manager brings back the earlier
        // ProgrammeFragment, and adding again would duplicate it.
        if (savedInstanceState == null) {
            // The child fragment manager ties the programme list to this fragment, so it is
            // created and removed along with it.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container, ProgrammeFragment.newInstance(getArguments().getString("liveId"), 0))
                    .commitAllowingStateLoss();
        }
    }
}
