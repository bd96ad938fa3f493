/*
 * Loads the followed media numbers page by page from the focus-list endpoint for the signed-in
 * account and shows them through a private adapter whose item list the fragment fills itself.
 * getAdapter creates and keeps that adapter, and requestData runs once per page: page 1 clears the
 * list and switches to the empty or error view, and later pages only append. A tapped row hands
 * its two ids to the media page host, which reads the same two extra keys.
 */
package com.evterio.medianumber;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.UtilsTools;
import com.evterio.medianumber.model.MediaFansInfo;
import com.evterio.medianumber.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "关注" home channel: the media numbers the signed-in user follows. A row opens the account's
 * media page. Signed out, or following nobody, it shows the follow-empty view.
 */
@Route(path = "/medianum/FocusFragment")
public class FocusFragment extends BaseRecyclerViewFragment {

    /**
     * Null until getAdapter runs, and requestData dereferences it on every path, so getAdapter
     * must be called before the first requestData.
     */
    private FocusAdapter adapter;

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new FocusAdapter();
        return adapter;
    }

    @Override
    public boolean resumeRefresh() {
        // Follows change on other screens, so the list is reloaded whenever the channel returns.
        return true;
    }

    @Override
    public void requestData(final int page) {
        // Login is checked on each request, so signing out shows up on the next reload, which
        // resumeRefresh asks for whenever the channel returns.
        IUserData userData = IService.getService(IUserData.class);
        if (!userData.isLogined()) {
            // Clearing first stops a signed-out user from still seeing rows loaded under the
            // previous account.
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            requestComplete();
            requestFollowEmpty();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("fansId", userData.getUserId());
        params.put("currentPage", String.valueOf(page));
        // Fixed page size of 10, sent as a string like the other parameters.
        params.put("pageNum", "10");
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryFocusMediaNumList(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // A null list means the reply could not be read as a page. It is sent through
                // onResponseError, so a bad body gets the same error view or load-more error as a
                // failed request.
                List<MediaFansInfo> list = UtilsTools.pageResults(response, MediaFansInfo.class);
                if (list == null) {
                    onResponseError(new IllegalStateException(response));
                    return;
                }
                // Page 1 starts a fresh list. For example, a reload that returns 4 items after an
                // earlier 10 + 3 leaves 4 rows, not 17.
                if (page == 1) {
                    requestComplete();
                    adapter.items.clear();
                    if (list.isEmpty()) {
                        requestFollowEmpty();
                    }
                }
                // Pages after the first are only appended: 10 items on page 1 and 3 on page 2 give
                // 13 rows.
                parsePageDataHome(list.size(), page);
                adapter.items.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Only a failing first page replaces the list with the error view. A failing later
                // page keeps the rows already shown and signals a load-more error.
                if (page == 1) {
                    requestNetError();
                } else {
                    loadMoreError();
                }
            }
        });
    }

    private static class FocusAdapter extends RecyclerView.Adapter<FocusAdapter.Holder> {
        private final List<MediaFansInfo> items = new ArrayList<>();

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_list_item_leftpicrighttext, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // `info` is final so the click listener below can use the row's own item.
            final MediaFansInfo info = items.get(position);
            ImageBinder.bindCircleImage(holder.pic, info.getThumbnail(), R.drawable.default_img);
            holder.title.setText(info.getColorfulCloudName());
            // Follower count (volumeOfFollowed), formatted by UtilsTools.numberFormatToString
            // after the fixed label.
            holder.intro.setText("粉丝 " + UtilsTools.numberFormatToString(info.getVolumeOfFollowed()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keys MEDIA_NUM_ID and FANS_ID are the extras
                    // UserMediaNumberDetailActivity reads to build its page.
                    Bundle bundle = new Bundle();
                    bundle.putString("MEDIA_NUM_ID", info.get_id());
                    bundle.putString("FANS_ID", info.getFansId());
                    Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ImageView pic;
            final TextView title;
            final TextView intro;

            Holder(View itemView) {
                super(itemView);
                pic = itemView.findViewById(R.id.item_pic);
                title = itemView.findViewById(R.id.item_title);
                intro = itemView.findViewById(R.id.item_intro);
            }
        }
    }
}
