// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which is not served on Maven Central in a
// matching form (JitPack only; the Central builds are AndroidX with another API).
// The media kinds a gallery opens with, also the kind a picked LocalMedia reports.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }
}
