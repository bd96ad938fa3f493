/*
 * Feeds a grid of square tiles holding the picked media, followed by one add tile, up to a
 * configurable maximum. The item count is the list size plus one, capped at the max plus one.
 * Binding turns every position except the last into a thumbnail with a delete button, and the last
 * into the add tile while it is below the max. A delete removes the item from the list passed to
 * setData, which is the caller's own list, and the add tile calls back the AddMoreListener.
 */
package com.evterio.ugc.createugc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.utils.DPUtils;
import com.evterio.ugc.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class UploadImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so setMaxSize changes the limit for every instance of this adapter, not just the one
     * it is called on.
     */
    private static int MAX_IMAGE_SIZE = 9;
    private Context mContext;
    private List<LocalMedia> mMessageList;
    private OnItemClickListener mClickListener;
    private FrameLayout.LayoutParams mParam;
    protected LayoutInflater mInflater;
    private AddMoreListener mMoreListener;

    public interface AddMoreListener {
        void onAddButtonClick();
    }

    public UploadImageAdapter(Context context, AddMoreListener listener) {
        mContext = context;
        // Tile side is a third of the screen width minus 30 dp; for example, a 1080-pixel screen
        // where 30 dp is 90 pixels gives 330-pixel tiles.
        int parentWidth = (DPUtils.getScreenWidth(mContext) - DPUtils.dp2px(mContext, 30.0F)) / 3;
        mParam = new FrameLayout.LayoutParams(parentWidth, parentWidth);
        mMoreListener = listener;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the reference without copying it, so removals here change the caller's list; callers
     * call notifyDataSetChanged themselves.
     */
    public void setData(List<LocalMedia> messages) {
        mMessageList = messages;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //图片
        ImageView thumbnail,more,delete;

        public ViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            more = (ImageView) view.findViewById(R.id.addmore);
            delete = (ImageView) view.findViewById(R.id.delete);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.feugc_item_upload, parent, false);
        v.setLayoutParams(mParam);
        final ViewHolder viewHolder = new ViewHolder(v);
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(viewHolder.getAdapterPosition(), view, viewHolder);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at click time and ignores NO_POSITION, which the holder
                // reports while it has no bound position.
                int position = viewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mMessageList.remove(position);
                    notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMoreListener != null) {
                    mMoreListener.onAddButtonClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Every position before the last is a media tile loaded from its local file path.
            if (position < getItemCount() - 1) {
                viewHolder.thumbnail.setLayoutParams(mParam);
                viewHolder.thumbnail.setVisibility(View.VISIBLE);
                viewHolder.delete.setVisibility(View.VISIBLE);
                viewHolder.more.setVisibility(View.GONE);
                String path = mMessageList.get(position).getPath();

                RequestOptions options = new RequestOptions();
                options.placeholder( R.drawable.default_img)
                        .diskCacheStrategy( DiskCacheStrategy.RESOURCE);
                Glide.with( mContext )
                        .load( "file://"+path )
                        .apply( options )
                        .into(viewHolder.thumbnail);

            } else if (position < getItemCount() && position < MAX_IMAGE_SIZE) {
                // The last position shows the add tile only while it is below the max; with max 9
                // and 3 items, position 3 is an add tile, but with 9 items position 9 is blank.
                viewHolder.thumbnail.setVisibility(View.GONE);
                viewHolder.delete.setVisibility(View.GONE);
                viewHolder.more.setLayoutParams(mParam);
                viewHolder.more.setVisibility(View.VISIBLE);

            } else {
                viewHolder.more.setVisibility(View.GONE);
                viewHolder.thumbnail.setVisibility(View.GONE);
                viewHolder.delete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With no list yet, only the add tile is shown.
        if (mMessageList == null) {
            return 1;
        }
        // For example, 12 items with max 9 give a count of 10, so only the first 9 appear and the
        // tenth slot is blank.
        if (mMessageList.size() > MAX_IMAGE_SIZE) {//超过上限时 +添加也不出现
            return MAX_IMAGE_SIZE + 1;
        }
        return mMessageList.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setMaxSize(int maxImageSize) {
        MAX_IMAGE_SIZE = maxImageSize;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

}
