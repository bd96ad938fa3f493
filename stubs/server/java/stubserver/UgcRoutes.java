/*
 * Answers the post, label, circle, dynamic and note endpoints from the shared Store. Reads of
 * master posts, dynamics and notes first run syncPosts, which copies each untaken entry of "posts"
 * into "ugcs", "circle_dynamics" or "masterPosts", chosen by its src and publishType. Replies
 * carry copies with likeNum taken from CommonRoutes.likes. Dynamics and notes are sorted newest
 * first by ctime_Long or ctime and then cut by Store.page, with totalRecord giving the count
 * before paging.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The endpoints of com.evterio.seedingmaster.network.Api and com.evterio.ugc.network.Api: master
 * posts and labels, circles (list, search, mine, join and leave, members), circle dynamics and
 * their detail, and user notes (UGC) with their action ids.
 * Collections: "masterPosts" (PostModel fields + anchorPostType, labelId, ctime_Long); "masterLabels"
 * {labelId, labelName, labelUrl, moduleName, order}; shared with UsercenterRoutes: "circles"
 * {circleId, circleName, coverPhoto, [companyId, description, isAll]}, "circle_members" {circleId,
 * memberId, memberName, memberPhoto, status ("1" = member)}, "circle_dynamics" (DynamicInfo fields,
 * isRelease "yes" = shown); "ugcs" (UgcModel fields + ctime_Long); "ugcActions" {actionId,
 * sourceName, userId}. Like counts are CommonRoutes.likes: the seeded likeNum plus the
 * "support" counts. Posts published through api/post/publish ("posts", ServiceRoutes) come in here:
 * publishType 2 as master posts of their module, publishType 3 as dynamics of the circle "id",
 * posts with a src (an action id) as notes of that action.
 */
public class UgcRoutes implements Routes {

