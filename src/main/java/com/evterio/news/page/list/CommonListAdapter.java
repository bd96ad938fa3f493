/*
 * Turns a list of Model rows into RecyclerView items, using each row's getType() as the view type.
 * onCreateViewHolder builds the item view for that type, and onBindViewHolder casts the holder's
 * view back to that class and gives it the part of the model that type carries. Types with no case
 * get a placeholder layout and no binding. Three flags set by the fragment change behaviour:
 * isFour swaps the view for type 9, isWaterList makes setModels replace the list and keep a copy
 * for type 17 rows, and isClear, taken from the page number, is passed to waterfall items. Outside
 * waterfall mode setModels appends, so page 1 must clear the list through getModels first.
 */
package com.evterio.news.page.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfoModel;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.ItemArticlesListView;
import com.evterio.news.page.list.items.ItemBanner;
import com.evterio.news.page.list.items.ItemBigPicView;
import com.evterio.news.page.list.items.ItemCustomPicView;
import com.evterio.news.page.list.items.ItemH5LinkView;
import com.evterio.news.page.list.items.ItemHoriPicsView;
import com.evterio.news.page.list.items.ItemLeftTextRightPicView;
import com.evterio.news.page.list.items.ItemMediaNumberView;
import com.evterio.news.page.list.items.ItemNewBanner;
import com.evterio.news.page.list.items.ItemPicsCollectionView;
import com.evterio.news.page.list.items.ItemScrollNoticeView;
import com.evterio.news.page.list.items.ItemShortVideoView;
import com.evterio.news.page.list.items.ItemSmallPicsGovernmentView;
import com.evterio.news.page.list.items.ItemSmallPicsView;
import com.evterio.news.page.list.items.ItemSomePicsView;
import com.evterio.news.page.list.items.ItemWaterFallView;

import java.util.ArrayList;
import java.util.List;

public class CommonListAdapter extends RecyclerView.Adapter<CommonListAdapter.ViewHolder> {
    /**
     * Copy of the last list given to setModels in waterfall mode; each type 17 item binds this
     * whole copy while isWaterList is true.
     */
    private List<Model> waterList;
    private boolean isWaterList;
    /**
     * True only while the page given to the last setPNo call is 1.
     */
    private boolean isClear = false;

    public List<Model> getWaterList() {
        return waterList;
    }

    public void setPNo(int pNo) {
        isClear = (pNo == 1);
    }

    public void setIsWater(boolean isWater) {
        isWaterList = isWater;
    }

