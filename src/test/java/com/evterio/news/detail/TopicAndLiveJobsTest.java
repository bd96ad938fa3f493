/*
 * Opens the topic screen and the two live screens as their rows do, through their static launch
 * methods from a plain host screen. Each test then rebuilds the screen from the started Intent and
 * tests paging, tabs, playback, comments and sharing against the shared server store. page selects
 * a ViewPager tab by title and waits for a fragment of the expected class, which find locates
 * depth first through child fragment managers. row and rowShowing wait for list rows to be bound,
 * and channel locates the channel list by its LivesAdapter. playable registers a server file with
 * the shadow MediaPlayer, and assertPlaying waits for the player to play with the expected title.
 */
package com.evterio.news.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.mediaplayer.TimeShiftingVideoView;
import com.evterio.news.R;
import com.evterio.news.page.comment.CommentFragment;
import com.evterio.news.page.hotsell.HotSellFragment;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.imgtext.ImageTextFragment;
import com.evterio.news.page.imgtext.ImageTextOverFragment;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveDetailPageAdapter;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.livedetail.LivesAdapter;
import com.evterio.news.page.preview.PreviewFragment;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

/** Topic detail and the live screens with their tabs, each opened as its row opens it. */
@RunWith(RobolectricTestRunner.class)
public class TopicAndLiveJobsTest extends DetailTestSupport {

    /**
     * Reassigned by each test's screen build. shareText, live and page all read whichever screen
     * was built last.
     */
    private Activity activity;

    /**
     * Opens the share panel, picks its wxLayout option, and returns the text of the send Intent
     * wrapped in the started chooser.
     */
    private String shareText(int shareId) throws Exception {
        activity.findViewById(shareId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wxLayout).performClick();
        return ((Intent) started(activity).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * The specialId ties each document to topic t1; the title is built from the docid.
     */
    private void addTopicDoc(String docId) {
        JSONObject doc = new JSONObject();
        doc.put("docid", docId);
        doc.put("title", "专题稿件" + docId);
        doc.put("specialId", "t1");
        server.getStore().add("newsItems", doc);
    }

    @Test
    public void topicPagesRefreshesAndShares() throws Exception {
        // Nine more documents for t1, so the first page fills and a second page exists.
        for (int i = 0; i < 9; i++) {
            addTopicDoc("tx" + i);
        }
        Intent intent = launchFrom(host -> TopicDetailActivity.launch(host, "t1", "专题1", "专题介绍1", "", true));
        activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        assertEquals("专题1", text(activity.getWindow().getDecorView(), R.id.topicName));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() >= 10);
        // Jumping to the last row and then nudging 20 px down triggers the load of the next page,
        // raising the count to at least 12.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.smoothScrollBy(0, 20);
        idleFor(1000);
        idleUntil(() -> list.getAdapter().getItemCount() >= 12);
        addTopicDoc("tnew");
        ((SmartRefreshLayout) activity.findViewById(com.evterio.base.R.id.list_root)).autoRefresh();
        idleFor(1000);
        idleUntil(() -> list.getAdapter().getItemCount() >= 10 && list.getAdapter().getItemCount() < 12);
        assertTrue(shareText(R.id.iv_share).contains("t1"));
    }

    /**
     * The participant count ending in "人参与" shows that the live's details have loaded, so callers
     * can read the screen right away.
     */
    private View openLive(String id) throws Exception {
        Intent intent = launchFrom(host -> LiveDetailActivity.launch(host, id));
        activity = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> text(root, R.id.viewCount).endsWith("人参与"));
        return root;
    }

    @Test
    public void streamLiveShowsItsStatusTabsChannelsCollectAndShare() throws Exception {
        View root = openLive("l1");
        // livestate stays hidden for a live that has already started.
        assertEquals(View.GONE, root.findViewById(R.id.livestate).getVisibility());
        ViewPager pager = root.findViewById(R.id.viewPager);
        assertTrue(pager.getAdapter().getCount() >= 3);
        // open_room opens the channel panel, and its label changes to say it can be collapsed.
        root.findViewById(R.id.open_room).performClick();
        assertEquals("收起多通道", text(root, R.id.open_room));
        root.findViewById(R.id.save_pic).performClick();
        assertTrue(started(activity).getComponent().getClassName().contains("Login"));
        login("u1", "小明");
        root.findViewById(R.id.save_pic).performClick();
        idleUntil(() -> server.getStore().find("focus", "beFollowedId", "l1") != null);
        assertTrue(shareText(R.id.share_pic).contains("l1"));
    }

