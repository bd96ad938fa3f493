/*
 * Binds one photo-gallery entry in the news list: a large cover image, title, relative publish
 * time, an image count and a byline. Tapping the cover opens the full gallery. setData stores the
 * entry that the cover's click listener later reads, so a tap acts on the most recently bound
 * entry, and a tap before any binding or after binding null does nothing. A position tag on the
 * cover lets a recycled view clear the previous row's image before binding the new one.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.news.R;
import com.evterio.news.model.PicsCollectionInfo;
import com.evterio.news.page.piccollection.PicturesCollectionActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItemPicsCollectionView extends LinearLayout {

    /**
     * Entry last passed to setData, possibly null; read by the cover click listener.
     */
    private PicsCollectionInfo info;
    private ImageView bigPicImage;
    private ImageView videoPlayImage; //播放按钮
    private TextView liveTime;
    private TextView title;
    private TextView picsCount; //图集数量
    private TextView author;
    private String channelName;
    private int position;
    private String src;

    public ItemPicsCollectionView(Context context) {
        this(context, null);
    }

    public ItemPicsCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_picscollection, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        bigPicImage = (ImageView) findViewById(R.id.bigPicImage);
        videoPlayImage = (ImageView) findViewById(R.id.videoPlayImage);
        liveTime = (TextView) findViewById(R.id.time);
        title = (TextView) findViewById(R.id.title);
        picsCount = (TextView) findViewById(R.id.picsCount);
        author = (TextView) findViewById(R.id.author);

        // Builds the URL and description lists in parallel, in gallery order, so index i of each
        // belongs to image i. An entry with no images opens nothing and sends no click model, but
        // the auto-track call still runs.
        bigPicImage.setOnClickListener(v -> {
            // 跳转至大图页面查看图集
            if (info == null) {
                return;
            }
            List<PicsCollectionInfo.ImagesBean> imagesBeans = info.getImages();
            if (imagesBeans != null && imagesBeans.size() > 0) {
                ArrayList<String> urls = new ArrayList<>();
                ArrayList<String> descryptions = new ArrayList<>();
                for (PicsCollectionInfo.ImagesBean bean : imagesBeans) {
                    urls.add(bean.getIurl());
                    descryptions.add(bean.getDescribe());
                }
                String newsId = info.getDocid();
                PicturesCollectionActivity.launch(v.getContext(), newsId, urls, descryptions, info.getCompanyid());
                // The analytics click is recorded after the gallery is launched, using the entry's
                // doc id and title.
                ISensors service = IService.getService(ISensors.class);
                service.clickModel("新闻列表", newsId, info.getTitle(), "图集");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setData(PicsCollectionInfo info, int position) {
        this.info = info;
        if (info == null) {
            return;
        }
        // 图片在回收复用的时候能正确加载
        Object tag = bigPicImage.getTag(R.id.news_image_tag);
        // The tag holds the position this ImageView was last bound for. If a recycled view arrives
        // at a different position, for example last used at 3 and now bound at 7, the old image is
        // cleared first. A view that was never tagged skips the clear.
        if (tag != null && (int) tag != position) {
            ImageBinder.clear(bigPicImage);
        }
        videoPlayImage.setVisibility(GONE);
        liveTime.setText(RelativeDateFormat.format(info.getPushtime()));
        title.setText(info.getTitle());
        int fontSize = RippleApi.getInstance().getCurrentFontSize();
        title.setTextSize(fontSize);
        ImageBinder.bind(bigPicImage, info.getThumbnail(), R.drawable.default_img);
        // The counter always starts at the first image; for example, 12 images show "1/12".
        // Locale.CHINA fixes how the number is formatted.
        picsCount.setText(String.format(Locale.CHINA, "1/%d", info.getImageCount()));
        bigPicImage.setTag(R.id.news_image_tag, position);
        String authorName = info.getAuthor();
        String sourceName = info.getSource();
        String contentType = info.getContentType();
        // The byline is cleared first so a recycled view never keeps the previous row's text.
        // Official content shows the author, other content shows the source, and the company name
        // is used only when both are empty. If the chosen field is empty but the other is not, the
        // byline stays blank; for example, official content that has only a source.
        author.setText(null);
        if ("official".equals(contentType)) {
            if (!TextUtils.isEmpty(authorName)) {
                author.setText(authorName);
            }
        } else {
            if (!TextUtils.isEmpty(sourceName)) {
                author.setText(sourceName);
            }
        }
        if (TextUtils.isEmpty(authorName) && TextUtils.isEmpty(sourceName)) {
            author.setText(OnAirConsts.COMPANY_NAME);
        }
    }

    public void setChannelName(String channelName, int position) {
        this.channelName = channelName;
        this.position = position;
    }
}
