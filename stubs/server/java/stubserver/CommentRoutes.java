package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Writing comments (com.evterio.add_comment.CommentApi) and the short video lists
 * (com.evterio.shortvideo.network.Api). The comment tree, likes, follows and deleting a comment
 * are answered by CommonRoutes and ServiceRoutes.
 * Collections: "comments" (CommentInfo fields, as CommonRoutes reads them; a top-level comment has
 * pid = sid, a reply has pid = scid = the commentId of its top-level comment); "shortVideos"
 * (short video documents: DynamicInfo and ShortVideoInfoModel fields, seeded from data).
 */
public class CommentRoutes implements Routes {

    @Override
    public void register(StubServer s, Store store) {
        // A top-level comment carries pid (= sid); a reply carries commentId, the comment it answers.
        s.route("POST", "api/comment/add", r -> addComment(store, r));
        // Short videos, newest first, of the users in userIds (comma separated; empty = everyone).
        s.route("GET", "api/shortvideo/square", r -> shortVideoSquare(store, r));
    }

    private static Object addComment(Store store, Request r) {
        String sid = r.param("sid");
        String content = r.param("content", "");
        JSONArray images = r.json == null ? null : r.json.getJSONArray("images");
        if (isEmpty(sid)) {
            return StubServer.error(1, "评论对象不存在");
        }
        if (isEmpty(r.param("doCommentId"))) {
            return StubServer.error(2, "请先登录");
        }
        if (content.trim().isEmpty() && (images == null || images.isEmpty())) {
            return StubServer.error(3, "评论内容不能为空");
        }
        synchronized (store) {
            String pid = sid;
            String scid = null;
            String target = r.param("commentId");
            if (!isEmpty(target)) {
                JSONObject answered = null;
                for (JSONObject c : store.findAll("comments", "commentId", target)) {
                    if (sid.equals(c.getString("sid"))) {
                        answered = c;
                    }
                }
                if (answered == null) {
                    return StubServer.error(4, "评论不存在");
                }
                // Replies hang under the top-level comment of the thread they answer.
                pid = sid.equals(answered.getString("pid")) ? target : answered.getString("pid");
                scid = pid;
            }
            long now = System.currentTimeMillis();
            String id = store.nextId();
            JSONObject comment = new JSONObject();
            comment.put("_id", id);
            comment.put("commentId", id);
            comment.put("sid", sid);
            comment.put("pid", pid);
            comment.put("scid", scid);
            comment.put("stype", r.param("stype"));
            comment.put("content", content);
            comment.put("images", images == null ? new JSONArray() : images);
            comment.put("doCommentId", r.param("doCommentId"));
            comment.put("doCommentName", r.param("doCommentName"));
            comment.put("doCommentPortrait", r.param("doCommentPortrait"));
            comment.put("beCommentedId", scid == null ? null : r.param("beCommentedId"));
            comment.put("beCommentedName", scid == null ? null : r.param("beCommentedName"));
            comment.put("identity", 0);
            comment.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now)));
            comment.put("ctime_Long", now);
            store.add("comments", comment);
            // The commented short video counts the comment too.
            JSONObject video = store.find("shortVideos", "docid", sid);
            if (video != null) {
                video.put("commentNum", video.getIntValue("commentNum") + 1);
            }
            JSONObject data = new JSONObject();
            data.put("commentId", id);
            return data;
        }
    }

    private static JSONObject shortVideoSquare(Store store, Request r) {
        String userIds = r.param("userIds", "");
        String articleType = r.param("articleType", "");
        List<String> users = userIds.isEmpty() ? null : Arrays.asList(userIds.split(","));
        List<JSONObject> found = new ArrayList<>();
        synchronized (store) {
            for (JSONObject v : store.list("shortVideos")) {
                if (users != null && !users.contains(v.getString("userid"))) {
                    continue;
                }
                if (!articleType.isEmpty() && !articleType.equals(v.getString("articleType"))) {
                    continue;
                }
                found.add(v);
            }
            JSONObject data = new JSONObject();
            data.put("results", store.page(found, r));
            data.put("totalRecord", found.size());
            data.put("currentPage", r.intParam("currentPage", 1));
            data.put("pageNum", r.intParam("pageNum", Store.PAGE_SIZE));
            return data;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
