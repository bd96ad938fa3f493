package com.evterio.news.model;

/**
 * The picture of the custom picture module and the link it opens.
 */
public class CustomPicModel {
    private String imgUrl;
    private String imgLink;

    public CustomPicModel() {
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }
}
