/*
 * Describes one list row as a flat bean: an int type plus one nullable slot per kind of content,
 * and a row normally fills the slot its type calls for. Setting type does not clear or check the
 * other slots, so a row can carry leftover data in fields its view ignores. Rows nest through
 * subModels, which holds further Model instances of the same shape. Every setter stores its
 * reference as given and every getter returns it unchanged.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.ShortVideoInfoModel;
import java.util.List;

/**
 * A row of a channel list: type picks the row view (CommonListAdapter), and the field for that
 * type holds its data. Multi-item rows keep their items in subModels.
 */
public class Model {
    /**
     * type is a plain int with no range check. A value with no matching view is stored like any
     * other, and an unset type reads 0.
     */
    private int type;
    private String src;
    private String channelName;
    private String moduleName;
    /**
     * subModels makes rows tree-shaped. A child may carry its own subModels, and nothing here
     * limits the depth or rejects a row that contains itself.
     */
    private List<Model> subModels;
    /**
     * This viewCount is independent of the viewCount inside liveInfoModel; setting one does not
     * update the other.
     */
    private int viewCount;
    private ArticleInfo articleModel;
    private ArticlesListInfo articlesListInfo;
    /**
     * banners and scrollNoticeArticleModel share the type ArticleInfoModel, so only the field name
     * tells the two uses apart.
     */
    private ArticleInfoModel banners;
    private CustomPicModel customPicModel;
    private ArticleInfoModel scrollNoticeArticleModel;
    private ScrollNoticeTextModel scrollNoticeTextModel;
    private TopicListModel topicModel;
    private LiveListModel liveModel;
    private TopicInfoModel topicInfoModel;
    /**
     * liveInfoModel holds a single room, while liveModel above holds a whole page of rooms.
     */
    private LiveInfoModel liveInfoModel;
    /**
     * shortVideoInfoModel uses ShortVideoInfoModel from the base module, the same item type that
     * ShortVideoListModel pages hold.
     */
    private ShortVideoInfoModel shortVideoInfoModel;
    private MediaNumInfo mediaNumInfo;
    private PicsCollectionInfo picsCollectionInfo;
    private H5LinkInfo h5LinkInfo;
    /**
     * newBannerInfos holds the slides as a bare list rather than the NewBannerListModel that wraps
     * them, so anything carried by BaseDoc is not kept on the row.
     */
    private List<NewBannerInfo> newBannerInfos;

    public Model() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public List<Model> getSubModels() {
        return subModels;
    }

    public void setSubModels(List<Model> subModels) {
        this.subModels = subModels;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public ArticleInfo getArticleModel() {
        return articleModel;
    }

    public void setArticleModel(ArticleInfo articleModel) {
        this.articleModel = articleModel;
    }

    public ArticlesListInfo getArticlesListInfo() {
        return articlesListInfo;
    }

    public void setArticlesListInfo(ArticlesListInfo articlesListInfo) {
        this.articlesListInfo = articlesListInfo;
    }

    public ArticleInfoModel getBanners() {
        return banners;
    }

    public void setBanners(ArticleInfoModel banners) {
        this.banners = banners;
    }

    public CustomPicModel getCustomPicModel() {
        return customPicModel;
    }

    public void setCustomPicModel(CustomPicModel customPicModel) {
        this.customPicModel = customPicModel;
    }

    public ArticleInfoModel getScrollNoticeArticleModel() {
        return scrollNoticeArticleModel;
    }

    public void setScrollNoticeArticleModel(ArticleInfoModel scrollNoticeArticleModel) {
        this.scrollNoticeArticleModel = scrollNoticeArticleModel;
    }

    public ScrollNoticeTextModel getScrollNoticeTextModel() {
        return scrollNoticeTextModel;
    }

    public void setScrollNoticeTextModel(ScrollNoticeTextModel scrollNoticeTextModel) {
        this.scrollNoticeTextModel = scrollNoticeTextModel;
    }

    public TopicListModel getTopicModel() {
        return topicModel;
    }

    public void setTopicModel(TopicListModel topicModel) {
        this.topicModel = topicModel;
    }

    public LiveListModel getLiveModel() {
        return liveModel;
    }

    public void setLiveModel(LiveListModel liveModel) {
        this.liveModel = liveModel;
    }

    public TopicInfoModel getTopicInfoModel() {
        return topicInfoModel;
    }

    public void setTopicInfoModel(TopicInfoModel topicInfoModel) {
        this.topicInfoModel = topicInfoModel;
    }

    public LiveInfoModel getLiveInfoModel() {
        return liveInfoModel;
    }

    public void setLiveInfoModel(LiveInfoModel liveInfoModel) {
        this.liveInfoModel = liveInfoModel;
    }

    public ShortVideoInfoModel getShortVideoInfoModel() {
        return shortVideoInfoModel;
    }

    public void setShortVideoInfoModel(ShortVideoInfoModel shortVideoInfoModel) {
        this.shortVideoInfoModel = shortVideoInfoModel;
    }

    public MediaNumInfo getMediaNumInfo() {
        return mediaNumInfo;
    }

    public void setMediaNumInfo(MediaNumInfo mediaNumInfo) {
        this.mediaNumInfo = mediaNumInfo;
    }

    public PicsCollectionInfo getPicsCollectionInfo() {
        return picsCollectionInfo;
    }

    public void setPicsCollectionInfo(PicsCollectionInfo picsCollectionInfo) {
        this.picsCollectionInfo = picsCollectionInfo;
    }

    public H5LinkInfo getH5LinkInfo() {
        return h5LinkInfo;
    }

    public void setH5LinkInfo(H5LinkInfo h5LinkInfo) {
        this.h5LinkInfo = h5LinkInfo;
    }

    public List<NewBannerInfo> getNewBannerInfos() {
        return newBannerInfos;
    }

    public void setNewBannerInfos(List<NewBannerInfo> newBannerInfos) {
        this.newBannerInfos = newBannerInfos;
    }
}
