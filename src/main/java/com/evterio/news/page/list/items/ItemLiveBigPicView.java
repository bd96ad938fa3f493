/*
 * Binds one live room as a large picture card showing its title, start time, participant count and
 * a status badge. setLiveData fills the card and computes countNum from the view count. Depending
 * on setType and the room's viewSet, it may add a configured base to that count. Tapping the
 * picture opens the room by its type, and H5 rooms also report a page view. One second after a tap
 * the shown count goes up by one, but only if the card still holds the same room.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 首页大图
 */
public class ItemLiveBigPicView extends LinearLayout {

    private ImageView bigPicImage;
    private TextView itemTitle;
    private TextView viewCount;
    private LiveInfoModel liveData;
    private TextView liveStatus;

    private TextView liveTime;
    /**
     * Shared between setLiveData, which resets it, and the delayed click task, which increments
     * it; the label always shows this value followed by 人参与.
     */
    private int countNum;
    private String src;

    /**
     * Empty by default; setType("list") switches setLiveData to adding pvBase without checking
     * pvShow.
     */
    private String list="";


    public void setSrc(String src) {
        this.src = src;
    }

    public ItemLiveBigPicView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        View.inflate(context, R.layout.fehome_commonlist_item_live_bigpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        bigPicImage = findViewById(R.id.bigPicImage);
        itemTitle = findViewById(R.id.itemTitle);
        liveStatus=findViewById(R.id.liveStatus);

        viewCount = findViewById(R.id.viewCount);
        liveTime = findViewById(R.id.time);

        // The listener reads liveData at click time rather than capturing it, so it acts on
        // whichever room was bound most recently.
        bigPicImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = liveData.getType();
                if ("stream".equals(type)) {
                    LiveDetailActivity.launch(v.getContext(), liveData.get_id());
                } else if ("H5".equals(type)) {
                    WebViewActivity.launch(v.getContext(), liveData.getH5url(), liveData.getRoomName());
                    // Only H5 rooms report a page view from this card.
                    queryPv(liveData.get_id(),liveData.getRoomName());
                } else if ("imgText".equals(type)) {
                    LiveImageDetailActivity.launch(v.getContext(), liveData.get_id());
                }
                IService.getService(ISensors.class).clickModel("新闻列表", liveData.get_id(), liveData.getRoomName(), "大图列表");//模块名称
                // The room being clicked is captured so the delayed task can tell whether the card
                // was rebound in the meantime.
                final LiveInfoModel clicked = liveData;
                viewCount.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // By reference comparison, if setLiveData bound another room within the
                        // second, the increment is skipped so the new room's count is not
                        // inflated.
                        if (clicked != liveData) {
                            return;
                        }
                        countNum++;
                        viewCount.setText(countNum + "人参与");
                    }
                }, 1000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

    }

    public ItemLiveBigPicView(Context context) {
        this(context, null);
    }

    /**
     * Sends a page view of type videoLivePv for the room; both callbacks are empty, so neither the
     * outcome nor focusCount is used.
     */
    private void queryPv(String id, String name) {
        PvInfo pv = new PvInfo();
        pv.id = id;
        pv.name = name;
        pv.type = "videoLivePv";
        IService.getService(IInteract.class).addPv(pv, new PvCallback() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(int focusCount) {

            }
        });
    }

    public void setLiveData(LiveInfoModel info, int index) {
        // liveData is replaced before the null check, so a null call leaves clicks reading a null
        // room.
        liveData = info;
        if (info == null) {
            return;
        }

        Object tag = bigPicImage.getTag(R.id.news_image_tag);
        if (tag != null && (int) tag != index) {
            ImageBinder.clear(bigPicImage);
        }
        liveStatus.setVisibility(VISIBLE);

        if (UrlUtils.isGif(info.getListImg())) {
            ImageBinder.bindGifFromNet(bigPicImage, info.getListImg(), R.drawable.default_img);
        } else {
            // Unlike the other rows, the still image is bound from the full URL without
            // ImageSizeUtils resizing.
            ImageBinder.bind(bigPicImage, info.getListImg(), R.drawable.default_img);
        }

        itemTitle.setText(info.getRoomName());
        int fontSize = RippleApi.getInstance().getCurrentFontSize();
        itemTitle.setTextSize(fontSize);

        liveTime.setText(RelativeDateFormat.formatYYMMddHHmm(info.getStartTime()));


        LiveInfoModel.ViewSetBean viewSet = info.getViewSet();
        // pvBase must be a decimal integer string, otherwise Integer.valueOf throws. For example,
        // a view count of 120 and pvBase "500" show "620人参与". If no branch adds pvBase, countNum is
        // the view count alone.
        countNum = info.getViewCount();
        // In list mode pvShow is ignored; elsewhere, pvShow "no" with a view count of 120 shows
        // "120人参与" whatever pvBase holds.
        if ("list".equals(list)){
            if (viewSet!=null){
                if (!TextUtils.isEmpty(viewSet.getPvBase())){
                    int vc1= info.getViewCount();
                    int vc2=Integer.valueOf(viewSet.getPvBase()).intValue();
                    countNum=vc1+vc2;
                }
            }
        }else {
            if (viewSet!=null&&"yes".equals(viewSet.getPvShow())){
                if (!TextUtils.isEmpty(viewSet.getPvBase())){
                    int vc1= info.getViewCount();
                    int vc2=Integer.valueOf(viewSet.getPvBase()).intValue();
                    countNum=vc1+vc2;
                }
            }else {
                countNum = info.getViewCount();
            }
        }
        viewCount.setText(countNum + "人参与");
        // getLiveStatus also sets the badge background, so it must run before the badge is shown.
        String liveStatusStr = getLiveStatus(info.getStartTime(), info.getEndTime());
        if(!TextUtils.isEmpty(liveStatusStr)){
            liveStatus.setVisibility(View.VISIBLE);
            liveStatus.setText(liveStatusStr);
        }else{
            liveStatus.setVisibility(View.GONE);
        }

    }
    /**
     * Compares against start time first and end time second, giving preview, ended or live now,
     * and sets the matching badge background as a side effect.
     */
    private String getLiveStatus(String startTime, String endTime) {
        String status = "";
        String curTime = UtilsTools.getCurrentTime();
        if (UtilsTools.compareTwoTime(curTime, startTime)) {
            //预告
            liveStatus.setBackgroundResource(R.drawable.fehome_item_live_before_status_bg);
            status = "预告";
        } else if (UtilsTools.compareTwoTime(endTime, curTime)) {
            //已结束
            liveStatus.setBackgroundResource(R.drawable.fehome_item_live_over_status_bg);
            status = "已结束";
        } else {//直播中
            liveStatus.setBackgroundResource(R.drawable.fehome_item_live_ongoing_status_bg);
            status = "直播中";
        }
        return status;
    }
    /**
     * Must be called before setLiveData to affect the count, because the mode is read only while
     * binding.
     */
    public void setType(String list) {
        this.list=list;
    }
}
