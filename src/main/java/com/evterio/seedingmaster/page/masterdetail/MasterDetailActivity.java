/*
 * Shows a titled screen holding a paged list of posts for one label. launch packs the label id and
 * type into the intent; onCreate wires the toolbar and title, then forwards both values to
 * MasterPostListFragment as arguments. The fragment builds MasterDetailApi in init and routes its
 * page results into the adapter's list, while the base fragment's paging calls requestData. On
 * resume it copies a like count changed on an opened post back into the matching row.
 */
package com.evterio.seedingmaster.page.masterdetail;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.RippleApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.seedingmaster.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * The posts of one master (label), newest and pinned first. Extras: LABEL_INFO (the label id) and
 * LABEL_TYPE (int, handed to the rows), as base Router.launchLabelDetailActivity sends them.
 */
@Route(path = "/seedingmaster/MasterDetailActivity")
public class MasterDetailActivity extends BaseActivity {

    private static final String LABEL_INFO = "LABEL_INFO";
    private static final String LABEL_TYPE = "LABEL_TYPE";

    /**
     * moduleTag names the module the label belongs to (e.g. "zhuboquan"); the list needs only the
     * label.
     */
    public static void launch(Context context, String labelId, int type, String moduleTag) {
        Intent intent = new Intent(context, MasterDetailActivity.class);
        intent.putExtra(LABEL_INFO, labelId);
        intent.putExtra(LABEL_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_title_container_layout);
        setImmersiveStatusBar(true, ContextCompat.getColor(this, R.color.white));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText("主播动态");
        if (savedInstanceState == null) {
            // Added only on a first creation, since the fragment manager restores the list on
            // recreation; a missing LABEL_TYPE extra falls back to 1, the same default getAdapter
            // uses.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MasterPostListFragment.newInstance(getIntent().getStringExtra(LABEL_INFO),
                            getIntent().getIntExtra(LABEL_TYPE, 1)))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The label's post list, paged through MasterDetailApi.
     */
    public static class MasterPostListFragment extends BaseRecyclerViewFragment {

        private MasterDetailApi api;
        private MasterDetailAdapter adapter;

        /**
         * Reuses the activity's extra keys as argument keys, so init and getAdapter read back the
         * same names.
         */
        public static MasterPostListFragment newInstance(String labelId, int labelType) {
            Bundle bundle = new Bundle();
            bundle.putString(LABEL_INFO, labelId);
            bundle.putInt(LABEL_TYPE, labelType);
            MasterPostListFragment fragment = new MasterPostListFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        protected boolean init() {
            super.init();
            // Precondition: the fragment comes from newInstance, which sets the arguments read
            // here.
            api = new MasterDetailApi(getArguments().getString(LABEL_INFO));
            // The listener is set before any page is requested, because requestData only calls
            // queryPost4page and every result arrives through this listener.
            api.setListener(new MasterDetailApi.MasterNoteListener() {
                @Override
                public void onSuccess(int pageNo, List<PostModel> postModels) {
                    if (postModels != null && postModels.size() > 0) {
                        // For a non-empty page 1 the previous rows are cleared just before the new
                        // ones are appended, so a refresh replaces the list instead of extending
                        // it.
                        if (pageNo == 1) {
                            adapter.getShowModelList().clear();
                            requestComplete();
                        }
                        hasMoreData(postModels.size(), pageNo);
                        adapter.getShowModelList().addAll(postModels);
                        adapter.notifyDataSetChanged();
                    } else if (pageNo == 1) {
                        adapter.getShowModelList().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                        requestEmpty();
                    } else {
                        // An empty later page reports zero rows and keeps the rows already shown.
                        hasMoreData(0, pageNo);
                    }
                }

                @Override
                public void onError(int pageNo) {
                    if (pageNo == 1) {
                        // A failed first page ends the refresh through requestComplete, while the
                        // circle lists call finishRefresh on refreshLayout instead.
                        requestComplete();
                        requestNetError();
                    } else {
                        loadMoreError();
                    }
                }

                @Override
                public void onDetail(ModuleModel moduleModel) {
                }
            });
            return false;
        }

        @Override
        public RecyclerView.Adapter getAdapter() {
            adapter = new MasterDetailAdapter();
            adapter.setLabelType(getArguments().getInt(LABEL_TYPE, 1));
            adapter.setIsCache(RippleApi.getInstance().getCommentType());
            return adapter;
        }

        @Override
        public void requestData(int page) {
            api.queryPost4page(page);
        }

        /**
         * A like changed on the detail opened from this list (page 3) is written into its row.
         */
        @Override
        public void onResume() {
            super.onResume();
            ViewCountApi count = ViewCountApi.getInstance();
            // ViewCountApi carries one pending change; only a change from page 3 that is flagged
            // for refresh and has a position inside the rows is applied, so position 5 with 5 rows
            // is skipped. reset then clears it so a later resume does not apply it again, while a
            // change that fails these checks is left in place.
            if (count.getPage() == 3 && count.isRefreshItem() && count.getItemPosition() > -1
                    && count.getItemPosition() < adapter.getShowModelList().size()) {
                adapter.getShowModelList().get(count.getItemPosition()).setLikeNum(count.getViewCount());
                adapter.notifyItemChanged(count.getItemPosition());
                count.reset();
            }
        }
    }
}
