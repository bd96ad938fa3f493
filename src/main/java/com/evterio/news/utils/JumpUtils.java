/*
 * Static navigation helpers that turn an article id, a SkipData link or a TopicInfoModel into a
 * screen launch, and report clicks to the ISensors service. jumpFormModel is the central
 * dispatcher. It sorts srcLink by substrings, reads query values with UtilsTools.decodeUrlInfo,
 * and opens a native topic, article or live screen when an id is found. Otherwise it falls back to
 * a web view. The tracking overloads of jumpDetailNew and jumpTopic record the click first and
 * then call their shorter overloads.
 */
package com.evterio.news.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evterio.base.model.SkipData;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;

public class JumpUtils
{
    /**
     * Key passed to decodeUrlInfo for the live type; unlike the other keys used here it has no
     * trailing "=".
     */
    private static String LIVE_TYPE = "type";

    /**
     * 跳转到稿件 source 来源 header navigator
     *
     * @param context
     * @param id
     * @param category
     */
    public static void jumpDetailNew(Context context, String id, String category, String source, String title) {

        // The click is recorded before navigation starts.
        IService.getService(ISensors.class).clickModel(category, id, title, source);

        jumpDetailNew(context, id);
    }

    /**
     * 跳转到稿件 nohead
     */
    public static void jumpDetailNew(Context context, String id) {
        // The doc id is the only extra, and false is passed as hideTitleBar, so the title bar
        // always shows on this path.
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", id);
        Router.launchMediaNumNewsActivity(context, bundle, false);
    }

