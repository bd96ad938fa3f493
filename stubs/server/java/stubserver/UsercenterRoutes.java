package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * The account centre's endpoints (com.evterio.usercenter.network.Api): SMS code and login,
 * third-party binding, the profile, invite codes, collections and browse history, follows and
 * fans, circle invitations and the circle manager's review of comments, posts and members.
 * Collections: "fans" (users: id, name, thumbnail, phone, sex, birthday, email, userDesc,
 * checkState, inviteCode = the code the user bound, myInviteCode = the code the user shares,
 * status "1" speaking / "0" muted, fanCount, identity); "sms_codes" {phone, codeKey, code};
 * "session" (the one logged-in user id: the app sends no user on profile writes); "circles"
 * {circleId, circleName, coverPhoto}; "circle_members" {circleId, memberId, memberName,
 * memberPhoto, fanCount, identity, isManager, status "1" joined / "0" invited, speakStatus,
 * inviteUser, ctime}; "circle_comments" (the review list's CommentInfo + circleId, isCache "no"
 * pending / "yes" published); "circle_dynamics" (DynamicInfo + isRelease "no" / "yes"). The
 * "focus" and "attention" records are CommonRoutes'. No SMS can be sent: every code is 123456.
 */
public class UsercenterRoutes implements Routes {

    static final String SMS_CODE = "123456";

