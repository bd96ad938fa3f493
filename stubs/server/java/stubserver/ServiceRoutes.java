package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The endpoints of the app's services (com.evterio.lingchuan.network.Api and the service calls of
 * com.evterio.usercenter.network.Api): page views, action logs, short-video and post publishing,
 * reports, the speak (mute) status, comment delete, dynamic trash and the market page. Uploads are
 * the frame's own (api/upload).
 * Collections: "counts" {beCountId, countType ("pv"), num} (shared with the like counts);
 * "actionLogs" (the posted StatisticsInfo fields + actionType, ctime); "shortVideoClips" (the
 * posted fields + docid, ctime); "posts" (PostModel fields: postId, content, ctime, releaseName,
 * releasePortrait, releaseType, userId, images, videos, parents, likeNum, commentNum, isTop, plus
 * the posted fields); "reports" (the posted fields, ctime); "fans" {id, status (0 muted, 1 may
 * speak)}; "comments" {sid, commentId, pid}; "circle_dynamics" {docid} (UgcRoutes).
 */
public class ServiceRoutes implements Routes {

    @Override
    public void register(StubServer s, Store store) {
        s.route("GET", "api/pv/add", r -> num(addPv(store, r)));
        s.route("GET", "api/pv/addNew", r -> num(addPv(store, r)));

        s.route("POST", "api/log/action", r -> {
            store.add("actionLogs", stamped(r));
            return null;
        });

        s.route("POST", "api/shortvideo/create", r -> {
            JSONObject clip = stamped(r);
            clip.put("docid", store.nextId());
            store.add("shortVideoClips", clip);
            return released();
        });

        s.route("POST", "api/post/publish", r -> {
            if (r.json == null || isEmpty(r.json.getString("content"))) {
                return StubServer.error(1, "内容不能为空");
            }
            JSONObject post = stamped(r);
            post.put("postId", store.nextId());
            post.put("ctime", String.valueOf(System.currentTimeMillis()));
            post.put("releaseName", r.json.getString("releaseName"));
            post.put("releasePortrait", r.json.getString("releasePortrait"));
            post.put("releaseType", "user");
            post.put("userId", r.json.getString("releaseId"));
            post.put("type", r.json.containsKey("videos") ? "video" : "images");
            if (!post.containsKey("images")) {
                post.put("images", new JSONArray());
            }
            if (!post.containsKey("videos")) {
                post.put("videos", new JSONArray());
            }
            JSONArray parents = new JSONArray();
            if (!isEmpty(r.json.getString("id"))) {
                parents.add(r.json.getString("id"));
            }
            post.put("parents", parents);
            post.put("likeNum", 0);
            post.put("commentNum", 0);
            post.put("isTop", 0);
            store.add("posts", post);
            return released();
        });

        s.route("POST", "api/report/add", r -> {
            if (r.json == null || isEmpty(r.json.getString("contentId"))) {
                return StubServer.error(1, "举报内容不存在");
            }
            store.add("reports", stamped(r));
            return null;
        });

        // A user without a record, or without a status, may speak.
        s.route("GET", "api/user/speakStatus", r -> {
            JSONObject fans = store.find("fans", "id", r.param("userId"));
            JSONObject data = new JSONObject();
            data.put("speakStatus", fans != null && fans.containsKey("status") ? fans.getIntValue("status") : 1);
            return data;
        });

        // Deletes the comment and its replies; code 1 when there was no such comment.
        s.route("POST", "api/comment/delete", r -> {
            String sid = r.param("sid");
            String commentId = r.param("commentId");
            synchronized (store) {
                List<JSONObject> gone = new ArrayList<>();
                for (JSONObject c : store.findAll("comments", "commentId", commentId)) {
                    if (sid == null || sid.equals(c.getString("sid"))) {
                        gone.add(c);
                    }
                }
                if (gone.isEmpty()) {
                    return StubServer.error(1, "评论不存在");
                }
                store.list("comments").removeAll(gone);
                store.remove("comments", "pid", commentId);
            }
            return null;
        });

        s.route("POST", "api/dynamic/trash", r -> {
            if (store.remove("circle_dynamics", "docid", r.param("docid")) == 0) {
                return StubServer.error(1, "动态不存在");
            }
            return null;
        });

        // The market page of a shop item, opened in the app's web view.
        s.route("GET", "h5/market", r -> {
            String id = r.param("id", "");
            String html = "<html><head><meta charset=\"utf-8\"><title>商品详情</title></head>"
                    + "<body><h3>商品详情</h3><p>商品编号：" + escape(id) + "</p></body></html>";
            return StubServer.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Adds one page view to the count of beCountId and returns the new count. */
    private static int addPv(Store store, Request r) {
        String id = r.param("beCountId");
        synchronized (store) {
            JSONObject count = null;
            for (JSONObject c : store.findAll("counts", "beCountId", id)) {
                if ("pv".equals(c.getString("countType"))) {
                    count = c;
                }
            }
            if (count == null) {
                count = new JSONObject();
                count.put("beCountId", id);
                count.put("countType", "pv");
                count.put("num", 0);
                store.add("counts", count);
            }
            count.put("num", count.getIntValue("num") + 1);
            return count.getIntValue("num");
        }
    }

    /** The posted JSON body without the access token, with the time it arrived. */
    private static JSONObject stamped(Request r) {
        JSONObject o = new JSONObject();
        if (r.json != null) {
            o.putAll(r.json);
        }
        o.remove("accessToken");
        o.put("ctime", System.currentTimeMillis());
        return o;
    }

    private static JSONObject released() {
        JSONObject data = new JSONObject();
        data.put("isRelease", "yes");
        return data;
    }

    private static JSONObject num(int num) {
        JSONObject data = new JSONObject();
        data.put("num", num);
        return data;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
