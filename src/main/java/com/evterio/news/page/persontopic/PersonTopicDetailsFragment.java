/*
 * Runs the person topic page. It fills the header from its arguments and embeds
 * PersonTopicHomeFragment in contentView. It also fetches the topic details in the background and
 * keeps them in fields for sharing. The share button builds a ShareInfo from those fields and
 * opens the share service. Share listeners send a log entry when sharing starts and raise the
 * share count when it succeeds. Until the details callback has run, title, topicImage, remark and
 * userId are null, while companyId and userName still hold their argument values.
 */
package com.evterio.news.page.persontopic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.CommonApi;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.topic.TopicDetailsApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 人物专题详情
 */
public class PersonTopicDetailsFragment extends Fragment {

    private Toolbar toolbar;
    private ImageView ivBack;
    private ImageView ivShare;
    private ImageView ivHead;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvBio;
    private View tvLine;

    /**
     * Argument bundle keys. newInstance writes them and initView reads them back. TOPIC_ID,
     * TOPIC_USER_DES and TOPIC_COMPANYID have the same strings as PersonTopicHomeFragment's keys,
     * but each class reads only its own bundle.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_USER_HEAD = "TOPIC_USER_HEAD";
    private static final String TOPIC_USER_NAME = "TOPIC_USER_NAME";
    private static final String TOPIC_USER_BIO = "TOPIC_USER_BIO";
    private static final String TOPIC_USER_DES = "TOPIC_USER_DES";
    private static final String TOPIC_COMPANYID = "TOPIC_COMPANYID";

    private String userName;//作者名字
    private String userId;//作者ID
    private String title;//标题
    private String userBio;//人物标签
    private String userDes;//人物简介
    private String remark;//备注
    private String topicId;//专题ID
    private String topicImage;//专题图片
    private String companyId;

    private String productId;


    /**
     * Puts every value in the arguments bundle rather than in fields, so the values survive when
     * the system recreates the fragment.
     */
    public static PersonTopicDetailsFragment newInstance(String topicId, String userHead, String userName, String userBio, String userDes,String companyId) {
        Bundle bundle = new Bundle();
        PersonTopicDetailsFragment fragment = new PersonTopicDetailsFragment();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putString(TOPIC_USER_HEAD, userHead);
        bundle.putString(TOPIC_USER_NAME, userName);
        bundle.putString(TOPIC_USER_BIO, userBio);
        bundle.putString(TOPIC_USER_DES, userDes);
        bundle.putString(TOPIC_COMPANYID,companyId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_person_topic_detail_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        tvLine = view.findViewById(R.id.line);
        tvLine.setVisibility(View.GONE);
        tvTitle = view.findViewById(R.id.title);
        ivBack = view.findViewById(R.id.leftButton);
        ivBack.setVisibility(View.VISIBLE);
        ivShare = view.findViewById(R.id.rightButton);
        ivShare.setVisibility(View.VISIBLE);
        ivHead = view.findViewById(R.id.iv_person_head);
        tvName = view.findViewById(R.id.tv_person_name);
        tvBio = view.findViewById(R.id.tv_person_desc);
        ivShare.setImageResource(R.drawable.base_icon_more_black);
        tvTitle.setText("人物主页");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Arguments are read after the listeners are set. userName and companyId are only starting
        // values, and getDetails may overwrite them.
        String userHead = getArguments().getString(TOPIC_USER_HEAD);
        userName = getArguments().getString(TOPIC_USER_NAME);
        userBio = getArguments().getString(TOPIC_USER_BIO);
        userDes = getArguments().getString(TOPIC_USER_DES);
        topicId = getArguments().getString(TOPIC_ID);
        companyId = getArguments().getString(TOPIC_COMPANYID);
        ImageBinder.bindCircleImage(ivHead, userHead, R.drawable.tx);
        tvName.setText("" + userName);
        // A null or empty bio hides the line entirely, so no blank row is left under the name.
        if(TextUtils.isEmpty(userBio)){
            tvBio.setVisibility(View.GONE);
        }else{
            tvBio.setVisibility(View.VISIBLE);
            tvBio.setText("" + userBio);
        }
        // Adds the home fragment only when contentView is empty. After recreation the child
        // fragment manager restores the earlier instance, and adding again would stack a second
        // copy. commitAllowingStateLoss lets the commit run even after the state has been saved.
        if (getChildFragmentManager().findFragmentById(R.id.contentView) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.contentView, PersonTopicHomeFragment.newInstance(topicId, userDes,companyId)).commitAllowingStateLoss();
        }
        getDetails();
    }

    /**
     * Queries the topic by topicId. The callback replaces the fields that doShare and getInfo
     * read. A null result leaves the earlier values in place.
     */
    private void getDetails() {
        TopicDetailsApi api = new TopicDetailsApi(topicId);
        api.queryTopicContent(true, new TopicDetailsApi.TopicContentListener() {

            @Override
            public void getTopicDetails(TopicInfoModel topicContent) {
                if(topicContent != null){
                    // The server's companyId replaces the argument value, so later share URLs and
                    // statistics use it.
                    companyId = topicContent.getCompanyId();
                    userName = topicContent.getUserName();
                    userId = topicContent.getCuserId();
                    title = topicContent.getName();
                    topicImage = topicContent.getThumbnailUrl();
                    remark = topicContent.getRemark();
                }
            }
        });
    }

    /**
     * Builds the share payload from the current field values. Both listeners are registered on the
     * share service before share is called, so they are in place when the sheet opens.
     */
    private void doShare() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.isTopic = true;
        shareInfo.imgUrl = topicImage;
        shareInfo.copyShow = true;
        shareInfo.reportShow = false;
        shareInfo.title = title;
        shareInfo.description = remark;
        // The link is the person-topic H5 base URL from CommonApi with topicId appended directly.
        // The copy action builds the same string.
        shareInfo.pathUrl = CommonApi.getH5PersonTopicUrl(true, companyId, productId) + topicId;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {

            @Override
            public void start(IShare.Platform platform) {
                // Each selected platform is logged as soon as sharing starts. The count is raised
                // only in onSuccess. Cancel and error do nothing.
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                addShareCount();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {

            @Override
            public void copy() {
                // The copy action puts the topic link on the clipboard, shows a toast and logs
                // under the COPY platform. This reuses shareUploadLog, so copies and shares
                // produce the same record shape.
                String url = CommonApi.getH5PersonTopicUrl(true, companyId, productId) + topicId;
                CopyUtils.copy(getActivity(), url);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share(getActivity(), shareInfo);
    }

    /**
     * Starts from the common record built by getInfo, adds the share channel derived from the
     * platform, and hands the record to the log service.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo statisticsInfo = getInfo();
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);

    }

    /**
     * Builds the statistics record describing this topic. The title prefers userBio. For example,
     * a bio of "" and a description of "X" give the title "X".
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = topicId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = companyId;
        info.docType = StatisticsInfo.getDocType(-4);
        if(TextUtils.isEmpty(userBio)){
            info.title = userDes;
        }else{
            info.title = userBio;
        }
        info.type = "special";
        info.pageId = "specialList";
        info.docUserId = userId;
        info.userName = userName;
        return info;
    }

    /**
     * Reports a single share of this topic to the interaction service, keyed by topicId, with an
     * increment of 1 and no result callback.
     */
    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = topicId;
        supportInfo.name = userName;
        supportInfo.type = "content";
        supportInfo.countType = "share";
        supportInfo.sid = "";
        supportInfo.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    /**
     * These lifecycle overrides only forward hide, resume, view-created and visibility changes to
     * the SensorsData auto-track helper, so page tracking follows this fragment.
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