    /**
     * A null or empty srcLink does nothing: no screen and no tracking. The branches are tested in
     * order, so a link that matches the topic markers goes to the topic branch even if it also
     * contains an article-detail path.
     */
    public static void jumpFormModel(Context context, String category, SkipData model, boolean hideTitleBar) {
        String url = model.srcLink;
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(url)) {
            // Topic link. For example, a link containing "_id=42&src=4" gives id "42" and src "4",
            // and the topic opens with the boolean false; any other src, including empty, gives
            // true. model.title is used as both title and subtitle.
            if (url.contains("type=special") || url.contains("special/special.html")) {
                String id = UtilsTools.decodeUrlInfo(url, "_id=");
                String src = UtilsTools.decodeUrlInfo(url, "src=");
                if(!TextUtils.isEmpty(id)) {
                    TopicDetailActivity.launch(context, id, model.title, model.title, model.imageUrl, !"4".equals(src), category, "\u4e13\u9898");
                }else {
                    bundle.putString("WEB_URL", url);
                    bundle.putString("WEB_TITLE", model.title);
                    Router.launchWebViewActivity(context, bundle, hideTitleBar);

                    IService.getService(ISensors.class).clickModel("h5\u5916\u94fe", "", model.title, "h5\u5916\u94fe");
                }
            } else if (url.contains("singleDetails/details.html") || url.contains("singleOfficialDetails/details.html") || url.contains("officialDetails/details.html") || url.contains("details/details.html")) {
                String id = UtilsTools.decodeUrlInfo(url, "docid=");
                String title = UtilsTools.decodeUrlInfo(url, "dyytitle=");
                if(!TextUtils.isEmpty(id)) {
                    bundle.putString("DOC_ID", id);
                    // The title comes from the dyytitle query value when present, else from
                    // model.title.
                    bundle.putString("WEB_TITLE", TextUtils.isEmpty(title)?model.title:title);
                    // Unlike the web fallbacks, this native article path records no click.
                    Router.launchMediaNumNewsActivity(context, bundle, hideTitleBar);
                }else {
                    bundle.putString("WEB_URL", url);
                    bundle.putString("WEB_TITLE", TextUtils.isEmpty(title)?model.title:title);
                    Router.launchWebViewActivity(context, bundle, hideTitleBar);

                    IService.getService(ISensors.class).clickModel("h5\u5916\u94fe", "", model.title, "h5\u5916\u94fe");
                }
            } else if (url.contains("liveDetails/detail.html")) {
                String id = UtilsTools.decodeUrlInfo(url, "_id=");

                // type picks the live screen. "imgText" opens the image-text activity with the id,
                // and "H5" opens the link in a web view. Any other value, including empty, opens
                // the live detail screen at LIVE_POSITION 0.
                String type = UtilsTools.decodeUrlInfo(url, LIVE_TYPE);
                if(!TextUtils.isEmpty(id)) {
                    bundle.putString("LIVE_ID", id);
                    if ("imgText".equals(type)) {
                        LiveImageDetailActivity.launch(context, id);
                    } else if ("H5".equals(type)) {
                        bundle.putString("WEB_URL", url);
                        bundle.putString("WEB_TITLE", model.title);
                        Router.launchWebViewActivity(context, bundle, hideTitleBar);

                    }else {
                        bundle.putInt("LIVE_POSITION", 0);
                        Router.launchLiveDetailActivity(context, bundle);
                    }

                    // One click is recorded for all three live variants, using the caller's
                    // category and the live id.
                    IService.getService(ISensors.class).clickModel(category, id, model.title, "\u76f4\u64ad");
                }else {
                    bundle.putString("WEB_URL", url);
                    bundle.putString("WEB_TITLE", model.title);
                    Router.launchWebViewActivity(context, bundle, hideTitleBar);

                    IService.getService(ISensors.class).clickModel("h5\u5916\u94fe", "", model.title, "h5\u5916\u94fe");
                }
            }else {
                // Any other non-empty link opens in a web view, titled from dyytitle when present,
                // else from model.title.
                String title = UtilsTools.decodeUrlInfo(url, "dyytitle=");
                bundle.putString("WEB_URL", url);
                bundle.putString("WEB_TITLE", TextUtils.isEmpty(title)?model.title:title);
                Router.launchWebViewActivity(context, bundle, hideTitleBar);

                IService.getService(ISensors.class).clickModel("h5\u5916\u94fe", "", TextUtils.isEmpty(title)?model.title:title, "h5\u5916\u94fe");
            }
        }
    }


    /**
     * 跳转专题
     *
     * @param context
     * @param topicModel
     * @param type       大图大专题 小图小专题
     */
    public static void jumpTopic(Context context, String category, TopicInfoModel topicModel, String type, String source) {
        // This overload records a click with the caller's source, and the native branch of the
        // four-argument overload records another, so one tap can produce two clickModel calls.
        IService.getService(ISensors.class).clickModel(category, topicModel.get_id(), topicModel.getName(), source);

        jumpTopic(context, category, topicModel, type);
    }

    /**
     * 跳转专题
     *
     * @param context
     * @param topicModel
     * @param type       大图大专题 小图小专题
     */
    public static void jumpTopic(Context context, String category, TopicInfoModel topicModel, String type) {

        // A null or empty outer URL opens the native topic screen; type "3" passes true for the
        // large-image variant, and any other type passes false. For the tracking source, "3" and
        // "4" map to fixed labels, and any other type is passed through unchanged as the source.
        if (TextUtils.isEmpty(topicModel.getOuterUrl())) {
            TopicDetailActivity.launch(context, topicModel.get_id(), topicModel.getName(), topicModel.getRemark(), topicModel.getThumbnailUrl(), "3".equals(type));

            if("3".equals(type)) {
                IService.getService(ISensors.class).clickModel(category, topicModel.get_id(), topicModel.getName(), "\u5927\u56fe\u5217\u8868");
            } else if("4".equals(type)) {
                IService.getService(ISensors.class).clickModel(category, topicModel.get_id(), topicModel.getName(), "\u5c0f\u56fe\u5217\u8868");
            } else {
                IService.getService(ISensors.class).clickModel(category, topicModel.get_id(), topicModel.getName(), type);
            }
        } else {
            // An outer URL is wrapped in a SkipData and routed through jumpFormModel with the
            // title bar shown. Whether a click is recorded then depends on which branch
            // jumpFormModel takes.
            SkipData skipData = new SkipData();
            skipData.srcLink = topicModel.getOuterUrl();
            skipData.title = topicModel.getName();
            skipData.imageUrl = topicModel.getThumbnailUrl();
            skipData.userName = topicModel.getUuserName();
            skipData.userId = topicModel.getCuserId();
            skipData.companyId = topicModel.getCompanyId();
            jumpFormModel(context, category, skipData, false);
        }
    }
}
