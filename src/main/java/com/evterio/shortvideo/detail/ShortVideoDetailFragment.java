/*
 * Shows a vertically paged list of short videos taken from the ShortVideoSession play list, and
 * plays only the page that the custom layout manager reports as selected while releasing the page
 * it leaves. Taps on the current page lead to liking, following, sharing and a bottom-sheet
 * comment tree. Results come back through supportCallback, the presenter's attentionSuccess and
 * the comment dialog listener, and each one patches the model in shortVideoInfos and the visible
 * view holder at mCurrentPosition. EventBus is registered in getLayoutId and unregistered in
 * onDestroy; it brings in back-press, play/pause and follow-state events, and sends out user and
 * follow events. One helper, getInfo, builds the statistics logs for views, likes, follows and
 * shares.
 */
package com.evterio.shortvideo.detail;

import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.NoPicCommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.event.ShortVideoFocusFansEvent;
import com.evterio.base.business.event.UserEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.event.CloseBackEvent;
import com.evterio.shortvideo.event.PlayOrPauseEvent;
import com.evterio.shortvideo.event.SwitchPageEvent;
import com.evterio.shortvideo.widget.SmallVideoPlayer;
import com.evterio.shortvideo.widget.likebutton.LikeAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 显示小视频的详情 类似于抖音界面
 */
public class ShortVideoDetailFragment extends BaseFragment<ShortVideoDetailPresenter> implements ShortVideoDetailConst.ShortVideoDetailView {
    //viewpaper布局管理器
    private CustomViewPagerLayoutManager douYinLayoutManager;
    //当前所在的页面
    private int mCurrentPosition = -1;
    /**
     * Built over the same list reference that shortVideoInfos holds, so model changes made through
     * shortVideoInfos are what the adapter binds.
     */
    private ShortVideoDetailAdapter mAdapter;
    //最新记录的停留位置
    private int mLastStopPosition = -1;
    //动态详情列表
    private List<ShortVideoInfoModel> shortVideoInfos;
    //评论列表布局
    private CommentTreeListLayout commentTreeListLayout;
    //评论弹起来布局的遮罩层
    private View emptyView;
    //评论弹框
    private NoPicCommentDialog commentDialog;
    //评论将要回复的对象
    private BeComment beComment;
    /**
     * Controls the comment sheet. It starts hidden and is expanded only from the comment icon or
     * count, and the emptyView mask follows its state through the callback set in initListener.
     */
    private BottomSheetBehavior<View> bottomSheetBehavior;

    /**
     * "1" selects the article-list page id and doc type 1 in the comment bundle and in the
     * statistics page id. Any other value, including null, selects the detail page id.
     */
    private String typeSrc;

