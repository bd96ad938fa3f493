/*
 * Parcelable record of one TV or radio channel, so a channel can travel inside an Intent or
 * Bundle. writeToParcel writes the eight fields in a fixed order and the Parcel constructor reads
 * them back in that same order. CREATOR is the hook Android uses to rebuild an instance on the
 * other side. The remaining members are plain getters and setters.
 */
package com.evterio.tvandradio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A TV or radio channel. typeName ("tv" or radio) is set from the tab, and play marks the row of
 * the channel on air in a list; neither comes from the server.
 */
public class TvItemModel implements Parcelable {
    private String _id;
    private String name;
    private String introduce;
    private String thumbUrl;
    private String videoUrl;
    private String radioUrl;
    private String typeName;
    private boolean play;

    public TvItemModel() {
    }

    /**
     * The read order must match the write order in writeToParcel field for field. A field added in
     * one place and not at the same spot in the other shifts every later value into the wrong
     * field.
     */
    protected TvItemModel(Parcel in) {
        _id = in.readString();
        name = in.readString();
        introduce = in.readString();
        thumbUrl = in.readString();
        videoUrl = in.readString();
        radioUrl = in.readString();
        typeName = in.readString();
        // play travels as a single byte: 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        play = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object from a Parcel. newArray
     * only allocates the array; its slots start out null.
     */
    public static final Creator<TvItemModel> CREATOR = new Creator<TvItemModel>() {
        @Override
        public TvItemModel createFromParcel(Parcel in) {
            return new TvItemModel(in);
        }

        @Override
        public TvItemModel[] newArray(int size) {
            return new TvItemModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeString(introduce);
        dest.writeString(thumbUrl);
        dest.writeString(videoUrl);
        dest.writeString(radioUrl);
        dest.writeString(typeName);
        // The boolean is written as a byte because it pairs with the readByte call in the
        // constructor.
        dest.writeByte((byte) (play ? 1 : 0));
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public void setRadioUrl(String radioUrl) {
        this.radioUrl = radioUrl;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
