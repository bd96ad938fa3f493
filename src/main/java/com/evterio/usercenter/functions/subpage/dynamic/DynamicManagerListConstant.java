/*
 * Defines the contract between the post review screen and its presenter. Listing, publishing and
 * recalling carry a JSON body, pinning carries a parameter map, and each action answers through
 * its own view callback.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;
import java.util.Map;

/**
 * A circle's post review list and its presenter.
 */
public class DynamicManagerListConstant {

    public interface DynamicManagerListView extends BaseView {
        void requestData();

        void showFinish(boolean success);

        void queryDynamicSuccess(List<DynamicInfo> dynamics);

        void disRecallContentSuccess(boolean success);

        /**
         * state: 1 pinned, 0 unpinned.
         */
        void changeTopContentSuccess(boolean success, int state);

        void releaseContentSuccess(boolean success);
    }

    public interface DynamicManagerListPresenter {
        void getDynamicsByCircleId(String json);

        void releaseContent(String json);

        void disRecallContent(String json);

        /**
         * state is not sent; it comes back as-is in changeTopContentSuccess, so the view knows
         * which way the toggle went.
         */
        void changeTop(Map<String, String> params, int state);
    }
}
