/*
 * Shows one dynamic post with its header, a paged list of first-level comments, a like button, a
 * share menu with copy, delete and report actions, and a slide-up panel for a comment's replies.
 * initData reads the ids from the arguments and calls requestData with page 1, which queries the
 * detail; queryDetailSuccess stores the model, checks the like state, fills the header and then
 * asks for the first comment page. Later pages send the last loaded comment's id and time as a
 * cursor. The loaded model, the total comment count and the reply target (beComment, lzBeComment)
 * are shared by the like, comment, share and log paths. Most of those paths read the model without
 * a null check, so they rely on the detail having loaded first.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import android.support.v4.content.ContextCompat;
import android.animation.Animator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.model.BeComment;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.dynamic.IDynamic;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentListAdapter;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DynamicDetailFragment
        extends BaseFragment<DynamicDetailPresenterImpl>
        implements DynamicDetailConstant.DynamicDetailView, View.OnClickListener {
    /**
     * Detail model set in queryDetailSuccess. setCommentNum, updateLike, getInfo, buildBundle and
     * the like requests read it directly; only doShare checks it for null.
     */
    private ContentDetailModel data;
    private NewDetailHeaderView headerView;
    private String docId;
    /**
     * Starts as the argument value and is replaced by the post author's id once the detail loads.
     * doShare compares it with the signed-in user to choose between the delete and report actions.
     */
    private String userId;
    /**
     * Total comment count, replies included, as reported by the server or the reply panel;
     * setCommentNum clamps it at zero.
     */
    private int commentNum = 0;
    private List<CommentInfo> mComments;
    private CommentListAdapter mAdapter;
    /**
     * Page size for comment requests, and also the end-of-list test: a page with fewer than 10
     * items means there is no next page.
     */
    private int pageNum = 10;
    /**
     * Paging cursor holding the creation time of the last loaded comment. requestData clears it
     * whenever page 1 is requested, so a reload starts from the newest comments.
     */
    private String commentTimeStamp;
    protected FrameLayout baseLikeAnimLayout;

    /**
     * Company id from the circle details; buildBundle prefers it and falls back to the post's own
     * company id while it is empty.
     */
    private String companyId;
    private String circleId;

    protected LottieAnimationView lottieView;

    /**
     * Target of the comment about to be written. Null means a top-level comment on the post;
     * otherwise buildBundle turns it into a reply.
     */
    private BeComment beComment;
    /**
     * First-level comment whose replies are open in the slide-up panel; tapping the bottom input
     * copies it into beComment while the panel is visible.
     */
    private BeComment lzBeComment;
    /**
     * Whether the current user has liked the post; the like button uses it to choose cancelLike
     * over addLike.
     */
    private boolean checkFlag = false;

    /**
     * Result of the comment dialog. A new comment refreshes the reply panel if it is open;
     * otherwise the main list is scrolled to the top and refreshed.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            if (commentTreeListLayout.getVisibility() == View.VISIBLE) {
                commentTreeListLayout.startRefresh(2);
            } else {
                //点击底部评论 从第一页重新拉取数据
                moveFirstAndRefresh();
            }
        }

        // Clearing the target here means the next dialog defaults to a top-level comment unless a
        // reply target is set again first.
        @Override
        public void onDismiss() {
            beComment = null;
        }
    };

    private StateFrameLayout stateFrameLayout;
    private RelativeLayout likeLayout;
    private RelativeLayout rlComment;
    private NumImageView likePic;
    private NumImageView commentPic;
    private View commentBg;
    private FrameLayout inputLayout;
    private CommentTreeListLayout commentTreeListLayout;

    private TextView commentContent;
    private CommentDialog commentDialog;
    private SlideUp slideUp;

    private CommonDialog dynamicDeleteDialog;
    private CommonDialog commentDeleteDialog;

    /**
     * One callback shared by checkLike, addLike and cancelLike. Every outcome that re-enables
     * likeLayout undoes the disable done in the like button's click handler.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean flag, int num) {
            checkFlag = flag;
            data.setLikeNum(num);
            updateLike(flag);
        }

        // A successful like updates the model and icon, records the liked state and new count in
        // the ViewCountApi singleton, then plays the animation and logs the like.
        @Override
        public void addSupportSuccess(int num) {
            likeLayout.setEnabled(true);
            checkFlag = true;
            data.setLikeNum(num);
            updateLike(true);
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setLiked(true);
            ViewCountApi.getInstance().setViewCount(num);

            showLikeAnim();

            likeUploadLog();
        }

        // Mirrors addSupportSuccess for an unlike, but without the animation or the log.
        @Override
        public void cancelSupportSuccess(int num) {
            likeLayout.setEnabled(true);
            checkFlag = false;
            data.setLikeNum(num);
            updateLike(false);
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setLiked(false);
            ViewCountApi.getInstance().setViewCount(num);
        }

        // On failure only the button is re-enabled; the flag, count and icon keep their previous
        // values.
        @Override
        public void failed(boolean flag) {
            likeLayout.setEnabled(true);
        }
    };

    /**
     * Packs the three ids into the fragment arguments under the keys that initData reads back.
     */
    public static DynamicDetailFragment newInstance(String docId, String circleId, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("docId", docId);
        bundle.putString("circleId", circleId);
        bundle.putString("userId", userId);
        DynamicDetailFragment fragment = new DynamicDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected DynamicDetailPresenterImpl createPresenter() {
        // Registered here and again in onStart, and unregistered in onStop, so like animation
        // events are only received while the screen is started.
        EventBus.getDefault().register(this);
        try {
            IService.getService(ISensors.class).clickAction(docId, "", "评论");
        } catch (Exception e) {
        }
        return new DynamicDetailPresenterImpl();
    }

    @Override
    protected void initData() {
        // Missing arguments give empty ids. Page 1 makes requestData load the detail first, and
        // the circle query runs alongside it to supply companyId.
        docId = getArguments() != null ? getArguments().getString("docId") : "";
        circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        userId = getArguments() != null ? getArguments().getString("userId") : "";
        pageNo = 1;
        stateFrameLayout.showLoadingDataView();
        requestData();
        mPresenter.getCircleDetails(circleId);
    }

    /**
     * Detail request body holding the post id and the isNew flag; the answer arrives in
     * queryDetailSuccess or queryDetailFailed.
     */
    private void queryDetail() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("docid", docId);
        jsonObject.put("isNew", "yes");
        mPresenter.queryContentByDocId(jsonObject.toString());
    }

    private void initTitle(View view) {
        RelativeLayout commonTitle = view.findViewById(R.id.commonTitle);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        commonTitle.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        TextView title = view.findViewById(R.id.title);
        title.setText("详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The right-hand title button opens the share sheet, which also carries the copy, delete
        // and report actions.
        ImageView action = view.findViewById(R.id.rightButton);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        action.setImageResource(R.drawable.base_icon_more_black);
        StatusBarUtil.darkMode(getActivity());
    }

    /**
     * Opens the share sheet for the loaded post. It does nothing before the detail arrives, since
     * the title, description and image all come from the model.
     */
    private void doShare() {
        if (data == null) {
            return;
        }

        // Same link as commentLink in buildBundle: the H5 base, then the post id, then the fixed
        // query flags with the current comment type, e.g. base + "42" +
        // "&downloadTips=true&isCache=" + type + "&stype=mthContent".
        String url = CommonApi.getDynamicDetailH5Url() + docId + "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=mthContent";
        List<ContentDetailModel.ImagesBean> images = data.getImages();
        String iurl = "";
        // The first image, if any, becomes the share thumbnail; a post without images shares an
        // empty image URL.
        if (images != null && images.size() > 0) {
            iurl = images.get(0).getIurl();
        }

        ShareInfo info = new ShareInfo();
        info.imgUrl = iurl;
        info.title = data.getSrcontent();
        info.description = data.getFansName();
        info.pathUrl = url;
        info.isDynamic = true;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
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
        info.copyShow = true;
        // The author sees delete instead of report; an empty userId always gets the report option.
        if (!TextUtils.isEmpty(userId) && userId.equals(IService.getService(IUserData.class).getUserId())) {
            info.deleteShow = true;
            info.reportShow = false;
        } else {
            info.deleteShow = false;
            info.reportShow = true;
        }
        // Copy puts the share link on the clipboard and logs it as a share to the COPY channel.
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String shareUrl = url;
                CopyUtils.copy(getActivity(), shareUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).addDeleteListener(new IShare.IDeleteListener() {
            @Override
            public void onDelete() {
                showDynamicDeleteDialog();
            }
        });
        IService.getService(IShare.class).addReportListener(new IShare.IReportListener() {
            @Override
            public void report() {
                // Reporting requires a signed-in user; otherwise the login screen opens instead.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(getActivity());
                    return;
                }
                showReportDialog();
            }
        });
        IService.getService(IShare.class).share(getActivity(), info);
    }

    @Override
    protected void initViews(View view) {
        initTitle(view);
        inputLayout = view.findViewById(R.id.input_layout);
        commentBg = view.findViewById(R.id.comment_bg);
        // mRecyclerView, mSmartRefreshLayout and pageNo are not declared here and come from the
        // base fragment.
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        stateFrameLayout = view.findViewById(R.id.dynamics_state_layout);
        likeLayout = view.findViewById(R.id.like_layout);
        rlComment = view.findViewById(R.id.comment_layout);
        commentPic = view.findViewById(R.id.commentPic);
        likePic = view.findViewById(R.id.likePic);
        commentTreeListLayout = view.findViewById(R.id.comment_tree_layout);
        mSmartRefreshLayout.setBackgroundColor(Color.WHITE);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);

        mComments = new ArrayList<>();
        // The adapter is built on mComments, so the paging code changes that list and then
        // notifies the adapter.
        mAdapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        headerView = new NewDetailHeaderView(getActivity());
        mAdapter.addHeaderView(headerView);
        //评论树公共部分
        int h = DPUtils.getScreenHeight(getActivity());
        commentTreeListLayout.setViewWH(h);
        commentTreeListLayout.setVisibility(View.INVISIBLE);
        commentTreeListLayout.showBottomComment(false);
        slideUp = new SlideUpBuilder(commentTreeListLayout)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        Log.d("TAG", "percent: " + percent);
                    }

                    // Keeps the dim background and the input in step with the panel: GONE hides
                    // the background and disables the input, and any other state shows and enables
                    // them.
                    @Override
                    public void onVisibilityChanged(int visibility) {
                        if (visibility == View.GONE) {
                            inputLayout.setEnabled(false);
                            commentBg.setVisibility(View.GONE);
                        } else {
                            commentBg.setVisibility(View.VISIBLE);
                            inputLayout.setEnabled(true);
                        }
                    }
                })
                .withTouchableAreaPx(h * 2 / 3)
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .build();
        // Opens the reply panel for the tapped comment and remembers it as lzBeComment. Pid and
        // scid both take its own id because it is the root of the thread.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommentInfo commentInfo = mComments.get(position);
                if (commentInfo != null) {
                    commentBg.setVisibility(View.VISIBLE);
                    inputLayout.setEnabled(true);
                    slideUp.show();
                    commentTreeListLayout.setCommentsTotal(commentNum);
                    commentTreeListLayout.setSecondCommentInfo(commentInfo, docId, userId, true, false);
                    lzBeComment = new BeComment();
                    lzBeComment.setPid(commentInfo.getCommentId());
                    lzBeComment.setBeCommentedId(commentInfo.getDoCommentId());
                    lzBeComment.setBeCommentedName(commentInfo.getDoCommentName());
                    lzBeComment.setScid(commentInfo.getCommentId());

                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The position is stored on the comment so deleteComment can remove that row after
                // the server confirms.
                CommentInfo commentInfo = mComments.get(position);
                if (id == R.id.delete) {
                    commentInfo.setPosition(position);
                    showCommentDeleteDialog(commentInfo);
                }
            }
        });

        commentContent = view.findViewById(R.id.commentContent);
        commentContent.setOnClickListener(this);
        //点赞动画
        baseLikeAnimLayout = view.findViewById(com.evterio.base.R.id.baseLikeAnimLayout);
        //新增添加点赞太动画
        lottieView = view.findViewById(com.evterio.base.R.id.lottieView);
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Speak status is only checked for signed-in users; for others the input stays enabled and
        // a tap leads to the login screen.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean canSpeak) {
                    if (canSpeak) {
                        commentContent.setEnabled(true);
                        commentContent.setHint("写评论...");
                    } else {
                        commentContent.setEnabled(false);
                        commentContent.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }

        // Retry from the error view restarts at page 1, so the detail is fetched again before the
        // comments.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                pageNo = 1;
                requestData();
            }
        });

        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(getActivity());
                } else {
                    // Disabled until the support callback answers, which prevents a second add or
                    // cancel request while one is pending.
                    likeLayout.setEnabled(false);
                    if (checkFlag) {
                        cancelLike();
                    } else {
                        addLike();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Tapping the dim background closes the panel. The input is disabled afterwards through
        // onVisibilityChanged rather than here.
        commentBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清空之前的选择评论
                lzBeComment = null;
                commentBg.setVisibility(View.GONE);
                slideUp.hide();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        commentTreeListLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getScid());

                showCommentDialog();
            }

            @Override
            public void updateCommentList(int total, int sub, String commentId) {
                commentNum = total;
                setCommentNum();
                for (int i = 0; i < mComments.size(); i++) {
                    String id = mComments.get(i).get_id();
                    if (!TextUtils.isEmpty(id) && id.equals(commentId)) {
                        mComments.get(i).setSubordinateQualifiedNum(sub);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }

                }
            }

            @Override
            public void setLzCommentInfo(CommentInfo info) {

            }

        });

        // Same cleanup as tapping the background, but the input is disabled at once.
        commentTreeListLayout.setCloseListener(new CommentTreeListLayout.CloseListener() {
            @Override
            public void close() {
                //清空之前的选择评论
                lzBeComment = null;
                commentBg.setVisibility(View.GONE);
                inputLayout.setEnabled(false);
                slideUp.hide();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_dynamicsdetail_layout;
    }

    //详情删除评论
    private void showCommentDeleteDialog(CommentInfo commentInfo) {
        commentDeleteDialog = new CommonDialog(getActivity());
        commentDeleteDialog.setMessage("确定要删除吗？");
        commentDeleteDialog.setLeftButtonText("确定");
        commentDeleteDialog.setRightButtonText("取消");
        commentDeleteDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentDeleteDialog.dismiss();
                deleteComment(commentInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        commentDeleteDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentDeleteDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        commentDeleteDialog.show();
    }

    private void showReportDialog() {
        ReportDialog reportDialog = new ReportDialog(getActivity());
        // Report context is the post's company and circle ids taken from the loaded model, with
        // the post id.
        reportDialog.setContentInfo(data.getCompanyid(), docId, ReportInfo.REPORT_ACTIONS, data.getCircleId());
        reportDialog.show();
    }

    private void showDynamicDeleteDialog() {
        dynamicDeleteDialog = new CommonDialog(getActivity());
        dynamicDeleteDialog.setMessage("确定要删除吗？");
        dynamicDeleteDialog.setLeftButtonText("确定");
        dynamicDeleteDialog.setRightButtonText("取消");
        dynamicDeleteDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dynamicDeleteDialog.dismiss();
                deleteDynamic();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dynamicDeleteDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dynamicDeleteDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dynamicDeleteDialog.show();
    }

    /**
     * On success the hosting activity is finished and the deleted id is stored in the
     * DynamicDeleteUtils singleton with the delete flag set.
     */
    private void deleteDynamic() {
        JSONObject object = new JSONObject();
        object.put("docid", docId);
        IService.getService(IDynamic.class).trashContent(object.toString(), new IDynamic.DynamicCallback() {
            @Override
            public void onTrash(boolean flag) {
                if (flag) {
                    getActivity().finish();
                    DynamicDeleteUtils.getInstance().setDocId(docId);
                    DynamicDeleteUtils.getInstance().setDelete(true);
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    /**
     * A deleted comment takes its replies with it, so the total drops by the reply count plus one,
     * e.g. 12 total with a 3-reply comment gives 12 - 4 = 8.
     */
    private void deleteComment(CommentInfo commentInfo) {
        JSONObject object = new JSONObject();
        object.put("sid", commentInfo.getSid());
        object.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(object.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean success) {
                if (success) {
                    int position = commentInfo.getPosition();
                    // A position of -1 skips the local removal and the count change even though
                    // the server delete succeeded.
                    if (position > -1) {
                        int deleteNum = commentInfo.getSubordinateQualifiedNum() + 1;
                        //更新总的评论数
                        commentNum = commentNum - deleteNum;
                        setCommentNum();
                        mAdapter.getData().remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show("删除失败");
                }

            }
        });
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void requestData() {
        if (pageNo == 1) {
            commentTimeStamp = "";
            queryDetail();
        } else {
            queryComments();
        }
    }

    /**
     * Queries one page of first-level comments for this post, so sid and pid are both the post id.
     */
    private void queryComments() {
        String commentId = "";
        // The last loaded comment's id is the cursor for later pages; page 1 sends no cursor at
        // all because requestData has already cleared the timestamp.
        if (pageNo != 1 && mComments != null && mComments.size() > 0) {
            commentId = mComments.get(mComments.size() - 1).getCommentId();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("sid", docId);
        jsonObject.put("pid", docId);
        if (!TextUtils.isEmpty(commentTimeStamp)) {
            jsonObject.put("commentTimeStamp", commentTimeStamp);
        }
        if (!TextUtils.isEmpty(commentId)) {
            jsonObject.put("commentId", commentId);
        }
        jsonObject.put("currentPage", pageNo);
        mPresenter.queryTreeComments(jsonObject.toString());
    }

    @Override
    public void queryCommentsSuccess(List<CommentInfo> commentInfos, int totalCommentNum) {
        // Example: 10 returned means more pages may exist, and 7 means the end. An empty page
        // leaves isNextPage as it was.
        if (commentInfos != null && commentInfos.size() > 0) {

            if (commentInfos.size() < pageNum) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the list, e.g. after a pull-refresh; later pages append to it.
            if (pageNo == 1) {
                mComments.clear();
            }
            // The last item's creation time becomes the timestamp cursor for the next request.
            commentTimeStamp = commentInfos.get(commentInfos.size() - 1).getCtime_Long() + "";
            mComments.addAll(commentInfos);
            mAdapter.notifyDataSetChanged();

            commentNum = totalCommentNum;
            setCommentNum();

            showFinish(true);
        } else {
            showFinish(true);
            // Only an empty first page resets the count and clears the list; an empty later page
            // keeps what is already shown.
            if (pageNo == 1) {
                commentNum = 0;
                setCommentNum();
                mComments.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void queryDetailSuccess(ContentDetailModel data) {
        // The model must be stored before checkLike and queryComments, because their callbacks
        // write the like and comment counts into it.
        this.data = data;
        checkLike();

        stateFrameLayout.hideStateView();
        headerView.setDetail(data);
        // Author id falls back to the creator id when the user id is empty; the adapter is told
        // whether the signed-in user is that author.
        userId = data.getUserid();
        if (TextUtils.isEmpty(userId)) {
            userId = data.getCuserId();
        }
        mAdapter.setSelf(IService.getService(IUserData.class).getUserId().equals(userId));
        queryComments();

        pvUploadLog();
    }

    /**
     * Pushes the total comment count to the model, the header, the bottom badge and the
     * ViewCountApi singleton; negative values from repeated deletes are clamped to zero first.
     */
    private void setCommentNum() {
        if (commentNum < 0) {
            commentNum = 0;
        }
        data.setCommentNum(commentNum);
        if (commentNum == 0) {
            headerView.setHasComment(false);
            commentPic.hidePoint();
        } else {
            headerView.setHasComment(true);
            commentPic.showPoint(commentNum + "");
        }
        ViewCountApi.getInstance().setComment(true);
        ViewCountApi.getInstance().setCommentNum(commentNum);
    }

    /**
     * Common statistics record for the share, page-view and like logs, built from the loaded model
     * and the signed-in user.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = data.getDocid();
        info.source = data.getContentType();
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = data.getCompanyid();
        info.docType = StatisticsInfo.getDocType(data.getArticleType());
        info.title = data.getTitle();
        info.type = "mthContent";
        info.pageId = "dynamicDetails";

        info.docUserId = data.getUserid();
        info.userName = data.getAuthor();
        return info;
    }

    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void pvUploadLog() {
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    private void likeUploadLog() {
        IService.getService(ILog.class).addActionLogByLike(getInfo());
    }

    private void addPv(String id) {
        mPresenter.addPv(docId, id, userId);
    }

    /**
     * The error view's retry calls loadData, which restarts from page 1.
     */
    @Override
    public void queryDetailFailed(String msg) {
        showFinish(true);
        stateFrameLayout.showErrorDataView();
    }

    @Override
    public void queryCircleDetailsSuccess(CircleListInfo info) {
        if (info != null) {
            companyId = info.getCompanyId();
        }
    }


    @Override
    public void addCommentSuccess(String id, boolean isSecond) {

    }

    /**
     * Scrolls to the top and starts the refresh layout's automatic refresh; each view is skipped
     * if it is null.
     */
    private void moveFirstAndRefresh() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }

        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.commentContent) {
            if (IService.getService(IUserData.class).isLogined()) {
                // The reply target depends on the panel: when it is visible the input replies to
                // the opened comment, otherwise it writes a top-level comment.
                if (commentTreeListLayout.getVisibility() == View.VISIBLE) {
                    beComment = lzBeComment;
                } else {
                    beComment = null;
                }
                // Replying to a comment the user wrote themselves is refused with a toast instead
                // of opening the dialog.
                if (beComment != null && IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
                    ToastUtils.show("不能回复自己~");
                } else {
                    showCommentDialog();
                }
            } else {
                Router.launchLoginActivity(view.getContext());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Plays the like animation when another part of the app posts a like event with add equal to
     * 1.
     */
    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    /**
     * The animation layout is hidden again by the lottie listener's onAnimationEnd.
     */
    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    /**
     * The dialog takes its arguments from the current beComment, so the reply target must be set
     * before this call.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buildBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }


    /**
     * Without a target, pid is the post id, the target fields are empty and secondComment is
     * false. With one, commentId carries the target's pid and scid its thread root.
     */
    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", docId);
        boolean secondComment = true;
        if (beComment == null) {
            bundle.putString("pid", docId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
            secondComment = false;
        } else {
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            bundle.putString("scid", beComment.getScid());
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", "mthContent");

        bundle.putString("title", data.getSrcontent());
        bundle.putString("commentLink", CommonApi.getDynamicDetailH5Url() + docId + "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=mthContent");
        bundle.putBoolean("oldInterface", false);
        bundle.putString("circleId", circleId);
        // Company id prefers the circle's value and falls back to the post's own company id until
        // the circle details arrive.
        if (TextUtils.isEmpty(companyId)) {
            bundle.putString("companyId", data.getCompanyid());
        } else {
            bundle.putString("companyId", companyId);
        }
        bundle.putInt("sourceType", 1);
        bundle.putString("docCompanyId", data.getCompanyid());
        bundle.putString("docUserId", data.getUserid());
        bundle.putString("source", data.getContentType());
        bundle.putString("pageId", "dynamicDetails");
        bundle.putString("docType", StatisticsInfo.getDocType(data.getArticleType()));
        bundle.putString("userName", data.getAuthor());
        return bundle;
    }

    /**
     * The badge shows the like count only when it is positive, and the icon shows the liked state
     * passed in.
     */
    private void updateLike(boolean b) {
        if (data.getLikeNum() > 0) {
            likePic.showPoint(data.getLikeNum() + "");
        } else {
            likePic.hidePoint();
        }
        if (b) {
            likePic.setImageResource(R.drawable.base_icon_like_select);
        } else {
            likePic.setImageResource(R.drawable.base_icon_like);
        }
    }

    private void checkLike() {
        IService.getService(IInteract.class).checkSupport(docId, supportCallback);
    }

    /**
     * Like request carrying the post id, title, creator id and current count; the result comes
     * back through supportCallback.
     */
    private void addLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = data.getCuserId();
        supportInfo.countNum = data.getLikeNum();
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    /**
     * Unlike request with the same fields as addLike except the creator id.
     */
    private void cancelLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.countNum = data.getLikeNum();
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }
}