    @Override
    public void register(StubServer s, Store store) {
        s.route("POST", "api/seedingmaster/posts", r -> masterPosts(store, r));
        s.route("GET", "api/seedingmaster/likeNums", r -> likeNums(store, r));
        s.route("POST", "api/seedingmaster/labels", r -> {
            JSONObject condition = r.json == null ? null : r.json.getJSONObject("conditionParam");
            String moduleName = condition == null ? null : condition.getString("moduleName");
            List<JSONObject> labels = new ArrayList<>();
            for (JSONObject l : store.list("masterLabels")) {
                if (isEmpty(moduleName) || moduleName.equals(l.getString("moduleName"))) {
                    labels.add(l);
                }
            }
            return results(store.page(labels, r), labels.size());
        });

        s.route("GET", "api/circle/list", r -> {
            String field = r.param("keyWord", "circleName");
            List<JSONObject> found = store.search("circles", new String[]{field}, r.param("keyValue", ""));
            return circles(store, found, r);
        });
        s.route("GET", "api/circle/mine", r -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject m : store.findAll("circle_members", "memberId", r.param("userId", "-"))) {
                if (!"1".equals(m.getString("status"))) {
                    continue;
                }
                JSONObject circle = store.find("circles", "circleId", m.getString("circleId"));
                if (circle != null) {
                    mine.add(circle);
                }
            }
            return circles(store, mine, r);
        });
        s.route("GET", "api/circle/detail", r -> {
            JSONObject circle = store.find("circles", "circleId", r.param("circleId"));
            return circle == null ? StubServer.error(1, "圈子不存在") : circle(store, circle);
        });
        s.route("GET", "api/circle/userData", r -> {
            String circleId = r.param("circleId");
            JSONObject circle = store.find("circles", "circleId", circleId);
            if (circle == null) {
                return StubServer.error(1, "圈子不存在");
            }
            String userId = r.param("userId", "");
            boolean isAll = circle.getBooleanValue("isAll");
            boolean isJoin = !userId.isEmpty() && member(store, circleId, userId) != null;
            JSONObject fans = store.find("fans", "id", userId);
            JSONObject data = new JSONObject();
            data.put("isAll", isAll);
            data.put("isJoin", isJoin);
            data.put("canUpload", isAll || isJoin);
            // speakStatus comes from the "fans" record whose id is the user id, and is 1 when
            // there is no such record or it has no status.
            data.put("speakStatus", fans != null && fans.containsKey("status") ? fans.getIntValue("status") : 1);
            data.put("members", members(store, circleId));
            data.put("companyId", circle.containsKey("companyId") ? circle.getString("companyId") : "1");
            return data;
        });
        s.route("POST", "api/circle/join", r -> {
            String circleId = r.param("circleId");
            String userId = r.param("userId", "");
            if (store.find("circles", "circleId", circleId) == null || userId.isEmpty()) {
                return StubServer.error(1, "圈子不存在");
            }
            boolean join = "true".equals(r.param("join"));
            // Holding the store lock makes the member look-up and the add or remove one step, so
            // two concurrent joins by the same user add only one member record.
            synchronized (store) {
                JSONObject m = member(store, circleId, userId);
                if (join && m == null) {
                    m = new JSONObject();
                    m.put("circleId", circleId);
                    m.put("memberId", userId);
                    m.put("memberName", "圈友" + userId);
                    m.put("memberPhoto", "{BASE}img/member.png");
                    m.put("status", "1");
                    m.put("speakStatus", 1);
                    m.put("identity", 0);
                    m.put("isManager", "0");
                    m.put("ctime", String.valueOf(System.currentTimeMillis()));
                    store.add("circle_members", m);
                } else if (!join && m != null) {
                    store.list("circle_members").remove(m);
                }
            }
            JSONObject data = new JSONObject();
            data.put("isJoin", join);
            return data;
        });
        s.route("GET", "api/circle/dynamicList", r -> {
            syncPosts(store);
            String circleId = r.param("circleId", "");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject d : store.list("circle_dynamics")) {
                if ("no".equals(d.getString("isRelease"))) {
                    continue;
                }
                if (circleId.isEmpty() || circleId.equals(d.getString("circleId"))) {
                    list.add(withLikes(store, d, "docid"));
                }
            }
            list.sort(newestFirst());
            return results(store.page(list, r), list.size());
        });
        s.route("POST", "api/dynamic/detail", r -> {
            syncPosts(store);
            JSONObject d = store.find("circle_dynamics", "docid", r.param("docid"));
            return d == null ? StubServer.error(1, "动态不存在") : detail(store, d);
        });
        s.route("GET", "api/dynamic/addPv", r -> null);

        s.route("GET", "api/ugc/list", r -> {
            syncPosts(store);
            return notes(store, store.findAll("ugcs", "workMark", r.param("workMark")), r);
        });
        s.route("GET", "api/ugc/mine", r -> {
            syncPosts(store);
            List<JSONObject> mine = new ArrayList<>();
            String workMark = r.param("workMarks");
            for (JSONObject n : store.findAll("ugcs", "userid", r.param("userId", "-"))) {
                if (isEmpty(workMark) || workMark.equals(n.getString("workMark"))) {
                    mine.add(n);
                }
            }
            return notes(store, mine, r);
        });
        s.route("GET", "api/ugc/likeNums", r -> likeNums(store, r));
        s.route("POST", "api/ugc/action", r -> {
            JSONObject action = store.find("ugcActions", "actionId", r.param("actionId"));
            JSONObject data = new JSONObject();
            data.put("userId", action == null ? "" : action.getString("userId"));
            data.put("sourceName", action == null ? r.param("actionId") : action.getString("sourceName"));
            return data;
        });
    }

    /** Label posts (labelId) or the module's posts (conditionParam.anchorPostType), pinned then newest first. */
    private static Object masterPosts(Store store, Request r) {
        syncPosts(store);
        String labelId = r.param("labelId");
        JSONObject condition = r.json == null ? null : r.json.getJSONObject("conditionParam");
        String anchor = condition == null ? null : condition.getString("anchorPostType");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : store.list("masterPosts")) {
            boolean match = !isEmpty(labelId) ? labelId.equals(p.getString("labelId"))
                    : isEmpty(anchor) || anchor.equals(p.getString("anchorPostType"));
            if (match) {
                list.add(withLikes(store, p, "postId"));
            }
        }
        // Pinned posts come first because negating isTop puts 1 ahead of 0; a missing isTop counts
        // as 0. Posts with equal isTop are ordered newest first.
        list.sort(Comparator.<JSONObject>comparingInt(p -> -p.getIntValue("isTop")).thenComparing(newestFirst()));
        return store.page(list, r);
    }

    /** {id: likes} for every id of beCountIds. */
    private static JSONObject likeNums(Store store, Request r) {
        JSONObject data = new JSONObject();
        for (String id : r.param("beCountIds", "").split(",")) {
            if (!id.isEmpty()) {
                data.put(id, CommonRoutes.likes(store, id));
            }
        }
        return data;
    }

    /** A copy with likeNum = seeded likes + counted likes. */
    private static JSONObject withLikes(Store store, JSONObject o, String idField) {
        JSONObject copy = new JSONObject(new java.util.HashMap<>(o));
        copy.put("likeNum", CommonRoutes.likes(store, o.getString(idField)));
        return copy;
    }

    private static JSONObject member(Store store, String circleId, String userId) {
        for (JSONObject m : members(store, circleId)) {
            if (userId.equals(m.getString("memberId"))) {
                return m;
            }
        }
        return null;
    }

    /** The accepted members (status "1") of a circle. */
    private static List<JSONObject> members(Store store, String circleId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : store.findAll("circle_members", "circleId", circleId)) {
            if ("1".equals(m.getString("status"))) {
                list.add(m);
            }
        }
        return list;
    }

    private static JSONObject circles(Store store, List<JSONObject> found, Request r) {
        List<JSONObject> results = new ArrayList<>();
        for (JSONObject c : store.page(found, r)) {
            results.add(circle(store, c));
        }
        return results(results, found.size());
    }

    /** The circle with _id (= circleId), its company (default "1") and its member count. */
    private static JSONObject circle(Store store, JSONObject c) {
        JSONObject copy = new JSONObject(new java.util.HashMap<>(c));
        copy.put("_id", c.getString("circleId"));
        if (!copy.containsKey("companyId")) {
            copy.put("companyId", "1");
        }
        copy.put("memberCount", members(store, c.getString("circleId")).size());
        return copy;
    }

    /** A dynamic in the shape of ContentDetailModel. */
    private static JSONObject detail(Store store, JSONObject d) {
        JSONObject user = d.getJSONObject("user");
        JSONObject data = new JSONObject();
        data.put("docid", d.getString("docid"));
        data.put("title", d.getString("title"));
        data.put("srcontent", d.getString("srcontent"));
        data.put("author", d.getString("author"));
        data.put("fansName", user != null ? user.getString("name") : d.getString("author"));
        data.put("fansThumbnail", user != null ? user.getString("thumbnail") : d.getString("authorThumbnail"));
        data.put("userid", d.getString("userid"));
        data.put("cuserId", d.getString("userid"));
        data.put("companyid", d.getString("companyid"));
        data.put("circleId", d.getString("circleId"));
        data.put("pushtime", d.getString("ctime"));
        data.put("contentType", "mthContent");
        data.put("articleType", 0);
        data.put("likeNum", CommonRoutes.likes(store, d.getString("docid")));
        data.put("commentNum", store.count("comments", "sid", d.getString("docid")));
        data.put("images", d.getJSONArray("images"));
        return data;
    }

    private static JSONObject notes(Store store, List<JSONObject> found, Request r) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject n : found) {
            JSONObject copy = withLikes(store, n, "docid");
            copy.put("commentNum", store.count("comments", "sid", n.getString("docid")));
            all.add(copy);
        }
        all.sort(newestFirst());
        JSONObject data = results(store.page(all, r), all.size());
        data.put("currentPage", r.intParam("currentPage", 1));
        data.put("pageNum", r.intParam("pageNum", Store.PAGE_SIZE));
        return data;
    }

    private static JSONObject results(List<JSONObject> page, int total) {
        JSONObject data = new JSONObject();
        data.put("results", page);
        data.put("totalRecord", total);
        return data;
    }

    private static Comparator<JSONObject> newestFirst() {
        return (a, b) -> Long.compare(time(b), time(a));
    }

    /** ctime_Long, else ctime (milliseconds as text), else 0. */
    private static long time(JSONObject o) {
        if (o.containsKey("ctime_Long")) {
            return o.getLongValue("ctime_Long");
        }
        try {
            return Long.parseLong(o.getString("ctime"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Takes the published posts not taken yet into the master posts, dynamics or notes. A post
     * is taken once (marked "taken"), so a later trash or edit of the copy sticks.
     */
    private static void syncPosts(Store store) {
        // Locks the Store object itself, the monitor its synchronized methods use, so no other
        // store call runs between reading a post, marking it taken and adding its copy. The loop
        // runs over a snapshot of the list.
        synchronized (store) {
            for (JSONObject post : new ArrayList<>(store.list("posts"))) {
                if (post.getBooleanValue("taken")) {
                    continue;
                }
                post.put("taken", true);
                // A missing or unparsable ctime becomes the current time, so such a post sorts as
                // the newest.
                long time = parseLong(post.getString("ctime"));
                String id = post.getString("postId");
                if (!isEmpty(post.getString("src"))) {
                    JSONObject action = store.find("ugcActions", "actionId", post.getString("src"));
                    JSONObject note = new JSONObject();
                    note.put("docid", id);
                    note.put("companyid", "1");
                    note.put("title", post.getString("title"));
                    note.put("userid", post.getString("releaseId"));
                    note.put("author", post.getString("releaseName"));
                    note.put("ugc_name", post.getString("releaseName"));
                    note.put("ugc_headimgurl", post.getString("releasePortrait"));
                    note.put("srcontent", post.getString("content"));
                    note.put("ctime", String.valueOf(time));
                    note.put("ctime_Long", time);
                    note.put("workMark", action != null ? action.getString("sourceName") : post.getString("src"));
                    note.put("locationAddress", post.getString("locationAddress"));
                    note.put("images", urls(post.getJSONArray("images"), "iurl"));
                    JSONArray videos = new JSONArray();
                    for (Object url : post.getJSONArray("videos") == null ? new JSONArray() : post.getJSONArray("videos")) {
                        JSONObject v = new JSONObject();
                        v.put("vurl", url);
                        v.put("vh5url", url);
                        videos.add(v);
                    }
                    note.put("videos", videos);
                    store.add("ugcs", note);
                } else if (post.getIntValue("publishType") == 3) {
                    JSONObject circle = store.find("circles", "circleId", post.getString("id"));
                    JSONObject user = new JSONObject();
                    user.put("name", post.getString("releaseName"));
                    user.put("thumbnail", post.getString("releasePortrait"));
                    JSONObject d = new JSONObject();
                    d.put("docid", id);
                    d.put("userid", post.getString("releaseId"));
                    d.put("author", post.getString("releaseName"));
                    d.put("authorThumbnail", post.getString("releasePortrait"));
                    d.put("srcontent", post.getString("content"));
                    d.put("title", post.getString("content"));
                    d.put("ctime", String.valueOf(time));
                    d.put("ctime_Long", time);
                    d.put("circleId", post.getString("id"));
                    d.put("circleName", circle == null ? "" : circle.getString("circleName"));
                    d.put("companyid", circle == null || !circle.containsKey("companyId") ? "1" : circle.getString("companyId"));
                    d.put("isRelease", "yes");
                    d.put("user", user);
                    d.put("images", urls(post.getJSONArray("images"), "iurl"));
                    d.put("videos", urls(post.getJSONArray("videos"), "vurl"));
                    store.add("circle_dynamics", d);
                } else if (post.getIntValue("publishType") == 2) {
                    JSONObject p = new JSONObject(new java.util.HashMap<>(post));
                    p.put("anchorPostType", post.getString("moduleNamePinyin"));
                    p.put("ctime_Long", time);
                    store.add("masterPosts", p);
                }
            }
        }
    }

    private static JSONArray urls(JSONArray list, String key) {
        JSONArray out = new JSONArray();
        if (list != null) {
            for (Object url : list) {
                JSONObject o = new JSONObject();
                o.put(key, url);
                out.add(o);
            }
        }
        return out;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
