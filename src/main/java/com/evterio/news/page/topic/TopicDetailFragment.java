/*
 * Shows a paged article list for one topic, with a header holding the topic title and image,
 * pull-to-refresh and a share button. onCreateView reads the arguments from newInstance, then
 * initViews wires the RecyclerView, the header/footer control and NextPageControl and loads page
 * 1. requestNextPageData serves both as the first load and as the paging callback: it picks an
 * endpoint by isTopic, turns each article into a type-13 Model row and maps the article's docid to
 * its row index. setViewCount uses that map to patch view counts in place. Sharing registers
 * listeners with the IShare service that upload a statistics log and increase the share count.
 */
package com.evterio.news.page.topic;

import android.support.v4.content.ContextCompat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.model.ArticlesListModel;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicItemResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TopicDetailFragment extends Fragment implements NextPageControl.Listener {

    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_TITLE = "TOPIC_TITLE";
    private static final String TOPIC_DESC = "TOPIC_DESC";
    private static final String TOPIC_IMAGE = "TOPIC_IMAGE";
    private static final String IS_TOPIC = "IS_TOPIC";
    protected SmartRefreshLayout refreshLayout;
    private TextView title;
    private Toolbar toolbar;
    private ImageView ivShare;
    private NextPageControl nextPageControl;
    private HFRecyclerControl hfRecyclerControl;
    private RecyclerView recyclerView;
    private CommonListAdapter adapter;

    private TextView topicName;
    private ImageView topicImage;


    private String topicId;
    private String titleStr;
    private String descStr;
    private String imageUrl;
    /**
     * This initial value is replaced by the argument in onCreateView before any request is made.
     */
    private boolean isTopic = true;
    /**
     * userId and userName are taken from the first article of the latest non-empty page and sent
     * in share statistics. They stay null until such a page arrives.
     */
    private String userId;
    private String userName;
    /**
     * Rebuilt for every non-empty page. The positions stored in queryPvUvIds index into this list.
     */
    private List<Model> itemDatas;
    /**
     * Maps an article docid to its row index in itemDatas. If a docid appears twice, the later
     * row's index wins.
     */
    private Map<String,Integer> queryPvUvIds;

    /**
     * The values travel in the arguments Bundle, so the framework can recreate the fragment with
     * the same topic after a process or configuration change.
     */
    public static TopicDetailFragment newInstance(String topicId, String topicTitle, String topicDesc,String topicImage,
                                                  boolean isTopic) {
        final Bundle args = new Bundle();
        final TopicDetailFragment fragment = new TopicDetailFragment();
        args.putString(TOPIC_ID, topicId);
        args.putString(TOPIC_TITLE, topicTitle);
        args.putString(TOPIC_DESC, topicDesc);
        args.putString(TOPIC_IMAGE, topicImage);
        args.putBoolean(IS_TOPIC,isTopic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_topic_detail_layout, container, false);
        // The arguments are read before initViews, because the first request and the header
        // binding inside it need topicId, titleStr and imageUrl.
        topicId = getArguments().getString(TOPIC_ID);
        titleStr = getArguments().getString(TOPIC_TITLE);
        descStr = getArguments().getString(TOPIC_DESC);
        imageUrl = getArguments().getString(TOPIC_IMAGE);
        isTopic = getArguments().getBoolean(IS_TOPIC);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // This id comes from the base module's R class, not from this module's.
        refreshLayout = view.findViewById(com.evterio.base.R.id.list_root);
        topicName = view.findViewById(R.id.topicName);
        toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        title = (TextView)view.findViewById(R.id.title);
        topicImage = view.findViewById(R.id.topicImage);
        ivShare = (ImageView)view.findViewById(R.id.iv_share);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        adapter = new CommonListAdapter();

        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The header/footer control wraps the adapter. NextPageControl is attached to the
        // RecyclerView and to that control, and calls requestNextPageData on this fragment as its
        // listener.
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);

        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
        // Page numbers start at 1. A page-1 response also clears the adapter's old rows (see
        // requestEmptyDatas).
        requestNextPageData(1);

        topicName.setText(titleStr);
        ImageBinder.bind(topicImage,imageUrl,R.drawable.default_img);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh reloads page 1, which clears the current rows before the new
                // ones are set.
                requestNextPageData(1);
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void requestNextPageData(int pageNo) {
        String url;
        Map<String,String> params = new HashMap<>();
        // Topic mode queries the special document list with id. Otherwise the release-content
        // endpoint receives the same topicId as cbid.
        if (isTopic) {
            url = Api.querySpecialDocList();
            params.put("id", topicId);
        }else {
            url = Api.queryReleaseContent();
            params.put("cbid", topicId);
        }
        params.put("currentPage", String.valueOf(pageNo));
        // The page size is fixed at 10. parsePageData is later given the count actually returned,
        // together with pageNo.
        params.put("pageNum",String.valueOf(10));
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(final String responseStr) {
                TopicItemResult resultInfo = JSON.parseObject(responseStr, TopicItemResult.class);
                Log.d("TAG", "dddd:"+responseStr);
                // The refresh indicator stops on every response that parses, whether its code is
                // good or not, so a failed code does not leave the header spinning.
                refreshLayout.finishRefresh();
                // A null result or a nonzero code leaves the rows and the paging state untouched.
                if (resultInfo != null && resultInfo.getCode() == 0) {
                    ArticlesListModel articlesListModel = resultInfo.getData();
                    List<ArticlesListInfo> list = articlesListModel.getResults();
                    if (list != null && list.size() > 0) {
                        userId = list.get(0).getUserid();
                        userName = list.get(0).getSource();
                        // A new map and list replace the previous ones on each non-empty page, so
                        // both describe only the rows of this response.
                        queryPvUvIds = new HashMap<>();
                        itemDatas = new ArrayList<>();
                        // Runs before the rows are set, so page 1 first clears the adapter's old
                        // models. For any other page it does nothing.
                        requestEmptyDatas(pageNo);
                        for (ArticlesListInfo info : list) {
                            Model model = new Model();
                            model.setType(13);
                            model.setArticlesListInfo(info);
                            itemDatas.add(model);
                            // Right after the add, size minus one is the new row's position, so
                            // the third article maps to 2.
                            queryPvUvIds.put(info.getDocid(),itemDatas.size() - 1);
                        }
                        // For example, a full page of 10 reports 10 with pageNo, while a short
                        // page of 4 reports 4.
                        nextPageControl.parsePageData(list.size(), pageNo);
                        adapter.setModels(itemDatas);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page 1 still clears the list, and 0 is reported so the paging
                        // control sees an empty page.
                        requestEmptyDatas(pageNo);
                        nextPageControl.parsePageData(0, pageNo);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", String.valueOf(error.getMessage()));
                error.printStackTrace();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Clears only when pageNo is 1. This needs adapter.getModels() to return a mutable list.
     */
    private void requestEmptyDatas(int pageNo) {
        if (pageNo == 1) {
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Expects a JSON object whose "pvResults" member maps docids to view counts. For each tracked
     * docid found there, it writes the count into both the row's ArticlesListInfo and its Model.
     * For example, pvResults {"a":5} with map {"a":0,"b":1} sets row 0 to 5 and leaves row 1
     * alone. No adapter notification is made here.
     */
    public void setViewCount(JSONObject jsonObject){
        Set<Map.Entry<String,Integer>> entrySet = queryPvUvIds.entrySet();
        // Returns early when the current page recorded no rows.
        if (entrySet == null || entrySet.size() <= 0) {
            return;
        }
        JSONObject countObject = jsonObject.getJSONObject("pvResults");
        for (Map.Entry<String,Integer> entry: entrySet) {
            String key = entry.getKey();
            // A docid absent from pvResults keeps its existing count.
            if (!countObject.containsKey(key)) {
                continue;
            }
            int count = countObject.getInteger(key);
            int position = entry.getValue();
            Model model = itemDatas.get(position);
            ArticlesListInfo info = model.getArticlesListInfo();
            info.setViewCount(count);
            model.setArticlesListInfo(info);
            model.setViewCount(count);
            itemDatas.set(position,model);
        }
    }

    /**
     * Builds the share payload from the topic fields, registers outcome and copy listeners with
     * the IShare service, then opens the share UI. The shared link is the H5 topic URL base with
     * topicId appended.
     */
    private void doShare(View view) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.isTopic = true;
        shareInfo.imgUrl = imageUrl;
        shareInfo.copyShow = true;
        shareInfo.reportShow = false;
        shareInfo.title = titleStr;
        // The description is converted from HTML to plain text before sharing.
        shareInfo.description = UtilsTools.Html2Text(descStr);
        shareInfo.pathUrl = CommonApi.getH5TopicUrl() + topicId;
        Logger.e("----share","title:" + titleStr +";;;;des："+ descStr);
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                // A statistics log is uploaded per platform as soon as sharing starts, whatever
                // the outcome.
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                // The share count is increased only on a successful share.
                addShareCount();
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });

        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // Copy places the same URL used as pathUrl on the clipboard and logs it under the
                // COPY platform.
                final String url = CommonApi.getH5TopicUrl() + topicId;
                CopyUtils.copy(getActivity(), url);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share(getActivity(),shareInfo);
    }

    //分享数
    private void addShareCount() {
        // Reports one share for this topic id, as content with count type share, through the
        // IInteract service.
        SupportInfo info = new SupportInfo();
        info.id = topicId;
        info.name = titleStr;
        info.type = "content";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }

    /**
     * Builds the shared statistics record for share logs. The document is the topic itself, while
     * docUserId and userName come from the first loaded article, so both are null if no page has
     * loaded.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = topicId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = (OnAirConsts.COMPANY_ID);
        info.docType = StatisticsInfo.getDocType(-4);
        info.title = titleStr;
        info.type = "special";
        info.pageId = "specialList";
        info.docUserId = userId;
        info.userName = userName;
        return info;
    }

    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        // A fresh record is built on each call, so one share's channel never carries over into
        // another log.
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    /**
     * Each of these lifecycle overrides calls super first and then forwards the same event to the
     * Sensors Data auto-track helper.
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
