/*
 * Drives the Mine tab and the account screens under Robolectric, with the test server's store as
 * the data behind them. Each test seeds store collections such as focus, attention, fans and
 * session, then either logs a stored user in with loginAs or stays logged out, as the support
 * class's @Before leaves it. It then starts a screen, clicks views by id and waits with idleUntil
 * for replies before it asserts on view text, toasts, started intents and the store. The screens
 * read the same store the tests write to. So a record edited or removed directly in the store
 * before a screen starts, as in the review and collection tests, is what that screen loads.
 */
package com.evterio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.medianumber.UserMediaNumberDetailActivity;
import com.evterio.news.page.videodetail.VideoDetailActivity;
import com.evterio.ugc.myugc.MyUgcActivity;
import com.evterio.usercenter.aboutUs.AboutUsActivity;
import com.evterio.usercenter.bind.BindActivity;
import com.evterio.usercenter.bindcode.BindCodeActivity;
import com.evterio.usercenter.circlemanager.CircleManagerActivity;
import com.evterio.usercenter.collection.CollectionActivity;
import com.evterio.usercenter.collection.CollectionApi;
import com.evterio.usercenter.event.RefreshUserInfoEvent;
import com.evterio.usercenter.focus.MyFocusActivity;
import com.evterio.usercenter.focus.MyMediaNumFocusActivity;
import com.evterio.usercenter.history.HistoryActivity;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.modify.ModifyType;
import com.evterio.usercenter.modify.ModifyUserInfoActivity;
import com.evterio.usercenter.myfans.MyFansActivity;
import com.evterio.usercenter.mynotices.MyNoticesActivity;
import com.evterio.usercenter.recommend.RecommendActivity;
import com.evterio.usercenter.regist.UserAgreementActivity;
import com.evterio.usercenter.settings.SettingsActivity;
import com.evterio.usercenter.userinfo.UserInfoActivity;
import com.live.tidemedia.juxian.StartLiveActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The Mine tab and the account screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest extends UserCenterTestSupport {

    /**
     * The condition is already true, so idleUntil serves only as one idle step before the tab is
     * read.
     */
    private FragmentActivity mineTab() throws Exception {
        FragmentActivity activity = host(new MineFragment());
        idleUntil(() -> true);
        return activity;
    }

    /** A record of the signed-in user's, as the detail screens post it. */
    private void focus(String id, String name, String kind, String type) {
        // The beFollowedType passed as kind decides which list sees the record: "collection" for
        // collections, "browse" for history and "fans" for followed masters.
        JSONObject others = new JSONObject();
        others.put("type", type);
        // The thumbnail points at the test server so image loads go there too.
        others.put("thumbnail", server.getBaseUrl() + "img/" + id + ".png");
        JSONObject f = new JSONObject();
        f.put("beFollowedId", id);
        f.put("beFollowedName", name);
        f.put("beFollowedType", kind);
        f.put("others", others);
        // Set to one hour before now, since 3_600_000 ms is 60 × 60 × 1000.
        f.put("ctime", System.currentTimeMillis() - 3_600_000L);
        // Read from the current user, so focus must be called after loginAs for the record to
        // belong to that user.
        f.put("fansId", user().getUserId());
        server.getStore().add("focus", f);
    }

    /**
     * Records that fansId follows attentionFansId. For example, attention("u100", "u103") makes
     * u100 follow u103, and attention("u101", "u100") gives u100 a fan.
     */
    private void attention(String fansId, String attentionFansId) {
        JSONObject a = new JSONObject();
        a.put("fansId", fansId);
        a.put("attentionFansId", attentionFansId);
        server.getStore().add("attention", a);
    }

    /**
     * Sets the text directly without key events, as if the user had typed it all at once.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * performClick runs the listener at once. Anything the listener sends to the server still
     * needs idleUntil before its result shows.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void mineTabLoggedOutAsksForLoginExceptSettings() throws Exception {
        // Logged out, the circle manager row stays hidden.
        FragmentActivity tab = mineTab();
        assertEquals("请登录", text(tab, R.id.logintxt));
        assertTrue(text(tab, R.id.version).startsWith("当前版本"));
        assertEquals(View.GONE, tab.findViewById(R.id.circleManagerLayout).getVisibility());
        // Every row except settings must send a logged-out user to LoginActivity.
        for (int row : new int[]{R.id.userinfo_layout, R.id.mHistory, R.id.mytask_layout, R.id.mycollection_layout, R.id.myFocus_layout,
                R.id.recommendLayout, R.id.inviteCodeLayout, R.id.myFansLayout, R.id.messageManagerLayout}) {
            click(tab, row);
            // nextName takes the intent off the queue, so each pass of the loop sees only the
            // start its own click caused.
            assertEquals(LoginActivity.class.getName(), nextName(tab));
        }
        click(tab, R.id.settingsLayout);
        assertEquals(SettingsActivity.class.getName(), nextName(tab));
    }

    @Test
    public void mineTabLoggedInShowsTheUserBadgesAndOpensEachRow() throws Exception {
        loginAs("u100");
        FragmentActivity tab = mineTab();
        // The badges appear only after the server's replies arrive, so all three must be visible
        // before their counts are read.
        idleUntil(() -> tab.findViewById(R.id.circleManagerLayout).getVisibility() == View.VISIBLE
                && tab.findViewById(R.id.noticeCount).getVisibility() == View.VISIBLE
                && tab.findViewById(R.id.managersCount).getVisibility() == View.VISIBLE);
        assertEquals("圈主小王", text(tab, R.id.logintxt));
        assertEquals("1", text(tab, R.id.noticeCount));   // the invitation to c2
        assertEquals("3", text(tab, R.id.managersCount)); // c1: two comments and one post to review
        // rows and screens are parallel arrays: rows[i] must open screens[i]. Adding a row means
        // adding its screen at the same index. When logged in, the focus row opens the media
        // account list.
        int[] rows = {R.id.userinfo_layout, R.id.mHistory, R.id.mytask_layout, R.id.mycollection_layout, R.id.myFocus_layout,
                R.id.recommendLayout, R.id.inviteCodeLayout, R.id.myFansLayout, R.id.circleManagerLayout, R.id.messageManagerLayout};
        Class<?>[] screens = {UserInfoActivity.class, HistoryActivity.class, MyUgcActivity.class, CollectionActivity.class, MyMediaNumFocusActivity.class,
                RecommendActivity.class, BindCodeActivity.class, MyFansActivity.class, CircleManagerActivity.class, MyNoticesActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(tab, rows[i]);
            assertEquals(screens[i].getName(), nextName(tab));
        }

        // The check follows the post with no wait, so the tab must switch back to the login prompt
        // during the post call itself.
        user().loginOut();
        EventBus.getDefault().post(new RefreshUserInfoEvent());
        assertEquals("请登录", text(tab, R.id.logintxt));
    }

    @Test
    public void goLiveRowWithCameraAndMicrophoneOpensTheGoLiveScreen() throws Exception {
        loginAs("u100");
        // Both permissions are granted up front so the live row can open its screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        FragmentActivity tab = mineTab();
        click(tab, R.id.liveLayout);
        // The intent the row started is used to launch that screen for real.
        Activity live = start(StartLiveActivity.class, next(tab));
        // The whole text list is the failure message, so a failed run shows what the screen held.
        assertTrue(texts(live).toString(), texts(live).get(0).contains("直播推流"));
    }

    @Test
    public void loginByPhoneAndSmsCodeRefusesEmptyPhoneAndWrongCode() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // With no phone number typed, the format toast comes at once and no request is made.
        click(login, R.id.login);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        type(login, R.id.user_name, "13900001111");
        ((CheckBox) login.findViewById(R.id.agree)).setChecked(true);
        click(login, R.id.get_yzm);
        // One stored sms code shows the request reached the server. The extra idle step lets the
        // screen handle the reply.
        idleUntil(() -> server.getStore().count("sms_codes") == 1);
        idleUntil(() -> true);
        // The get-code button stays disabled after the request has gone out.
        assertFalse(login.findViewById(R.id.get_yzm).isEnabled());

        // A wrong code leaves the user logged out and the screen open.
        type(login, R.id.user_password, "000000");
        click(login, R.id.login);
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(user().isLogined());
        assertFalse(login.isFinishing());

        type(login, R.id.user_password, "123456");
        // The count is taken before the click so the wait ends on a new toast. The earlier error
        // toast would otherwise still count as the latest.
        int toasts = ShadowToast.shownToastCount();
        click(login, R.id.login);
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertTrue(user().isLogined());
        assertEquals("13900001111", user().getPhoneNum());
        // A successful login also writes a server session holding the new user's id.
        assertEquals(user().getUserId(), server.getStore().list("session").get(0).getString("userId"));
    }

    @Test
    public void logoutFromTheProfileScreen() throws Exception {
        loginAs("u100");
        UserInfoActivity info = start(UserInfoActivity.class);
        // Logout happens within the click: no wait is needed before the checks.
        click(info, R.id.loginoff);
        assertFalse(user().isLogined());
        assertTrue(info.isFinishing());
    }

    @Test
    public void bindAPhoneToAThirdPartyAccountRegistersAndLogsIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindActivity.class);
        // USER_INFO carries the third-party profile as JSON: name, iconurl and sex.
        intent.putExtra(BindActivity.USER_INFO, "{\"name\":\"微信用户\",\"iconurl\":\"http://x/h.png\",\"sex\":\"女\"}");
        BindActivity bind = start(BindActivity.class, intent);
        ((CheckBox) bind.findViewById(R.id.agree)).setChecked(false);
        type(bind, R.id.user_name, "13900002222");
        click(bind, R.id.get_yzm);
        idleUntil(() -> server.getStore().count("sms_codes") == 1);
        // the code's key reaches the screen with the reply, which it logs
        idleUntil(() -> !ShadowLog.getLogsForTag("BindPhoneFragment").isEmpty());
        type(bind, R.id.user_password, "123456");
        click(bind, R.id.login);
        // Refused on the screen itself, before any login request.
        assertEquals("尚未同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());

        // Clicking the agreement row checks the box, which lets the second attempt through.
        click(bind, R.id.agreeLayout);
        click(bind, R.id.login);
        idleUntil(() -> user().isLogined());
        // The account is registered under the new phone with the third-party name, and the local
        // store takes the same name.
        assertEquals("微信用户", server.getStore().find("fans", "phone", "13900002222").getString("name"));
        assertEquals("微信用户", user().getNickName());
        assertEquals(LoginActivity.class.getName(), nextName(bind));
    }

    @Test
    public void profileShowsTheUserAndSavesANewNickname() throws Exception {
        loginAs("u100");
        UserInfoActivity info = start(UserInfoActivity.class);
        idleUntil(() -> true);
        assertEquals("圈主小王", text(info, R.id.nickname));
        assertEquals("13800000000", text(info, R.id.phone));
        assertEquals("热爱摄影", text(info, R.id.desc));

        click(info, R.id.nickname_layout);
        Intent edit = next(info);
        assertEquals(ModifyUserInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(ModifyType.MODIFYNICKNAME, edit.getStringExtra(ModifyUserInfoActivity.TYPE));
        // The editor's result is delivered as if it had returned "modifyName". Only the view
        // changes here; the server is untouched until save.
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("modifyName", "新名字"));
        assertEquals("新名字", text(info, R.id.nickname));

        click(info, R.id.save);
        // The account store changes only after the save reply. The server record is then checked
        // for the same name.
        idleUntil(() -> "新名字".equals(user().getNickName()));
        assertEquals("新名字", server.getStore().find("fans", "id", "u100").getString("name"));
    }

    @Test
    public void phoneRowOpensThePhoneEditor() throws Exception {
        loginAs("u100");
        UserInfoActivity info = start(UserInfoActivity.class);
        click(info, R.id.phone_layout);
        Intent edit = next(info);
        assertEquals(ModifyUserInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(ModifyType.MODIFYPHONE, edit.getStringExtra(ModifyUserInfoActivity.TYPE));
        // The editor opens with the current phone number as PREVALUE.
        assertEquals("13800000000", edit.getStringExtra(ModifyUserInfoActivity.PREVALUE));
    }

    @Test
    public void profileUnderReviewLocksTheReviewedRows() throws Exception {
        loginAs("u100");
        JSONObject u = server.getStore().find("fans", "id", "u100");
        // These edits are made before the screen starts, so its first load shows the name as under
        // review.
        u.put("checkState", 0);
        u.put("checkName", "待审核的名字");
        UserInfoActivity info = start(UserInfoActivity.class);
        idleUntil(() -> info.findViewById(R.id.nameStatus).getVisibility() == View.VISIBLE);
        assertEquals("待审核的名字", text(info, R.id.nickname));
        // While under review, the nickname row cannot be clicked.
        assertFalse(info.findViewById(R.id.nickname_layout).isClickable());
    }

    @Test
    public void avatarIsPickedUploadedAndSaved() throws Exception {
        loginAs("u100");
        UserInfoActivity info = start(UserInfoActivity.class);
        click(info, R.id.headLayout);
        Intent pick = next(info);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 512-byte file in the cache dir serves as the picked image.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[512]);
        }
        // The pick result carries the file's Uri, as a picker would return it.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        String before = user().getUserHead();
        // The click sits inside the condition, so each check presses save again until the account
        // store's head URL differs from the one read before.
        idleUntil(() -> {
            click(info, R.id.save);
            return !before.equals(user().getUserHead());
        });
        // The new head URL must match the thumbnail on the server record.
        assertEquals(user().getUserHead(), server.getStore().find("fans", "id", "u100").getString("thumbnail"));
    }

    @Test
    public void otherFieldsAreCheckedAndSavedByTheEditor() throws Exception {
        loginAs("u100");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyUserInfoActivity.class);
        intent.putExtra(ModifyUserInfoActivity.TYPE, ModifyType.MODIFYEMAIL);
        intent.putExtra(ModifyUserInfoActivity.PREVALUE, "wang@example.com");
        ModifyUserInfoActivity edit = start(ModifyUserInfoActivity.class, intent);
        // PREVALUE fills the input.
        assertEquals("wang@example.com", text(edit, R.id.modifyInput));
        type(edit, R.id.modifyInput, "not-an-email");
        click(edit, R.id.save);
        // An invalid email is refused with a toast at once, without a request.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.modifyInput, "new@example.com");
        click(edit, R.id.save);
        idleUntil(edit::isFinishing);
        assertEquals("new@example.com", user().getEmail());
        assertEquals("new@example.com", server.getStore().find("fans", "id", "u100").getString("email"));
        // The editor returns "refresh" = true so the screen that opened it can reload.
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("refresh", false));
    }

    @Test
    public void settingsFontSizeCacheAndAboutUs() throws Exception {
        SettingsActivity settings = start(SettingsActivity.class);
        // The default size label; choosing the larger one stores 19 under TITLE_FONT_SIZE_KEY.
        assertEquals("中", text(settings, R.id.fontSize));
        click(settings, R.id.fontLayout);
        clickInDialog("大");
        assertEquals("大", text(settings, R.id.fontSize));
        // 17 is only the fallback get returns when the key is absent.
        assertEquals(19, (int) SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", 17));

        // 4096 bytes are written into the cache dir so the cache size is not zero.
        File cached = new File(settings.getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        // A fresh screen is started after the write so the size is read with the file present.
        settings = start(SettingsActivity.class);
        assertFalse(text(settings, R.id.cacheSize).isEmpty());
        click(settings, R.id.clearLayout);
        clickInDialog("确定");
        // Clearing empties the size label and deletes the file.
        assertEquals("", text(settings, R.id.cacheSize));
        assertFalse(cached.exists());

        click(settings, R.id.aboutusLayout);
        assertEquals(AboutUsActivity.class.getName(), nextName(settings));
    }

    @Test
    public void aboutUsOpensTheAgreementAndPrivacyPagesByRoute() throws Exception {
        AboutUsActivity about = start(AboutUsActivity.class);
        assertEquals("关于我们", text(about, R.id.title));
        // The agreement and privacy rows both open UserAgreementActivity. Each intent is started
        // to check that it shows its own title.
        click(about, R.id.agreement);
        Intent agreement = next(about);
        assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", text(start(UserAgreementActivity.class, agreement), R.id.title));
        click(about, R.id.secret);
        assertEquals("隐私政策", text(start(UserAgreementActivity.class, next(about)), R.id.title));
    }

    @Test
    public void collectionsListOpenAndCancel() throws Exception {
        loginAs("u100");
        // Only v1 is both a collection and u100's. b1 is browsing history, and v2 is moved to u101
        // on the next line.
        focus("v1", "收藏的视频", "collection", "VIDEO");
        focus("b1", "看过的新闻", "browse", "CLOUDTYPE");
        focus("v2", "别人收藏的视频", "collection", "VIDEO");
        server.getStore().find("focus", "beFollowedId", "v2").put("fansId", "u101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class)
                .putExtra("title", "我的收藏").putExtra("type", CollectionApi.TYPE_NEWS);
        CollectionActivity collections = start(CollectionActivity.class, intent);
        idleUntil(() -> texts(collections).contains("收藏的视频"));
        assertFalse(texts(collections).contains("看过的新闻"));
        assertFalse(texts(collections).contains("别人收藏的视频"));
        // The title passed as an extra is shown on the screen.
        assertTrue(texts(collections).contains("我的收藏"));
        row(list(collections), 0).performClick();
        Intent open = next(collections);
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        // A VIDEO record opens the video detail screen with its id as DOC_ID.
        assertEquals("v1", open.getStringExtra("DOC_ID"));

        // Cancelled on the detail screen; the list no longer holds it when opened again.
        server.getStore().remove("focus", "beFollowedId", "v1");
        CollectionActivity again = start(CollectionActivity.class, intent);
        // find returns only visible views, so null means the list is hidden and the empty state
        // shows instead.
        idleUntil(() -> find(again.getWindow().getDecorView(), RecyclerView.class) == null); // the empty state
        assertFalse(texts(again).contains("收藏的视频"));
    }

    @Test
    public void historyListsBrowsedItemsAndDeletesTheChosenOnes() throws Exception {
        loginAs("u100");
        focus("b1", "看过的新闻一", "browse", "CLOUDTYPE");
        focus("b2", "看过的新闻二", "browse", "CLOUDTYPE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)
                .putExtra("title", "浏览历史").putExtra("type", CollectionApi.TYPE_BROWSE);
        HistoryActivity history = start(HistoryActivity.class, intent);
        idleUntil(() -> texts(history).containsAll(java.util.Arrays.asList("看过的新闻一", "看过的新闻二")));

        // The right-hand button switches the list into edit mode and becomes the cancel label.
        click(history, R.id.rightText);
        assertEquals("取消", text(history, R.id.rightText));
        RecyclerView rv = list(history);
        CheckBox first = row(rv, 0).findViewById(R.id.checkbox);
        // The title is read from the row rather than assumed, since the list order is the screen's
        // choice.
        String firstName = ((TextView) row(rv, 0).findViewById(R.id.title)).getText().toString();
        first.setChecked(true);
        // With one row checked, the delete button's label carries the count 1.
        View delete = withText(history.getWindow().getDecorView(), "删除(1)");
        delete.performClick();
        clickInDialog("删除");
        // Two browse records were seeded, so one left means exactly one was deleted.
        idleUntil(() -> server.getStore().findAll("focus", "beFollowedType", "browse").size() == 1);
        assertFalse(texts(history).contains(firstName));
    }

    @Test
    public void followedMediaAccountsListAndUnfollow() throws Exception {
        loginAs("u100");
        attention("u100", "u103");
        MyMediaNumFocusActivity focus = start(MyMediaNumFocusActivity.class);
        assertEquals("我的关注", text(focus, R.id.title));
        idleUntil(() -> texts(focus).contains("美食家小赵"));
        // u100 follows u103, so the list shows u103 with the followed label.
        TextView button = row(list(focus), 0).findViewById(R.id.focusBtn);
        assertEquals("已关注", button.getText().toString());
        button.performClick();
        idleUntil(() -> server.getStore().count("attention") == 0);
        // The row is looked up again on each check because the list may rebind after the reply.
        idleUntil(() -> "关注".equals(((TextView) row(list(focus), 0).findViewById(R.id.focusBtn)).getText().toString()));
    }

    @Test
    public void mediaAccountFollowedFromItsPageShowsAsThatAccount() throws Exception {
        loginAs("u100");
        UserMediaNumberDetailActivity page = start(UserMediaNumberDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserMediaNumberDetailActivity.class)
                        .putExtra("MEDIA_NUM_ID", "mn1").putExtra("FANS_ID", "u_media1"));
        TextView follow = page.findViewById(R.id.focus);
        idleUntil(() -> "关注".contentEquals(follow.getText()));
        follow.performClick();
        idleUntil(() -> "已关注".contentEquals(follow.getText()));

        MyMediaNumFocusActivity focus = start(MyMediaNumFocusActivity.class);
        idleUntil(() -> texts(focus).contains("媒体号1"));
        // Following from the account's page adds it to the follow list with one fan.
        assertTrue(texts(focus).contains("粉丝数: 1"));
    }

    @Test
    public void followedMastersListAndUnfollow() throws Exception {
        loginAs("u100");
        focus("m1", "主播小刘", "fans", "MASTER");
        MyFocusActivity focus = start(MyFocusActivity.class);
        android.support.v4.view.ViewPager pager = find(focus.getWindow().getDecorView(), android.support.v4.view.ViewPager.class);
        // Followed masters are on the pager's second page, index 1.
        pager.setCurrentItem(1);
        idleUntil(() -> withText(focus.getWindow().getDecorView(), "主播小刘") != null);
        View master = withText(focus.getWindow().getDecorView(), "主播小刘");
        // Walks up from the name's view until an ancestor holds a follow button; that ancestor is
        // the row.
        View item = (View) master.getParent();
        while (item.findViewById(R.id.focusBtn) == null) {
            item = (View) item.getParent();
        }
        TextView button = item.findViewById(R.id.focusBtn);
        button.performClick();
        idleUntil(() -> "关注".equals(button.getText().toString()));
        // Unfollowing removes the master's focus record from the store.
        assertNull(server.getStore().find("focus", "beFollowedId", "m1"));
    }

    @Test
    public void myFansListsWhoFollowsMe() throws Exception {
        loginAs("u100");
        attention("u101", "u100");
        MyFansActivity fans = start(MyFansActivity.class);
        assertEquals("我的粉丝", text(fans, R.id.title));
        idleUntil(() -> texts(fans).contains("摄影爱好者小李"));
        // Only u101 follows u100, so exactly one row is shown.
        assertEquals(1, rows(list(fans)));
    }

    @Test
    public void noticesListInvitationsAndAcceptOne() throws Exception {
        loginAs("u100");
        MyNoticesActivity notices = start(MyNoticesActivity.class);
        idleUntil(() -> rows(list(notices)) == 1);
        assertTrue(texts(notices).contains("美食家小赵邀请您加入美食圈"));
        row(list(notices), 0).findViewById(R.id.agreeBtn).performClick();
        idleUntil(() -> !texts(notices).contains("美食家小赵邀请您加入美食圈"));
        // Accepting sets status "1" on the second c2 membership record, in store order.
        assertEquals("1", server.getStore().findAll("circle_members", "circleId", "c2").get(1).getString("status"));
    }

    @Test
    public void recommendShowsMyInvitationCode() throws Exception {
        loginAs("u100");
        RecommendActivity recommend = start(RecommendActivity.class);
        // The code arrives with the server's reply, so the test waits for it.
        idleUntil(() -> "YQU100".equals(text(recommend, R.id.recommendCode)));
        click(recommend, R.id.copy);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindCodeRefusesAnUnknownCodeThenBindsAFriendsCode() throws Exception {
        loginAs("u100");
        BindCodeActivity bind = start(BindCodeActivity.class);
        // The bind form shows only when the user has no code bound yet.
        idleUntil(() -> bind.findViewById(R.id.toBindLayout).getVisibility() == View.VISIBLE);
        type(bind, R.id.codeContent, "NOPE");
        click(bind, R.id.makeSure);
        // An unknown code is refused by the server with a toast.
        idleUntil(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));

        type(bind, R.id.codeContent, "YQU101");
        click(bind, R.id.makeSure);
        idleUntil(() -> bind.findViewById(R.id.bindedLayout).getVisibility() == View.VISIBLE);
        assertEquals("YQU101", text(bind, R.id.bindedCode));
        // The bound code is shown on screen and saved on the user's server record.
        assertEquals("YQU101", server.getStore().find("fans", "id", "u100").getString("inviteCode"));
    }
}
