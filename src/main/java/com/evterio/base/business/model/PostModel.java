/*
 * Holds one post as a mutable bean of strings, three int counters and three string lists, filled
 * through setters after the no-argument constructor and read through getters. It crosses component
 * boundaries as a Parcel: writeToParcel flattens the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. No field is validated,
 * and any String or List may be null.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A seeding-master note. releaseType "user" marks a user post. Parcelable, since it travels in fragment arguments.
 */
public class PostModel implements Parcelable {
    private String postId;
    private String content;
    private String ctime;
    private String releaseName;
    private String releasePortrait;
    private String releaseType;
    private String type;
    private String userId;
    private int likeNum;
    private int commentNum;
    private int isTop;
    /**
     * After a Parcel round trip each of these three lists comes back as a new ArrayList, or as
     * null if it was null when written.
     */
    private List<String> images;
    private List<String> videos;
    private List<String> parents;

    /**
     * Leaves every String and List null and every counter 0, so readers must handle null for any
     * field the source did not set.
     */
    public PostModel() {
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public String getReleasePortrait() {
        return releasePortrait;
    }

    public void setReleasePortrait(String releasePortrait) {
        this.releasePortrait = releasePortrait;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getVideos() {
        return videos;
    }

    public void setVideos(List<String> videos) {
        this.videos = videos;
    }

    public List<String> getParents() {
        return parents;
    }

    public void setParents(List<String> parents) {
        this.parents = parents;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the eight strings, then the three ints,
     * then the three lists. Parcel values carry no names, so adding, removing or reordering a
     * field here without the same change in writeToParcel shifts every later value into the wrong
     * field.
     */
    protected PostModel(Parcel in) {
        postId = in.readString();
        content = in.readString();
        ctime = in.readString();
        releaseName = in.readString();
        releasePortrait = in.readString();
        releaseType = in.readString();
        type = in.readString();
        userId = in.readString();
        likeNum = in.readInt();
        commentNum = in.readInt();
        isTop = in.readInt();
        images = in.createStringArrayList();
        videos = in.createStringArrayList();
        parents = in.createStringArrayList();
    }

    /**
     * Mirror of the Parcel constructor. A new field must be written here and read there at the
     * same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postId);
        dest.writeString(content);
        dest.writeString(ctime);
        dest.writeString(releaseName);
        dest.writeString(releasePortrait);
        dest.writeString(releaseType);
        dest.writeString(type);
        dest.writeString(userId);
        dest.writeInt(likeNum);
        dest.writeInt(commentNum);
        dest.writeInt(isTop);
        dest.writeStringList(images);
        dest.writeStringList(videos);
        dest.writeStringList(parents);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances by looking up this public static field by the name CREATOR, so it
     * must keep that name and stay static.
     */
    public static final Creator<PostModel> CREATOR = new Creator<PostModel>() {
        @Override
        public PostModel createFromParcel(Parcel in) {
            return new PostModel(in);
        }

        @Override
        public PostModel[] newArray(int size) {
            return new PostModel[size];
        }
    };
}
