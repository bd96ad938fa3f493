/*
 * Holds a channel's ids, display name, type fields and tab position, and turns them into a Parcel
 * so the item can go into a Bundle and be rebuilt there. The Parcel constructor and writeToParcel
 * must handle the same fields in the same order, and CREATOR is how Android reaches that
 * constructor when reading. All other members are plain getters and setters.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news channel (tab). type: "tv", "radio", "sitelink", "outerUrl", "circle"; sourceType: "NAVIGATION", "SECTION"; mode: "delete", "normal". Parcelable, since it travels in fragment arguments.
 */
public class ChannelItem implements Parcelable {
    private String name;
    private String pageId;
    private String _id;
    private String companyId;
    private String productId;
    private String type;
    private String outerUrl;
    private String circleId;
    private String sourceType;
    private String mode;
    /**
     * position is an int, so it reads 0 when never set, which is also the first tab index. It
     * travels last, through writeInt and readInt.
     */
    private int position;

    public ChannelItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Reads ten strings and then one int, in the exact sequence writeToParcel wrote them. Adding,
     * dropping or moving a field in only one of the two methods shifts every later read, and the
     * rebuilt item gets wrong values or a failed read.
     */
    protected ChannelItem(Parcel in) {
        name = in.readString();
        pageId = in.readString();
        _id = in.readString();
        companyId = in.readString();
        productId = in.readString();
        type = in.readString();
        outerUrl = in.readString();
        circleId = in.readString();
        sourceType = in.readString();
        mode = in.readString();
        position = in.readInt();
    }

    /**
     * This order is the format the Parcel constructor expects. writeString accepts null, so unset
     * fields are written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(pageId);
        dest.writeString(_id);
        dest.writeString(companyId);
        dest.writeString(productId);
        dest.writeString(type);
        dest.writeString(outerUrl);
        dest.writeString(circleId);
        dest.writeString(sourceType);
        dest.writeString(mode);
        dest.writeInt(position);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by its exact name CREATOR when it reads the item from
     * a Parcel or Bundle. Renaming it or making it non-static stops the item from being read back.
     */
    public static final Creator<ChannelItem> CREATOR = new Creator<ChannelItem>() {
        @Override
        public ChannelItem createFromParcel(Parcel in) {
            return new ChannelItem(in);
        }

        @Override
        public ChannelItem[] newArray(int size) {
            return new ChannelItem[size];
        }
    };
}
