/*
 * Backs the list screen's RecyclerView with SeedingMasterShowModel rows and picks each row's view
 * from the model's type: 0 gives a SeedingMasterHoriPicsView of labels and 1 gives a NoteItemView
 * for a post. The fragment adds each page through getShowModels. Binding wires a row click to the
 * note detail screen and records the position in ViewCountApi for the fragment's onResume. A share
 * click is wired to the share service.
 */
package com.evterio.seedingmaster.page.list;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.evterio.seedingmaster.model.SeedingMasterShowModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器
 */
public class SeedingMasterListAdapter extends RecyclerView.Adapter{

    private List<SeedingMasterShowModel> showModels;

    /**
     * Creates the list on first use, so callers such as the fragment can add to it before any
     * setShowModels call.
     */
    public List<SeedingMasterShowModel> getShowModels() {
        if(showModels==null){
            showModels=new ArrayList<>();
        }
        return showModels;
    }


    /**
     * The first call keeps the caller's list itself, not a copy; later calls append to it.
     */
    public void setShowModels(List<SeedingMasterShowModel> showModels) {
        if(this.showModels==null){
            this.showModels = showModels;
        }else{
            this.showModels.addAll(showModels);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=null;
        if(viewType==0){
            view= new SeedingMasterHoriPicsView(parent.getContext());
        }else if(viewType==1){
            view= new NoteItemView(parent.getContext());
        }
        return new SeedingMasterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        View view  = holder.itemView;
        // The view's class, not the view type, decides how the row is bound.
        SeedingMasterShowModel showModel=showModels.get(position);
        if(view instanceof SeedingMasterHoriPicsView){
            ((SeedingMasterHoriPicsView) view).setModuleData(showModel.getModuleModels());
        }else if(view instanceof NoteItemView){
            ((NoteItemView) view).setPostData(showModel.getPostModel());
            PostModel postModel=showModel.getPostModel();
            ((NoteItemView) view).setPostData(postModel);
            ((NoteItemView) view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Page 2 and this position tell the fragment's onResume which row should
                    // receive the returned like count.
                    ViewCountApi.getInstance().setItemPosition(position);
                    ViewCountApi.getInstance().setPage(2);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the whole post as JSON under "info", plus the
                    // comment type under "isCache".
                    bundle.putString("info", JSON.toJSONString(postModel));
                    bundle.putString("isCache", RippleApi.getInstance().getCommentType());
                    Router.launchNewNoteDetailActivity(view.getContext(), bundle);


                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            ((NoteItemView)view).setShareOnclickListener(shareOnclickListener);
        }
    }

    /**
     * Builds the share from the post. The link is the post H5 base URL plus the post id and query
     * flags, and the image is the first post image if there is one. The title is the post content,
     * or the app name when the content is an empty string.
     */
    private  NoteItemView.ShareOnclickListener shareOnclickListener=new NoteItemView.ShareOnclickListener() {
        @Override
        public void doShare(PostModel postModel, View view) {

            String shareUrl = CommonApi.getPostH5Url() + postModel.getPostId()
                    + "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=" + postModel.getType();
            String imgUrl = "";
            List<String> images = postModel.getImages();
            if (images != null && images.size() > 0) {
                imgUrl = images.get(0);
            }
            String title = "";
            if ("".equals(postModel.getContent())) {
                title = view.getContext().getString(R.string.app_name);
            } else {
                title = postModel.getContent();
            }
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.imgUrl = imgUrl;
            shareInfo.title = title;
            shareInfo.description = RippleApi.getInstance().getContext().getResources().getString(com.evterio.base.R.string.app_name);
            shareInfo.pathUrl = shareUrl;
            // All share callbacks are empty, so share results are not acted on here.
            IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
                @Override
                public void onSuccess(IShare.Platform platform, ShareInfo info) {
                }

                @Override
                public void onError() {

                }

                @Override
                public void onCancel() {

                }

                @Override
            public void start(IShare.Platform platform) {
            }
        });
        // The action listener registered below copies the same share link to the clipboard and
        // confirms with a toast.
        shareInfo.copyShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                //复制操作
                String copyText = shareUrl;
                CopyUtils.copy(RippleApi.getInstance().getContext(), copyText);
                ToastUtils.show("复制成功");
            }
        });
        // The cast needs the row view's context to be an Activity.
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
    }
};

@Override
public int getItemCount() {
    // A null list counts as empty, so the adapter can be attached before any data arrives.
    return showModels == null ? 0 : showModels.size();
}

@Override
public int getItemViewType(int position) {
    // MastNoteListApi sets type 1 on every post model, so post pages bind as NoteItemView rows.
    return showModels.get(position).getType();
}

public class SeedingMasterViewHolder extends RecyclerView.ViewHolder {

    public SeedingMasterViewHolder(View itemView) {
        super(itemView);
    }
}
}
