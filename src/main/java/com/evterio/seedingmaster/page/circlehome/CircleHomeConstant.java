package com.evterio.seedingmaster.page.circlehome;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.seedingmaster.model.CircleListInfo;

import java.util.List;

/**
 * Contract of the circle lists (circle home grid, all / my / searched circles).
 */
public class CircleHomeConstant {

    public interface CircleHomeView extends BaseView {

        void showError(String error);

        void queryCircleSuccess(List<CircleListInfo> list);
    }
}
