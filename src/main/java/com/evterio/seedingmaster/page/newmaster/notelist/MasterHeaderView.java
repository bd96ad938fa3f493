/*
 * Builds its whole layout in code: a title TextView above a HorizontalScrollView that holds a
 * horizontal row of member items. setModuleData rebuilds both the row and the title's count from a
 * member list. setShowTitle only changes the title's visibility, so the count is kept current even
 * while the title is hidden. setCircleId stores an id in the circleId field.
 */
package com.evterio.seedingmaster.page.newmaster.notelist;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.seedingmaster.R;

import java.util.List;

/**
 * Header of a circle page: a title line ("圈子成员" and the count) above a row of member avatars
 * with names. setShowTitle(HIDE_HEAD_TITLE) hides the title line.
 */
public class MasterHeaderView extends LinearLayout {

    /**
     * These are values for setShowTitle; any value other than HIDE_HEAD_TITLE shows the title.
     */
    public static final int SHOW_HEAD_TITLE = 0;
    public static final int HIDE_HEAD_TITLE = 1;

    private final TextView titleView;
    private final LinearLayout memberLayout;
    private String circleId;

    public MasterHeaderView(Context context) {
        this(context, null);
    }

    public MasterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 10dp converted to pixels is used as the vertical padding here and as the title's side
        // and bottom padding.
        int padding = DPUtils.dp2px(10);
        setPadding(0, padding, 0, padding);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setPadding(padding, 0, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        // Scrolling stays enabled; only the scrollbar is hidden.
        scrollView.setHorizontalScrollBarEnabled(false);
        memberLayout = new LinearLayout(context);
        memberLayout.setOrientation(HORIZONTAL);
        // The row is the scroll view's single child, since HorizontalScrollView holds only one.
        scrollView.addView(memberLayout);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setShowTitle(int type) {
        titleView.setVisibility(type == HIDE_HEAD_TITLE ? GONE : VISIBLE);
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    /**
     * One avatar with its name per member, replacing the earlier ones.
     */
    public void setModuleData(List<MemberModel> members) {
        // Removing the old items first makes each call a full replacement. A null list ends with
        // an empty row and the title reading "圈子成员 0".
        memberLayout.removeAllViews();
        int count = members == null ? 0 : members.size();
        titleView.setText("圈子成员 " + count);
        for (int i = 0; i < count; i++) {
            MemberModel member = members.get(i);
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView avatar = new ImageView(getContext());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageBinder.bindCircleImage(avatar, member.getMemberPhoto(), R.drawable.tx);
            // Avatars are fixed at 44dp square and cropped to fill.
            item.addView(avatar, new LayoutParams(DPUtils.dp2px(44), DPUtils.dp2px(44)));
            TextView name = new TextView(getContext());
            name.setText(TextUtils.isEmpty(member.getMemberName()) ? "" : member.getMemberName());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(Color.parseColor("#666666"));
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setGravity(Gravity.CENTER);
            // The name is 56dp wide, wider than the avatar, and is cut with an ellipsis on one
            // line so that long names keep the items even.
            item.addView(name, new LayoutParams(DPUtils.dp2px(56), LayoutParams.WRAP_CONTENT));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Every item, including the first, gets a 10dp left margin, which sets both the gap
            // from the row's edge and the gap between items.
            params.leftMargin = DPUtils.dp2px(10);
            memberLayout.addView(item, params);
        }
    }
}
