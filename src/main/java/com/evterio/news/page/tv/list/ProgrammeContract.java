package com.evterio.news.page.tv.list;

import com.evterio.base.mvp.baseui.BaseView;

import java.util.ArrayList;

/**
 * The programme list screen as its presenter sees it.
 */
public interface ProgrammeContract {

    interface ProgrammeView extends BaseView {
        /**
         * list is null when the request failed.
         */
        void queryTvRadioProgramsSuccess(ArrayList<ProgrammeInfo> list);

        void showToast(String msg);
    }
}
