/*
 * Checks where each kind of list row leads when tapped. Most tests seed page "p_t" with one module
 * of a given type and src through page(), open it as a channel list and take its first row. They
 * then tap it with one of the Consumer<View> strategies below and read the started intent through
 * nextStarted. Some tests go on to log in and check follow, like and subscribe records in the test
 * server's store. The last tests call JumpUtils directly to check which screen each link pattern
 * picks.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.model.SkipData;
import com.evterio.medianumber.UserMediaNumberDetailActivity;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.newsdetail.NewsDetailActivity;
import com.evterio.news.page.piccollection.PicturesCollectionActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.page.videodetail.VideoDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;
import com.evterio.usercenter.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Consumer;

/**
 * Each list row's tap, row by row: the data of a one-module channel page, the tap, and the screen
 * the code opens (with the extra that names the content). Detail screens themselves are not shown.
 */
@RunWith(RobolectricTestRunner.class)
public class RowTapJobsTest extends NewsTestSupport {

    /**
     * Item bodies have no braces, so cases can append fields before tapOpens wraps them. page()
     * replaces "{BASE}" with the test server's base URL.
     */
    private static final String DOC = "docid:'a9',title:'测试文章',thumbnail:'{BASE}img/a9.png',srclink:'',src:'1',pushTime:'2024-05-01 10:00:00'";
    private static final String TOPIC = "_id:'t9',name:'专题九',remark:'介绍',thumbnailUrl:'{BASE}img/t9.png',outerUrl:'',thumbnailWidth:320,thumbnailHeight:180";
    /**
     * The author id "u_m9" doubles as the FANS_ID expected when the author's avatar or the
     * waterfall player is opened.
     */
    private static final String VIDEO = "docid:'v9',title:'视频九',thumbnail:'{BASE}img/v9.png',userid:'u_m9',author:'媒体九',"
            + "contentType:'official',isFollow:'no',likeNum:1,videos:[{vh5url:'{BASE}files/v9.mp4',vthumburl:'{BASE}img/v9.png',duration:15}]";

    /** Opens a page with one module of the type holding the item, taps the first row, checks the screen opened. */
    private void tapOpens(String type, String src, String item, Consumer<View> tap,
                          Class<?> screen, String key, String value) throws Exception {
        // page() clears the previous module and items of "p_t", so repeated calls in one test do
        // not pile rows up.
        page(type, src, "{" + item + "}");
        View row = firstRow();
        tap.accept(row);
        Intent started = nextStarted();
        // A null intent means the tap started nothing. The message names the module type and item
        // to show which case failed.
        assertNotNull(type + " " + item, started);
        assertEquals(item, screen.getName(), started.getComponent().getClassName());
        // The expected value gets the same "{BASE}" replacement as the data. String.valueOf lets
        // non-string extras compare and turns a missing extra into "null".
        assertEquals(item, value.replace("{BASE}", server.getBaseUrl()), String.valueOf(started.getExtras().get(key)));
    }

    /**
     * clickText climbs from the matching text to the nearest ancestor with a click listener, so
     * the text view itself need not be clickable.
     */
    private static Consumer<View> onText(String text) {
        return row -> clickText(row, text);
    }

    private static Consumer<View> onId(int id) {
        return row -> row.findViewById(id).performClick();
    }

    private static final Consumer<View> ROW = View::performClick;

    /** Clicks the first item of the row's inner list (grids and strips). */
    private static final Consumer<View> FIRST_CELL = row -> {
        // Grid and strip rows use recyclerView and waterfall rows use rv_item_water_fall. The
        // inner list has no view holders until it is measured and laid out, here 480 wide and up
        // to 2000 high.
        RecyclerView inner = row.findViewById(R.id.recyclerView) != null ? row.findViewById(R.id.recyclerView)
                : row.findViewById(R.id.rv_item_water_fall);
        inner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        inner.layout(0, 0, 480, inner.getMeasuredHeight());
        View cell = inner.findViewHolderForAdapterPosition(0).itemView;
        // The thumbnail is clicked when it has its own listener, otherwise the whole cell is.
        View thumb = cell.findViewById(R.id.imageView) != null ? cell.findViewById(R.id.imageView) : cell.findViewById(R.id.iv_item_water_fall);
        (thumb != null && thumb.hasOnClickListeners() ? thumb : cell).performClick();
    };

