/*
 * Drives the channel manager screen under Robolectric. Each test first stores a subscription
 * record for "menu1" in the test server's store, then opens the activity for one column and works
 * its two grids and the edit/done switch by taps. The manager's answers arrive as
 * ChannelChangeEvent posts on the default EventBus, and this test object collects them while it is
 * registered. Assertions compare grid names, section visibility, started intents and the pageIds
 * list the manager saves back to the store.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.page.channel.ChannelControlActivity;
import com.evterio.usercenter.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The channel manager: my channels and other columns, edit mode, remove, add, save and answer back. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerJobsTest extends NewsTestSupport {

    /**
     * The activity built by the last openManager call; it stays null until a test calls
     * openManager.
     */
    private ChannelControlActivity manager;
    /**
     * Holds every ChannelChangeEvent posted while this object is registered, in posting order, so
     * index 0 is the manager's first answer.
     */
    private final List<ChannelChangeEvent> answers = new ArrayList<>();

    /**
     * Only receives events between the register call in openManager and the unregister after the
     * test.
     */
    @Subscribe
    public void onChannelChange(ChannelChangeEvent event) {
        answers.add(event);
    }

    /**
     * The default bus is process-wide, so leaving this instance registered would let it collect
     * answers posted by later tests.
     */
    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no explicit list, the user's only subscribed column is "p_ty", which shows as 体育 after
     * the three menu channels.
     */
    private void openManager(String columnId) throws Exception {
        openManager(columnId, "p_ty");
    }

    /**
     * The record must be in the store before the activity is built, and registration happens
     * before setup so no early answer is lost. The wait ends once the user grid's adapter holds at
     * least one channel.
     */
    private void openManager(String columnId, String... subscribed) throws Exception {
        JSONObject sub = new JSONObject();
        sub.put("id", "s1");
        sub.put("menuId", "menu1");
        // The cast makes Arrays.asList yield a List<Object>, which is the element type the
        // JSONArray constructor takes.
        sub.put("pageIds", new JSONArray(Arrays.asList((Object[]) subscribed)));
        server.getStore().add("newsSubscriptions", sub);
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelControlActivity.class);
        intent.putExtra("columnId", columnId);
        intent.putExtra("menuId", "menu1");
        manager = Robolectric.buildActivity(ChannelControlActivity.class, intent).setup().get();
        idleUntil(() -> mine().getAdapter().getCount() > 0);
    }

    private GridView mine() {
        return manager.findViewById(R.id.userGridView);
    }

    private GridView others() {
        return manager.findViewById(R.id.quyuGridView);
    }

    /**
     * Reads names from the adapter rather than from child views, so it works even when the grid
     * has not been laid out.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((ChannelItem) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * A GridView creates its cells only after measure and layout, here 480 wide and at most 800
     * high. The child index is the position minus the first visible one, so the position must fall
     * inside the laid-out cells.
     */
    private static void tap(GridView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 480, grid.getMeasuredHeight());
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        grid.performItemClick(cell, position, grid.getAdapter().getItemId(position));
    }

    private TextView switchMode() {
        return manager.findViewById(R.id.switch_mode);
    }

    @Test
    public void loadsMyChannelsAndTheOtherColumns() throws Exception {
        // Opened on 视频 ("p_sp"): the three menu channels plus 体育 are mine, and the unsubscribed 政务
        // and 文化 are offered below.
        openManager("p_sp");
        assertEquals(Arrays.asList("推荐", "视频", "本地", "体育"), names(mine()));
        assertEquals(Arrays.asList("政务", "文化"), names(others()));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.ll_other_secion).getVisibility());
    }

    /**
     * A guest's tap on the switch starts the login screen and the label stays 编辑. After login the
     * label becomes 完成, and the subscribed column at index 3 switches to the "delete" mode.
     */
    @Test
    public void editModeNeedsLogin() throws Exception {
        openManager("p_tj");
        switchMode().performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("编辑", switchMode().getText().toString());

        login("u1");
        switchMode().performClick();
        assertEquals("完成", switchMode().getText().toString());
        assertEquals("delete", ((ChannelItem) mine().getAdapter().getItem(3)).getMode());
        switchMode().performClick();
        assertEquals("编辑", switchMode().getText().toString());
    }

    @Test
    public void removingAColumnMovesItToTheOthersButFixedChannelsStay() throws Exception {
        // In edit mode, tapping the fixed channel 推荐 at 0 leaves it in place, while tapping 体育 at
        // 3 moves it to the other columns.
        login("u1");
        openManager("p_tj");
        switchMode().performClick();
        tap(mine(), 0);
        tap(mine(), 3);
        assertEquals(Arrays.asList("推荐", "视频", "本地"), names(mine()));
        assertTrue(names(others()).contains("体育"));
    }

    @Test
    public void aColumnRemovedWhenAllWereMineShowsUnderTheOtherColumns() throws Exception {
        login("u1");
        // With all three columns subscribed, the other section starts hidden. It becomes visible
        // once 体育 is removed into it.
        openManager("p_tj", "p_ty", "p_zw", "p_wh");
        View section = manager.findViewById(R.id.ll_other_secion);
        assertEquals(View.GONE, section.getVisibility());
        switchMode().performClick();
        tap(mine(), 3);
        assertEquals(Arrays.asList("体育"), names(others()));
        assertEquals(View.VISIBLE, section.getVisibility());
    }

    @Test
    public void addingAColumnNeedsLoginThenLandsInMyChannels() throws Exception {
        // The other grid holds 政务 and 文化, so position 1 is 文化. After login it is appended at index
        // 4 with source type "SECTION". The one-second idle lets delayed main-looper work finish.
        openManager("p_tj");
        tap(others(), 1);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("u1");
        tap(others(), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("推荐", "视频", "本地", "体育", "文化"), names(mine()));
        assertEquals(Arrays.asList("政务"), names(others()));
        assertEquals("SECTION", ((ChannelItem) mine().getAdapter().getItem(4)).getSourceType());
    }

    @Test
    public void backAfterAChangeSavesTheOrderAndAnswersWithTheNewList() throws Exception {
        login("u1");
        // Opened on 本地 (index 2). Tapping 政务 adds it, and back saves ["p_ty","p_zw"]. The answer
        // carries changed, the opening position 2 and all five channels, and the activity
        // finishes.
        openManager("p_bd");
        tap(others(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        manager.onBackPressed();
        idleUntil(() -> !answers.isEmpty());
        assertEquals("[\"p_ty\",\"p_zw\"]", server.getStore().find("newsSubscriptions", "menuId", "menu1")
                .getJSONArray("pageIds").toJSONString());
        ChannelChangeEvent answer = answers.get(0);
        assertTrue(answer.changed);
        assertEquals(2, answer.position);
        assertEquals(5, answer.channelItemList.size());
        assertTrue(manager.isFinishing());
    }

    @Test
    public void pickingAChannelWithoutChangesOnlySwitchesToIt() throws Exception {
        // A guest tapping 体育 without any edit gets exactly one unchanged answer pointing at
        // position 3. The stored list still starts with "p_ty".
        openManager("p_tj");
        tap(mine(), 3);
        assertEquals(1, answers.size());
        assertFalse(answers.get(0).changed);
        assertEquals(3, answers.get(0).position);
        assertTrue(manager.isFinishing());
        assertEquals("p_ty", server.getStore().find("newsSubscriptions", "menuId", "menu1")
                .getJSONArray("pageIds").getString(0));
    }
}
