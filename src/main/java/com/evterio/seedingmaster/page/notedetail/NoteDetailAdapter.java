/*
 * Backs the note detail RecyclerView with a list of DetailItemModel rows, whose getType picks the
 * view. Type 1 rows are built as a NoteItemView over an empty-comment text; every other type
 * becomes a CommentView. type, self and the delete listener are shared settings applied to each
 * comment view at bind time, so they take effect only for rows bound after they are set. The list
 * is created lazily and setmMessageList only ever appends to it.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ui.NoteItemView;
import com.evterio.base.utils.DPUtils;
import com.evterio.seedingmaster.model.DetailItemModel;
import com.evterio.ugc.ugcdetail.CommentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the note detail: type 1 is the note (with "暂无评论" under it while it has no comment),
 * type 2 a comment whose delete button, tagged with the row position, goes to the listener.
 */
public class NoteDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<DetailItemModel> mMessageList;
    /**
     * Passed to every CommentView's setType at bind.
     */
    private int type;
    /**
     * Passed to every CommentView's setSelf at bind.
     */
    private boolean self;
    private View.OnClickListener listener;

    public NoteDetailAdapter(Context context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public List<DetailItemModel> getmMessageList() {
        // The list is created lazily so that callers can clear it or add to it before any data
        // arrives.
        if (mMessageList == null) {
            mMessageList = new ArrayList<>();
        }
        return mMessageList;
    }

    /**
     * Appends; clear getmMessageList() first to replace the rows.
     */
    public void setmMessageList(List<DetailItemModel> list) {
        // A null list throws, since addAll needs a collection. The adapter is not notified here,
        // so the caller has to do it.
        getmMessageList().addAll(list);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the field directly. This is reached only when getItemCount is above 0, so the list
        // exists by then.
        return mMessageList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only viewType 1 gets the note layout; any other type falls to CommentView.
        if (viewType == 1) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(new NoteItemView(context));
            TextView empty = new TextView(context);
            empty.setText("暂无评论");
            empty.setGravity(Gravity.CENTER);
            empty.setTextColor(Color.parseColor("#999999"));
            empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            empty.setPadding(0, DPUtils.dp2px(30), 0, DPUtils.dp2px(30));
            layout.addView(empty);
            view = layout;
        } else {
            view = new CommentView(context);
        }
        // Both row kinds take the full width and a height that wraps their content.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailItemModel item = mMessageList.get(position);
        if (holder.itemView instanceof CommentView) {
            CommentView commentView = (CommentView) holder.itemView;
            commentView.setType(type);
            commentView.setData(item.getCommentInfo());
            commentView.setSelf(self);
            // The position tag tells the shared listener which row's delete was tapped. It is
            // reset on every bind, so a recycled view carries its current position.
            commentView.getDelete().setTag(position);
            commentView.getDelete().setOnClickListener(listener);
        } else {
            LinearLayout layout = (LinearLayout) holder.itemView;
            ((NoteItemView) layout.getChildAt(0)).setPostData(item.getUgcModel());
            // The empty text shows only while the row's hasComment is false.
            layout.getChildAt(1).setVisibility(item.isHasComment() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mMessageList == null ? 0 : mMessageList.size();
    }
}
