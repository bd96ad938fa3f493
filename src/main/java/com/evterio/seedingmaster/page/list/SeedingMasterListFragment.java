/*
 * Loads anchor posts page by page through MastNoteListApi into a SeedingMasterListAdapter, using
 * the module name from its arguments as the anchor post type. The base fragment's requestData
 * drives paging, and the listener clears the rows on page 1 before appending. onResume writes a
 * like count back into the row last opened from the adapter, and an EventBus subscription plays
 * the like animation.
 */
package com.evterio.seedingmaster.page.list;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.seedingmaster.model.SeedingMasterShowModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SeedingMasterListFragment extends BaseRecyclerViewFragment {

    private static final String MODULE_NAME_PINYIN = "MODULE_NAME_PINYIN";

    private String moduleNamePinyin;
    private MastNoteListApi mastNoteListApi;
    private SeedingMasterListAdapter adapter;


    /**
     * The name is stored under MODULE_NAME_PINYIN and read back in getDataFromBundle.
     */
    public static SeedingMasterListFragment newInstance(String moduleName) {
        SeedingMasterListFragment fragment = new SeedingMasterListFragment();
        Bundle args = new Bundle();
        args.putString(MODULE_NAME_PINYIN, moduleName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        Bundle arguments = getArguments();
        moduleNamePinyin = arguments.getString(MODULE_NAME_PINYIN);
    }

    @Override
    protected boolean init() {
        super.init();
        mastNoteListApi = new MastNoteListApi();
        mastNoteListApi.setListener(mastNoteListener);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        return false;
    }


    @Override
    public void requestData(int pageIndex) {
        mastNoteListApi.queryPost4page(pageIndex,moduleNamePinyin);
    }


    @Override
    public RecyclerView.Adapter getAdapter() {
        // Each call makes a new adapter, and the field keeps the latest one, which the listener
        // and onResume write to.
        adapter = new SeedingMasterListAdapter();
        return adapter;
    }

    private MastNoteListApi.MastNoteListener mastNoteListener = new MastNoteListApi.MastNoteListener() {
        @Override
        public void onSuccess(int pageIndex, List<SeedingMasterShowModel> models) {

            if (models != null && models.size() > 0) {
                // A non-empty page 1 is a refresh: old rows are cleared before the new ones are
                // added, so 10 posts on page 1 leave exactly 10 rows.
                if (pageIndex == 1) {
                    adapter.getShowModels().clear();
                    adapter.notifyDataSetChanged();
                    requestComplete();
                }
                hasMoreData(models.size(), pageIndex);
                adapter.getShowModels().addAll(models);
                adapter.notifyDataSetChanged();
            } else {
                if (pageIndex == 1) {
                    adapter.getShowModels().clear();
                    adapter.notifyDataSetChanged();
                    // An empty page 1 empties the list and reports the empty state, while an empty
                    // later page keeps the rows and reports 0 new items.
                    requestEmpty();
                } else {
                    hasMoreData(0, pageIndex);
                }
            }

        }
    };



    @Override
    public void onResume() {
        super.onResume();
        // Applies a like count only when the adapter's click set page 2 and ViewCountApi reports a
        // refresh for a position inside the list.
        int page = ViewCountApi.getInstance().getPage();
        boolean pageFlag = ViewCountApi.getInstance().isRefreshItem();
        if (2 == page && pageFlag) {
            // The bounds check keeps a stale position from indexing past the current rows; with 10
            // rows, position 3 is updated, while position 12 is ignored and not reset.
            if (ViewCountApi.getInstance().getItemPosition() > -1
                    && ViewCountApi.getInstance().getItemPosition() < adapter.getShowModels().size()) {
                int itemPosition=ViewCountApi.getInstance().getItemPosition();
                List<SeedingMasterShowModel> models = adapter.getShowModels();
                SeedingMasterShowModel model = models.get(itemPosition);
                PostModel postModel=model.getPostModel();
                int likeCount= ViewCountApi.getInstance().getViewCount();
                postModel.setLikeNum(likeCount);
                model.setPostModel(postModel);
                models.set(itemPosition, model);
                adapter.notifyItemChanged(itemPosition);
                // The reset happens only after an update, so the same count is not applied again
                // on the next resume.
                ViewCountApi.getInstance().reset();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        // Only add == 1 plays the animation; other values are ignored.
        if (event.add == 1) {
            showLikeAnim();
        }
    }

}
