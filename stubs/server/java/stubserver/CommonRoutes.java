package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * The shared endpoints of com.evterio.base.business.CommonApi: likes, counts, collections and
 * browse history, follows of media numbers, and the comment tree.
 * Collections: "likes" {beLikeId, beLikeName, beLikeType, fansId}; "counts" {beCountId,
 * countType, num}; "focus" {beFollowedId, beFollowedName, beFollowedType ("collection", "browse",
 * ...), others, ctime, fansId}; "attention" {fansId, attentionFansId, companyId, ctime};
 * "comments" (CommentInfo fields; a top-level comment has pid = sid, a reply has pid = the
 * top-level commentId).
 * Likes and focus records belong to the user of the session (UsercenterRoutes): these calls carry
 * only the app's shared access token. A like count is the content's seeded likeNum plus its
 * "support" count, the same on every route.
 */
public class CommonRoutes implements Routes {

    /** The content collections whose rows carry a seeded likeNum, with their id field. */
    private static final String[][] SEEDED_LIKES = {{"masterPosts", "postId"}, {"circle_dynamics", "docid"},
            {"ugcs", "docid"}, {"newsItems", "docid"}, {"shortVideos", "docid"}, {"medianumPosts", "docid"}};

    @Override
    public void register(StubServer s, Store store) {
        s.route("POST", "api/like/check", r -> checkFlag(findLike(store, r.param("beLikeId")) != null));
        s.route("GET", "api/like/num", r -> num(likes(store, r.param("beCountId"))));
        s.route("POST", "api/like/add", r -> {
            like(store, r);
            return null;
        });
        // The "New" calls send a zero count change afterwards, so they change the count here.
        s.route("POST", "api/like/addNew", r -> {
            if (like(store, r)) {
                addCount(store, r.param("beLikeId"), "support", 1);
            }
            return null;
        });
        s.route("POST", "api/like/cancel", r -> {
            unlike(store, r);
            return null;
        });
        s.route("POST", "api/like/cancelNew", r -> {
            if (unlike(store, r)) {
                addCount(store, r.param("beLikeId"), "support", -1);
            }
            return null;
        });
        s.route("GET", "api/count/add", r -> {
            addCount(store, r.param("beCountId"), r.param("countType"), r.intParam("num", 0));
            return num(total(store, r.param("beCountId"), r.param("countType")));
        });
        s.route("GET", "api/count/query", r -> num(total(store, r.param("beCountId"), r.param("countType"))));

        s.route("POST", "api/focus/check", r -> checkFlag(findFocus(store, r.param("beFollowedId"), false) != null));
        s.route("POST", "api/focus/add", r -> {
            addFocus(store, r, false);
            return null;
        });
        s.route("POST", "api/focus/cancel", r -> {
            synchronized (store) {
                JSONObject focus = findFocus(store, r.param("beFollowedId"), false);
                if (focus != null) {
                    store.list("focus").remove(focus);
                }
            }
            return null;
        });
        s.route("POST", "api/browse/add", r -> {
            addFocus(store, r, true);
            return null;
        });

        s.route("POST", "api/fans/attention", r -> {
            synchronized (store) {
                if (findAttention(store, r) == null) {
                    JSONObject a = new JSONObject();
                    a.put("fansId", r.param("fansId"));
                    a.put("attentionFansId", r.param("attentionFansId"));
                    a.put("companyId", r.param("companyId"));
                    a.put("ctime", System.currentTimeMillis());
                    store.add("attention", a);
                }
            }
            return null;
        });
        // data is the number of follows removed: 1 when the user was following.
        s.route("POST", "api/fans/unsubscribe", r -> {
            synchronized (store) {
                JSONObject a = findAttention(store, r);
                return a != null && store.list("attention").remove(a) ? 1 : 0;
            }
        });

        s.route("*", "api/comment/tree", r -> commentTree(store, r));
    }

    private static JSONObject checkFlag(boolean flag) {
        JSONObject data = new JSONObject();
        data.put("checkFlag", flag);
        return data;
    }

    private static JSONObject num(int num) {
        JSONObject data = new JSONObject();
        data.put("num", num);
        return data;
    }

    /** The session's user id, or null when nobody has logged in. */
    static String sessionUser(Store store) {
        List<JSONObject> session = store.list("session");
        return session.isEmpty() ? null : session.get(0).getString("userId");
    }

    /** The session user's like of that id, or null. */
    private static JSONObject findLike(Store store, String id) {
        synchronized (store) {
            for (JSONObject like : store.findAll("likes", "beLikeId", id)) {
                if (Objects.equals(sessionUser(store), like.getString("fansId"))) {
                    return like;
                }
            }
            return null;
        }
    }

    /** Records the like; false when it was already there. */
    private static boolean like(Store store, Request r) {
        synchronized (store) {
            if (findLike(store, r.param("beLikeId")) != null) {
                return false;
            }
            JSONObject like = new JSONObject();
            like.put("beLikeId", r.param("beLikeId"));
            like.put("beLikeName", r.param("beLikeName"));
            like.put("beLikeType", r.param("beLikeType"));
            like.put("fansId", sessionUser(store));
            store.add("likes", like);
            return true;
        }
    }

