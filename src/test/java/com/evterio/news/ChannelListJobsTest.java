/*
 * Opens channel lists through openChannel and checks what their RecyclerView shows: the row class
 * for each module type, view counts, paging through more modules and pages, refresh and error
 * views. allRows keeps scrolling to the end until the adapter stops changing, so a test sees every
 * page. rowTexts scrolls each position into view before it reads the row's texts, because rows are
 * recycled once they leave the screen. Some tests seed server records or set the shared RippleApi
 * and ViewCountApi state before the list reacts to a RefreshEvent or to onResume.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.news.page.list.CommonListFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/** A channel's list: each module type as its row, view counts, more modules and pages, refresh, errors. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListJobsTest extends NewsTestSupport {

    /** The row kinds of the list, in order, each once. */
    private static List<String> kinds(List<View> rows) {
        // A LinkedHashSet keeps first-seen order and drops repeats, so rows A, B, A give [A, B].
        LinkedHashSet<String> kinds = new LinkedHashSet<>();
        for (View row : rows) {
            kinds.add(row.getClass().getSimpleName());
        }
        return new ArrayList<>(kinds);
    }

    /** The texts of every row, read while each row is on screen (rows are recycled). */
    private static List<String> rowTexts(RecyclerView list) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // A condition that is already true lets queued work run once, so the scrolled-to row
            // gets bound.
            idleUntil(() -> true);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A position that is still not bound has no holder, and its texts are skipped.
            if (holder != null) {
                out.addAll(texts(holder.itemView));
            }
        }
        return out;
    }

    /** Scrolls to the end until no further page arrives, and gives all rows. */
    private static List<View> allRows(RecyclerView list) throws Exception {
        // A one-element array lets the anonymous observer set the flag that the loop reads.
        boolean[] changed = new boolean[1];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changed[0] = true;
            }
        });
        // Each pass clears the flag, flings far down, waits for the scroll to stop, then waits
        // until a new page changes the adapter or the footer shows its end or failure layout; the
        // loop stops after a pass with no change.
        do {
            changed[0] = false;
            rows(list);
            list.smoothScrollBy(0, 100_000);
            idleUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
            // A next page changes the adapter; the last one (or a failure) shows the footer's end.
            idleUntil(() -> changed[0] || shown(list, com.evterio.base.R.id.loading_end_footer_layout)
                    || shown(list, com.evterio.base.R.id.loading_refresh_fail_layout));
        } while (changed[0]);
        return rows(list);
    }

    /**
     * The footer view is found only while it is bound, so null means not shown.
     */
    private static boolean shown(RecyclerView list, int id) {
        View view = list.findViewById(id);
        return view != null && view.isShown();
    }

    @Test
    public void everyModuleTypeBecomesItsRowWithItsViewCount() throws Exception {
        // channel -> the rows of its module types, in module order
        Object[][] channels = {
            {"p_tj", "推荐", Arrays.asList("ItemBanner", "ItemScrollNoticeView", "ItemHoriPicsView", "ItemLeftTextRightPicView")},
            {"p_bd", "本地", Arrays.asList("ItemNewBanner", "ItemCustomPicView", "ItemBigPicView", "ItemSomePicsView",
                    "ItemSmallPicsView", "ItemMediaNumberView", "ItemPicsCollectionView", "ItemH5LinkView",
                    "ItemShortVideoView", "ItemArticlesListView")},
            {"p_sp", "视频", Arrays.asList("ItemShortVideoView", "ItemWaterFallView")},
            {"p_zw", "政务", Arrays.asList("ItemSmallPicsGovernmentView", "ItemArticlesListView")},
        };
        // Each channel's row kinds must equal its list exactly, in order, once all pages are
        // loaded.
        for (Object[] channel : channels) {
            List<View> rows = allRows(recycler(openChannel((String) channel[0], (String) channel[1], 0)));
            assertEquals((String) channel[0], channel[2], kinds(rows));
        }
        List<String> texts = rowTexts(recycler(openChannel("p_tj", "推荐", 0)));
        // The recommend channel's rows show both the first local-news title and the view count
        // 104.
        assertTrue(texts.toString(), texts.contains("本地要闻第1条") && texts.contains("104"));
    }

    @Test
    public void theLastModulePagesOnAtTheEndOfTheList() throws Exception {
        RecyclerView list = recycler(openChannel("p_tj", "推荐", 0));
        // Before any paging, the first page holds 10 local-news items.
        assertEquals(10, rowTexts(list).stream().filter(t -> t.startsWith("本地要闻")).count());
        allRows(list);
        List<String> texts = rowTexts(list);
        // Reaching the end loads one more page, which adds 2 items for 12 in all.
        assertEquals(12, texts.stream().filter(t -> t.startsWith("本地要闻")).count());
    }

    @Test
    public void emptyModulesShowTheEmptyViewAndErrorsTheNetErrorView() throws Exception {
        page("左文右图", "1");
        CommonListFragment empty = openChannel("p_t", "空", 0);
        // A channel whose modules have no items shows the empty view.
        assertEquals(View.VISIBLE, empty.getView().findViewById(com.evterio.base.R.id.empty_view).getVisibility());

        CommonListFragment unconfigured = openChannel("p_none", "未配置", 0);
        assertEquals(View.VISIBLE, unconfigured.getView().findViewById(com.evterio.base.R.id.net_error_view).getVisibility());

        // Pointing CommonApi at a local port where no server listens makes the request fail, so
        // the list shows the net-error view.
        CommonApi.setBaseUrl("http://127.0.0.1:1/");
        CommonListFragment offline = openChannel("p_tj", "推荐", 0);
        assertEquals(View.VISIBLE, offline.getView().findViewById(com.evterio.base.R.id.net_error_view).getVisibility());
    }

    @Test
    public void refreshOfTheCurrentTabReloadsFromTheServer() throws Exception {
        // The current tab position set to 0 matches the position passed to openChannel, so this
        // list takes the RefreshEvent as its own.
        RippleApi.getInstance().setTabPosition(0);
        CommonListFragment list = openChannel("p_ty", "体育", 0);
        // The item is added after the list has loaded, so it can only show up through a new load
        // from the server.
        server.getStore().add("newsItems", JSON.parseObject("{moduleId:'m_ty_left',docid:'d_new',title:'体育快讯',"
                + "thumbnail:'',srclink:'',src:'1'}"));
        EventBus.getDefault().post(new RefreshEvent());
        idleUntil(() -> rowTexts(recycler(list)).contains("体育快讯"));
    }

    @Test
    public void backFromAShortVideoTheRowShowsItsNewCounts() throws Exception {
        RippleApi.getInstance().setTabPosition(0);
        CommonListFragment list = openChannel("p_sp", "视频", 0);
        ViewCountApi counts = ViewCountApi.getInstance();
        // This sets up the shared state left by a short video: row 0, doc vsv1 and a new count of
        // 999; onResume reads it and updates that row.
        counts.setActionType(12);
        counts.setItemPosition(0);
        counts.setDocId("vsv1");
        counts.setRefreshViewCount(999);
        list.onResume();
        idleUntil(() -> rowTexts(recycler(list)).toString().contains("999人看过"));
        // Once applied, the item position is reset to -1 so the update is not repeated.
        assertEquals(-1, ViewCountApi.getInstance().getItemPosition());
    }

    @Test
    public void modulesReachedOnALaterPageShowTheirRowsOnce() throws Exception {
        RecyclerView list = recycler(openChannel("p_bd", "本地", 2));
        allRows(list);
        // However many pages it takes to reach the module, its article row appears once.
        assertEquals(1, rowTexts(list).stream().filter("文章列表1"::equals).count());
    }

    @Test
    public void theGovernmentGridShowsItsMediaAndTheirTapsOpenThem() throws Exception {
        View grid = rows(recycler(openChannel("p_zw", "政务", 3))).get(0);
        clickText(grid, "政务号1");
        // Tapping a government account starts an activity carrying that account's fans id.
        assertEquals("u_zw1", nextStarted().getStringExtra("FANS_ID"));
    }
}
