// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which is not served on Maven Central in a
// matching form (JitPack only; the Central builds are AndroidX with another API).
// Selection modes and the default request code of the picker.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
}
