/*
 * Shows one list entry as a two-column grid of small pictures backed by a SmallPicsAdapter. The
 * constructor inflates the layout and wires the grid in initViews. An item decoration spaces the
 * two columns apart, and setData swaps in a model's sub-models and refreshes the whole grid.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.SmallPicsAdapter;

/**
 * 3 小图
 */
public class ItemSmallPicsView extends LinearLayout {
  private RecyclerView recyclerView;
  private SmallPicsAdapter adapter;

  public ItemSmallPicsView(Context context) {
    this(context, null);
  }

  public ItemSmallPicsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    View.inflate(context, R.layout.fehome_commonlist_item_smallpics, this);
    setBackgroundColor(context.getResources().getColor(R.color.white));

    initViews();
  }

  private void initViews() {
    recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
    recyclerView.setLayoutManager(layoutManager);
    // Offsets are recomputed for each laid-out cell, so the spacing follows the cell's current
    // adapter position after inserts or removals.
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getLayoutManager().getPosition(view);

        // Position parity picks the column here because there are exactly two spans. Even
        // positions (0, 2, 4…) are left cells and get 6dp on their right; odd positions get 6dp on
        // their left. That leaves a 12dp gap between the columns and no added space at the outer
        // edges.
        if (position % 2 == 0) {
          outRect.right = DPUtils.dp2px(6);
          outRect.left = 0;
        } else {
          outRect.left = DPUtils.dp2px(6);
          outRect.right = 0;
        }
      }
    });
    adapter = new SmallPicsAdapter();
    recyclerView.setAdapter(adapter);
  }

  public void setData(Model data) {
    // Clears the adapter's list, gives it the new sub-models and notifies a full change, since the
    // number of cells may differ from the previous bind.
    adapter.getModels().clear();
    adapter.setModels(data.getSubModels());
    adapter.notifyDataSetChanged();
  }

}
