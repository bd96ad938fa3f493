/*
 * Defines the contract between the circle member search screen and its presenter. Search and
 * invite each take a JSON body, and results come back through queryFansSuccess, showFinish and
 * inviteComplete.
 */
package com.evterio.usercenter.functions.subpage.searchmember;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.usercenter.bean.FansInfo;

import java.util.List;

/**
 * The member search of a circle and its presenter.
 */
public class SearchMembersListConstant {

    public interface SearchMembersListView extends BaseView {
        void requestData();

        void showFinish(boolean success);

        void queryFansSuccess(List<FansInfo> lists);

        void inviteComplete(boolean success);
    }

    public interface SearchMembersPresenter {
        void queryV2Fans4page(String json);

        void invitCircleMember(String json);
    }
}
