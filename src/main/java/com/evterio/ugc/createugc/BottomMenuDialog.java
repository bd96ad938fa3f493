/*
 * Thin wrapper that forwards every call to the base action sheet. The nested Builder keeps a base
 * builder, forwards each title and menu call to it and returns itself for chaining. create()
 * builds the base dialog and wraps it, and show and dismiss pass straight through.
 */
package com.evterio.ugc.createugc;

import android.content.Context;
import android.view.View;

/**
 * The "添加素材" action sheet of the create page: the base action sheet
 * (com.evterio.base.utils.imageShower.BottomMenuDialog) under this package's name.
 */
public class BottomMenuDialog {

    private final com.evterio.base.utils.imageShower.BottomMenuDialog dialog;

    /**
     * Private, so Builder.create is the only way to get an instance, and it always has a built
     * base dialog behind it.
     */
    private BottomMenuDialog(com.evterio.base.utils.imageShower.BottomMenuDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {

        private final com.evterio.base.utils.imageShower.BottomMenuDialog.Builder builder;

        public Builder(Context context) {
            builder = new com.evterio.base.utils.imageShower.BottomMenuDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder addMenu(String text, View.OnClickListener listener) {
            builder.addMenu(text, listener);
            return this;
        }

        public BottomMenuDialog create() {
            return new BottomMenuDialog(builder.create());
        }
    }
}
