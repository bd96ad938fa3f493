/*
 * Binds each CircleModel to a list row showing its cover image, falling back to default_img, and
 * its name. A count badge is shown only when the model's sum is positive.
 */
package com.evterio.usercenter.circlemanager;

import android.view.View;
import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CircleManagerAdapter extends BaseQuickAdapter<CircleModel,BaseViewHolder> {

    public CircleManagerAdapter(int layoutResId, List<CircleModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleModel item) {
        ImageView icon = helper.getView(R.id.circleIcon);
        ImageBinder.bind(icon, item.getCoverPhoto(), R.drawable.default_img);
        helper.setText(R.id.circleName, item.getCircleName());
        // Because rows are recycled, the badge must be set to GONE explicitly when sum is zero or
        // less, or it would keep an earlier row's count. A sum of 3 shows "3".
        if(item.getSum() > 0) {
            helper.getView(R.id.actionCount).setVisibility(View.VISIBLE);
            helper.setText(R.id.actionCount, item.getSum() + "");
        } else {
            helper.getView(R.id.actionCount).setVisibility(View.GONE);
        }

    }
}