    @Test
    public void liveNotStartedSaysSo() throws Exception {
        // A start time far in the future makes l1 a live that has not started.
        server.getStore().find("newsItems", "_id", "l1").put("startTime", "2099-01-01 00:00:00");
        View root = openLive("l1");
        assertEquals("直播未开始，敬请期待", text(root, R.id.livestate));
    }

    @Test
    public void liveThatStartsWhileThePageIsOpenBeginsPlaying() throws Exception {
        JSONObject live = server.getStore().find("newsItems", "_id", "l1");
        String start = live.getString("startTime");
        live.put("startTime", "2099-01-01 00:00:00");
        playable("files/live.m3u8");
        View root = openLive("l1");
        assertEquals("直播未开始，敬请期待", text(root, R.id.livestate));
        // Restores the real start time. The minute-long idle below lets the page ask again, see
        // the started live, hide the notice and play.
        live.put("startTime", start);
        // The page asks for the live again once a minute.
        idleFor(60_000);
        idleUntil(() -> root.findViewById(R.id.livestate).getVisibility() == View.GONE);
        assertPlaying(root, "直播1");
    }

    @Test
    public void commentFieldOpensTheDialogBeforeTheLiveHasLoaded() throws Exception {
        login("u1", "小明");
        // No server answers, so the live's details never arrive.
        CommonApi.setBaseUrl("http://127.0.0.1:1/");
        Intent intent = launchFrom(host -> LiveImageDetailActivity.launch(host, "l2"));
        activity = Robolectric.buildActivity(LiveImageDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.editview).performClick();
        idleUntil(() -> live().getChildFragmentManager().findFragmentByTag("COMMENT") != null);

        intent = launchFrom(host -> LiveDetailActivity.launch(host, "l1"));
        activity = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.editview).performClick();
        idleUntil(() -> live().getChildFragmentManager().findFragmentByTag("COMMENT") != null);
    }

    @Test
    public void imageTextLiveShowsItsDetailTabsAndPosts() throws Exception {
        Intent intent = launchFrom(host -> LiveImageDetailActivity.launch(host, "l2"));
        activity = Robolectric.buildActivity(LiveImageDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> text(root, R.id.viewCount).endsWith("人参与"));
        assertEquals("11人参与", text(root, R.id.viewCount)); // this visit plus the base 10
        assertEquals("直播2", text(root, R.id.tv_title));
        ViewPager pager = root.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("看现场", String.valueOf(pager.getAdapter().getPageTitle(0)));
        // l2 has ended: its posts read oldest first.
        RecyclerView posts = first(page(root, "看现场", ImageTextOverFragment.class), RecyclerView.class);
        assertEquals("主持人", text(rowShowing(posts, R.id.content, "图文直播第1条"), R.id.user_name));
    }

    /**
     * n fills the post id, the minute and the content, so 3 gives px3, "11:03:00" and post 3. The
     * zero-padded minute stays valid only for n up to 59.
     */
    private void addPost(String liveId, int n) {
        server.getStore().add("newsPictexts", JSON.parseObject(String.format("{pid:'%s',picTextId:'px%d',name:'主持人',"
                + "ctime:'2024-01-01 11:%02d:00',content:'现场第%d条',images:['{BASE}img/pt1.png']}", liveId, n, n, n)));
    }

    @Test
    public void sceneTabPagesDownAndTakesNewPostsAtTheTop() throws Exception {
        // Twelve posts. The first page shows 10 newest first, with post 12 at row 0. Scrolling
        // from row 9 loads the other two, and scrolling back up takes post 13 in at the top.
        for (int i = 1; i <= 12; i++) {
            addPost("l1", i);
        }
        View root = openLive("l1");
        RecyclerView posts = first(page(root, "看现场", ImageTextFragment.class), RecyclerView.class);
        idleUntil(() -> posts.getAdapter().getItemCount() == 10);
        assertEquals("现场第12条", text(row(posts, 0), R.id.content));
        scroll(posts, 9, 20);
        idleUntil(() -> posts.getAdapter().getItemCount() == 12);
        addPost("l1", 13);
        scroll(posts, 0, -20);
        idleUntil(() -> posts.getAdapter().getItemCount() == 13);
        assertEquals("现场第13条", text(row(posts, 0), R.id.content));
    }

    @Test
    public void reviewTabPlaysTheChosenVideo() throws Exception {
        playable("files/review1.mp4");
        View root = openLive("l1");
        RecyclerView reviews = first(page(root, "精彩回顾", PreviewFragment.class), RecyclerView.class);
        // Clicking the review row that shows this title plays that review's video under the same
        // title.
        rowShowing(reviews, R.id.title, "精彩回顾1").performClick();
        assertPlaying(root, "精彩回顾1");
    }

    @Test
    public void hotSellTabOpensTheGoodsPage() throws Exception {
        View root = openLive("l1");
        RecyclerView goods = first(page(root, "热卖", HotSellFragment.class), RecyclerView.class);
        View item = rowShowing(goods, R.id.item_hotsell_title, "特产礼盒");
        // Both prices show with the ￥ prefix; the old price is the higher one.
        assertEquals("￥99", text(item, R.id.item_hotsell_new_price));
        assertEquals("￥129", text(item, R.id.item_hotsell_old_price));
        item.performClick();
        Intent web = started(activity);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The goods link opens in WebViewActivity as the server base URL plus the goods path.
        assertEquals(server.getBaseUrl() + "h5/goods1", web.getStringExtra("WEB_URL"));
    }

    @Test
    public void commentsTabListsTheLivesComments() throws Exception {
        // A stored comment on l1 of type videoLive. The comments tab counts it once it loads.
        server.getStore().add("comments", JSON.parseObject("{commentId:'lc1',sid:'l1',pid:'l1',stype:'videoLive',"
                + "content:'主播好',doCommentId:'u2',doCommentName:'观众',ctime:'2024-01-01 10:00:00'}"));
        View root = openLive("l1");
        View comments = page(root, "热门评论", CommentFragment.class);
        idleUntil(() -> text(comments, R.id.commentsCount).equals("共1条评论"));
        RecyclerView list = first(comments, RecyclerView.class);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void writingACommentReachesTheServerAndRefreshesTheCommentsTab() throws Exception {
        login("u1", "小明");
        View root = openLive("l1");
        View comments = page(root, "热门评论", CommentFragment.class);
        root.findViewById(R.id.editview).performClick();
        idleFor(10);
        // The dialog sits in the first fragment's child manager under "COMMENT", as findDialog in
        // the article tests expects.
        DialogFragment dialog = (DialogFragment) live().getChildFragmentManager().findFragmentByTag("COMMENT");
        ((EditText) dialog.getDialog().findViewById(R.id.commentEdit)).setText("直播真精彩");
        dialog.getDialog().findViewById(R.id.send).performClick();
        idleUntil(() -> server.getStore().find("comments", "sid", "l1") != null);
        assertEquals("直播真精彩", server.getStore().find("comments", "sid", "l1").getString("content"));
        // After sending, the comments tab updates its count to one without being reopened.
        idleUntil(() -> text(comments, R.id.commentsCount).equals("共1条评论"));
    }

    @Test
    public void switchingChannelPlaysItsStream() throws Exception {
        playable("files/live2.m3u8");
        View root = openLive("l1");
        root.findViewById(R.id.open_room).performClick();
        // Row 1 of the channel list is the second channel; the player then shows its title.
        channel(root, 1).performClick();
        assertPlaying(root, "第二机位");
    }

    @Test
    public void endedLivePlaysItsRecordingOrSaysItEnded() throws Exception {
        // An end time in the past marks l1 as ended, so the player plays the recording and the
        // scene tab becomes the ended-live fragment.
        server.getStore().find("newsItems", "_id", "l1").put("endTime", "2024-01-02 00:00:00");
        playable("files/back.mp4");
        View root = openLive("l1");
        assertPlaying(root, "直播1");
        assertEquals(View.GONE, root.findViewById(R.id.livestate).getVisibility());
        page(root, "看现场", ImageTextOverFragment.class);
        // The second channel has no recording.
        root.findViewById(R.id.open_room).performClick();
        channel(root, 1).performClick();
        assertEquals("直播已经结束", text(root, R.id.livestate));
        assertEquals(View.VISIBLE, root.findViewById(R.id.livestate).getVisibility());
    }

    @Test
    public void noticesPageListsTheRoomsNotices() throws Exception {
        // No menu key names the notices page: the adapter builds it from its title.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A bare FragmentActivity hosts the adapter alone, with no live screen around it.
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        LiveDetailPageAdapter adapter = new LiveDetailPageAdapter(host.getSupportFragmentManager(), "l1");
        // A single "公告" tab; the adapter builds the notices page from this title alone.
        adapter.setmTab(Collections.singletonList("公告"));
        pager.setAdapter(adapter);
        idleFor(10);
        RecyclerView notices = first(pager, RecyclerView.class);
        rowShowing(notices, R.id.content, "直播公告：今晚八点开播");
    }

    /**
     * The live screen's content is the first fragment in the activity's manager; get(0) throws if
     * no fragment was added.
     */
    private Fragment live() {
        return ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
    }

    /** Selects the tab with this title and answers its page's view, once the page is the expected one. */
    private View page(View root, String title, Class<? extends Fragment> type) throws Exception {
        ViewPager pager = root.findViewById(R.id.viewPager);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.equals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i, false);
            }
        }
        Fragment[] found = new Fragment[1];
        idleUntil(() -> (found[0] = find(((FragmentActivity) activity).getSupportFragmentManager(), type)) != null
                && found[0].getView() != null);
        return found[0].getView();
    }

    /**
     * Checks each fragment before descending into its child manager, so the first instance met
     * depth first wins; returns null if none is found.
     */
    private static Fragment find(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = type.isInstance(f) ? f : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits until the row at this adapter position is laid out and bound, so the returned itemView
     * is never null.
     */
    private static View row(RecyclerView list, int position) throws Exception {
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row once it shows this text (lists of the base list page have a footer row). */
    private static View rowShowing(RecyclerView list, int id, String text) throws Exception {
        View[] row = new View[1];
        idleUntil(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            TextView view = holder == null ? null : holder.itemView.findViewById(id);
            row[0] = holder == null ? null : holder.itemView;
            return view != null && text.contentEquals(view.getText());
        });
        return row[0];
    }

    /**
     * Jumps to the position, then smooth-scrolls dy pixels (negative is up) and idles a second so
     * the list can reach its edge and load.
     */
    private static void scroll(RecyclerView list, int position, int dy) {
        list.scrollToPosition(position);
        list.smoothScrollBy(0, dy);
        idleFor(1000);
    }

    /**
     * The channel list appears only after the panel opens, so the search is repeated until it
     * finds it.
     */
    private View channel(View root, int position) throws Exception {
        RecyclerView[] channels = new RecyclerView[1];
        idleUntil(() -> (channels[0] = channelList(root)) != null);
        return row(channels[0], position);
    }

    /**
     * Depth-first search for the RecyclerView whose adapter is a LivesAdapter; null if the tree
     * has none.
     */
    private static RecyclerView channelList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof LivesAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = channelList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the player play this server file (the shadow MediaPlayer plays only sources it knows). */
    private void playable(String path) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getBaseUrl() + path),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    private static void assertPlaying(View root, String title) throws Exception {
        // The player is read once; the 600 ms idle lets it start before the state and title are
        // checked together.
        StandardGSYVideoPlayer player = ((TimeShiftingVideoView) root.findViewById(R.id.jz_video)).getCurrentPlayer();
        idleFor(600);
        idleUntil(() -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING
                && title.contentEquals(player.getTitleTextView().getText()));
    }
}
