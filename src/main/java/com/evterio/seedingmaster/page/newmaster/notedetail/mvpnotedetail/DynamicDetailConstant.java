/*
 * Declares the callbacks a dynamic detail view implements, so the code driving the page can report
 * the post detail or its failure message, one batch of comments with a separate total, the circle
 * the post belongs to, a newly added comment and whether to close.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.seedingmaster.model.CircleListInfo;

import java.util.List;

/**
 * Contract of the dynamic (circle post) detail page.
 */
public class DynamicDetailConstant {

    public interface DynamicDetailView extends BaseView {

        void requestData();

        void showFinish(boolean needFinish);

        void queryCommentsSuccess(List<CommentInfo> commentInfos, int totalCommentNum);

        void queryDetailSuccess(ContentDetailModel data);

        void queryDetailFailed(String msg);

        void queryCircleDetailsSuccess(CircleListInfo info);

        void addCommentSuccess(String id, boolean isSecond);
    }
}