    /** Removes the like; false when there was none. */
    private static boolean unlike(Store store, Request r) {
        synchronized (store) {
            return store.list("likes").remove(findLike(store, r.param("beLikeId")));
        }
    }

    /** The likes of an id: the likeNum its content was seeded with plus the likes given since. */
    static int likes(Store store, String id) {
        synchronized (store) {
            int num = count(store, id, "support");
            for (String[] content : SEEDED_LIKES) {
                JSONObject seeded = store.find(content[0], content[1], id);
                if (seeded != null) {
                    return num + seeded.getIntValue("likeNum");
                }
            }
            return num;
        }
    }

    private static int total(Store store, String id, String countType) {
        return "support".equals(countType) ? likes(store, id) : count(store, id, countType);
    }

    private static JSONObject findCount(Store store, String id, String countType) {
        for (JSONObject c : store.findAll("counts", "beCountId", id)) {
            if (String.valueOf(countType).equals(c.getString("countType"))) {
                return c;
            }
        }
        return null;
    }

    private static int count(Store store, String id, String countType) {
        synchronized (store) {
            JSONObject c = findCount(store, id, countType);
            return c == null ? 0 : c.getIntValue("num");
        }
    }

    /** Changes a count by delta (never below 0) and returns the new value. */
    private static int addCount(Store store, String id, String countType, int delta) {
        synchronized (store) {
            JSONObject c = findCount(store, id, countType);
            if (c == null) {
                c = new JSONObject();
                c.put("beCountId", id);
                c.put("countType", countType);
                c.put("num", 0);
                store.add("counts", c);
            }
            int num = Math.max(0, c.getIntValue("num") + delta);
            c.put("num", num);
            return num;
        }
    }

    /** The session user's browse record when browse is true, else their collection/follow record. */
    private static JSONObject findFocus(Store store, String id, boolean browse) {
        for (JSONObject f : store.findAll("focus", "beFollowedId", id)) {
            if (browse == "browse".equals(f.getString("beFollowedType"))
                    && Objects.equals(sessionUser(store), f.getString("fansId"))) {
                return f;
            }
        }
        return null;
    }

    /** Stores the posted record; an older record of the same id and kind is replaced. */
    private static void addFocus(Store store, Request r, boolean browse) {
        JSONObject focus = new JSONObject();
        if (r.json != null) {
            focus.putAll(r.json);
        }
        focus.remove("accessToken");
        focus.remove("timeStamp");
        if (browse) {
            focus.put("beFollowedType", "browse");
        }
        focus.put("ctime", System.currentTimeMillis());
        synchronized (store) {
            focus.put("fansId", sessionUser(store));
            JSONObject old = findFocus(store, focus.getString("beFollowedId"), browse);
            if (old != null) {
                store.list("focus").remove(old);
            }
            store.add("focus", focus);
        }
    }

    private static JSONObject findAttention(Store store, Request r) {
        String target = r.param("attentionFansId");
        for (JSONObject a : store.findAll("attention", "fansId", r.param("fansId"))) {
            if (target != null && target.equals(a.getString("attentionFansId"))) {
                return a;
            }
        }
        return null;
    }

    /**
     * The comments of sid under pid (pid = sid for the top level), newest first. With a
     * commentTimeStamp cursor the page is the next pageNum comments older than it; without one,
     * currentPage selects the page. Each comment carries its reply count.
     */
    private static JSONObject commentTree(Store store, Request r) {
        String sid = r.param("sid");
        String pid = r.param("pid", sid);
        List<JSONObject> all = new ArrayList<>();
        synchronized (store) {
            for (JSONObject c : store.findAll("comments", "pid", pid)) {
                if (sid == null || sid.equals(c.getString("sid"))) {
                    all.add(c);
                }
            }
            all.sort((a, b) -> Long.compare(b.getLongValue("ctime_Long"), a.getLongValue("ctime_Long")));
            List<JSONObject> page;
            String cursor = r.param("commentTimeStamp");
            if (cursor != null && !cursor.isEmpty()) {
                long ts = Long.parseLong(cursor);
                List<JSONObject> older = new ArrayList<>();
                for (JSONObject c : all) {
                    if (c.getLongValue("ctime_Long") < ts) {
                        older.add(c);
                    }
                }
                page = store.page(older, 1, r.intParam("pageNum", Store.PAGE_SIZE));
            } else {
                page = store.page(all, r);
            }
            List<JSONObject> results = new ArrayList<>();
            for (JSONObject c : page) {
                JSONObject copy = new JSONObject(new HashMap<>(c));
                copy.put("subordinateQualifiedNum", store.count("comments", "pid", c.getString("commentId")));
                results.add(copy);
            }
            JSONObject data = new JSONObject();
            data.put("results", results);
            // The top-level total counts the whole tree (replies too), as the panel subtracts a
            // comment's replies with it on delete.
            data.put("totalRecord", sid != null && sid.equals(pid) ? store.count("comments", "sid", sid) : all.size());
            return data;
        }
    }
}
