/*
 * Drives each application service through IService.getService, the way app code reaches it, and
 * checks the result either in the callbacks or in the records held by the inherited server's
 * store. The @Before step calls loginOut, so every test starts signed out. A typical test seeds
 * records where it needs them, makes one service call, then hands a condition to idleUntil until a
 * callback has written to the shared results list or the store holds the expected record. Tests
 * that chain calls wait for each answer before making the next call, so the order of results
 * matches the order of calls.
 */
package com.evterio.lingchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.model.UserInfo;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.chat.IChat;
import com.evterio.base.service.dynamic.IDynamic;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.lingchuan.service.ServiceImp;
import com.evterio.testing.AppTestSupport;
import com.evterio.usercenter.utils.userinfo.SaveUserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Application's services through IService, as the app calls them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest extends AppTestSupport {

    /**
     * Service callbacks may add from threads other than the test's, so the list is synchronized
     * for those writes and for the reads inside idleUntil conditions; tests read it by index or
     * through toString in call order.
     */
    private final List<Object> results = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void services() {
        // Fetches the service implementation's instance before any service is looked up or used
        // below.
        ServiceImp.getInstance();
        // Signing out here gives every test the signed-out state that
        // loggedOutByDefaultThenLoginAndLogout asserts first, and stops a login from one test
        // leaking into the next.
        IService.getService(IUserData.class).loginOut();
    }

    /**
     * Creates a real 2048-byte file in the app's cache directory so upload and publish have an
     * existing path to send; the bytes themselves are never checked, and a second call with the
     * same name overwrites the file.
     */
    private File tempFile(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[2048]);
        }
        return f;
    }

    @Test
    public void appStartsWithItsServices() {
        // Robolectric builds the application class from the manifest, so this confirms the app's
        // own Application subclass ran at startup.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MaAnShanApplication);
        assertTrue(IService.getService(IShare.class) instanceof com.evterio.share.manager.ShareManager);
        // Push init and chat sign-out are asserted only by not throwing.
        IService.getService(IPush.class).init();
        IService.getService(IChat.class).loginOut();
    }

    @Test
    public void loggedOutByDefaultThenLoginAndLogout() {
        IUserData user = IService.getService(IUserData.class);
        assertFalse(user.isLogined());
        // Signed out, the user id is the empty string rather than null.
        assertEquals("", user.getUserId());
        UserInfo info = new UserInfo();
        info.setData(new UserInfo.DataBean());
        info.getData().setId("u1");
        info.getData().setName("小明");
        // Saving the user info is enough to make isLogined true and getNickName return the saved
        // name; no login request is made.
        SaveUserInfoUtils.saveUserInfo(info);
        assertTrue(user.isLogined());
        assertEquals("小明", user.getNickName());
        user.loginOut();
        assertFalse(user.isLogined());
        // After loginOut the nickname also reads back as the empty string, not the earlier "小明".
        assertEquals("", user.getNickName());
    }

    @Test
    public void speakStatusOfAMutedUser() throws Exception {
        UserInfo info = new UserInfo();
        info.setData(new UserInfo.DataBean());
        info.getData().setId("u2");
        // The signed-in id u2 has to match the id of the fans record seeded below so the
        // speak-status query finds it.
        SaveUserInfoUtils.saveUserInfo(info);
        JSONObject fans = new JSONObject();
        fans.put("id", "u2");
        // A status of 0 on the user's fans record is what makes the query answer false, meaning
        // the user cannot speak.
        fans.put("status", 0);
        server.getStore().add("fans", fans);
        IService.getService(IUserData.class).querySpeakStatus(canSpeak -> results.add(canSpeak));
        idleUntil(() -> !results.isEmpty());
        assertEquals(false, results.get(0));
    }

    @Test
    public void actionLogReachesTheServer() throws Exception {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = "d1";
        IService.getService(ILog.class).addActionLogByShare(info);
        // One share action log becomes exactly one actionLogs record, stored with actionType
        // "share".
        idleUntil(() -> server.getStore().count("actionLogs") == 1);
        assertEquals("share", server.getStore().list("actionLogs").get(0).getString("actionType"));
    }

    @Test
    public void channelReportLogsThePageAfterTenSeconds() throws Exception {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = "p1";
        IService.getService(IChannelReport.class).start(info);
        // Advancing the main looper's clock by 11 seconds runs the report's ten-second delayed
        // task; with less than 10 seconds the page log would never be sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        idleUntil(() -> server.getStore().find("actionLogs", "docId", "p1") != null);
    }

    @Test
    public void pvCountsUp() throws Exception {
        PvInfo info = new PvInfo();
        info.id = "v1";
        info.name = "视频";
        info.type = "videoLivePv";
        PvCallback cb = new PvCallback() {
            public void onSuccess(int num) { results.add(num); }
            public void onError(String msg) { results.add(msg); }
        };
        IService.getService(IInteract.class).addPv(info, cb);
        // Waiting for the first answer before calling again keeps the two counts in order in
        // results.
        idleUntil(() -> results.size() == 1);
        IService.getService(IInteract.class).addPv(info, cb);
        idleUntil(() -> results.size() == 2);
        // The count goes up by one per call: the first addPv answers 1 and the second answers 2.
        assertEquals(2, results.get(1));
    }

    @Test
    public void likeThenUnlikeWithCounts() throws Exception {
        SupportInfo info = new SupportInfo();
        info.id = "n1";
        info.name = "新闻";
        info.type = "content";
        info.countType = "support";
        info.sid = "s1";
        SupportCallback cb = new SupportCallback() {
            public void supportStatus(boolean liked, int num) { results.add("status " + liked + " " + num); }
            public void addSupportSuccess(int num) { results.add("add " + num); }
            public void cancelSupportSuccess(int num) { results.add("cancel " + num); }
            public void failed(boolean isAdd) { results.add("failed"); }
        };
        IService.getService(IInteract.class).addSupport(info, cb);
        // Each step waits for its answer, so the list reads add, check, cancel in that order.
        idleUntil(() -> results.size() == 1);
        IService.getService(IInteract.class).checkSupport("n1", cb);
        idleUntil(() -> results.size() == 2);
        IService.getService(IInteract.class).cancelSupport(info, cb);
        idleUntil(() -> results.size() == 3);
        // Adding a like gives 1, checking n1 then reports liked with 1, and cancelling drops the
        // count back to 0.
        assertEquals("[add 1, status true 1, cancel 0]", results.toString());
    }

    @Test
    public void uploadReportsTheServerUrls() throws Exception {
        IUpload upload = IService.getService(IUpload.class);
        // The listener adds every URL from one success, so two uploaded files give two entries; an
        // error would add the single string "error".
        upload.addUploadStatusListener(new IUpload.UploadStatusListener() {
            public void onSuccess(IUpload.SrcType type, List<String> urls) { results.addAll(urls); }
            public void onError(IUpload.SrcType type, String error) { results.add("error"); }
        });
        List<String> paths = new ArrayList<>();
        paths.add(tempFile("a.png").getPath());
        paths.add(tempFile("b.png").getPath());
        upload.upload(IUpload.SrcType.IMAGE, paths);
        idleUntil(() -> results.size() == 2);
        // The second entry is a URL under the server's files/ path, showing the server's answer
        // was passed to the listener.
        assertTrue(((String) results.get(1)).startsWith(server.getBaseUrl() + "files/"));
    }

    @Test
    public void publishUploadsThenPostsThePost() throws Exception {
        PublishInfo info = new PublishInfo();
        info.setContent("今天天气不错");
        info.setType(PublishInfo.PublishType.IMAGES);
        info.setSource(Collections.singletonList(tempFile("c.png").getPath()));
        IService.getService(IPublish.class).startPublish(info);
        // The publish type can be read back right after startPublish, before the upload has
        // finished.
        assertEquals(PublishInfo.PublishType.IMAGES, IService.getService(IPublish.class).getPublishType());
        idleUntil(() -> server.getStore().count("posts") == 1);
        // One source path becomes one image URL in the stored post.
        assertEquals(1, server.getStore().list("posts").get(0).getJSONArray("images").size());
    }

    @Test
    public void reportIsStored() throws Exception {
        ReportInfo info = new ReportInfo();
        info.contentId = "c9";
        info.type = "ad";
        IService.getService(IReport.class).startReport(info);
        idleUntil(() -> server.getStore().find("reports", "contentId", "c9") != null);
    }

    @Test
    public void deleteCommentAndTrashDynamic() throws Exception {
        JSONObject comment = new JSONObject();
        comment.put("sid", "s1");
        comment.put("commentId", "k1");
        server.getStore().add("comments", comment);
        JSONObject dynamic = new JSONObject();
        dynamic.put("docid", "t1");
        server.getStore().add("circle_dynamics", dynamic);
        // The JSON arguments carry the same sid, commentId and docid as the seeded records; the
        // comment and the dynamic are deleted at the same time.
        IService.getService(IComment.class).deleteComment("{\"sid\":\"s1\",\"commentId\":\"k1\"}", results::add);
        IService.getService(IDynamic.class).trashContent("{\"docid\":\"t1\"}", results::add);
        idleUntil(() -> results.size() == 2);
        // Both callbacks answer true, so the list reads the same whichever request finishes first.
        assertEquals("[true, true]", results.toString());
        assertEquals(null, server.getStore().find("comments", "commentId", "k1"));
        assertEquals(null, server.getStore().find("circle_dynamics", "docid", "t1"));
    }

    @Test
    public void shareHandsTheContentToTheChooser() {
        // A started, resumed activity hosts the share dialog and records the activity it starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IShare share = IService.getService(IShare.class);
        share.addShareListener(new IShare.IShareListener() {
            public void start(IShare.Platform p) { results.add("start " + p); }
            public void onSuccess(IShare.Platform p, ShareInfo i) { results.add("success"); }
            public void onCancel() { results.add("cancel"); }
            public void onError() { results.add("error"); }
        });
        ShareInfo info = new ShareInfo();
        info.title = "标题";
        info.pathUrl = "http://example/1";
        share.share(activity, info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the WeChat entry of the latest dialog makes the share start, with no looper
        // idling needed before the checks.
        dialog.findViewById(com.evterio.share.R.id.wxLayout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a send intent whose text is the title and the path URL joined by a
        // newline.
        assertEquals("标题\nhttp://example/1", send.getStringExtra(Intent.EXTRA_TEXT));
        // The listener sees start with the WECHAT platform and then success, with no cancel or
        // error.
        assertEquals("[start WECHAT, success]", results.toString());
    }
}
