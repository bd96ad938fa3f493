/*
 * Row model of the post list. The type field tells whether a row is the label header or a post,
 * and each kind fills only its own field.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.LabelModel;
import com.evterio.base.business.model.PostModel;

import java.util.List;

/**
 * One row of the post list: type 0 is the label header (moduleModels), type 1 a post (postModel).
 */
public class SeedingMasterShowModel {

    /**
     * Stays 0 when never set, which is the header value, so a post row must set 1 explicitly or it
     * is read as a header.
     */
    private int type;
    private PostModel postModel;
    private List<LabelModel> moduleModels;

    public SeedingMasterShowModel() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PostModel getPostModel() {
        return postModel;
    }

    public void setPostModel(PostModel postModel) {
        this.postModel = postModel;
    }

    public List<LabelModel> getModuleModels() {
        return moduleModels;
    }

    public void setModuleModels(List<LabelModel> moduleModels) {
        this.moduleModels = moduleModels;
    }
}
