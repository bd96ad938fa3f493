/*
 * Binds each FunctionsModel to a list row, showing its name and a count badge only when the count
 * is positive.
 */
package com.evterio.usercenter.functions;

import android.view.View;

import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FunctionsManagerAdapter extends BaseQuickAdapter<FunctionsModel, BaseViewHolder> {
    public FunctionsManagerAdapter(int layoutResId, List<FunctionsModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionsModel item) {
        helper.setText(R.id.functionName, item.getName());
        // Counts of zero or below hide the badge with GONE so it takes no space, and a count of 3
        // shows "3". The else branch is needed because recycled rows could still show a badge from
        // an earlier item.
        if (item.getNum() > 0) {
            helper.getView(R.id.actionCount).setVisibility(View.VISIBLE);
            helper.setText(R.id.actionCount, "" + item.getNum());
        } else {
            helper.getView(R.id.actionCount).setVisibility(View.GONE);
        }
    }
}
