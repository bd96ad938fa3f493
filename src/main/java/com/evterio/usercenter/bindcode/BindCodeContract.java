package com.evterio.usercenter.bindcode;

import com.evterio.base.mvp.baseui.BaseView;

/**
 * The invite-code screen and its presenter.
 */
public class BindCodeContract {

    public interface BindCodeView extends BaseView {
        /**
         * The raw reply of the user query; data.inviteCode is the code already bound.
         */
        void controlResult(String result);

        /**
         * The raw reply of binding a code: code, and data.message for the user.
         */
        void bindCodeResult(String result);
    }

    public interface BindCodePresenter {
        void queryFansByid();

        void bindCode(String code);
    }
}
