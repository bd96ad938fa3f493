/*
 * Builds the home screen's top bar, with a search entry, a button that opens the tip page and a
 * logo loaded from a stored address. Below the bar it places a HomeFragment with the same menu id
 * in the child container. The child is reused when the child FragmentManager already holds it, and
 * onPageShow is passed on to it so that it reports the current channel.
 */
package com.evterio.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evterio.base.arouter.Router;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.page.search.SearchActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class HomeMainFragment extends BasePageFragment {

    private LinearLayout topLayout;
    private RelativeLayout searchLayout;
    private ImageView home_logo;
    private ImageView brokeNews;

    private HomeFragment homeFragment;

    public static HomeMainFragment newInstance(String menuId) {
        HomeMainFragment homeMainFragment = new HomeMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("menuId", menuId);
        homeMainFragment.setArguments(bundle);
        return homeMainFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_homemain_layout, container, false);
        initViews(view);
        // After the fragment is recreated, the child FragmentManager may already hold a
        // HomeFragment in contentView; reusing it avoids adding a second one on top.
        Object existing = getChildFragmentManager().findFragmentById(R.id.contentView);
        if (existing instanceof HomeFragment) {
            homeFragment = (HomeFragment) existing;
        } else {
            homeFragment = HomeFragment.newInstance(getArguments() != null ? getArguments().getString("menuId"):"");
            // commitAllowingStateLoss lets the add go through even if the host's state was already
            // saved.
            getChildFragmentManager().beginTransaction().add(R.id.contentView, homeFragment).commitAllowingStateLoss();
        }
        return view;
    }

    private void initViews(View view) {
        topLayout = view.findViewById(R.id.topLayout);
        // Adds top padding for the status bar so the bar's content is not drawn under it.
        StatusBarUtil.setPaddingSmart(getActivity(), topLayout);
        searchLayout = view.findViewById(R.id.search_layout);
        brokeNews = view.findViewById(R.id.brokeNews);
        home_logo = view.findViewById(R.id.home_logo);
        topLayout.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        searchLayout.setOnClickListener(v -> {
            SearchActivity.launch(v.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        brokeNews.setOnClickListener(v -> {
            //打开报料页
            Bundle bundle = new Bundle();
            bundle.putString("WORD_TYPE", "报料");
            Router.startActivity("/ugc/UgcCommonActivity", bundle);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //设置顶部logo
        String top_logo_url = SpManager.getInstance().get("TOP_LOGO","1");
        // The logo is loaded only when a non-empty address is stored under TOP_LOGO.
        if (!TextUtils.isEmpty(top_logo_url)) {
            ImageBinder.bindToImageViewWH(home_logo, top_logo_url, (w, h, callback) -> {
                ViewGroup.LayoutParams aParams = home_logo.getLayoutParams();
                // The logo is fixed at 34dp high and its width scales by the image's aspect ratio;
                // for example, if 34dp is 102px, a 300x100 image gets a width of 306px.
                aParams.height = DPUtils.dp2px(34);
                aParams.width = (int) ((w * 1.0 / h) * aParams.height);
                // GIF addresses go through the GIF binder and all others through the plain binder,
                // both with the same placeholder.
                if(UrlUtils.isGif(top_logo_url)){
                    ImageBinder.bindGifFromNet(home_logo, top_logo_url, R.drawable.default_img);
                }else{
                    ImageBinder.bind(home_logo, top_logo_url, R.drawable.default_img);
                }

            });
        }
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // Forwards the show event so HomeFragment starts the report for its current channel.
        homeFragment.onPageShow();
    }
}
