/*
 * Home page of the center: a four-column grid of eight fixed feature tags, a top logo image and a
 * nested list fragment below. On view setup it builds the grid, adds NewTimesHomeListFragment
 * once, and asks the presenter for the page config and the source name. The results come back
 * through queryNewTimesConfigSuccess and queryToSourceNameSuccess. initData then fills the grid
 * and routes each tag click by its label text.
 */
package com.evterio.newtimes_center.page.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.model.configmodel.ConfigModel;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.culturephoto.CulturePhotoActivity;
import com.evterio.newtimes_center.page.model.TagBean;
import com.evterio.newtimes_center.page.needsorder.NeedsOrderActivity;
import com.evterio.newtimes_center.page.personal.personalhome.PersonalActivity;
import com.evterio.newtimes_center.page.ranking.RankingActivity;
import com.evterio.newtimes_center.page.recruit.ui.RecruitPersonsActivity;
import com.evterio.newtimes_center.page.utils.WechatUtils;
import com.evterio.newtimes_center.page.wishteam.WishTeamActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/newtimes_center/NewTimesHomeFragment")
public class NewTimesHomeFragment extends BaseFragment<NewTimesHomePresenterImpl> implements NewTimesHomeContract.NewTimesHomeView {

    /**
     * The arguments bundle is empty; this fragment reads no arguments.
     */
    public static NewTimesHomeFragment newInstance() {

        Bundle args = new Bundle();

        NewTimesHomeFragment fragment = new NewTimesHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView mRecyclerView;
    private NewTimesTagAdapter mAdapter;
    private ImageView ivTop;

    @Override
    protected NewTimesHomePresenterImpl createPresenter() {
        return new NewTimesHomePresenterImpl();
    }

    @Override
    protected void initData() {
        setTagData();
        mAdapter.setClickCallback(new NewTimesTagAdapter.ClickCallback() {
            @Override
            public void clickItem(TagBean tagBean) {
                // Dispatch is by exact label text, so each case must match a string added in
                // setTagData; a label with no matching case does nothing on click.
                switch (tagBean.getTvTag()) {
                    case "志愿团队": {
                        WishTeamActivity.launch(getActivity(), false);
                        break;
                    }
                    case "活动招募": {
                        RecruitPersonsActivity.launch(getActivity());
                        break;
                    }
                    case "排行榜": {
                        RankingActivity.launch(getActivity());
                        break;
                    }
                    case "需求点单": {
                        NeedsOrderActivity.launch(getActivity());
                        break;
                    }
                    case "文明随拍": {
                        CulturePhotoActivity.launch(getActivity());
                        break;
                    }
                    // This tag only shows a centered toast and opens no page.
                    case "积分兑换": {
                        ToastUtils.ShowCenterToast(getActivity(), "敬请期待");
                        break;
                    }
                    case "知识大讲堂": {
                        WechatUtils.jumpSmallRoutine(getActivity());
                        break;
                    }
                    // The personal page needs a signed-in user; otherwise the login screen opens
                    // instead.
                    case "个人中心": {
                        if (IService.getService(IUserData.class).isLogined()) {
                            PersonalActivity.launch(getActivity());
                        } else {
                            Router.launchLoginActivity(getActivity());
                        }
                        break;
                    }
                }
            }
        });

    }

    @Override
    protected void initViews(View contentView) {
        ivTop = (ImageView) contentView.findViewById(R.id.iv_new_times_top);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_times_tag);
        // Four columns, so the eight tags from setTagData fill two rows of four.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setFocusable(false);
        mAdapter = new NewTimesTagAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        // Checked through the child fragment manager so that a restored child is not added a
        // second time after recreation.
        if (getChildFragmentManager().findFragmentById(R.id.times_container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.times_container,NewTimesHomeListFragment.newInstance()
            ).commitAllowingStateLoss();
        }

        // Both requests start each time the views are set up; their results arrive later through
        // the two success callbacks below.
        queryConfig();
        queryUserId();
    }

    private void queryConfig(){
        mPresenter.queryNewTimesConfig(null);
    }

    private void queryUserId(){
        // Request body as a JSON string: the access token, the current time in milliseconds, and
        // the page source id as actionId.
        com.alibaba.fastjson.JSONObject object = new JSONObject();
        object.put("accessToken",OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp",System.currentTimeMillis());
        object.put("actionId", WordKeyTypeManger.PAGE_SOUCEID);
        mPresenter.queryToSourceName(object.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragmet_news_times_center;
    }

    private void setTagData() {
        List<TagBean> mList = new ArrayList<>();
        mList.add(new TagBean("志愿团队", R.mipmap.new_times_home_wish));
        mList.add(new TagBean("活动招募", R.mipmap.new_times_home_action));
        mList.add(new TagBean("排行榜", R.mipmap.new_times_home_ranking));
        mList.add(new TagBean("需求点单", R.mipmap.new_times_home_order));
        mList.add(new TagBean("文明随拍", R.mipmap.new_times_home_photo));
        mList.add(new TagBean("积分兑换", R.mipmap.new_times_home_intergral));
        mList.add(new TagBean("知识大讲堂", R.mipmap.new_times_home_knowledge));
        mList.add(new TagBean("个人中心", R.mipmap.new_times_home_personal));
        mAdapter.setmList(mList);
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void queryNewTimesConfigSuccess(ConfigModel configModel) {
        // Without a logo section the image keeps its current visibility. With one, the image shows
        // only when the URL is non-empty and show equals "1". For example, show "1" with a URL
        // that UrlUtils treats as a GIF loads through the animated binder, while show "0" hides
        // the image whatever the URL.
        if(configModel.getLogo() != null){
            String url = configModel.getLogo().getImgUrl();
            String show = configModel.getLogo().getShow();
            if(TextUtils.isEmpty(url) || !"1".equals(show)){
                ivTop.setVisibility(View.GONE);
            }else{
                ivTop.setVisibility(View.VISIBLE);
                if(UrlUtils.isGif(url)){
                    ImageBinder.bindGifFromNet(ivTop, url, R.drawable.default_img);
                }else{
                    ImageBinder.bind(ivTop, url, R.drawable.default_img);
                }
            }
        }
    }

    @Override
    public void queryToSourceNameSuccess(String values) {
        com.alibaba.fastjson.JSONObject object = JSON.parseObject(values);
        // A code of 0 marks success; the source name from data is then stored in the static
        // PAGE_SOUCENAME, which other pages can read.
        if (object != null && object.getInteger("code") == 0) {

            WordKeyTypeManger.PAGE_SOUCENAME = object.getJSONObject("data").
                    getString("sourceName");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static flag set each time this page resumes; nothing in this fragment clears it.
        Router.NEW_TIMES_PAGE = true;
    }
}
