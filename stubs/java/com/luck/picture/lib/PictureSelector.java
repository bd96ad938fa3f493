// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which is not served on Maven Central in a
// matching form (JitPack only; the Central builds are AndroidX with another API).
// create(activity).openGallery(kind)...forResult(code) opens the system picker; obtainMultipleResult
// turns the returned Uri(s) into LocalMedia with a file path (the MediaStore path when the provider
// has one, otherwise the Uri text) and a kind.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /**
     * Set by forResult: used to read the picked Uris and the kind asked for.
     */
    static Context sContext;
    static int sMimeType = PictureMimeType.ofAll();

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    result.add(toLocalMedia(uri));
                }
            }
        } else if (data.getData() != null) {
            result.add(toLocalMedia(data.getData()));
        }
        return result;
    }

    private static LocalMedia toLocalMedia(Uri uri) {
        String path = uri.toString();
        String type = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else if ("content".equals(uri.getScheme()) && sContext != null) {
            type = sContext.getContentResolver().getType(uri);
            Cursor cursor = null;
            try {
                cursor = sContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    path = cursor.getString(0);
                }
            } catch (Exception e) {
                // The provider has no file path; the Uri text stays the path.
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (type == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(path);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return new LocalMedia(path, kindOf(type));
    }

    private static int kindOf(String type) {
        if (type != null) {
            if (type.startsWith("video/")) {
                return PictureMimeType.ofVideo();
            }
            if (type.startsWith("audio/")) {
                return PictureMimeType.ofAudio();
            }
            if (type.startsWith("image/")) {
                return PictureMimeType.ofImage();
            }
        }
        return sMimeType == PictureMimeType.ofAll() ? PictureMimeType.ofImage() : sMimeType;
    }
}
