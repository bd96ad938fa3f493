/*
 * Binds one MemberModel per row for both member-management tabs, and page picks the row mode. On
 * page 0 (all members) a row shows the actions icon and the muted label, plus a clickable right
 * button for non-managers. Any other page shows a joined/invited label instead. Avatar, name, fan
 * count and the manager or VIP badge are bound the same way on every page.
 */
package com.evterio.usercenter.functions.subpage.member;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 成员管理-全部成员/邀请成员列表adapter
 */

public class MembersManagerListAdapter extends BaseQuickAdapter<MemberModel, BaseViewHolder> {

    /**
     * Tab index fixed at construction: 0 selects the all-members mode, and any other value selects
     * the invite mode.
     */
    private int page;

    public MembersManagerListAdapter(int layoutResId, @Nullable List<MemberModel> data, int page) {
        super(layoutResId, data);
        this.page = page;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberModel item) {
        ImageView headThumbnail = helper.getView(R.id.headThumbnail); //头像
        ImageView adminImage = helper.getView(R.id.adminImage); //是否为管理员或者vip
        TextView bannedText = helper.getView(R.id.banned); //是否被禁言
        View rightBtnLayout = helper.getView(R.id.rightBtnLayout);
        ImageView actionsView = helper.getView(R.id.actions);
        TextView inviteAndJoinText = helper.getView(R.id.inviteAndJoin); //邀请成员页显示已加入/已邀请

        ImageBinder.bind(headThumbnail, item.getMemberPhoto(), R.drawable.default_img);
        helper.setText(R.id.name, item.getMemberName());
        helper.setText(R.id.fansCount, "粉丝数: " + item.getFanCount());
        // Manager status wins over identity, so a manager whose identity is also 1 shows only the
        // admin badge. A member who is neither has the badge hidden.
        if (item.getIsManager() == 1){
            adminImage.setImageResource(R.drawable.uc_medianum_admin);
            adminImage.setVisibility(View.VISIBLE);
        }else {
            if (item.getIdentity() == 1) {
                adminImage.setImageResource(R.drawable.icon_vip);
                adminImage.setVisibility(View.VISIBLE);
            }else {
                adminImage.setVisibility(View.GONE);
            }
        }

        // Each branch sets the visibility of every toggled view explicitly, because rows are
        // recycled and a view left unset would keep the previous item's state.
        if (page == 0) {
            actionsView.setVisibility(View.VISIBLE);
            inviteAndJoinText.setVisibility(View.GONE);
            if (item.getSpeakStatus() == 0){ //0代表被禁言, 1代表正常发言
                bannedText.setVisibility(View.VISIBLE);
            }else {
                bannedText.setVisibility(View.GONE);
            }
            // Managers get no right button, so no mute or remove action can be started on their
            // row.
            if (item.getIsManager() == 1) {
                rightBtnLayout.setVisibility(View.GONE);
            } else {
                rightBtnLayout.setVisibility(View.VISIBLE);
            }
            // The child click on rightBtnLayout is what the host fragment listens for to open its
            // menu or dialog.
            helper.addOnClickListener(R.id.rightBtnLayout);
        } else {
            rightBtnLayout.setVisibility(View.VISIBLE);
            actionsView.setVisibility(View.GONE);
            bannedText.setVisibility(View.GONE);
            inviteAndJoinText.setVisibility(View.VISIBLE);
            // Every invite row is marked selected. A status of 1 reads as joined, and any other
            // value reads as invited.
            inviteAndJoinText.setSelected(true);
            if (item.getStatus() == 1){
                inviteAndJoinText.setText("已加入");
            }else {
                inviteAndJoinText.setText("已邀请");
            }
        }

    }
}