    private static final Consumer<View> BANNER_PAGE = row -> {
        // Clicks the pager's first attached child page.
        ViewPager pager = row.findViewById(R.id.viewpager);
        pager.getChildAt(0).performClick();
    };

    @Test
    public void bannerOpensTheArticleOrTheTopic() throws Exception {
        // An article banner opens the article by docid. A banner whose srclink is a special page
        // opens the topic whose id comes from the link's "_id" parameter.
        tapOpens("轮播图", "1", DOC, BANNER_PAGE, NewsDetailActivity.class, "DOC_ID", "a9");
        tapOpens("轮播图", "1", "docid:'a8',title:'专题',thumbnail:'',srclink:'{BASE}special/special.html?_id=t8'",
                BANNER_PAGE, TopicDetailActivity.class, "TOPIC_ID", "t8");
    }

    @Test
    public void newBannerOpensBySource() throws Exception {
        // Cases by src: 1 opens an article, 2 picks the live screen by live type (stream, imgText
        // or H5 page), 3 opens a topic, and 9 opens outerUrl in the web view. Each case appends a
        // thumbnail to the item.
        Object[][] cases = {
            {"src:'1',docid:'a9',title:'文章',srclink:''", NewsDetailActivity.class, "DOC_ID", "a9"},
            {"src:'2',_id:'l9',type:'stream',title:'直播'", LiveDetailActivity.class, "LIVE_ID", "l9"},
            {"src:'2',_id:'l8',type:'imgText',title:'图文直播'", LiveImageDetailActivity.class, "LIVE_ID", "l8"},
            {"src:'2',_id:'l7',type:'H5',h5url:'{BASE}h5/live',title:'H5直播'", WebViewActivity.class, "WEB_URL", "{BASE}h5/live"},
            {"src:'3',_id:'t9',title:'专题',outerUrl:''", TopicDetailActivity.class, "TOPIC_ID", "t9"},
            {"src:'9',title:'链接',outerUrl:'{BASE}h5/link'", WebViewActivity.class, "WEB_URL", "{BASE}h5/link"},
        };
        for (Object[] c : cases) {
            tapOpens("imagesNew", "1", c[0] + ",thumbnail:'{BASE}img/nb.png'", BANNER_PAGE, (Class<?>) c[1], (String) c[2], (String) c[3]);
        }
    }

    @Test
    public void customPictureOpensItsLink() throws Exception {
        // Tapping the whole row opens imgLink in the web view.
        tapOpens("自定义图片", "1", "imgUrl:'{BASE}img/c.png',imgLink:'{BASE}h5/custom'", ROW,
                WebViewActivity.class, "WEB_URL", "{BASE}h5/custom");
    }

    @Test
    public void scrollNoticeOpensTheNoticeLinkOrTheArticle() throws Exception {
        // With src "0" the notice opens its noticeLink. With src "1" the row shows the article
        // title and opens the article.
        tapOpens("滚动公告区", "0", "text:'停水通知',noticeLink:'{BASE}h5/notice'", onText("停水通知"),
                WebViewActivity.class, "WEB_URL", "{BASE}h5/notice");
        tapOpens("滚动公告区", "1", DOC, onText("测试文章"), NewsDetailActivity.class, "DOC_ID", "a9");
    }

