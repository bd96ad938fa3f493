/*
 * Shows a titled grid of H5 link entries for one module, four columns wide, with H5LinkAdapter
 * supplying the cells. The adapter is created once with the view. setData shows or hides the title
 * row by module name, then refills the adapter with the module's sub-models and refreshes the
 * grid.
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
import com.evterio.news.page.list.items.adapter.H5LinkAdapter;

public class ItemH5LinkView extends LinearLayout {

    private LinearLayout ll_type_line;
    private TextView tvType;
    private RecyclerView recyclerView;
    private H5LinkAdapter adapter;

    public ItemH5LinkView(Context context) {
        this(context, null);
    }

    public ItemH5LinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_model_h5, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        initViews();
    }

    private void initViews() {
        ll_type_line = findViewById(R.id.ll_type_line);
        tvType = findViewById(R.id.tv_type_title);
        recyclerView = findViewById(R.id.recyclerView);
        // The grid holds four cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new H5LinkAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(Model moduleModel) {
        String moduleName = moduleModel.getModuleName();
        // An empty module name hides the whole title row, not just its text.
        if (!TextUtils.isEmpty(moduleName)) {
            ll_type_line.setVisibility(VISIBLE);
            tvType.setText(moduleName);
        } else {
            ll_type_line.setVisibility(GONE);
        }
        // Clearing happens before the null check, so a module with null sub-models still empties
        // the list that getModels returns, and the refresh below redraws the grid from that list.
        adapter.getModels().clear();
        if(moduleModel.getSubModels() != null) {
            adapter.setModels(moduleModel.getSubModels());
        }
        adapter.notifyDataSetChanged();
    }

}
