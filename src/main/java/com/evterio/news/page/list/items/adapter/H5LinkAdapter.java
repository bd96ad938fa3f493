/*
 * Shows a list of H5 link entries, each as a thumbnail with a name, and opens the entry's outer
 * URL in WebViewActivity when tapped. Rows come from the models list, which setModels fills and
 * getModels exposes. Each bind takes the H5LinkInfo from the Model at that position. A tap first
 * launches the page, then reports the click through the ISensors service and the Sensors
 * auto-track helper.
 */
package com.evterio.news.page.list.items.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.H5LinkInfo;
import com.evterio.news.model.Model;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class H5LinkAdapter extends RecyclerView.Adapter<H5LinkAdapter.SmallViewHolder> {

    /**
     * Null until setModels or getModels first runs; getItemCount treats null as zero rows.
     */
    List<Model> models;

    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first list passed in is kept by reference, so later calls append into that same list
     * instead of replacing it. No change notification is sent here.
     */
    public void setModels(List<Model> models) {
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }
    }

    @Override
    public H5LinkAdapter.SmallViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_h5_link_item, null);
        return new H5LinkAdapter.SmallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmallViewHolder viewHoler, int i) {
        final Model model = models.get(i);
        final H5LinkInfo h5LinkInfo = model.getH5LinkInfo();

        // GIF thumbnails go through the animated loader and any other URL is bound as a still
        // image, both with default_img as the placeholder.
        if (UrlUtils.isGif(h5LinkInfo.getThumbnailUrl())) {
            ImageBinder.bindGifFromNet(viewHoler.bigPicImage, h5LinkInfo.getThumbnailUrl(), R.drawable.default_img);
        } else {
            ImageBinder.bind(viewHoler.bigPicImage, h5LinkInfo.getThumbnailUrl(), R.drawable.default_img);
        }
        viewHoler.itemTitle.setText(h5LinkInfo.getName());

        // The listener is set again on every bind, so a recycled holder's click always refers to
        // the item it now shows.
        viewHoler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.launch(view.getContext(), h5LinkInfo.getOuterUrl(), h5LinkInfo.getName());
                ISensors iSensors = IService.getService(ISensors.class);
                iSensors.clickService(model.getModuleName(), h5LinkInfo.getName());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    public class SmallViewHolder extends RecyclerView.ViewHolder{
        private ImageView bigPicImage;
        private TextView itemTitle;

        public SmallViewHolder(View itemView) {
            super(itemView);
            bigPicImage = itemView.findViewById(R.id.bigPicImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
        }
    }
}