    @Test
    public void horizontalStripOpensTopicOrLiveAndShowsTheLiveStatus() throws Exception {
        // Src "3" rows hold topics and src "2" rows hold lives. A live whose start is past and
        // whose end is still ahead shows 直播中.
        tapOpens("横版多图", "3", TOPIC, onText("专题九"), TopicDetailActivity.class, "TOPIC_ID", "t9");
        String live = "_id:'l9',type:'stream',roomName:'直播九',listImg:'{BASE}img/l9.png',"
                + "startTime:'2020-01-01 00:00:00',endTime:'2099-01-01 00:00:00'";
        tapOpens("横版多图", "2", live, onText("直播九"), LiveDetailActivity.class, "LIVE_ID", "l9");
        // firstRow() builds a fresh list page each call, so the status is read from a newly loaded
        // row.
        assertTrue(texts(firstRow()).toString(), texts(firstRow()).contains("直播中"));
    }

    @Test
    public void bigPictureOpensTopicOrLive() throws Exception {
        // Topic and live items have their own sub-views with separate big images. An H5 live opens
        // its h5url in the web view.
        tapOpens("大图列表", "3", TOPIC, row -> row.findViewById(R.id.item_topic_view).findViewById(R.id.bigPicImage).performClick(),
                TopicDetailActivity.class, "TOPIC_ID", "t9");
        String live = "_id:'l9',type:'H5',h5url:'{BASE}h5/live',roomName:'直播九',listImg:'{BASE}img/l9.png',"
                + "startTime:'2020-01-01 00:00:00',endTime:'2099-01-01 00:00:00',viewSet:{pvBase:'10',pvShow:'yes'}";
        tapOpens("大图列表", "2", live, row -> row.findViewById(R.id.item_live_view).findViewById(R.id.bigPicImage).performClick(),
                WebViewActivity.class, "WEB_URL", "{BASE}h5/live");
    }