    @Override
    public void register(StubServer s, Store store) {
        s.route("POST", "api/sms/code", r -> {
            String phone = r.param("phone");
            if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
                return StubServer.error(10001, "手机号码格式不正确");
            }
            JSONObject sms = new JSONObject();
            sms.put("phone", phone);
            sms.put("codeKey", "key" + store.nextId());
            sms.put("code", SMS_CODE);
            store.add("sms_codes", sms);
            JSONObject data = new JSONObject();
            data.put("codeKey", sms.getString("codeKey"));
            return data;
        });
        s.route("POST", "api/fans/login", r -> {
            if (!codeMatches(store, r)) {
                return StubServer.error(10002, "验证码错误");
            }
            return login(store, r, false);
        });
        // The app judges a registration by this exact message.
        s.route("POST", "api/fans/regist", r -> {
            if (!codeMatches(store, r)) {
                return StubServer.error(10002, "验证码错误");
            }
            JSONObject reply = new JSONObject();
            reply.put("code", 0);
            reply.put("message", "处理成功");
            reply.put("data", login(store, r, true));
            return StubServer.raw(reply);
        });
        s.route("GET", "api/fans/query", r -> {
            JSONObject user = store.find("fans", "id", r.param("id"));
            return user == null ? StubServer.error(10004, "用户不存在") : user;
        });
        s.route("POST", "api/fans/update", r -> {
            JSONObject user = currentUser(store, r);
            if (user == null) {
                return StubServer.error(10004, "用户不存在");
            }
            synchronized (store) {
                for (String field : new String[]{"name", "thumbnail", "userDesc", "sex", "birthday", "email", "phone", "loginName"}) {
                    if (r.json != null && r.json.containsKey(field)) {
                        user.put(field, r.param(field));
                    }
                }
            }
            return null;
        });
        s.route("GET", "api/fans/invitationCode", r -> {
            JSONObject user = currentUser(store, r);
            if (user == null) {
                return StubServer.error(10004, "用户不存在");
            }
            JSONObject data = new JSONObject();
            data.put("code", user.getString("myInviteCode"));
            return data;
        });
        // Errors carry their text in data.message, where the invite-code screen reads it.
        s.route("POST", "api/fans/bindInviteCode", r -> {
            JSONObject user = currentUser(store, r);
            String code = r.param("inviteCode", "");
            JSONObject owner = store.find("fans", "myInviteCode", code);
            if (user == null) {
                return messageReply(1, "用户不存在");
            } else if (user.getString("inviteCode") != null && !user.getString("inviteCode").isEmpty()) {
                return messageReply(1, "已绑定过邀请码");
            } else if (owner == null || owner == user) {
                return messageReply(1, "邀请码无效");
            }
            user.put("inviteCode", code);
            return messageReply(0, "绑定成功");
        });
        s.route("POST", "api/fans/attentions", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : store.findAll("attention", "fansId", r.param("fansId"))) {
                list.add(fansInfo(store, a.getString("attentionFansId")));
            }
            return results(store.page(list, r), list.size());
        });
        s.route("POST", "api/fans/myFans", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : store.findAll("attention", "attentionFansId", r.param("fansId"))) {
                list.add(fansInfo(store, a.getString("fansId")));
            }
            return results(store.page(list, r), list.size());
        });
        s.route("POST", "api/fans/search", r -> {
            String circleId = r.param("circleId");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject user : store.search("fans", new String[]{"name"}, r.param("keyValue"))) {
                JSONObject info = fansInfo(store, user.getString("id"));
                JSONObject member = member(store, circleId, user.getString("id"));
                info.put("circleStatus", member == null ? "2" : member.getString("status"));
                list.add(info);
            }
            return results(store.page(list, r), list.size());
        });
        // A commenter muted or unmuted: the user and every comment row of that user.
        s.route("POST", "api/fans/updateStatus", r -> {
            String id = r.param("id");
            String status = r.param("status");
            synchronized (store) {
                JSONObject user = store.find("fans", "id", id);
                if (user != null) {
                    user.put("status", status);
                }
                for (JSONObject c : store.list("circle_comments")) {
                    JSONObject commenter = c.getJSONObject("pingLunRen");
                    if (commenter != null && id != null && id.equals(commenter.getString("pingLunRen_id"))) {
                        commenter.put("pingLunRen_status", status);
                    }
                }
            }
            return null;
        });

        s.route("POST", "api/collection/list", r -> {
            String type = r.param("type");
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject f : store.findAll("focus", "fansId", r.param("fansId"))) {
                    if (type != null && type.equals(f.getString("beFollowedType"))) {
                        list.add(collectionItem(f));
                    }
                }
            }
            return results(store.page(list, r), list.size());
        });
        s.route("POST", "api/browse/deleteMany", r -> {
            boolean all = "true".equals(r.param("all"));
            JSONArray ids = r.json == null ? null : r.json.getJSONArray("ids");
            synchronized (store) {
                store.list("focus").removeIf(f -> "browse".equals(f.getString("beFollowedType"))
                        && Objects.equals(f.getString("fansId"), r.param("fansId"))
                        && (all || (ids != null && ids.contains(f.getString("beFollowedId")))));
            }
            return null;
        });

        s.route("POST", "api/circle/byFans", r -> {
            JSONObject condition = condition(r);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : store.findAll("circle_members", "memberId", condition.getString("memberId"))) {
                if (!eq(condition, m, "status") || !eq(condition, m, "isManager")) {
                    continue;
                }
                JSONObject circle = store.find("circles", "circleId", m.getString("circleId"));
                if (circle == null) {
                    continue;
                }
                JSONObject item = new JSONObject(new HashMap<>(circle));
                item.put("sum", waiting(store, m.getString("circleId")));
                item.put("inviteUser", m.getString("inviteUser"));
                item.put("ctime", m.getString("ctime"));
                list.add(item);
            }
            return results(store.page(list, r), list.size());
        });
        s.route("POST", "api/circle/countInfo", r -> {
            int sum = 0;
            for (JSONObject m : store.findAll("circle_members", "memberId", r.param("memberId"))) {
                if ("1".equals(m.getString("status")) && "1".equals(m.getString("isManager"))) {
                    sum += waiting(store, m.getString("circleId"));
                }
            }
            return sum(sum);
        });
        s.route("POST", "api/circle/countInvites", r -> {
            int sum = 0;
            for (JSONObject m : store.findAll("circle_members", "memberId", r.param("memberId"))) {
                if ("0".equals(m.getString("status"))) {
                    sum++;
                }
            }
            return sum(sum);
        });
        s.route("POST", "api/circle/bindMember", r -> {
            JSONObject m = member(store, r.param("circleId"), r.param("memberId"));
            if (m == null) {
                return StubServer.error(10005, "邀请不存在");
            }
            m.put("status", "1");
            return null;
        });
        s.route("POST", "api/circle/countFunctions", r -> {
            JSONObject data = new JSONObject();
            data.put("comment", count(store, "circle_comments", r.param("circleId"), "isCache", "no"));
            data.put("dynamic", count(store, "circle_dynamics", r.param("circleId"), "isRelease", "no"));
            data.put("member", 0);
            return data;
        });
        s.route("POST", "api/circle/comments", r -> {
            JSONObject condition = condition(r);
            List<JSONObject> list = filter(store, "circle_comments", condition.getString("circleId"), "isCache", condition.getString("isCache"));
            return results(store.page(list, r), list.size());
        });
        s.route("POST", "api/circle/comment/update", r -> {
            JSONObject changes = new JSONObject();
            changes.put("isCache", r.param("isCache"));
            return store.update("circle_comments", "commentId", r.param("commentId"), changes) == null
                    ? StubServer.error(10006, "评论不存在") : null;
        });
        s.route("POST", "api/circle/dynamics", r -> {
            JSONObject condition = condition(r);
            List<JSONObject> list = filter(store, "circle_dynamics", condition.getString("circleId"), "isRelease", condition.getString("isRelease"));
            list.sort((a, b) -> Integer.compare(b.getIntValue("isTop"), a.getIntValue("isTop")));
            return results(store.page(list, r), list.size());
        });
        s.route("POST", "api/circle/dynamic/release", r -> setDynamic(store, r.param("docid"), "isRelease", "yes"));
        s.route("POST", "api/circle/dynamic/recall", r -> setDynamic(store, r.param("docid"), "isRelease", "no"));
        s.route("GET", "api/circle/dynamic/top", r -> setDynamic(store, r.param("docId"), "isTop", r.intParam("isTop", 0)));
        s.route("POST", "api/circle/members", r -> {
            JSONObject condition = condition(r);
            List<JSONObject> list = filter(store, "circle_members", condition.getString("circleId"), "status", condition.getString("status"));
            if (r.json != null && r.json.containsKey("sort")) {
                list.sort((a, b) -> Integer.compare(b.getIntValue("fanCount"), a.getIntValue("fanCount")));
            }
            return results(store.page(list, r), list.size());
        });
        s.route("POST", "api/circle/member/forbid", r -> setMember(store, r, "speakStatus", 0));
        s.route("POST", "api/circle/member/relieve", r -> setMember(store, r, "speakStatus", 1));
        s.route("POST", "api/circle/member/remove", r -> {
            synchronized (store) {
                JSONObject m = member(store, r.param("circleId"), r.param("memberId"));
                return m != null && store.list("circle_members").remove(m) ? null : StubServer.error(10007, "成员不存在");
            }
        });
        s.route("POST", "api/circle/member/invite", r -> {
            synchronized (store) {
                if (member(store, r.param("circleId"), r.param("memberId")) != null) {
                    return StubServer.error(10008, "已邀请");
                }
                JSONObject user = store.find("fans", "id", r.param("memberId"));
                JSONObject inviter = currentUser(store, r);
                JSONObject m = new JSONObject();
                m.put("circleId", r.param("circleId"));
                m.put("memberId", r.param("memberId"));
                m.put("memberName", r.param("memberName"));
                m.put("memberPhoto", user == null ? null : user.getString("thumbnail"));
                m.put("fanCount", user == null ? 0 : user.getIntValue("fanCount"));
                m.put("identity", r.intParam("identity", 0));
                m.put("isManager", "0");
                m.put("status", "0");
                m.put("speakStatus", 1);
                m.put("inviteUser", inviter == null ? "" : inviter.getString("name"));
                m.put("ctime", String.valueOf(System.currentTimeMillis()));
                store.add("circle_members", m);
            }
            return null;
        });
    }

    /** The phone's latest code request has this codeKey and the code is right. */
    private static boolean codeMatches(Store store, Request r) {
        String codeKey = r.param("codeKey");
        JSONObject sms = codeKey == null ? null : store.find("sms_codes", "codeKey", codeKey);
        return sms != null && sms.getString("phone").equals(r.param("phone")) && sms.getString("code").equals(r.param("code"));
    }

    /** The user of the phone, created on first login; becomes the session user. */
    private static JSONObject login(Store store, Request r, boolean thirdParty) {
        synchronized (store) {
            String phone = r.param("phone");
            JSONObject user = store.find("fans", "phone", phone);
            if (user == null) {
                String id = "u" + store.nextId();
                user = new JSONObject();
                user.put("id", id);
                user.put("_id", id);
                user.put("phone", phone);
                user.put("name", "用户" + phone.substring(phone.length() - 4));
                user.put("thumbnail", "{BASE}img/head_" + id + ".png");
                user.put("sex", "");
                user.put("birthday", "");
                user.put("email", "");
                user.put("userDesc", "");
                user.put("checkState", 1);
                user.put("inviteCode", "");
                user.put("myInviteCode", "YQ" + id.toUpperCase());
                user.put("status", "1");
                user.put("fanCount", 0);
                user.put("identity", "0");
                store.add("fans", user);
            }
            if (thirdParty) {
                for (String field : new String[]{"name", "thumbnail", "sex"}) {
                    if (r.param(field) != null) {
                        user.put(field, r.param(field));
                    }
                }
            }
            store.list("session").clear();
            JSONObject session = new JSONObject();
            session.put("userId", user.getString("id"));
            store.add("session", session);
            return user;
        }
    }

    /** The user named by the request's id, else the session user. */
    private static JSONObject currentUser(Store store, Request r) {
        String id = r.param("id");
        if (id == null || id.isEmpty()) {
            id = CommonRoutes.sessionUser(store);
        }
        return id == null ? null : store.find("fans", "id", id);
    }

    private static StubServer.Reply messageReply(int code, String message) {
        JSONObject data = new JSONObject();
        data.put("message", message);
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return StubServer.raw(reply);
    }

    /**
     * A user as the focus/fans lists show it: a fan, else a media account (by its fansId, with its
     * followers counted); an unknown id still gives a row.
     */
    private static JSONObject fansInfo(Store store, String id) {
        JSONObject user = store.find("fans", "id", id);
        JSONObject info = new JSONObject();
        info.put("_id", id);
        info.put("name", user == null ? id : user.getString("name"));
        info.put("thumbnail", user == null ? "{BASE}img/head_" + id + ".png" : user.getString("thumbnail"));
        info.put("fanCount", user == null ? 0 : user.getIntValue("fanCount"));
        info.put("identity", user == null ? "0" : user.getString("identity"));
        JSONObject media = user == null ? store.find("medianums", "fansId", id) : null;
        if (media != null) {
            info.put("name", media.getString("colorfulCloudName"));
            info.put("thumbnail", media.getString("thumbnail"));
            info.put("fanCount", store.count("attention", "attentionFansId", id));
            info.put("identity", media.getString("identity"));
        }
        return info;
    }

    /** A focus record as CollectionModel reads it: "others" flattened, string ctime, followed. */
    private static JSONObject collectionItem(JSONObject f) {
        JSONObject item = new JSONObject();
        JSONObject others = f.getJSONObject("others");
        if (others != null) {
            item.putAll(others);
        }
        item.put("_id", f.getString("beFollowedId"));
        item.put("beFollowedId", f.getString("beFollowedId"));
        item.put("beFollowedName", f.getString("beFollowedName"));
        item.put("beFollowedType", f.getString("beFollowedType"));
        item.put("ctime", String.valueOf(f.get("ctime")));
        item.put("focus", true);
        return item;
    }

    private static JSONObject results(List<JSONObject> page, int total) {
        JSONObject data = new JSONObject();
        data.put("results", page);
        data.put("totalRecord", total);
        return data;
    }

    private static JSONObject sum(int sum) {
        JSONObject data = new JSONObject();
        data.put("sum", sum);
        return data;
    }

    private static JSONObject condition(Request r) {
        JSONObject c = r.json == null ? null : r.json.getJSONObject("conditionParam");
        return c == null ? new JSONObject() : c;
    }

    /** True when the condition leaves the field out or the record has the same value. */
    private static boolean eq(JSONObject condition, JSONObject record, String field) {
        String want = condition.getString(field);
        return want == null || want.equals(record.getString(field));
    }

    private static JSONObject member(Store store, String circleId, String memberId) {
        for (JSONObject m : store.findAll("circle_members", "circleId", circleId)) {
            if (memberId != null && memberId.equals(m.getString("memberId"))) {
                return m;
            }
        }
        return null;
    }

    /** Records of the circle whose field equals value (every record of the circle for a null value). */
    private static List<JSONObject> filter(Store store, String collection, String circleId, String field, String value) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : store.findAll(collection, "circleId", circleId)) {
            if (value == null || value.equals(o.getString(field))) {
                list.add(o);
            }
        }
        return list;
    }

    private static int count(Store store, String collection, String circleId, String field, String value) {
        return filter(store, collection, circleId, field, value).size();
    }

    /** Pending comments plus unpublished posts of a circle. */
    private static int waiting(Store store, String circleId) {
        return count(store, "circle_comments", circleId, "isCache", "no") + count(store, "circle_dynamics", circleId, "isRelease", "no");
    }

    private static Object setDynamic(Store store, String docid, String field, Object value) {
        JSONObject changes = new JSONObject();
        changes.put(field, value);
        return store.update("circle_dynamics", "docid", docid, changes) == null ? StubServer.error(10009, "动态不存在") : null;
    }

    private static Object setMember(Store store, Request r, String field, Object value) {
        synchronized (store) {
            JSONObject m = member(store, r.param("circleId"), r.param("memberId"));
            if (m == null) {
                return StubServer.error(10007, "成员不存在");
            }
            m.put(field, value);
            return null;
        }
    }
}
