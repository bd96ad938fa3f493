/*
 * Shows one list entry made of an optional title row above a four-column grid of sub-items. The
 * constructor inflates the layout, and initViews then finds the title row and the grid and
 * attaches a SmallPicsGovernmentAdapter, so setData can only run after construction. Each setData
 * call shows or hides the title row based on the model's module name and replaces the grid's
 * contents with the model's sub-models.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.SmallPicsGovernmentAdapter;

/**
 * 4图 省 市政务
 */
public class ItemSmallPicsGovernmentView extends LinearLayout {
  private LinearLayout llLine;
  private TextView tvType;
  private RecyclerView recyclerView;
  private SmallPicsGovernmentAdapter adapter;

  public ItemSmallPicsGovernmentView(Context context) {
    this(context, null);
  }

  public ItemSmallPicsGovernmentView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    View.inflate(context, R.layout.fehome_commonlist_item_smallpics_government, this);
    setBackgroundColor(context.getResources().getColor(R.color.transparent));

    initViews();
  }

  private void initViews() {
    llLine = (LinearLayout)findViewById(R.id.ll_type_line);
    tvType = (TextView)findViewById(R.id.tv_type_title);
    recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
    // Four columns, so six sub-models fill one row of four and a second row of two.
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new SmallPicsGovernmentAdapter();
    recyclerView.setAdapter(adapter);
  }

  public void setData(Model data) {
    String name = data.getModuleName();
    // A null or empty module name hides the whole title row rather than showing a blank title. A
    // non-empty name makes the row visible again, which matters when this view is reused for a
    // different model.
    if (TextUtils.isEmpty(name)) {
      llLine.setVisibility(GONE);
    } else {
      llLine.setVisibility(VISIBLE);
      tvType.setText(name);
    }

    // Empties the adapter's current list, hands it the new sub-models, then redraws every cell so
    // the grid matches the new count and contents.
    adapter.getModels().clear();
    adapter.setModels(data.getSubModels());
    adapter.notifyDataSetChanged();
  }

}