    @Test
    public void articleRowsOpenTheArticleAndTurnGrey() throws Exception {
        // The "read" colour is resolved before the loop. After each tap the article title must be
        // drawn in it.
        int read = activityColor(R.color.main_gray_color);
        for (String type : new String[]{"左文右图", "多图列表", "文章列表"}) {
            page(type, "1", "{" + DOC + "}");
            View row = firstRow();
            row.performClick();
            Intent started = nextStarted();
            assertEquals(type, NewsDetailActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(type, "a9", started.getStringExtra("DOC_ID"));
            assertEquals(type, read, ((TextView) withText(row, "测试文章")).getCurrentTextColor());
        }
    }

    private int activityColor(int id) {
        // Reads the colour from the application's resources, so it does not depend on which
        // activity is hosting.
        return org.robolectric.RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void shortVideoRowOpensLikesFollowsAndShares() throws Exception {
        // The newer short-video module opens VideoDetailActivity while the older one opens the
        // generic article screen. The avatar opens the author's media page by userid.
        tapOpens("小视频播放新", "1", VIDEO, onId(R.id.infoLayout), VideoDetailActivity.class, "DOC_ID", "v9");
        tapOpens("小视频播放", "1", VIDEO, onId(R.id.infoLayout), NewsDetailActivity.class, "DOC_ID", "v9");
        tapOpens("小视频播放新", "1", VIDEO, onId(R.id.headpic), UserMediaNumberDetailActivity.class, "FANS_ID", "u_m9");

        // This row comes from the last page seeded, the newer short-video module. The same view is
        // reused before and after login.
        View row = firstRow();
        // A guest's follow tap starts the login screen. After login the button turns to 已关注 and an
        // attention record links "u1" to the author.
        row.findViewById(R.id.focusLayout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        login("u1");
        row.findViewById(R.id.focusLayout).performClick();
        idleUntil(() -> "已关注".equals(((TextView) row.findViewById(R.id.focusBtn)).getText().toString()));
        assertEquals("u1", server.getStore().find("attention", "attentionFansId", "u_m9").getString("fansId"));

        // Liking stores a like record for "v9". Share opens a dialog.
        row.findViewById(R.id.likeLayout).performClick();
        idleUntil(() -> server.getStore().find("likes", "beLikeId", "v9") != null);

        row.findViewById(R.id.sharePic).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void smallPicturesGridOpensTheTopic() throws Exception {
        tapOpens("小图列表", "3", TOPIC, FIRST_CELL, TopicDetailActivity.class, "TOPIC_ID", "t9");
    }

    @Test
    public void mediaNumberRowOpensTheAccountAndSubscribes() throws Exception {
        // The account id "mn9" and the owner's fansId "u_m9" are kept distinct, so the asserts
        // show which one each action uses.
        String media = "_id:'mn9',fansId:'u_m9',companyId:'1',thumbnail:'{BASE}img/m9.png',nickname:'媒体九',isFollow:'no'";
        tapOpens("媒体号推荐", "1", media, FIRST_CELL, UserMediaNumberDetailActivity.class, "MEDIA_NUM_ID", "mn9");

        login("u1");
        View row = firstRow();
        // The cell tap lays out the inner list so the 订阅 text can be found. nextStarted drains the
        // intent this tap started so it does not linger.
        FIRST_CELL.accept(row);
        nextStarted();
        onText("订阅").accept(row);
        idleUntil(() -> withText(row, "已订阅") != null);
        // The subscription record is keyed by the account's _id "mn9", not by its owner's fansId.
        assertEquals("u1", server.getStore().find("attention", "attentionFansId", "mn9").getString("fansId"));
    }

    @Test
    public void mediaNumberFollowedOnItsPageMarksOnlyThatCard() throws Exception {
        // Two media modules on one page: "mn1" at index 0 and a second module holding "mn2" at
        // index 1, added after page() so both survive.
        page("媒体号推荐", "1", "{_id:'mn1',fansId:'u_media1',companyId:'1',nickname:'媒体号1',isFollow:'no'}");
        server.getStore().add("newsModules", JSON.parseObject("{_id:'m_t2',pageId:'p_t',type:'媒体号推荐',src:'1',moduleName:'媒体号推荐',index:1}"));
        server.getStore().add("newsItems", JSON.parseObject("{moduleId:'m_t2',_id:'mn2',fansId:'u_media2',companyId:'1',nickname:'媒体号2',isFollow:'no'}"));
        login("u1");
        List<View> rows = rows(recycler(openChannel("p_t", "测试", 0)));
        FIRST_CELL.accept(rows.get(0));
        // Builds the real account screen from the started intent and follows there once its button
        // shows 关注.
        UserMediaNumberDetailActivity detail = Robolectric.buildActivity(UserMediaNumberDetailActivity.class, nextStarted()).setup().get();
        TextView focus = detail.findViewById(R.id.focus);
        idleUntil(() -> "关注".contentEquals(focus.getText()));
        focus.performClick();
        idleUntil(() -> "已关注".contentEquals(focus.getText()));

        // backToHost runs the host through pause, stop, restart and resume, as after closing the
        // account screen. Only the "mn1" card may then show 已订阅.
        backToHost();
        idleUntil(() -> withText(rows.get(0), "已订阅") != null);
        assertNull(texts(rows.get(1)).toString(), withText(rows.get(1), "已订阅"));
    }

    @Test
    public void shortVideoLikeAsksAGuestToLogIn() throws Exception {
        page("小视频播放新", "1", "{" + VIDEO + "}");
        // A guest's like tap starts the login screen rather than storing a like.
        firstRow().findViewById(R.id.likeLayout).performClick();
        Intent started = nextStarted();
        assertNotNull("no screen opened", started);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pictureCollectionOpensTheGallery() throws Exception {
        // Tapping the big image opens the gallery by docid.
        tapOpens("图集", "1", "docid:'pc9',companyid:'1',title:'图集九',thumbnail:'{BASE}img/p9.png',imageCount:1,"
                + "images:[{iurl:'{BASE}img/p9_1.png',describe:'第一张'}]",
                onId(R.id.bigPicImage), PicturesCollectionActivity.class, "DOC_ID", "pc9");
    }

    @Test
    public void h5LinkOpensTheService() throws Exception {
        // The first cell of the H5 module opens its outerUrl in the web view.
        tapOpens("H5外链", "1", "name:'办事',thumbnailUrl:'{BASE}img/h.png',outerUrl:'{BASE}h5/service'", FIRST_CELL,
                WebViewActivity.class, "WEB_URL", "{BASE}h5/service");
    }

    @Test
    public void waterfallOpensTheVideoPlayerOrTheTopic() throws Exception {
        // The waterfall's src "1" video opens the short-video player with the author's id and puts
        // "v9" first in the shared play list. Src "3" opens a topic.
        tapOpens("waterfallFlow", "1", VIDEO, FIRST_CELL, ShortVideoDetailTabActivity.class, "FANS_ID", "u_m9");
        assertEquals("v9", ShortVideoSession.getInstance().getPlayList().get(0).getDocid());
        tapOpens("waterfallFlow", "3", TOPIC, FIRST_CELL, TopicDetailActivity.class, "TOPIC_ID", "t9");
    }

    /**
     * Same check as tapOpens without the "{BASE}" replacement; the expected value also serves as
     * the message.
     */
    private void opened(Class<?> screen, String key, String value) {
        Intent started = nextStarted();
        assertNotNull(value, started);
        assertEquals(value, screen.getName(), started.getComponent().getClassName());
        assertEquals(value, String.valueOf(started.getExtras().get(key)));
    }

    @Test
    public void jumpDetailNewOpensTheArticleHost() {
        // An empty hosted fragment only provides the activity used as the context.
        host(new Fragment());
        JumpUtils.jumpDetailNew(activity, "d001", "新闻列表", "文章", "标题");
        opened(NewsDetailActivity.class, "DOC_ID", "d001");
    }

    @Test
    public void jumpFormModelPicksTheScreenFromTheLink() {
        host(new Fragment());
        String h = "http://h5.local/";
        // A special page with "_id" opens the topic, and without it opens the whole link. A
        // details link opens the article with its dyytitle as WEB_TITLE. Live links are split by
        // type, and any other page opens in the web view.
        Object[][] cases = {
            {h + "special/special.html?_id=t1&src=3", TopicDetailActivity.class, "TOPIC_ID", "t1"},
            {h + "special/special.html?src=3", WebViewActivity.class, "WEB_URL", h + "special/special.html?src=3"},
            {h + "details/details.html?docid=d1&dyytitle=标题", NewsDetailActivity.class, "WEB_TITLE", "标题"},
            {h + "liveDetails/detail.html?_id=l1&type=imgText", LiveImageDetailActivity.class, "LIVE_ID", "l1"},
            {h + "liveDetails/detail.html?_id=l2&type=H5", WebViewActivity.class, "WEB_URL", h + "liveDetails/detail.html?_id=l2&type=H5"},
            {h + "liveDetails/detail.html?_id=l3&type=stream", LiveDetailActivity.class, "LIVE_ID", "l3"},
            {h + "other.html", WebViewActivity.class, "WEB_URL", h + "other.html"},
        };
        for (Object[] c : cases) {
            SkipData link = new SkipData();
            link.srcLink = (String) c[0];
            link.title = "链接";
            JumpUtils.jumpFormModel(activity, "新闻列表", link, false);
            opened((Class<?>) c[1], (String) c[2], (String) c[3]);
        }
        TopicInfoModel topic = new TopicInfoModel();
        topic.set_id("t2");
        topic.setName("专题");
        // A topic without outerUrl opens the topic screen. Once outerUrl is set, the five-argument
        // call opens that URL in the web view.
        JumpUtils.jumpTopic(activity, "新闻列表", topic, "3");
        opened(TopicDetailActivity.class, "TOPIC_ID", "t2");
        topic.setOuterUrl(h + "other.html");
        JumpUtils.jumpTopic(activity, "新闻列表", topic, "3", "横版多图");
        opened(WebViewActivity.class, "WEB_URL", h + "other.html");
    }
}
