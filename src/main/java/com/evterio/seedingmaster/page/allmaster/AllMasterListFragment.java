/*
 * Lists every master label of one module as a three-column grid with paged loading.
 * getDataFromBundle reads the module name and its pinyin from the arguments set by newInstance.
 * init creates a ModuleApi and registers a listener for its pages, and requestData asks it for a
 * page by module name. The listener updates the adapter's labels list, which onBindViewHolder
 * reads. A tap on a cell opens MasterDetailActivity with the label id, 1 and the pinyin.
 */
package com.evterio.seedingmaster.page.allmaster;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.LabelModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.list.ModuleApi;
import com.evterio.seedingmaster.page.masterdetail.MasterDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every master (label) of a module in a three-column grid, paged through ModuleApi. A tap opens
 * the master's post list.
 */
public class AllMasterListFragment extends BaseRecyclerViewFragment {

    private static final String MODULE_NAME = "MODULE_NAME";
    private static final String MODULE_NAME_PINYIN = "MODULE_NAME_PINYIN";

    private String moduleName;
    /**
     * Not sent with the list request; it is only passed on to the detail screen when a cell is
     * tapped.
     */
    private String moduleNamePinyin;
    private ModuleApi moduleApi;
    private MasterAdapter adapter;

    public static AllMasterListFragment newInstance(String moduleName, String moduleNamePinyin) {
        Bundle bundle = new Bundle();
        bundle.putString(MODULE_NAME, moduleName);
        bundle.putString(MODULE_NAME_PINYIN, moduleNamePinyin);
        AllMasterListFragment fragment = new AllMasterListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        moduleName = getArguments().getString(MODULE_NAME);
        moduleNamePinyin = getArguments().getString(MODULE_NAME_PINYIN);
    }

    @Override
    protected boolean init() {
        super.init();
        // The ModuleApi is created here; requestData calls it without a null check, so init must
        // run before any page is requested.
        moduleApi = new ModuleApi();
        moduleApi.setListener(new ModuleApi.ModuleListener() {
            @Override
            public void onSuccess(int pageNo, List<LabelModel> labelModels) {
                // Three cases. A non-empty page is appended, with the list cleared first on page
                // 1. A null or empty page 1 clears the grid and shows the empty state. A null or
                // empty later page reports a size of 0 for that page.
                if (labelModels != null && labelModels.size() > 0) {
                    if (pageNo == 1) {
                        adapter.labels.clear();
                        requestComplete();
                    }
                    // Example: page 2 with 9 labels calls hasMoreData(9, 2) and then appends those
                    // labels after page 1's.
                    hasMoreData(labelModels.size(), pageNo);
                    adapter.labels.addAll(labelModels);
                    adapter.notifyDataSetChanged();
                } else if (pageNo == 1) {
                    // Clearing and notifying here matters on a refresh: without it, the labels of
                    // the previous load would remain in the adapter alongside the empty state.
                    adapter.labels.clear();
                    adapter.notifyDataSetChanged();
                    requestComplete();
                    requestEmpty();
                } else {
                    hasMoreData(0, pageNo);
                }
            }
        });
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Three cells per row; each cell takes its column's width through the layout params set in
        // onCreateViewHolder.
        return new GridLayoutManager(getContext(), 3);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new MasterAdapter();
        return adapter;
    }

    @Override
    public void requestData(int page) {
        moduleApi.queryAppModule4page(page, moduleName);
    }

    private class MasterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<LabelModel> labels = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_horipic_item_layout, parent, false);
            // Replaces the inflated layout params so each cell fills its column width and wraps
            // its height, whatever the item layout declares.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An anonymous ViewHolder is enough, because the child views are looked up again in
            // onBindViewHolder on every bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final LabelModel label = labels.get(position);
            ImageView image = holder.itemView.findViewById(R.id.image);
            TextView name = holder.itemView.findViewById(R.id.name);
            // Asks ImageSizeUtils for the middle-size variant of the label image and shows it as a
            // circle, with default_img as the given default.
            ImageBinder.bindCircleImage(image, ImageSizeUtils.getLoadedImageSize(label.getLabelUrl(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
            name.setText(label.getLabelName());
            // A new listener is set on each bind, so a recycled cell opens the label it currently
            // shows; label is final so the listener can capture it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MasterDetailActivity.launch(v.getContext(), label.getLabelId(), 1, moduleNamePinyin);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return labels.size();
        }
    }
}
