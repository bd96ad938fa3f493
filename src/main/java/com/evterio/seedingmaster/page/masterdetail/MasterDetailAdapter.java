/*
 * Binds a list of PostModel items to NoteItemView rows in a RecyclerView that has a single view
 * type. Tapping a row packs the label type, the post as JSON and the isCache flag into a Bundle
 * and opens the note detail screen through Router. Each row's share button uses one shared
 * listener, which builds a ShareInfo and passes it to the IShare service. Rows read the values
 * stored by setLabelType and setIsCache when they are bound or tapped, so those values should be
 * set before rows are shown or tapped.
 */
package com.evterio.seedingmaster.page.masterdetail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.business.ui.NoteItemView;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 描述：达人详情适配器
 */

public class MasterDetailAdapter extends RecyclerView.Adapter {

    /**
     * The label type goes to each row's display and to the detail screen under the "type" extra.
     */
    private int labelType;
    private List<PostModel> showModelList;
    /**
     * This flag string is forwarded to the detail screen and appended to the shared page link as
     * isCache; it stays null until setIsCache is called.
     */
    private String isCache;

    /**
     * 获取知识详情
     */
    public List<PostModel> getShowModelList() {
        // The list is created lazily, so callers always get a non-null list they can read or add
        // to.
        if (showModelList == null) {
            showModelList = new ArrayList<>();
        }
        return showModelList;
    }

    /**
     * The first call keeps the given list itself as the backing list, and later calls append to
     * it, so each new page adds rows after the existing ones; no adapter notify call is made here.
     */
    public void setShowModelList(List<PostModel> postModel) {
        if (showModelList == null) {
            showModelList = postModel;
        } else {
            showModelList.addAll(postModel);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoteItemView itemView = new NoteItemView(parent.getContext());
        return new MasterDetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NoteItemView itemView = (NoteItemView) holder.itemView;
        // The position comes from RecyclerView and lies within 0 to getItemCount() - 1, indexing
        // the same list that getItemCount measures.
        final PostModel postModel = showModelList.get(position);
        itemView.setLabelType(labelType);
        itemView.setPostData(postModel);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped position and a page code are recorded in the shared view-count
                // singleton before the detail screen is launched.
                ViewCountApi.getInstance().setItemPosition(position);
                ViewCountApi.getInstance().setPage(3);
                Bundle bundle = new Bundle();
                bundle.putInt("type", labelType);
                // The whole post is sent as a JSON string under "info", so the detail screen
                // receives this post's full data rather than only an id.
                bundle.putString("info", JSON.toJSONString(postModel));
                bundle.putString("isCache",isCache);
                Router.launchNewNoteDetailActivity(v.getContext(), bundle);
                // Reports the click to the Sensors analytics SDK.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The same listener instance is reused for every row.
        itemView.setShareOnclickListener(shareOnclickListener);
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    @Override
    public int getItemCount() {
        // There are zero rows until a list is set, so the RecyclerView can query the count before
        // any data arrives.
        return showModelList == null ? 0 : showModelList.size();
    }

    public class MasterDetailViewHolder extends RecyclerView.ViewHolder {

        public MasterDetailViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Builds the share link from the H5 base URL, the post id and query parameters; for example,
     * post id "p1", isCache "yes" and type 2 give base +
     * "p1&downloadTips=true&isCache=yes&stype=2".
     */
    private NoteItemView.ShareOnclickListener shareOnclickListener = new NoteItemView.ShareOnclickListener() {
        @Override
        public void doShare(PostModel model, View shareView) {
            String noteHrefUrl = CommonApi.getPostH5Url() + model.getPostId() + "&downloadTips=true&isCache="+isCache+"&stype=" + model.getType();
            String imgUrl = "";
            List<String> imgUrlList = model.getImages();
            // The first image becomes the share thumbnail; a post with no images leaves imgUrl
            // empty.
            if (imgUrlList != null && imgUrlList.size() > 0) {
                imgUrl = imgUrlList.get(0);
            }
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.imgUrl = imgUrl;
            // When the post content is an empty string, the app name is used as the title instead.
            shareInfo.title = "".equals(model.getContent()) ? shareView.getContext().getString(R.string.app_name) : model.getContent();
            shareInfo.description = RippleApi.getInstance().getContext().getResources().getString(com.evterio.base.R.string.app_name);
            shareInfo.pathUrl = noteHrefUrl;
            // A new share listener is registered on every share call, and its result callbacks
            // have empty bodies.
            IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
                @Override
                public void onSuccess(IShare.Platform platform, ShareInfo info) {
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError() {

                }

                @Override
                public void start(IShare.Platform platform) {

                }
            });
            // copyShow enables the copy action, which the action listener below handles by putting
            // the same share link on the clipboard and showing a toast.
            shareInfo.copyShow = true;
            IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
                @Override
                public void copy() {
                    String pathUrl = noteHrefUrl;
                    CopyUtils.copy(RippleApi.getInstance().getContext(), pathUrl);
                    ToastUtils.show("复制成功");
                }
            });

            // The share view's context is cast to Activity, so the row must be inflated in an
            // Activity context.
            IService.getService(IShare.class).share((Activity) shareView.getContext(), shareInfo);
        }
    };

    public void setIsCache(String isCache) {
        this.isCache = isCache;
    }
}
