/*
 * Binds each DynamicInfo post to a list row: the author's avatar and name, a relative time, and
 * the text with a collapse rule. It then shows either a grid of images or one video thumbnail,
 * plus controls that depend on the page. The page value given at construction decides the row
 * mode. Page 0 shows a publish button and hides the pin marker. Any other value shows an actions
 * icon, and shows the pin marker when isTop is 1. Clicks on rightBtnLayout and videoLayout are
 * registered as child clicks, so the hosting fragment handles them.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class DynamicManagerListAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {

    private int page;
    public DynamicManagerListAdapter(int layoutResId, List<DynamicInfo> data, int page) {
        super(layoutResId, data);
        this.page = page;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicInfo item) {
        ImageView photo = helper.getView(R.id.thumbnail);
        // The avatar is reset to the default image first, so a recycled row keeps no earlier
        // author's picture when the user is null.
        ImageBinder.bind(photo, "", R.drawable.default_img);

        ImageView isTop = helper.getView(R.id.isTop);

        TextView expandTip = helper.getView(R.id.expandTip);
        NineGridView nineGridView = helper.getView(R.id.nineGrid);
        FrameLayout videoLayout = helper.getView(R.id.videoLayout);
        ImageView videoThumb = helper.getView(R.id.videoImage);

        DynamicInfo.UserBean userBean = item.getUser();
        if (userBean != null) {
            photo = helper.getView(R.id.thumbnail);
            ImageBinder.bindCircleImage(photo, userBean.getThumbnail(), R.drawable.default_img);
            helper.setText(R.id.name, userBean.getName());
        } else {
            // Posts without a user show a fixed fallback name.
            helper.setText(R.id.name, "网友");
        }
        helper.setText(R.id.time, RelativeDateFormat.format(item.getCtime()));

        if (!TextUtils.isEmpty(item.getSrcontent())) {
            helper.getView(R.id.content).setVisibility(View.VISIBLE);
            helper.setText(R.id.content, item.getSrcontent());
            ((TextView)helper.getView(R.id.content)).setMaxLines(Integer.MAX_VALUE);
            // getLineCount is only reliable after the TextView is laid out, so the check runs in a
            // posted Runnable. Text of 10 or more lines is cut to 3 lines and the expand tip is
            // shown. For example, 12 lines become 3, while 9 lines stay whole.
            helper.getView(R.id.content).post(new Runnable() {
                @Override
                public void run() {
                if(((TextView)helper.getView(R.id.content)).getLineCount() >= 10){
                    expandTip.setVisibility(View.VISIBLE);
                    ((TextView)helper.getView(R.id.content)).setMaxLines(3);
                }else{
                    expandTip.setVisibility(View.GONE);
                }
                }
            });
        } else {
            helper.getView(R.id.content).setVisibility(View.GONE);
            expandTip.setVisibility(View.GONE);
        }

        int imageCount = item.getImageCount();  //图片数量
        int videoCount = item.getVideoCount();

        if (imageCount == 0 && videoCount == 0) {
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }

        final List<DynamicInfo.VideosBean> videosBeans = item.getVideos();
        List<DynamicInfo.Image> images = item.getImages();
        // Images take precedence: when a post has both images and videos, only the grid is shown.
        if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGridView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            for (DynamicInfo.Image image : images) {
                ImageInfo info = new ImageInfo();
                if (UrlUtils.isGif(image.getIurl())) {
                    info.setThumbnailUrl(image.getIurl());
                } else {
                    info.setThumbnailUrl(image.getIurl());
                }
                info.setBigImageUrl(image.getIurl());
                imageInfo.add(info);
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(helper.itemView.getContext(), imageInfo));
        } else if (videosBeans != null && videosBeans.size() > 0) {
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = videoThumb.getLayoutParams();
            // The thumbnail is half the screen width, with height 14/9 of that width. On a 1080 px
            // wide screen this gives 540 by 840.
            layoutParams.width = DPUtils.getScreenWidth(helper.itemView.getContext()) / 2;
            layoutParams.height = layoutParams.width * 14 / 9;
            videoThumb.setLayoutParams(layoutParams);
            String videoUrl = "";
            // The loop stops at the first entry with a non-empty URL. Null entries leave the value
            // unchanged.
            for (DynamicInfo.VideosBean videosBean : videosBeans) {
                if (videosBean != null) videoUrl = videosBean.getVurl();
                if (!TextUtils.isEmpty(videoUrl)) break;
            }

            ImageBinder.bindThumbFromVideo(videoThumb, videoUrl, R.drawable.default_img);
        } else {
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }

        final TextView publishBtn = helper.getView(R.id.publishBtn);
        final ImageView actionsView = helper.getView(R.id.actions);
        if (page == 0) {
            publishBtn.setVisibility(View.VISIBLE);
            actionsView.setVisibility(View.GONE);
        } else {
            publishBtn.setVisibility(View.GONE);
            actionsView.setVisibility(View.VISIBLE);
        }

        if (page != 0) {
            if (item.getIsTop() == 1) {
                isTop.setVisibility(View.VISIBLE);
            } else {
                isTop.setVisibility(View.GONE);
            }
        } else {
            isTop.setVisibility(View.GONE);
        }

        // These ids must match the ones checked in the fragment's item child click listener.
        helper.addOnClickListener(R.id.rightBtnLayout);
        helper.addOnClickListener(R.id.videoLayout);
    }
}
