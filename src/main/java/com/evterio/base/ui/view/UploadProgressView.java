/*
 * Shows upload progress with a bar, a status text and a thumbnail of the first file.
 * updateProgress picks its wording from the publish type reported by the IPublish service. For
 * multi-image uploads it folds each image's progress into one overall percentage. complete and
 * uploadSuccess set final texts, and uploadSuccess hides the whole view after one second. The
 * close button on the top panel stores "SHOW_PROGRESS_TOP" as false, and showTopMessage reads that
 * flag, defaulting to true, to show or hide the panel.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.R;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class UploadProgressView  extends FrameLayout {

    private ProgressBar mProgress;
    private LinearLayout llProgress;
    private ImageView ivThumb;
    private TextView tvProgress;
    private ImageView ivTop;
    private Context context;
    private RequestOptions options;

    public UploadProgressView(Context context) {
        this(context,null);
    }

    public UploadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.base_upload_progress_view, this);
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);
        ivThumb = (ImageView) findViewById(R.id.iv_progress);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        ivTop = (ImageView) findViewById(R.id.iv_to_top);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        options = new RequestOptions();
        // Placeholder image shown while Glide loads the thumbnail.
        options.placeholder(R.drawable.default_img);
        setListen();

    }

    public void updateProgress(int progress,int currentIndex, final List<String> images,int total) {
        // images must be non-empty, since get(0) throws IndexOutOfBoundsException on an empty
        // list; only the first entry is ever shown.
        final String url = images.get(0);
        if(PublishInfo.PublishType.VIDEO == IService.getService(IPublish.class).getPublishType()){
            tvProgress.setText("视频上传中 " + progress + "%");
            mProgress.setProgress(progress);
        }else{
            // A single image reports its own progress directly as the overall percentage.
            if(total == 1){
                tvProgress.setText("图片上传中 " + progress + "%");
                mProgress.setProgress(progress);
            }else{
                // Each finished image counts as 100: currentIndex 1, progress 50, total 4 gives
                // (100 + 50) / 4 = 37, with integer division flooring 37.5. The text shows the
                // 1-based "2/4".
                int i = (currentIndex * 100 + progress) / total;
                tvProgress.setText("图片上传中 " + ((currentIndex + 1 )+ "/" + total));
                mProgress.setProgress(i);
            }
        }
        // The Glide load is posted to the thumbnail's message queue; the entry is loaded as a
        // local file path.
        ivThumb.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context).load("file://" + url).apply(options).into(ivThumb);
            }
        });
    }

    public void complete(boolean isSuccess) {
        // Only failure changes the text and shows a toast; success leaves the current text in
        // place.
        if(!isSuccess){
            ToastUtils.show("发布失败");
            tvProgress.setText("发布失败");
        }
    }

    public void uploadSuccess(boolean isSuccess) {
        if(isSuccess) {
            tvProgress.setText("上传成功，后台处理中，稍后可见~");
        }else{
            tvProgress.setText("上传失败");
        }
        // The view hides itself 1000 ms later whether the upload succeeded or failed.
        tvProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 1000);
    }

    private void setListen() {
        ivTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persisted so that later showTopMessage calls keep the panel hidden.
                SpManager.getInstance().set("SHOW_PROGRESS_TOP", false);
                llProgress.setVisibility(GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showTopMessage() {
        // Defaults to true, so the panel shows until the user has closed it once.
        if (SpManager.getInstance().get("SHOW_PROGRESS_TOP", true)) {
            llProgress.setVisibility(VISIBLE);
        } else {
            llProgress.setVisibility(GONE);
        }
    }
}