    /**
     * Stores typeSrc under "TYPE_SRC". initViews reads it back with getArguments(), so the
     * fragment needs these arguments set before its views are built.
     */
    public static ShortVideoDetailFragment newInstance(String typeSrc) {
        ShortVideoDetailFragment fragment = new ShortVideoDetailFragment();
        Bundle args = new Bundle();
        args.putString("TYPE_SRC", typeSrc);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected ShortVideoDetailPresenter createPresenter() {
        return new ShortVideoDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Subscribes this fragment as the view is being created. The matching unregister is in
        // onDestroy, and the @Subscribe methods below depend on this registration.
        EventBus.getDefault().register(this);
        return R.layout.sv_fragment_shortvideodetail_layout;
    }

    @Override
    protected void initViews(View view) {
        RelativeLayout commonTitle = view.findViewById(R.id.commonTitle);
        ImageView backButton = view.findViewById(R.id.leftButton);
        backButton.setImageResource(R.drawable.video_back);
        // The layout's back button and the toolbar navigation icon both finish the hosting
        // activity directly, without going through the comment sheet check in onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.video_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        View line = view.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        // Makes the status bar immersive first, then pads the title bar, so the title content sits
        // below the status bar instead of under it.
        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.setPaddingSmart(getActivity(),commonTitle);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        // This layout manager pages one item at a time and reports release and selection to the
        // listener installed in initListener. Those callbacks are the only place where playback
        // starts.
        douYinLayoutManager = new CustomViewPagerLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(douYinLayoutManager);
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        // All refresh, load-more and over-scroll behaviour is switched off, so the refresh layout
        // only hosts the pager.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setEnableScrollContentWhenLoaded(false);
        shortVideoInfos = new ArrayList<>();


        // Replaces the empty list made just above with the session's play list. After the adapter
        // is attached, the list is scrolled to the session's stored index so the chosen video
        // opens first.
        shortVideoInfos = ShortVideoSession.getInstance().getPlayList();
        mAdapter = new ShortVideoDetailAdapter(R.layout.sv_item_view_pager_layout, shortVideoInfos);
        mRecyclerView.setAdapter(mAdapter);

        //处理进入时滑动到相应的position处

        douYinLayoutManager.scrollToPosition(ShortVideoSession.getInstance().getCurrentPosition());


        commentTreeListLayout = view.findViewById(R.id.commentTreeListLayout);
        // The sheet and its mask start hidden, so the comment tree shows only after an explicit
        // tap.
        bottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottomSheetView));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);

        typeSrc = getArguments().getString("TYPE_SRC");

        // This must run after mAdapter, commentTreeListLayout, bottomSheetBehavior and emptyView
        // are assigned, because every listener it installs dereferences them.
        initListener();
    }


    /**
     * Wires the pager, the adapter's child and double clicks, the mask, the sheet and the comment
     * tree. Every action works on mCurrentPosition, not on the adapter position passed to the
     * click callback.
     */
    private void initListener() {
        //页面滑动监听事件
        douYinLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.e("管理器监听：", "onPageRelease 释放位置:" + position + " 下一页:" + isNext);
                // Records the page being left, then releases its player. releaseVideo does nothing
                // when that page's holder is no longer laid out.
                mLastStopPosition = position;
                releaseVideo(position);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e("管理器监听：", "onPageSelected 选择位置:" + position + " 到底部:" + isBottom);
                // Ignores a repeat selection of the page already playing. Example: current 3, last
                // released 2, a second report for 3 returns here. If page 3 was itself the one
                // just released (last 3), it plays again. The first call never matches because
                // mCurrentPosition starts at -1.
                if (mCurrentPosition == position && mLastStopPosition != position) {
                    return;
                }
                // Playback starts before mCurrentPosition changes. The page-view log, the session
                // index and the posted UserEvent (author id plus an official flag from
                // contentType) all use the new position.
                playVideo(position);
                mCurrentPosition = position;
                pvUploadLog(shortVideoInfos.get(mCurrentPosition));
                ShortVideoSession.getInstance().setCurrentPosition(position);
                boolean isOfficial = "official".equals(shortVideoInfos.get(mCurrentPosition).getContentType());
                UserEvent event = new UserEvent();
                event.fansId = shortVideoInfos.get(mCurrentPosition).getUserid();
                event.isOfficial = isOfficial;
                EventBus.getDefault().post(event);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // loveView toggles play/pause on the current page's player and does nothing if
                // that holder is off-screen.
                if (viewId == R.id.loveView) {
                    SmallVideoPlayer player = getVideoPlayer(mCurrentPosition);
                    if (player != null) {
                        player.intelligencePlayOrPause();
                    }
                } else if (viewId == R.id.userHeaderImage) {
                    // Posts a page switch with value 1 when the avatar is tapped. The receiver is
                    // outside this fragment.
                    SwitchPageEvent event = new SwitchPageEvent();
                    event.switchPage = 1;
                    EventBus.getDefault().post(event);
                } else if (viewId == R.id.unLikeView) {
                    addLike();
                } else if (viewId == R.id.addLikeView) {
                    cancelLike();
                } else if (viewId == R.id.addComment) {
                    showCommentDialog();
                } else if (viewId == R.id.commentsIV || viewId == R.id.commentsCount) {
                    // Loads the comment tree for the current document, using docid and falling
                    // back to docId when it is empty. It then opens the sheet with its mask,
                    // refreshes with mode 1 and seeds the total from the model.
                    ShortVideoInfoModel detailsItem = shortVideoInfos.get(mCurrentPosition);
                    commentTreeListLayout.setFirstDocData(!TextUtils.isEmpty(detailsItem.getDocid()) ? detailsItem.getDocid() : detailsItem.getDocId(),
                            detailsItem.getUserid(), true);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    emptyView.setVisibility(View.VISIBLE);
                    commentTreeListLayout.startRefresh(1);
                    commentTreeListLayout.setCommentsTotal(detailsItem.getCommentNum());
                } else if (viewId == R.id.shareIV || viewId == R.id.shareTV) {
                    doShare();
                } else if (viewId == R.id.focusButton) {
                    addFocus();
                }
            }
        });

        mAdapter.setOnDoubleClickListener(new ShortVideoDetailAdapter.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(ShortVideoInfoModel item) {
                // A double tap only likes when isPushUp is exactly "no". "yes", null or any other
                // value does nothing, so a double tap never cancels a like.
                if ("no".equals(item.getIsPushUp())) {
                    addLike();
                }
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int state) {
                // Hiding clears both reply targets, so the next comment from addComment goes to
                // the document itself rather than to an earlier reply target. The mask is removed
                // as well.
                if (state == BottomSheetBehavior.STATE_HIDDEN) {
                    beComment = null;
                    lzComment = null;
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    emptyView.setVisibility(View.GONE);
                } else if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(View view, float v) {
                // The mask is hidden while the sheet is dragged and comes back only when the sheet
                // settles expanded.
                emptyView.setVisibility(View.GONE);
            }
        });
        commentTreeListLayout.setCloseListener(new CommentTreeListLayout.CloseListener() {
            @Override
            public void close() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        commentTreeListLayout.setResetBeComment(new CommentTreeListLayout.ResetBeComment() {
            @Override
            public void resetBeComment() {
                // Clears only lzComment. beComment keeps whatever target the last dialog used
                // until the sheet hides or onAdd overwrites it.
                lzComment = null;
            }
        });

        commentTreeListLayout.setAddCommentOrRecallListener(new CommentTreeListLayout.AddCommentOrRecallListener() {
            @Override
            public void onAdd() {
                // Replies to the remembered lzComment, or to the document when it is null. A reply
                // is refused with a toast when the target's commented id equals the logged-in
                // user's id.
                beComment = lzComment;
                if (beComment != null &&
                        IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
                    ToastUtils.show("不能回复自己~");
                } else {
                    showCommentDialog();
                }
            }
        });

        commentTreeListLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                // Builds the reply target from the tapped comment (its id becomes pid, its author
                // becomes the target) and opens the dialog at once.
                BeComment beComment_ = new BeComment();
                beComment_.setPid(commentInfo.getCommentId());
                beComment_.setBeCommentedId(commentInfo.getDoCommentId());
                beComment_.setBeCommentedName(commentInfo.getDoCommentName());
                beComment = beComment_;
                showCommentDialog();
            }

            @Override
            public void setLzCommentInfo(CommentInfo commentInfo) {
                // Same mapping as secondCreateComment, but it only remembers the target in
                // lzComment; onAdd uses it later.
                BeComment beComment_ = new BeComment();
                beComment_.setPid(commentInfo.getCommentId());
                beComment_.setBeCommentedId(commentInfo.getDoCommentId());
                beComment_.setBeCommentedName(commentInfo.getDoCommentName());
                lzComment = beComment_;
            }

            @Override
            public void updateCommentList(int total, int totalNum, String commentId) {
                // Only the visible total is used; totalNum and commentId are ignored.
                updateCommentSize(total);
            }
        });

    }

    /**
     * Writes the new count to the model and to the count label. Both happen only when the current
     * holder is laid out; otherwise the model keeps its old count.
     */
    private void updateCommentSize(int total) {
        BaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
        if (viewHolder == null) {
            return;
        }
        shortVideoInfos.get(mCurrentPosition).setCommentNum(total);
        TextView commentsCount = viewHolder.getView(R.id.commentsCount);
        commentsCount.setText("" + total);
    }

    /**
     * Builds share data for the current item and hands it to the share service. Official items use
     * the getH5MNUrl base and the rest use getH5Url. Both append docid (with no docId fallback)
     * and "&isNew=yes".
     */
    private void doShare() {
        String currentUrl;
        final ShortVideoInfoModel dynamicInfo = shortVideoInfos.get(mCurrentPosition);
        if(dynamicInfo == null){
            return;
        }
        boolean isOfficial = "official".equals(dynamicInfo.getContentType());//是否是官方视频
        if (isOfficial) {
            currentUrl = CommonApi.getH5MNUrl() + dynamicInfo.getDocid() + "&isNew=yes";
        } else {
            currentUrl = CommonApi.getH5Url() + dynamicInfo.getDocid() + "&isNew=yes";
        }

        ShareInfo info = new ShareInfo();
        String thumbUrl = null;
        // Takes the first non-empty video thumbnail. If none is non-empty, thumbUrl ends with the
        // last video's value, which may be empty or null. It stays null when there are no videos.
        List<ShortVideoInfoModel.VideosBean> videoBeans = dynamicInfo.getVideos();
        if (videoBeans != null && videoBeans.size() > 0) {
            for (ShortVideoInfoModel.VideosBean bean : videoBeans) {
                thumbUrl = bean.getVthumburl();
                if (!TextUtils.isEmpty(thumbUrl)) {
                    break;
                }
            }
        }
        //没有封面时取视频的缩略图
        info.imgUrl = TextUtils.isEmpty(dynamicInfo.getThumbnail())?thumbUrl : dynamicInfo.getThumbnail();
        // The thumbnail above is used only when getThumbnail is empty. The title is used unless it
        // is empty or equals the fixed string checked here, in which case a sentence is built from
        // the author name.
        if (!TextUtils.isEmpty(dynamicInfo.getTitle()) && !"暂无标题".equals(dynamicInfo.getTitle())) {
            info.title = dynamicInfo.getTitle();
        } else {
            info.title = dynamicInfo.getAuthor() + "发布了一个小视频，快来围观吧～";
        }
        info.description = "";
        info.pathUrl = currentUrl;

        IShare share = IService.getService(IShare.class);
        // A new listener is added to the share service on every share. start logs the share with
        // its platform before the outcome, and the other three callbacks only show a toast.
        share.addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(dynamicInfo, platform);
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
        // The copy action is shown and the report action is hidden. Copying puts the share URL on
        // the clipboard and is logged as the COPY platform.
        info.copyShow = true;
        info.reportShow = false;
        IShare iShare = IService.getService(IShare.class);
        String finalCurrentUrl = currentUrl;
        iShare.addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(RippleApi.getInstance().getContext(), finalCurrentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(dynamicInfo, IShare.Platform.COPY);
            }
        });
        iShare.share(getActivity(), info);
    }

    /**
     * Sends a login redirect when logged out. Otherwise it logs the follow first, then asks the
     * presenter to follow the author, with the current user as fansId and the author as
     * attentionFansId (empty when the model is null). Success arrives in attentionSuccess.
     */
    private void addFocus() {
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(getActivity());
        } else {
            attentionUploadLog(shortVideoInfos.get(mCurrentPosition));
            JSONObject object = new JSONObject();
            object.put("fansId", IService.getService(IUserData.class).getUserId());
            object.put("companyId", OnAirConsts.COMPANY_ID);
            ShortVideoInfoModel infoModel = shortVideoInfos.get(mCurrentPosition);
            String attentionFansId = "";
            if (infoModel != null) {
                attentionFansId = infoModel.getUserid();
            }
            object.put("attentionFansId", attentionFansId);
            mPresenter.attention(object.toString());
        }
    }

    private void addLike() {
        // Debounces taps through a stored timestamp. Example: stored 4500, now 5000, the gap of
        // 500 is under 1000, so 5000 is stored and the tap is dropped. Each rejected tap also
        // moves the stamp, so steady tapping keeps being dropped until a full second passes.
        long clickTime = SpManager.getInstance().get("single_click_time", 0L);
        if ((System.currentTimeMillis() - clickTime) >= 1000L) {
            SpManager.getInstance().set("single_click_time", System.currentTimeMillis());
        } else {
            SpManager.getInstance().set("single_click_time", System.currentTimeMillis());
            return;
        }
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(getActivity());
        } else {
            // The like request carries the document id (docid, then docId), the title and the
            // author as sid. The response is handled by supportCallback.
            ShortVideoInfoModel detailsItem = shortVideoInfos.get(mCurrentPosition);
            SupportInfo info = new SupportInfo();
            info.id = !TextUtils.isEmpty(detailsItem.getDocid()) ? detailsItem.getDocid() : detailsItem.getDocId();
            info.name = detailsItem.getTitle();
            info.type = "content";
            info.countType = "support";
            info.sid = detailsItem.getUserid();
            IService.getService(IInteract.class).addSupportNew(info, supportCallback);
        }

    }

    /**
     * Sends the cancel without a login check and without sid. The response is handled by
     * supportCallback.
     */
    private void cancelLike() {
        ShortVideoInfoModel detailsItem = shortVideoInfos.get(mCurrentPosition);
        SupportInfo info = new SupportInfo();
        info.id = !TextUtils.isEmpty(detailsItem.getDocid()) ? detailsItem.getDocid() : detailsItem.getDocId();
        info.name = detailsItem.getTitle();
        info.type = "content";
        info.countType = "support";
        IService.getService(IInteract.class).cancelSupportNew(info, supportCallback);
    }

    /**
     * Both success handlers apply to whichever item is current when the response arrives, not to
     * the page that sent the request.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void addSupportSuccess(int code) {
            ShortVideoInfoModel infoModel = shortVideoInfos.get(mCurrentPosition);
            // Adds one to likeNum and marks isPushUp "yes" on the same model object that is stored
            // back. When the holder is off-screen, only the like log is sent. Otherwise the like
            // views are swapped, the animation plays, and then the log is sent.
            infoModel.setLikeNum(infoModel.getLikeNum() + 1);
            shortVideoInfos.set(mCurrentPosition,infoModel);
            infoModel.setIsPushUp("yes");
            BaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
            if (viewHolder == null) {
                likeUploadLog(shortVideoInfos.get(mCurrentPosition));
                return;
            }
            TextView likeCount = viewHolder.getView(R.id.likeCount);
            likeCount.setText("" + infoModel.getLikeNum());
            ImageView unlikeButton = viewHolder.getView(R.id.unLikeView);
            LikeAnimationView addLikeView = viewHolder.getView(R.id.addLikeView);
            unlikeButton.setVisibility(View.GONE);
            addLikeView.setVisibility(View.VISIBLE);
            addLikeView.start();
            likeUploadLog(shortVideoInfos.get(mCurrentPosition));
        }

        @Override
        public void cancelSupportSuccess(int code) {
            ShortVideoInfoModel infoModel = shortVideoInfos.get(mCurrentPosition);
            // Takes one from the count and clamps it at zero. Example: 0 becomes -1, then 0.
            // isPushUp becomes "no", and the views are swapped back only when the holder is laid
            // out.
            int likeCount = infoModel.getLikeNum() - 1;
            shortVideoInfos.set(mCurrentPosition,infoModel);
            if (likeCount < 0) {
                likeCount = 0;
            }
            infoModel.setLikeNum(likeCount);
            infoModel.setIsPushUp("no");
            BaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
            if (viewHolder == null) {
                return;
            }
            TextView likeCountTV = viewHolder.getView(R.id.likeCount);
            likeCountTV.setText("" + infoModel.getLikeNum());
            ImageView unlikeButton = viewHolder.getView(R.id.unLikeView);
            LikeAnimationView addLikeView = viewHolder.getView(R.id.addLikeView);
            unlikeButton.setVisibility(View.VISIBLE);
            addLikeView.setVisibility(View.GONE);
        }

        // Failures and status reports are ignored, so the UI stays as it was before the request.
        @Override
        public void failed(boolean isAdd) {

        }

        @Override
        public void supportStatus(boolean isSupport, int supportCount) {

        }
    };

    /**
     * Reply target remembered from the comment tree and used by onAdd. It is cleared when the
     * sheet hides or through resetBeComment.
     */
    private BeComment lzComment;

    /**
     * After a successful post, the dialog is dismissed and the tree refreshes with mode 2 when a
     * reply target is remembered, and with mode 1 otherwise.
     */
    private NoPicCommentDialog.CommentResultListener resultListener = new NoPicCommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            if (lzComment != null) {
                commentTreeListLayout.startRefresh(2);
            } else {
                commentTreeListLayout.startRefresh(1);
            }
        }
    };

    /**
     * A new dialog is built on every call from the current item and beComment. buidlBundle returns
     * null when the current model is null, and the listener is attached after show.
     */
    private void showCommentDialog() {
        commentDialog = NoPicCommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * sid is always the document id. Without beComment, pid is the document id and the target
     * fields are empty. With beComment, commentId is the parent comment and secondComment is true.
     * commentLink always uses the getH5Url base, whether or not the item is official.
     */
    private Bundle buidlBundle() {
        ShortVideoInfoModel detailsItem = shortVideoInfos.get(mCurrentPosition);
        if (detailsItem == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("sid", !TextUtils.isEmpty(detailsItem.getDocid()) ? detailsItem.getDocid() : detailsItem.getDocId());
        boolean secondComment = false;
        if (beComment == null) {
            bundle.putString("pid", !TextUtils.isEmpty(detailsItem.getDocid()) ? detailsItem.getDocid() : detailsItem.getDocId());
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
        } else {
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            secondComment = true;
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", "mthContent");
        bundle.putString("title", detailsItem.getTitle());
        bundle.putString("commentLink", CommonApi.getH5Url() + (!TextUtils.isEmpty(detailsItem.getDocid()) ? detailsItem.getDocid() : detailsItem.getDocId()));
        bundle.putBoolean("oldInterface", false);
        bundle.putString("docCompanyId", !TextUtils.isEmpty(detailsItem.getCompanyid()) ? detailsItem.getCompanyid() : detailsItem.getCompanyId());
        bundle.putString("docUserId", detailsItem.getUserid());
        bundle.putString("source", detailsItem.getContentType());
        // typeSrc "1" gives page articleList with doc type 1. Anything else gives the detail page
        // with doc type 0, independent of the item's own articleType.
        if ("1".equals(typeSrc)) {
            bundle.putString("pageId", "articleList");
            bundle.putString("docType", StatisticsInfo.getDocType(1));
        } else {
            bundle.putString("pageId", "shortVideoDetial");
            bundle.putString("docType", StatisticsInfo.getDocType(0));
        }
        bundle.putString("userName", detailsItem.getAuthor());
        return bundle;
    }

    /**
     * true pauses and false resumes the current page's player.
     */
    private void playOrPauseVideo(boolean isPause) {
        SmallVideoPlayer videoPlayer = getVideoPlayer(mCurrentPosition);
        if (isPause) {
            videoPlayer.onVideoPause();
        } else {
            videoPlayer.onVideoResume();
        }
    }

    private void releaseVideo(int index) {
        SmallVideoPlayer videoPlayer = getVideoPlayer(index);
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    /**
     * Installs a callback whose onAutoComplete calls startPlayLogic again, so each video loops
     * until its page is released. The prepare logs read objects[0] and objects[1] from the
     * player's callback arguments.
     */
    private void playVideo(int position) {
        final SmallVideoPlayer standardGSYVideoPlayer = getVideoPlayer(position);
        Logger.e("======", "standardGSYVideoPlayer=" + standardGSYVideoPlayer);
        if (standardGSYVideoPlayer != null) {
            standardGSYVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onStartPrepared(String url, Object... objects) {
                    super.onStartPrepared(url, objects);
                    Log.i("视频播放器监听：", "onStartPrepared: 视频标题：" + objects[0] + "当前所处播放器：" + objects[1]);
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    Log.i("视频播放器监听：", "onPrepared: 视频标题：" + objects[0] + "当前所处播放器：" + objects[1]);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    standardGSYVideoPlayer.startPlayLogic();
                }
            });
            standardGSYVideoPlayer.startPlayLogic();
        }
    }

    /**
     * Returns a holder only for positions the RecyclerView currently lays out, so off-screen pages
     * give null. -1 is rejected, so before the first selection every lookup returns null.
     */
    private BaseViewHolder getViewHolder(int position) {
        if (position < 0 || position > shortVideoInfos.size()) {
            return null;
        }
        BaseViewHolder viewHolder = (BaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder == null) return null;
        return viewHolder;
    }

    /**
     * Null whenever the holder is missing. Callers other than playOrPauseVideo check for that.
     */
    private SmallVideoPlayer getVideoPlayer(int position) {
        BaseViewHolder viewHolder = getViewHolder(position);
        if (viewHolder == null) return null;

        return viewHolder.getView(R.id.videoPlayer);
    }

    /**
     * All setup happens in initViews; data comes from the session list rather than from the
     * presenter.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Pauses and resumes only the current page. Before any page is selected, mCurrentPosition is
     * -1 and both calls do nothing.
     */
    @Override
    public void onPause() {
        super.onPause();
        SmallVideoPlayer videoPlayer = getVideoPlayer(mCurrentPosition);
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        SmallVideoPlayer videoPlayer = getVideoPlayer(mCurrentPosition);
        if (videoPlayer != null) {
            videoPlayer.onVideoResume();
        }
    }

    /**
     * Releases the current player, then every player the video manager holds, and stops receiving
     * events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseVideo(mCurrentPosition);
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back first hides an expanded comment sheet. Any other sheet state, including collapsed or
     * dragging, finishes the activity.
     */
    @Subscribe
    public void onBackPressed(CloseBackEvent event) {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Toggles the current player when it is laid out, and otherwise does nothing.
     */
    @Subscribe
    public void onPlayOrPause(PlayOrPauseEvent event) {
        SmallVideoPlayer videoPlayer = getVideoPlayer(mCurrentPosition);
        if (videoPlayer != null) {
            videoPlayer.intelligencePlayOrPause();
        }
    }

    /**
     * Posts the followed event tagged with this page before touching any view, so other listeners
     * update even when the holder is off-screen. onFocusFansStateChange ignores this tag, so the
     * post does not loop back.
     */
    @Override
    public void attentionSuccess() {
        ShortVideoFocusFansEvent event = new ShortVideoFocusFansEvent();
        event.isFocused = true;
        event.page = ShortVideoFocusFansEvent.PAGE_VIDEO_DETAIL;
        EventBus.getDefault().post(event);
        BaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
        if (viewHolder == null) {
            return;
        }
        final ImageView focusButton = viewHolder.getView(R.id.focusButton);
        // Spins the follow button once through 360 degrees about its centre, linear, over 300 ms,
        // and keeps the final frame. On end it shows the followed icon and clears the image 300 ms
        // later, so the button is empty about 600 ms after it starts.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(300);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                focusButton.setImageResource(R.drawable.sv_shortvideo_focused_icon);

                focusButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusButton.setImageResource(0);
                    }
                }, 300);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        focusButton.startAnimation(rotateAnimation);
    }

    /**
     * Shared by every statistics log. docType comes from the item's articleType, while type is
     * mthContent for official items and content for the rest. pageId depends on typeSrc the same
     * way buidlBundle does.
     */
    private StatisticsInfo getInfo(ShortVideoInfoModel info) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = !TextUtils.isEmpty(info.getDocid()) ? info.getDocid() : info.getDocId();
        statisticsInfo.source = info.getContentType();
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = !TextUtils.isEmpty(info.getCompanyid()) ? info.getCompanyid() : info.getCompanyId();
        statisticsInfo.docType = StatisticsInfo.getDocType(info.getArticleType());
        statisticsInfo.title = info.getTitle();
        statisticsInfo.type = "official".equals(info.getContentType()) ? "mthContent" : "content";
        if ("1".equals(typeSrc)) {
            statisticsInfo.pageId = "articleList";
        } else {
            statisticsInfo.pageId = "shortVideoDetial";
        }
        statisticsInfo.docUserId = info.getUserid();
        statisticsInfo.userName = info.getAuthor();
        return statisticsInfo;
    }

    /**
     * Adds the channel mapped from the share platform. Called from both the share start callback
     * and the copy action.
     */
    private void shareUploadLog(ShortVideoInfoModel info, IShare.Platform platform) {
        StatisticsInfo statisticsInfo = getInfo(info);
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }

    /**
     * Logged on each accepted page selection.
     */
    private void pvUploadLog(ShortVideoInfoModel info) {
        ILog service = IService.getService(ILog.class);
        service.addActionLogByPv(getInfo(info));
    }

    /**
     * Logged before the follow request, whatever its result.
     */
    private void attentionUploadLog(ShortVideoInfoModel info) {
        ILog service = IService.getService(ILog.class);
        service.addActionLogByAttention(getInfo(info));
    }

    /**
     * Logged only after a successful like, never for a cancel.
     */
    private void likeUploadLog(ShortVideoInfoModel info) {
        ILog service = IService.getService(ILog.class);
        service.addActionLogByLike(getInfo(info));
    }

    /**
     * Reacts only to follow changes made on the fans-profile page, so this page's own posts from
     * attentionSuccess are skipped. Followed clears the button after 300 ms, and unfollowed shows
     * the add-follow icon at once.
     */
    @Subscribe
    public void onFocusFansStateChange(ShortVideoFocusFansEvent event) {
        if (event.page == ShortVideoFocusFansEvent.PAGE_FGANSPROFILE_DETAIL) {
            BaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
            if (viewHolder == null) {
                return;
            }
            final ImageView focusButton = viewHolder.getView(R.id.focusButton);
            if (event.isFocused) {
                focusButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusButton.setImageResource(0);
                    }
                }, 300);
            } else {
                focusButton.setImageResource(R.drawable.sv_shortvideo_add_focus_icon);
            }
        }
    }
}