    /**
     * Returns the live backing list and creates an empty one if none exists, so callers can clear
     * or inspect it. Each call also empties waterList, even when the caller only reads the size.
     */
    public List<Model> getModels() {
        if (waterList != null) {
            waterList.clear();
        }
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * In waterfall mode the given list becomes the backing list outright. Otherwise the first call
     * adopts the caller's list object and later calls append to it, so pages of 10 and 8 rows give
     * 18 items unless getModels().clear() ran between them.
     */
    public void setModels(List<Model> models) {
        if (isWaterList) {
            setWaterList(models);
        } else {
            if (this.models == null) {
                this.models = models;
            } else {
                this.models.addAll(models);
            }
        }
    }

    /**
     * The caller's list becomes the backing list itself, and waterList gets a separate copy of its
     * rows for type 17 items to bind.
     */
    private void setWaterList(List<Model> models) {
        this.models = models;
        if (waterList == null) {
            waterList = new ArrayList<>();
        }
        waterList.clear();
        waterList.addAll(models);
    }

    /**
     * Backing rows. The field stays null until getModels or setModels first runs, and getItemCount
     * and getItemViewType treat null as an empty list.
     */
    private List<Model> models;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView;
        // Each case must build the view class that the matching onBindViewHolder case casts to. A
        // new type needs both cases, or the cast throws ClassCastException.
        switch (viewType) {
            case 0:
                newView = new ItemBanner(parent.getContext());
                break;
            case 1:
                newView = new ItemCustomPicView(parent.getContext());
                break;
            case 2:
                newView = new ItemScrollNoticeView(parent.getContext());
                break;
            case 3:
                newView = new ItemHoriPicsView(parent.getContext());
                break;
            case 4:
                newView = new ItemBigPicView(parent.getContext());
                break;
            case 5:
                newView = new ItemLeftTextRightPicView(parent.getContext());
                break;
            // Types 6 and 12 share the short-video view, and types 10 and 11 share the
            // picture-collection view.
            case 6:
            case 12:
                newView = new ItemShortVideoView(parent.getContext());
                break;
            case 7:
                newView = new ItemSomePicsView(parent.getContext());
                break;
            case 8:
                newView = new ItemSmallPicsView(parent.getContext());
                break;
            case 9:
                // Type 9 checks isFour here and again in bind, and both must agree for a given
                // holder, so the flag has to be set before any holder is created.
                if (isFour) {
                    newView = new ItemSmallPicsGovernmentView(parent.getContext());
                } else {
                    newView = new ItemMediaNumberView(parent.getContext());
                }
                break;
            case 10:
            case 11:
                newView = new ItemPicsCollectionView(parent.getContext());
                break;
            case 13:
                newView = new ItemArticlesListView(parent.getContext());
                break;
            case 15:
                newView = new ItemH5LinkView(parent.getContext());
                break;
            case 16:
                newView = new ItemNewBanner(parent.getContext());
                break;
            case 17:
                newView = new ItemWaterFallView(parent.getContext());
                break;
            default:
                // Any type without a case, including 14 and the -1 that getItemViewType returns
                // when models is null, gets a placeholder layout that bind leaves alone.
                newView = View.inflate(parent.getContext(), R.layout.fehome_commonlist_item_none, null);
                break;
        }
        return new ViewHolder(newView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Model model = models.get(position);
        String src = model.getSrc();
        String channelName = model.getChannelName();
        switch (holder.getItemViewType()) {
            case 0:
                ArticleInfoModel bannersModel = model.getBanners();
                ItemBanner itemBanner = (ItemBanner) holder.itemView;
                // A null banner model leaves a recycled banner showing whatever it held before.
                if (bannersModel != null) {
                    itemBanner.loadData(bannersModel.getResults());
                    itemBanner.setChannelName(channelName);
                }
                break;
            case 1:
                ItemCustomPicView itemView2 = (ItemCustomPicView) holder.itemView;
                itemView2.setCustomPic(model.getCustomPicModel(), position);
                itemView2.setChannelName(channelName);
                break;
            case 2:
                ItemScrollNoticeView itemNoticeView = (ItemScrollNoticeView) holder.itemView;
                new ArrayList<>();
                itemNoticeView.setSrc(src);
                // src 为 "1" 时公告来自文章，否则为纯文本
                if ("1".equals(src)) {
                    itemNoticeView.setNotices(model.getScrollNoticeArticleModel().getResults());
                } else {
                    itemNoticeView.setNotices(model.getScrollNoticeTextModel());
                }
                itemNoticeView.setChannelName(channelName, position);
                break;
            case 3:
                ItemHoriPicsView itemHoriPicsView = (ItemHoriPicsView) holder.itemView;
                itemHoriPicsView.setSrc(src);
                // A src of "3" selects topic data. Any other src, including null, reads the live
                // model, which must then be non-null.
                if ("3".equals(src)) {
                    itemHoriPicsView.setTopicData(model.getTopicModel().getResults());
                } else {
                    itemHoriPicsView.setLiveData(model.getLiveModel().getResults());
                }
                itemHoriPicsView.setChannelName(channelName, position);
                break;
            case 4:
                ItemBigPicView itemBigPicView = (ItemBigPicView) holder.itemView;
                itemBigPicView.setSrc(src);
                if ("3".equals(src)) {
                    itemBigPicView.setTopicData(model.getTopicInfoModel(), position);
                } else {
                    itemBigPicView.setLiveData(model.getLiveInfoModel(), position);
                }
                break;
            case 5:
                ItemLeftTextRightPicView itemLeftTextRightPicView = (ItemLeftTextRightPicView) holder.itemView;
                itemLeftTextRightPicView.setData(model.getArticleModel(), position);
                itemLeftTextRightPicView.setChannelName(channelName, position);
                break;
            case 6:
            case 12:
                ShortVideoInfoModel infoModel1 = model.getShortVideoInfoModel();
                ItemShortVideoView shortItemView = (ItemShortVideoView) holder.itemView;
                shortItemView.setData(infoModel1, position);
                shortItemView.setChannelName(channelName, position);
                break;
            case 7:
                ItemSomePicsView itemSomePicsView = (ItemSomePicsView) holder.itemView;
                itemSomePicsView.setData(model.getArticleModel());
                break;
            case 8:
                ItemSmallPicsView itemSmallPicsView = (ItemSmallPicsView) holder.itemView;
                itemSmallPicsView.setData(model);
                break;
            case 9:
                if (isFour) {
                    ItemSmallPicsGovernmentView itemSmallPicsGovernmentView = (ItemSmallPicsGovernmentView) holder.itemView;
                    itemSmallPicsGovernmentView.setData(model);
                } else {
                    ItemMediaNumberView itemMediaNumberView = (ItemMediaNumberView) holder.itemView;
                    itemMediaNumberView.setData(model, position);
                }
                break;
            case 10:
            case 11:
                ItemPicsCollectionView itemPicsCollectionView = (ItemPicsCollectionView) holder.itemView;
                itemPicsCollectionView.setData(model.getPicsCollectionInfo(), position);
                itemPicsCollectionView.setChannelName(channelName, position);
                break;
            case 13:
                ItemArticlesListView articlesListView = (ItemArticlesListView) holder.itemView;
                articlesListView.setData(model.getArticlesListInfo(), position);
                break;
            case 15:
                ItemH5LinkView itemH5LinkView = (ItemH5LinkView) holder.itemView;
                itemH5LinkView.setData(model);
                break;
            case 16:
                ItemNewBanner itemNewBanner2 = (ItemNewBanner) holder.itemView;
                itemNewBanner2.loadData(model.getNewBannerInfos());
                break;
            case 17:
                ItemWaterFallView itemWaterFall = (ItemWaterFallView) holder.itemView;
                itemWaterFall.setSrc(model.getSrc());
                // In waterfall mode every type 17 row binds the whole waterList copy. Otherwise
                // each row binds its own model, which the fragment builds by merging adjacent
                // waterfall rows.
                if (isWaterList) {
                    itemWaterFall.setData(waterList, isClear);
                } else {
                    itemWaterFall.setModelData(model, isClear);
                }
                break;
            default:

                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes straight from the model, so only the type codes handled above produce
        // real content.
        if (null != models) {
            return models.get(position).getType();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return null == models ? 0 : models.size();
    }

    /**
     * The fragment sets this in getAdapter before returning the adapter, so holders are created
     * with the final value.
     */
    private boolean isFour = false; // 是否是政务

    public void setIsFour(boolean isFour) {
        this.isFour = isFour;
    }

}
