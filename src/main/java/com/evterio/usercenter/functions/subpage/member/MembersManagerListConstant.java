/*
 * Defines the contract between the circle member screen and its presenter. Listing, muting,
 * unmuting and removal each take a JSON body, and the presenter answers through the view
 * callbacks.
 */
package com.evterio.usercenter.functions.subpage.member;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;

/**
 * A circle's member list and its presenter.
 */
public class MembersManagerListConstant {

    public interface MembersManagerListView extends BaseView {
        void requestData();

        void showFinish(boolean isSuccess);

        void queryManagerMembersSuccess(List<MemberModel> data);

        /**
         * The member's speak status after the call: 0 muted, 1 speaking.
         */
        void forbindenStatusUpdate(int status);

        void removeMemberSuccess(boolean isSuccess);
    }

    public interface MembersManagerListPresenter {
        void listCircleMember(String json);

        /**
         * Mute and unmute both answer through forbindenStatusUpdate rather than through a success
         * flag.
         */
        void forbidenSpeak(String json);

        void relieveForbidenSpeak(String json);

        void removeMember2Circle(String json);
    }
}
