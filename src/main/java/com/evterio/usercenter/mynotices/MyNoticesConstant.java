/*
 * Defines the contract between the circle-invitation screen and its presenter: the presenter posts
 * JSON and then reports back only through these view callbacks.
 */
package com.evterio.usercenter.mynotices;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.usercenter.bean.CircleModel;

import java.util.List;

/**
 * The circle-invitation list and its presenter.
 */
public class MyNoticesConstant {

    public interface MyNoticesView extends BaseView {
        void requestData();

        /**
         * Called with false when loading the circles fails or returns no data.
         */
        void showFinish(boolean needFinish);

        void queryManagerCirclesSuccess(List<CircleModel> circleModels);

        void setManagerSuccess();

        void setManagerFailed();
    }

    public interface MyNoticesPresenter {
        void getCirclesByFansId(String json);

        void bindMember2Circle(String json);
    }
}
