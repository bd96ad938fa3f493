/*
 * Shows a bottom-anchored comment box whose text and picked pictures go out as one comment.
 * Pictures come back from the system picker in onActivityResult. toLocalPath turns each into a
 * local file path, and addPicture records it in picturePaths and shows a thumbnail. sendComment
 * checks the content, the login and the isSending flag, and uploads the paths through IUpload when
 * there are any. post then hands the text and the returned urls to CommentPoster together with the
 * fragment arguments. isSending is set before the upload or post and is cleared only in their
 * callbacks.
 */
package com.evterio.add_comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom input for a comment or a reply with up to MAX_PICTURES pictures, opened by the detail
 * screens with their bundle (sid, pid or commentId and the reply target, stype, statistics
 * fields). Pictures are picked with the system picker, uploaded through IUpload, and their urls go
 * with the text. Sending needs a login.
 */
public class CommentDialog extends DialogFragment {

    /**
     * Checked both before opening the picker and while adding returned pictures. With 2 already
     * chosen and 5 picked, only 1 more is added.
     */
    public static final int MAX_PICTURES = 3;
    /**
     * Lets onActivityResult tell the picker's result apart from other results delivered to this
     * fragment.
     */
    private static final int REQUEST_PICTURES = 1101;

    private EditText commentEdit;
    private LinearLayout picLayout;
    private ImageView addPic;
    /**
     * Local file paths in the order picked, one per thumbnail in picLayout. A copy of this list is
     * what gets uploaded.
     */
    private final List<String> picturePaths = new ArrayList<>();
    /**
     * True from the start of a send until the upload or CommentPoster reports back, so a second
     * tap cannot post the comment twice.
     */
    private boolean isSending = false;
    private CommentResultListener listener;

    /**
     * The bundle becomes the fragment arguments. They set the hint, and CommentPoster copies every
     * key into the request body, so the bundle must carry every field the endpoint expects.
     */
    public static CommentDialog newInstance(Bundle bundle) {
        CommentDialog dialog = new CommentDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * "回复<name>" for a reply, "写评论..." otherwise.
     */
    static String hintOf(Bundle args) {
        // A null bundle or an empty name gives the plain comment hint. A name "X" gives "回复X".
        String name = args == null ? null : args.getString("beCommentedName");
        return TextUtils.isEmpty(name) ? "写评论..." : "回复" + name;
    }

    /**
     * Shared with NoPicCommentDialog and called from onStart, once the dialog has its window. It
     * stretches the window to full width, pins it to the bottom and opens the keyboard, resizing
     * the window so the input stays visible. A null dialog or window is left alone.
     */
    static void layoutAtBottom(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar so only the inflated input shows. It has to be requested before
        // DialogFragment sets the content view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_comment_dialog_layout, container, false);
        commentEdit = view.findViewById(R.id.commentEdit);
        picLayout = view.findViewById(R.id.picLayout);
        addPic = view.findViewById(R.id.addPic);
        TextView send = view.findViewById(R.id.send);
        commentEdit.setHint(hintOf(getArguments()));
        addPic.setOnClickListener(v -> pickPictures());
        send.setOnClickListener(v -> sendComment());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        layoutAtBottom(getDialog());
    }

    private void pickPictures() {
        // Stops early so the picker is not opened when no more pictures fit.
        if (picturePaths.size() >= MAX_PICTURES) {
            ToastUtils.show("最多选择" + MAX_PICTURES + "张图片");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // With multiple selection the picks arrive as ClipData, and a single pick arrives through
        // getData; both are handled below.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_PICTURES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled picker and an empty result are ignored.
        if (requestCode != REQUEST_PICTURES || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // The cap counts pictures chosen earlier, so extra uris beyond it are dropped.
            if (picturePaths.size() >= MAX_PICTURES) {
                break;
            }
            String path = toLocalPath(uri);
            // A uri that cannot be read yields null and is skipped, and the remaining uris are
            // still added.
            if (path != null) {
                addPicture(path);
            }
        }
    }

    /**
     * A file uri is used as it is; a content uri is copied into the cache folder first, since the
     * upload takes file paths.
     */
    private String toLocalPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The name joins the current time with the picture count. Each successful add raises the
        // count, so copies made in the same millisecond within one loop get names ending _0.jpg,
        // _1.jpg and so on.
        File file = new File(getContext().getCacheDir(), "comment_" + System.currentTimeMillis() + "_" + picturePaths.size() + ".jpg");
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // try-with-resources closes both streams on every exit, including this early return.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports no more bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            ToastUtils.show("图片读取失败");
            return null;
        }
    }

    /**
     * Shows a thumbnail; tapping it takes the picture out again.
     */
    private void addPicture(final String path) {
        picturePaths.add(path);
        final ImageView thumbnail = new ImageView(getContext());
        // Each thumbnail is a 60 dp square with a 6 dp gap after it.
        int size = DPUtils.dp2px(60);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DPUtils.dp2px(6);
        thumbnail.setLayoutParams(params);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageBinder.bind(thumbnail, path, 0);
        // remove(Object) drops the first equal path, so if the same path was picked twice, one tap
        // removes one entry and this thumbnail.
        thumbnail.setOnClickListener(v -> {
            picturePaths.remove(path);
            picLayout.removeView(thumbnail);
        });
        picLayout.addView(thumbnail);
    }

    private void sendComment() {
        final String content = commentEdit.getText().toString().trim();
        // Either text or at least one picture is enough. Text made only of spaces counts as empty
        // because of trim.
        if (TextUtils.isEmpty(content) && picturePaths.isEmpty()) {
            ToastUtils.show("请输入评论内容");
            return;
        }
        // When the user is not logged in, the login screen opens and isSending stays false, so a
        // later tap can send the same input.
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(getActivity());
            return;
        }
        if (isSending) {
            return;
        }
        isSending = true;
        // Without pictures the upload is skipped and images goes as null.
        if (picturePaths.isEmpty()) {
            post(content, null);
            return;
        }
        IUpload upload = IService.getService(IUpload.class);
        // On success the text is posted with the uploaded urls. On error isSending is cleared so
        // the user can try again.
        upload.addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType type, List<String> urls) {
                post(content, urls);
            }

            @Override
            public void onError(IUpload.SrcType type, String error) {
                isSending = false;
                ToastUtils.show("图片上传失败");
            }
        });
        // A copy is uploaded, so tapping a thumbnail during the upload does not change what is
        // sent.
        upload.upload(IUpload.SrcType.IMAGE, new ArrayList<>(picturePaths));
    }

    private void post(String content, List<String> images) {
        // Clears isSending for both outcomes. A failure shows the server's message when it gives
        // one, and the generic text otherwise.
        CommentPoster.post(getArguments(), content, images, (success, message) -> {
            isSending = false;
            if (success) {
                ToastUtils.show("评论成功");
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                ToastUtils.show(TextUtils.isEmpty(message) ? "评论失败" : message);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener hears every dismissal, whether or not a comment was sent.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void setListener(CommentResultListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess follows a reply the server accepted; onDismiss follows every close of the dialog.
     */
    public interface CommentResultListener {
        void onSuccess();

        void onDismiss();
    }
}
