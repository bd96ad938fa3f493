package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The media part's endpoints: media numbers (com.evterio.medianumber.network.Api), TV and radio
 * (com.evterio.tvandradio.TvApi) and the new-times centre (com.evterio.newtimes_center.network
 * .NewTimesApi). Follows are the "attention" records CommonRoutes keeps.
 * Collections: "medianums" {_id, fansId, colorfulCloudName, thumbnail, colorfulCloudBackGround,
 * backImgLinkUrl, userDesc, identity, likeNum}; "medianumPosts" (DynamicInfo fields, userid = the
 * account's fansId, articleType "0" 动态 / "1" 文章 / "2" 图集 / "3" 视频, pv); "tvChannels" {_id, tabId,
 * name, introduce, thumbUrl, videoUrl, radioUrl}; "tvProgrammes" {id, rid (channel), programName,
 * start "HH:mm", end "HH:mm"}; "newTimesConfig" {companyId, logo:{imgUrl, show}};
 * "newTimesSources" {actionId, sourceName}; "newTimesItems" {id, type, title, intro, thumbUrl}.
 */
public class MediaRoutes implements Routes {

    @Override
    public void register(StubServer s, Store store) {
        s.route("GET", "api/medianum/fansDetail", r -> {
            JSONObject account = store.find("medianums", "fansId", r.param("id"));
            return account == null ? StubServer.error(1, "no such media number") : profile(store, account);
        });
        s.route("GET", "api/medianum/contentList", r -> {
            List<JSONObject> posts = new ArrayList<>();
            String type = r.param("articleType");
            for (JSONObject p : store.findAll("medianumPosts", "userid", r.param("userIds"))) {
                if (type == null || type.isEmpty() || type.equals(p.getString("articleType"))) {
                    posts.add(p);
                }
            }
            JSONObject data = new JSONObject();
            data.put("results", store.page(posts, r));
            data.put("totalRecord", posts.size());
            return data;
        });
        s.route("GET", "api/medianum/pvuv", r -> {
            JSONObject pv = new JSONObject();
            String ids = r.param("beCountIds", "");
            for (String id : ids.split(",")) {
                JSONObject post = store.find("medianumPosts", "docid", id);
                if (post != null) {
                    pv.put(id, post.getIntValue("pv"));
                }
            }
            JSONObject data = new JSONObject();
            data.put("pvResults", pv);
            return data;
        });
        // data is the follow record, or absent when the user does not follow the account.
        s.route("POST", "api/medianum/attentionStatus", r -> findAttention(store, r.param("fansId"), r.param("attentionFansId")));
        s.route("GET", "api/medianum/focusList", r -> {
            List<JSONObject> accounts = new ArrayList<>();
            synchronized (store) {
                for (JSONObject a : store.findAll("attention", "fansId", r.param("fansId"))) {
                    JSONObject account = store.find("medianums", "fansId", a.getString("attentionFansId"));
                    if (account != null) {
                        accounts.add(profile(store, account));
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("results", store.page(accounts, r));
            return data;
        });

        s.route("GET", "api/tv/channels", r -> store.page(store.findAll("tvChannels", "tabId", r.param("id")), r));
        s.route("GET", "api/tv/programmes", r -> programmes(store, r.param("id"), r.param("date")));

        s.route("GET", "api/newtimes/config", r -> {
            JSONObject config = store.find("newTimesConfig", "companyId", r.param("companyId"));
            if (config == null && !store.list("newTimesConfig").isEmpty()) {
                config = store.list("newTimesConfig").get(0);
            }
            return config == null ? new JSONObject() : config;
        });
        s.route("POST", "api/newtimes/sourceName", r -> {
            JSONObject source = store.find("newTimesSources", "actionId", r.param("actionId"));
            JSONObject data = new JSONObject();
            data.put("sourceName", source == null ? "文明随拍" : source.getString("sourceName"));
            return data;
        });
        s.route("GET", "api/newtimes/list", r -> {
            JSONObject data = new JSONObject();
            data.put("results", store.page(store.findAll("newTimesItems", "type", r.param("type")), r));
            return data;
        });
    }

    /** The account with its counts worked out from the store. */
    private static JSONObject profile(Store store, JSONObject account) {
        JSONObject info = new JSONObject(new HashMap<>(account));
        String fansId = account.getString("fansId");
        info.put("volumeOfFollowed", store.count("attention", "attentionFansId", fansId));
        info.put("volumeOfAttention", store.count("attention", "fansId", fansId));
        info.put("contentNum", store.count("medianumPosts", "userid", fansId));
        return info;
    }

    private static JSONObject findAttention(Store store, String fansId, String target) {
        for (JSONObject a : store.findAll("attention", "fansId", fansId)) {
            if (target != null && target.equals(a.getString("attentionFansId"))) {
                return a;
            }
        }
        return null;
    }

    /**
     * The channel's guide for the date (yyyy-MM-dd, default today): each programme with its start
     * (ms), length (s), status ("2" over, "1" on air, "0" to come, from the current time), the id
     * of the next one, and a play-back URL for the ones that are over.
     */
    private static JSONArray programmes(Store store, String channel, String date) throws ParseException {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        if (date == null || date.isEmpty() || "programDate".equals(date)) {
            date = day.format(new Date());
        }
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        JSONObject tv = store.find("tvChannels", "_id", channel);
        String live = tv == null ? "" : (tv.getString("videoUrl") != null ? tv.getString("videoUrl") : tv.getString("radioUrl"));
        List<JSONObject> list = store.findAll("tvProgrammes", "rid", channel);
        long now = System.currentTimeMillis();
        JSONArray result = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject p = list.get(i);
            long start = minute.parse(date + " " + p.getString("start")).getTime();
            long end = minute.parse(date + " " + p.getString("end")).getTime();
            if (end <= start) {
                end += 24L * 3600 * 1000;
            }
            JSONObject item = new JSONObject();
            item.put("id", p.getString("id"));
            item.put("nextId", i + 1 < list.size() ? list.get(i + 1).getString("id") : "");
            item.put("programName", p.getString("programName"));
            item.put("programTime", p.getString("start") + "-" + p.getString("end"));
            item.put("startTime", start);
            item.put("playTotalTime", (end - start) / 1000);
            String status = end <= now ? "2" : (start <= now ? "1" : "0");
            item.put("status", status);
            if ("2".equals(status)) {
                item.put("backUrl", live + "?mvtm=" + start / 1000 + "&end=" + end / 1000);
            }
            result.add(item);
        }
        return result;
    }
}
