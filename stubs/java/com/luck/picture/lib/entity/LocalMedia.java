// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which is not served on Maven Central in a
// matching form (JitPack only; the Central builds are AndroidX with another API).
// One picked file: its path and its kind (PictureMimeType.ofImage/ofVideo/ofAudio).
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;
    private int mimeType;

    public LocalMedia(String path, int mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public int getMimeType() {
        return mimeType;
    }
}
