/*
 * Binds each CircleModel to one invitation row. The row shows a circular cover image with a
 * default placeholder and a relative timestamp from its creation time. Its text names the inviting
 * user and the circle.
 */
package com.evterio.usercenter.mynotices;

import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyNoticesAdapter extends BaseQuickAdapter<CircleModel, BaseViewHolder> {

    public MyNoticesAdapter(int layoutResId, List<CircleModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleModel item) {
        ImageView photoView = helper.getView(R.id.noticeIcon);
        ImageBinder.bindCircleImage(photoView, item.getCoverPhoto(), R.drawable.default_img);
        helper.setText(R.id.noticeTime, RelativeDateFormat.format(item.getCtime()));
        helper.setText(R.id.noticeContent, item.getInviteUser() + "邀请您加入" + item.getCircleName());
        // Registers the agree button as a child click target. Taps reach the adapter's
        // OnItemChildClickListener with the row position, which the fragment uses to send the join
        // request.
        helper.addOnClickListener(R.id.agreeBtn);
    }
}
