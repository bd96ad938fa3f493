/*
 * Binds each FansInfo into a member row showing the avatar, name and fan count, and picks the
 * right-hand button state from the circle status. Avatar taps go to the listener set through
 * setOnClickListener with action 2. Taps on rightBtnLayout are reported through the base adapter's
 * item-child click mechanism.
 */
package com.evterio.usercenter.functions.subpage.searchmember;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.FansInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchMembersListAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener listener){
        mOnClickListener = listener;
    }

    public interface OnClickListener {
        public void click(int action, FansInfo entity);
    }

    private int page;

    public SearchMembersListAdapter(int layout, List<FansInfo> data, int page) {
        super(layout, data);
        this.page = page;
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {

        ImageView headThumbnail = (ImageView) helper.getView(R.id.headThumbnail);
        ImageView adminImage = (ImageView) helper.getView(R.id.adminImage);
        TextView banned = (TextView) helper.getView(R.id.banned);
        View rightBtnLayout = helper.getView(R.id.rightBtnLayout);
        ImageView actions = (ImageView) helper.getView(R.id.actions);
        TextView inviteAndJoin = (TextView) helper.getView(R.id.inviteAndJoin);
        ImageBinder.bind(headThumbnail, item.getThumbnail(), R.drawable.default_img);
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.fansCount, "粉丝数: " + item.getFanCount());


        // Rows are recycled, so every visibility is reset on each bind; otherwise state left by a
        // previous item could show on this one.
        adminImage.setVisibility(View.GONE);
        rightBtnLayout.setVisibility(View.VISIBLE);
        actions.setVisibility(View.GONE);
        banned.setVisibility(View.GONE);
        inviteAndJoin.setVisibility(View.VISIBLE);

        // Status "2" shows an unselected "邀请" button. Any other value shows it selected, labelled
        // "已邀请" for "0" and "已加入" for everything else, including null.
        if ("2".equals(item.getCircleStatus())) {
            inviteAndJoin.setSelected(false);
            inviteAndJoin.setText("邀请");
        }
        else {
            inviteAndJoin.setSelected(true);
            if ("0".equals(item.getCircleStatus()))
                inviteAndJoin.setText("已邀请");
            else {
                inviteAndJoin.setText("已加入");
            }
        }

        // The listener field is read at tap time, so a listener set after binding still receives
        // clicks; with none set, taps do nothing.
        headThumbnail.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.click(2, item);
            }
        });

        helper.addOnClickListener(R.id.rightBtnLayout);
    }
}
