/*
 * Robolectric tests for the live tab page, hosted alone in a plain FragmentActivity. They cover
 * its empty channel list, the login listener it gives the live module, and the share dialog it
 * opens for a room. The @Before method builds a fresh activity and page for each test. The share
 * helper calls the page's onShare with a fixed room URL, title, description and image, and returns
 * the dialog that appears.
 */
package com.evterio.shanxixian1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.share.R;
import com.evterio.share.view.ShareNormalDialog;
import com.evterio.shanxixian1.ui.fragment.JxLiveFragment;
import com.evterio.usercenter.login.LoginActivity;
import com.live.tidemedia.juxian.LibLiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The 视听 tab: the live module's channel list, its share requests through the share sheet, its login requests. */
@RunWith(RobolectricTestRunner.class)
public class LiveAndShareJobsTest extends ShellTestSupport {

    private FragmentActivity activity;
    private JxLiveFragment live;

    @Before
    public void showLivePage() {
        // commitNow attaches the fragment synchronously, so its view exists before the test body
        // runs.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        live = JxLiveFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, live).commitNow();
    }

    /** What the live module does when the user shares a room. */
    private ShareNormalDialog share() {
        // Calls onShare on the page as the live module would.
        live.onShare(activity, server.getBaseUrl() + "h5/live?id=7", "直播：元宵晚会", "正在直播", server.getBaseUrl() + "img/live.png");
        ShareNormalDialog sheet = (ShareNormalDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void livePageShowsTheChannelListAndALoginRequestOpensLogin() throws Exception {
        // firstText returns the first TextView found depth first, which here is the empty-list
        // message.
        assertEquals("暂无直播频道", firstText(live.getView().findViewById(com.evterio.lingchuan.R.id.container)));
        // The login listener sits in a private static field of LibLiveActivity. Reflection reads
        // it so the test can call it directly, and the call must start LoginActivity.
        Field hook = LibLiveActivity.class.getDeclaredField("sOnSdkLoginListener");
        hook.setAccessible(true);
        ((LibLiveActivity.OnSdkLoginListener) hook.get(null)).onSdkLogin(activity, "", "", "", false, false);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /**
     * An empty TextView still counts and ends the search. null means the subtree holds no TextView
     * at all.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = firstText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void aPlatformTapHandsTheRoomToTheSystemShareSheet() {
        // With SHARE_TITLE_SWITCH set to "1", SHARE_TITLE replaces the room title as the first
        // line of the shared text.
        SpManager.getInstance().set("SHARE_TITLE_SWITCH", "1");
        SpManager.getInstance().set("SHARE_TITLE", "本地新闻客户端");
        ShareNormalDialog sheet = share();
        // The copy, delete and report entries must all be visible for a room share.
        for (int id : new int[]{R.id.copyLayout, R.id.deleteLayout, R.id.reportLayout}) {
            assertEquals(View.VISIBLE, sheet.findViewById(id).getVisibility());
        }
        // A platform tap closes the sheet and starts ACTION_CHOOSER around a send intent. Its text
        // is the configured title, the description and the URL, joined by newlines, and a success
        // toast follows.
        sheet.findViewById(R.id.wxLayout).performClick();
        assertFalse(sheet.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("本地新闻客户端\n正在直播\n" + server.getBaseUrl() + "h5/live?id=7",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyDeleteReportGoToTheirListenersAndCancelJustCloses() {
        // Each listener set on the IShare service records its click. Every entry also closes its
        // own sheet, so a new sheet is opened per entry.
        List<String> calls = new ArrayList<>();
        IShare share = IService.getService(IShare.class);
        share.addActionListener(() -> calls.add("copy"));
        share.addDeleteListener(() -> calls.add("delete"));
        share.addReportListener(() -> calls.add("report"));
        for (int id : new int[]{R.id.copyLayout, R.id.deleteLayout, R.id.reportLayout}) {
            ShareNormalDialog sheet = share();
            sheet.findViewById(id).performClick();
            assertFalse(sheet.isShowing());
        }
        assertEquals("[copy, delete, report]", calls.toString());

        ShareNormalDialog sheet = share();
        // Cancel only closes the sheet: no activity is started and no listener is called.
        sheet.findViewById(R.id.cancel).performClick();
        assertFalse(sheet.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The listeners stay on the service between tests, so they are set to null here to keep
        // them from firing later.
        share.addActionListener(null);
        share.addDeleteListener(null);
        share.addReportListener(null);
    }
}
