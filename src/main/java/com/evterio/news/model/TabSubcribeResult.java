/*
 * Carries a reply's code and message plus one nested DataBean, which holds the ids of the record
 * and two ChannelItem lists: the pages the user has and the columns on offer. Every member is a
 * plain getter or setter with no checks, so any field not set stays null, or 0 for code.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.ChannelItem;
import java.util.List;

/**
 * Reply of the channel manager: my pages and the columns one can subscribe to.
 */
public class TabSubcribeResult {
    private int code;
    private String message;
    private DataBean data;

    public TabSubcribeResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One record per reply; pages and subscribeColumns are separate lists, each null until its
     * setter runs, so readers must check both before iterating.
     */
    public static class DataBean {
        private String companyId;
        private String productId;
        private String id;
        /**
         * Typed as List, unlike the ArrayList data of TabResult, so any List implementation can be
         * set.
         */
        private List<ChannelItem> pages;
        private List<ChannelItem> subscribeColumns;

        public DataBean() {
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<ChannelItem> getPages() {
            return pages;
        }

        public void setPages(List<ChannelItem> pages) {
            this.pages = pages;
        }

        public List<ChannelItem> getSubscribeColumns() {
            return subscribeColumns;
        }

        public void setSubscribeColumns(List<ChannelItem> subscribeColumns) {
            this.subscribeColumns = subscribeColumns;
        }
    }
}
