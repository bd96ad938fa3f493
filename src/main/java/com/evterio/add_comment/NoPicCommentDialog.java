/*
 * Shows the same bottom input as CommentDialog with the picture controls hidden, and posts only
 * the trimmed text through CommentPoster. It reuses CommentDialog's layout, hint and window
 * placement, so changing those affects both dialogs. sendComment checks for text, then for a
 * login, then for the isSending flag, which stays set until CommentPoster's callback runs.
 */
package com.evterio.add_comment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;

/**
 * Bottom input for a text-only comment or reply (the short video screen). The arguments are the
 * bundle of the detail screen and may be null; sending needs a login.
 */
public class NoPicCommentDialog extends DialogFragment {

    protected EditText commentEdit;
    protected TextView send;
    /**
     * Keeps a second tap from posting again while a request is out.
     */
    private boolean isSending = false;
    private CommentResultListener listener;

    public static NoPicCommentDialog newInstance(Bundle bundle) {
        NoPicCommentDialog dialog = new NoPicCommentDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_comment_dialog_layout, container, false);
        commentEdit = view.findViewById(R.id.commentEdit);
        send = view.findViewById(R.id.send);
        // Uses the same layout as CommentDialog; the add button and thumbnail row are hidden
        // because this dialog never sends pictures.
        view.findViewById(R.id.addPic).setVisibility(View.GONE);
        view.findViewById(R.id.picLayout).setVisibility(View.GONE);
        commentEdit.setHint(CommentDialog.hintOf(getArguments()));
        send.setOnClickListener(v -> sendComment());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only from onStart on, which is why placement happens here.
        CommentDialog.layoutAtBottom(getDialog());
    }

    private void sendComment() {
        String content = commentEdit.getText().toString().trim();
        // Unlike CommentDialog, text is required here. Spaces alone count as empty after trim.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入评论内容");
            return;
        }
        // The login check comes before isSending is set, so a logged-out tap changes nothing and
        // can be repeated after logging in.
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(getActivity());
            return;
        }
        if (isSending) {
            return;
        }
        isSending = true;
        // images is null. The callback clears isSending for either outcome and shows the server
        // message on failure when there is one.
        CommentPoster.post(getArguments(), content, null, (success, message) -> {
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

    public void setListener(CommentResultListener listener) {
        this.listener = listener;
    }

    /**
     * Only success is reported; this dialog gives no dismiss callback.
     */
    public interface CommentResultListener {
        void onSuccess();
    }
}
