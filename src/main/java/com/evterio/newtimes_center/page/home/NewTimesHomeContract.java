package com.evterio.newtimes_center.page.home;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.news.model.configmodel.ConfigModel;

public interface NewTimesHomeContract {

    interface NewTimesHomeView extends BaseView {
        void queryNewTimesConfigSuccess(ConfigModel configModel);

        /**
         * values is the raw reply of the source-name request.
         */
        void queryToSourceNameSuccess(String values);
    }
}
