/*
 * Defines the contract between the comment review screen and its presenter. The view passes a JSON
 * body to a presenter method, and the presenter answers through the view callback for that action,
 * whether it succeeded or not.
 */
package com.evterio.usercenter.functions.subpage.comment;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.usercenter.bean.CommentInfo;

import java.util.List;

/**
 * A circle's comment review list and its presenter.
 */
public class CommentsManagerListConstant {

    public interface CommentsManagerListView extends BaseView {
        void requestData();

        void showFinish(boolean success);

        void queryCommentsSuccess(List<CommentInfo> datas);

        /**
         * flag: 0 the commenter was muted, 1 unmuted.
         */
        void updateFansSuccess(boolean success, int flag);

        void updateCommentsSuccess(boolean success);
    }

    public interface CommentsManagerListPresenter {
        void queryComments4Page(String json);

        void updateComment(String json);

        /**
         * flag is not sent to the server; it is handed back unchanged in updateFansSuccess.
         */
        void updateFansById(String json, int flag);
    }
}
