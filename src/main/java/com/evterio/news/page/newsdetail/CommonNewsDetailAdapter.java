/*
 * Feeds a RecyclerView from a list of show models whose own type picks the row layout. Only type
 * 4098 rows are bound, by copying the article's fields into the ReleaseContentInfo that
 * RelativeLeftTextRightPicView takes. Header and empty rows are inflated layouts with nothing to
 * bind. setShowModels and setSeeShow only change fields and do not notify the adapter, so the
 * caller must call a notify method for the list to redraw.
 */
package com.evterio.news.page.newsdetail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.CommonDetailShowModel;
import com.evterio.news.model.ReleaseContentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The related-content list under an article: a 4097 "相关推荐" header, one 4098 row per related
 * article, or a 4099 "no related content" row. Nothing is shown while seeShow is false.
 */
public class CommonNewsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CommonDetailShowModel> showModels = new ArrayList<>();
    private boolean seeShow = true;

    public CommonNewsDetailAdapter() {
    }

    public void setShowModels(List<CommonDetailShowModel> showModels) {
        // A null list becomes an empty one, so getItemCount and getItemViewType never dereference
        // null; a non-null list is kept as the caller's own object, not a copy.
        this.showModels = showModels == null ? new ArrayList<CommonDetailShowModel>() : showModels;
    }

    public void setSeeShow(boolean seeShow) {
        this.seeShow = seeShow;
    }

    @Override
    public int getItemViewType(int position) {
        // The model type doubles as the view type, so onCreateViewHolder receives 4097, 4098 or
        // some other value.
        return showModels.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any type other than 4098 and 4097 falls through to the empty-row layout, so an unknown
        // type still gets a view instead of failing.
        if (viewType == 4098) {
            // Built in code rather than inflated against the parent, so it needs RecyclerView
            // layout params set here to fill the row width.
            view = new RelativeLeftTextRightPicView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (viewType == 4097) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_detail_relative_header, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_detail_relative_empty, parent, false);
        }
        // An anonymous holder is enough because nothing is cached; onBindViewHolder casts itemView
        // directly.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonDetailShowModel model = showModels.get(position);
        if (model.getType() == 4098 && model.getArticleModel() != null) {
            ArticleInfo article = model.getArticleModel();
            // The row view takes a ReleaseContentInfo rather than an ArticleInfo, so six fields
            // are copied over on each bind.
            ReleaseContentInfo info = new ReleaseContentInfo();
            info.setDocid(article.getDocid());
            info.setTitle(article.getTitle());
            info.setThumbnail(article.getThumbnail());
            info.setSource(article.getSource());
            info.setAuthor(article.getAuthor());
            info.setSrclink(article.getSrclink());
            ((RelativeLeftTextRightPicView) holder.itemView).setData(info);
        }
    }

    @Override
    public int getItemCount() {
        // A count of 0 hides every row while keeping showModels, so switching seeShow back on
        // shows the same models again.
        return seeShow ? showModels.size() : 0;
    }
}
