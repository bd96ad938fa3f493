/*
 * Shows a full-width dialog pinned to the bottom of the screen with three note actions and a
 * cancel button. Tapping any of the four closes the dialog, and the three actions then call an
 * optional MoreActionItemClickListener. onCreate inflates the layout, sizes and places the window,
 * finds the views, and then makes the dialog the single click handler for all of them. Because the
 * listener is read only at tap time, setListener can be called any time before a tap.
 */
package com.evterio.ugc.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MoreActionDialog extends Dialog  implements View.OnClickListener {

    private LinearLayout commitNoteLayout,
            uploadSourceLayout,
            deleteNoteLayout;

    private Button cancel;

    private MoreActionItemClickListener listener;

    private UgcModel ugcModel;

    /**
     * Applies R.style.MoreActionDialogStyle as the default theme when the caller gives none.
     */
    public MoreActionDialog(Context context) {
        this(context,R.style.MoreActionDialogStyle);
    }

    public MoreActionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is added, so this has to come before
        // setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.ugc_more_action_dialog_layout, null, false);
        Window window = getWindow();
        // Removing the decor view's default padding lets the MATCH_PARENT width below actually
        // reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setWindowAnimations(R.style.ANIMATION_STYLE);
        window.setAttributes(attributes);
        setContentView(view);
        // initView must run before addListener, because addListener uses the view fields that
        // initView fills in.
        initView(view);
        addListener();
    }


    private void addListener() {
        commitNoteLayout.setOnClickListener(this);
        uploadSourceLayout.setOnClickListener(this);
        deleteNoteLayout.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initView(View view) {
        commitNoteLayout = view.findViewById(R.id.commitNoteLayout);
        uploadSourceLayout = view.findViewById(R.id.uploadSourceLayout);
        deleteNoteLayout = view.findViewById(R.id.deleteNoteLayout);
        cancel = view.findViewById(R.id.cancel);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields bound in initView. Each branch
        // dismisses first, so the listener callback runs after the dialog has already started
        // closing.
        if(v == deleteNoteLayout){
            dismiss();
            if(checkClickListenerNotNull(listener)){
                listener.deleteNote();
            }

        }else if(v == commitNoteLayout){
            dismiss();
            if(checkClickListenerNotNull(listener)){
                listener.commitNote();
            }
        }else if(v == uploadSourceLayout){
            dismiss();
            if(checkClickListenerNotNull(listener)){
                listener.uploadSource();
            }
        }else if(v == cancel){
            dismiss();
        }
        ugcModel = null;
        // Reports the click to analytics on every path, including a click on a view that matched
        // no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public MoreActionItemClickListener getListener() {
        return listener;
    }

    public void setListener(MoreActionItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the three action branches check this, which makes the listener optional; the cancel
     * branch does not need it.
     */
    private boolean checkClickListenerNotNull(Object o){
        return o != null;
    }

    /**
     * The dialog calls exactly one of these after it is dismissed, and calls none when cancel is
     * tapped.
     */
    public interface MoreActionItemClickListener{
        void commitNote();
        void uploadSource();
        void deleteNote();
    }
}
