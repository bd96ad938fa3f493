/*
 * Shows a two-column staggered grid of models backed by an ItemWaterFallAdapter. The constructor
 * inflates the layout and configures the grid. setData flattens the sub-models of several models
 * into the adapter, while setModelData loads the sub-models of one model. Both can first empty the
 * adapter when told the list is fresh. setSrc adjusts the grid's padding, and getItemDecoration
 * builds a spacing decoration for the caller to attach.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.ItemWaterFallAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemWaterFallView extends LinearLayout {
    /**
     * Reused buffer that setData clears and refills on every call.
     */
    private List<Model> modelList ;
    private ItemWaterFallAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private Context context;
    public ItemWaterFallView(Context context) {
        this(context, null);
    }

    public ItemWaterFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context,R.layout.fehome_commonlist_item_water_fall,this);

        setBackgroundColor(context.getResources().getColor(R.color.white));

        mRecyclerView = (RecyclerView)findViewById(R.id.rv_item_water_fall);

        initView(context);
    }

    private void initView(Context context) {
        // Two vertical spans; the int[2] in the scroll listener must match this span count.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滚动停止且第二项完全可见时重新分配列
                int[] positions = new int[2];
                // Fills one entry per span with the first fully visible item in that column.
                layoutManager.findFirstCompletelyVisibleItemPositions(positions);
                // When scrolling settles and item 1 is the first fully visible item in either
                // column, span assignments are recomputed so items can move between columns to
                // close uneven gaps near the top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (positions[0] == 1 || positions[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setFocusable(false);
        mAdapter = new ItemWaterFallAdapter();
        mRecyclerView.setAdapter(mAdapter);
        modelList = new ArrayList<>();
    }

    /**
     * 添加分割线
     */
    public RecyclerView.ItemDecoration getItemDecoration (final int interval){
        // Builds a new decoration each call, so attaching it twice would double the spacing.
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();
                //通过 getSpanIndex 判断是左侧还是右侧
                if (spanIndex % 2 == 0) {
                    // With two spans, span index 0 is the left column and gets interval on its
                    // right, forming the middle gap. Every item gets interval below it.
                    outRect.right = interval;
                } else {
                    outRect.right = 0;
                }
                outRect.bottom = interval;
            }
        };
    }

    public void setData(List<Model> data,boolean isEmpty){
        // data must not be null, because its size is read directly.
        modelList.clear();
        mAdapter.setClear(isEmpty);
        // A fresh load empties the adapter's list and redraws it before the new items are added.
        if (isEmpty){
            mAdapter.getModels().clear();
            mAdapter.notifyDataSetChanged();
        }
        // Flattens the models' sub-models in order; two models with 3 and 4 sub-models give 7
        // entries.
        for (int i = 0; i < data.size(); i++) {
            modelList.addAll(data.get(i).getSubModels());
        }

        mAdapter.setModels(modelList);
        // An empty list triggers a full refresh. Otherwise only a single insertion at the last
        // index is announced, not one per added item.
        if (mAdapter.getModels().size() < 1){
            mAdapter.notifyDataSetChanged();
        }else{ //实现部分刷新
            mAdapter.notifyItemInserted(mAdapter.getModels().size()-1);
        }
    }

    public void setSrc(String src){
        int padding = DPUtils.dp2px(context, 16);
        int padding2 = DPUtils.dp2px(context, 12);
        int padding3 = DPUtils.dp2px(context, 3);
        // Src "3" gets 12dp left and right padding; any other value gets 3dp. Top padding is
        // always 16dp and bottom padding is 0.
        if ("3".equals(src)){
            mRecyclerView.setPadding(padding2,padding,padding2,0);
        }else{
            mRecyclerView.setPadding(padding3,padding,padding3,0);
        }

    }
    public void setModelData(Model model,boolean isEmpty){
        mAdapter.setClear(isEmpty);
        if (isEmpty){
            mAdapter.getModels().clear();
            mAdapter.notifyDataSetChanged();
        }

        // Unlike setData, this loads the sub-models of one model and always redraws the whole
        // grid.
        mAdapter.setModels(model.getSubModels());
        mAdapter.notifyDataSetChanged();

    }
}
