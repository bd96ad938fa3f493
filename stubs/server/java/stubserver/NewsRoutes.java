package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The endpoints of com.evterio.news.network.Api (channels, channel manager, channel modules and
 * their data, view counts, search, content detail, lives, topics, TV/radio).
 * Collections:
 * "newsChannels" ChannelItem {_id, pageId, name, type, outerUrl, circleId, companyId, productId,
 * sourceType "NAVIGATION" (fixed tab) or "SECTION" (a column one subscribes to), menuId (optional:
 * without it the channel belongs to every menu)}; "newsSubscriptions" {id, menuId, userId,
 * pageIds} (the subscribed columns of a menu, in order); "newsModules" ListConfigModel {_id,
 * pageId, type, src, moduleName, index, pNo (the page it starts from; 1 when absent)};
 * "newsItems" the module data: {moduleId, ...the fields of
 * the row model (ArticleInfo, TopicInfoModel, LiveInfoModel, ShortVideoInfoModel, MediaNumInfo,
 * PicsCollectionInfo, H5LinkInfo, NewBannerInfo, CustomPicModel, ScrollNoticeTextModel)...,
 * pv (seed view count), specialId / cbid (articles of a topic / word mark), srcontent (article
 * HTML), voiceUrl, noComment}; "newsPictexts" {pid, picTextId, ...}; "newsMaterials"
 * {liveRoomId, ...}; "newsHotSells" {liveId, ...}; "newsNotices" {liveRoomId, content};
 * "newsTvChannels" {type "0"/"1", _id, name, videoUrl, radioUrl, thumbUrl}; "newsProgrammes"
 * {rid, programName, programTime, status}. View counts add the "counts" of countType "pv"
 * (ServiceRoutes) to the seed pv.
 */
public class NewsRoutes implements Routes {

    @Override
    public void register(StubServer s, Store store) {
        s.route("GET", "api/news/menu/pages", r -> channels(store, r.param("menuId"), "NAVIGATION"));
        s.route("GET", "api/news/menu/subscribed", r -> subscribed(store, r.param("menuId")));
        s.route("POST", "api/news/subscribe/info", r -> subscribeInfo(store, r));
        s.route("POST", "api/news/subscribe/update", r -> {
            JSONObject sub = subscription(store, r.param("menuId"));
            sub.put("userId", r.param("userId"));
            JSONArray ids = r.json == null ? null : r.json.getJSONArray("pageIds");
            sub.put("pageIds", ids == null ? new JSONArray() : ids);
            return sub.getString("id");
        });

        s.route("GET", "api/news/page/modules/*", r -> {
            List<JSONObject> modules = new ArrayList<>(store.findAll("newsModules", "pageId", r.param("pageId")));
            modules.sort((a, b) -> a.getIntValue("index") - b.getIntValue("index"));
            // Each config carries the page its module starts from (pNo).
            List<JSONObject> configs = new ArrayList<>();
            for (JSONObject m : modules) {
                JSONObject config = new JSONObject(new HashMap<>(m));
                config.putIfAbsent("pNo", 1);
                configs.add(config);
            }
            return configs;
        });
        s.route("GET", "api/news/page/datas/*", r -> moduleDatas(store, r.param("modules", "")));
        s.route("GET", "api/news/pv/batch", r -> {
            JSONObject pvResults = new JSONObject();
            for (String id : r.param("beCountIds", "").split(",")) {
                if (!id.isEmpty() && (pvItem(store, id) != null || pvCount(store, id) > 0)) {
                    pvResults.put(id, pv(store, id));
                }
            }
            JSONObject data = new JSONObject();
            data.put("pvResults", pvResults);
            return data;
        });
        s.route("GET", "api/news/pv/query", r -> {
            JSONObject data = new JSONObject();
            data.put("pv", pv(store, r.param("beCountId")));
            return data;
        });
        s.route("GET", "api/news/search", r -> {
            String keyword = r.param("keywords", "");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject o : store.search("newsItems", new String[]{"title"}, keyword)) {
                if (o.containsKey("srcontent") && !keyword.isEmpty()) {
                    found.add(o);
                }
            }
            return pageOf(store, found, r.intParam("currentPage", 1), r.intParam("pageNum", Store.PAGE_SIZE));
        });

        s.route("GET", "api/news/content/detail", r -> {
            JSONObject item = store.find("newsItems", "docid", r.param("docId"));
            return item == null ? StubServer.error(1, "内容不存在") : item;
        });
        s.route("POST", "api/news/content/noComment", r -> {
            JSONArray closed = new JSONArray();
            JSONArray ids = r.json == null ? null : r.json.getJSONArray("docids");
            if (ids != null) {
                for (Object id : ids) {
                    JSONObject item = store.find("newsItems", "docid", String.valueOf(id));
                    if (item != null && item.getBooleanValue("noComment")) {
                        closed.add(id);
                    }
                }
            }
            return closed;
        });
        s.route("GET", "api/news/content/recommend", r -> {
            List<JSONObject> related = new ArrayList<>();
            for (JSONObject o : store.list("newsItems")) {
                if (o.containsKey("srcontent") && !o.getString("docid").equals(r.param("docId")) && related.size() < 3) {
                    related.add(o);
                }
            }
            return related;
        });
        s.route("POST", "api/news/content/voice", r -> {
            JSONObject item = store.find("newsItems", "docid", r.param("docid"));
            if (item == null || item.getString("voiceUrl") == null) {
                return StubServer.error(1, "无音频");
            }
            JSONObject data = new JSONObject();
            data.put("url", item.getString("voiceUrl"));
            return data;
        });
        s.route("GET", "api/news/special/docs", r -> pageOf(store, store.findAll("newsItems", "specialId", r.param("id")),
                r.intParam("currentPage", 1), r.intParam("pageNum", Store.PAGE_SIZE)));
        s.route("GET", "api/news/wordmark/docs", r -> pageOf(store, store.findAll("newsItems", "cbid", r.param("cbid")),
                r.intParam("currentPage", 1), r.intParam("pageNum", Store.PAGE_SIZE)));
        s.route("GET", "api/news/special/detail", r -> store.find("newsItems", "_id", r.param("id")));
        s.route("GET", "api/news/wordmark/detail", r -> store.find("newsItems", "_id", r.param("id")));

        s.route("GET", "api/news/medianum/detail", r -> {
            JSONObject media = store.find("newsItems", "fansId", r.param("id"));
            if (media == null) {
                media = store.find("newsItems", "_id", r.param("id"));
            }
            JSONObject data = new JSONObject();
            data.put("colorfulCloudName", media == null ? null : media.getString("nickname"));
            data.put("thumbnail", media == null ? null : media.getString("thumbnail"));
            data.put("identity", media == null ? 0 : media.getIntValue("identity"));
            data.put("companyId", media == null ? null : media.getString("companyId"));
            data.put("volumeOfFollowed", store.count("attention", "attentionFansId", r.param("id")));
            return data;
        });
        s.route("GET", "api/news/medianum/isFocus", r -> {
            boolean followed = false;
            for (JSONObject a : store.findAll("attention", "attentionFansId", r.param("attentionFansId"))) {
                followed |= String.valueOf(r.param("fansId")).equals(a.getString("fansId"));
            }
            JSONObject data = new JSONObject();
            data.put("checkFlag", followed);
            return data;
        });

        s.route("POST", "api/news/live/detail", r -> store.find("newsItems", "_id", r.param("id")));
        // Posts of a live, newest first (the running live's feed) or oldest first (an ended live).
        s.route("GET", "api/news/live/pictext", r -> {
            List<JSONObject> list = new ArrayList<>(store.findAll("newsPictexts", "pid", r.param("pid")));
            list.sort((a, b) -> String.valueOf(b.getString("ctime")).compareTo(String.valueOf(a.getString("ctime"))));
            return pageOf(store, list, r.intParam("currentPage", 1), r.intParam("pageNum", Store.PAGE_SIZE));
        });
        s.route("GET", "api/news/live/pictextAsc", r -> {
            List<JSONObject> list = new ArrayList<>(store.findAll("newsPictexts", "pid", r.param("pid")));
            list.sort((a, b) -> String.valueOf(a.getString("ctime")).compareTo(String.valueOf(b.getString("ctime"))));
            return pageOf(store, list, r.intParam("currentPage", 1), r.intParam("pageNum", Store.PAGE_SIZE));
        });
        s.route("POST", "api/news/live/material", r -> store.findAll("newsMaterials", "liveRoomId", r.param("liveRoomId")));
        s.route("POST", "api/news/live/hotsell", r -> pageOf(store, store.findAll("newsHotSells", "liveId", r.param("liveId")),
                r.intParam("currentPage", 1), r.intParam("pageNum", Store.PAGE_SIZE)));
        s.route("GET", "api/news/live/notice", r -> pageOf(store, store.findAll("newsNotices", "liveRoomId", r.param("liveRoomId")),
                r.intParam("currentPage", 1), r.intParam("pageNum", Store.PAGE_SIZE)));

        s.route("GET", "api/news/video/hidePages", r -> new JSONArray());
        s.route("GET", "api/news/newtimes/tabs", r -> store.list("newTimesTabs"));
        s.route("GET", "api/news/comment/config", r -> {
            JSONObject page = new JSONObject();
            page.put("relatedShow", "yes");
            page.put("pvShow", "yes");
            JSONObject share = new JSONObject();
            share.put("shareTitleSwitch", "no");
            share.put("shareDescSwitch", "no");
            share.put("shareUrlSwitch", "no");
            JSONObject data = new JSONObject();
            data.put("docDetailPage", page);
            data.put("share", share);
            return data;
        });
        s.route("GET", "api/news/comment/count", r -> {
            JSONObject data = new JSONObject();
            data.put("num", store.count("comments", "sid", r.param("docId")));
            return data;
        });
        s.route("GET", "api/news/tv/list", r -> store.findAll("newsTvChannels", "type", r.param("type", "0")));
        s.route("GET", "api/news/tv/programmes", r -> store.findAll("newsProgrammes", "rid", r.param("rid")));
    }

    /** Channels of a menu with that sourceType (channels without menuId are in every menu). */
    private static List<JSONObject> channels(Store store, String menuId, String sourceType) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : store.list("newsChannels")) {
            String m = c.getString("menuId");
            if ((m == null || m.equals(menuId)) && sourceType.equals(c.getString("sourceType"))) {
                found.add(c);
            }
        }
        return found;
    }

    /** The subscription record of a menu, created empty when missing. */
    private static JSONObject subscription(Store store, String menuId) {
        synchronized (store) {
            JSONObject sub = store.find("newsSubscriptions", "menuId", menuId);
            if (sub == null) {
                sub = new JSONObject();
                sub.put("id", store.nextId());
                sub.put("menuId", menuId);
                sub.put("pageIds", new JSONArray());
                store.add("newsSubscriptions", sub);
            }
            return sub;
        }
    }

    /** The subscribed columns of a menu, in the subscribed order. */
    private static List<JSONObject> subscribed(Store store, String menuId) {
        List<JSONObject> found = new ArrayList<>();
        JSONObject sub = store.find("newsSubscriptions", "menuId", menuId);
        if (sub != null) {
            for (Object pageId : sub.getJSONArray("pageIds")) {
                for (JSONObject c : channels(store, menuId, "SECTION")) {
                    if (String.valueOf(pageId).equals(c.getString("pageId"))) {
                        found.add(c);
                    }
                }
            }
        }
        return found;
    }

    private static JSONObject subscribeInfo(Store store, Request r) {
        String menuId = r.param("menuId");
        List<JSONObject> pages = channels(store, menuId, "NAVIGATION");
        List<JSONObject> mine = subscribed(store, menuId);
        pages.addAll(mine);
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject c : channels(store, menuId, "SECTION")) {
            if (!mine.contains(c)) {
                others.add(c);
            }
        }
        JSONObject data = new JSONObject();
        data.put("companyId", r.param("companyId"));
        data.put("productId", r.param("productId"));
        data.put("id", subscription(store, menuId).getString("id"));
        data.put("pages", pages);
        data.put("subscribeColumns", others);
        return data;
    }

    /**
     * modules is "moduleId_pageNo_pageSize,...". Each module answers {docs}: the custom picture and
     * text notice modules a single object, every other module a page {results, currentPage,
     * totalRecord, pageNum}.
     */
    private static JSONObject moduleDatas(Store store, String modules) {
        JSONObject data = new JSONObject();
        for (String m : modules.split(",")) {
            String[] parts = m.split("_");
            if (parts.length < 3) {
                continue;
            }
            String id = m.substring(0, m.length() - parts[parts.length - 1].length() - parts[parts.length - 2].length() - 2);
            JSONObject module = store.find("newsModules", "_id", id);
            if (module == null) {
                continue;
            }
            List<JSONObject> items = store.findAll("newsItems", "moduleId", id);
            String type = module.getString("type");
            JSONObject result = new JSONObject();
            if ("自定义图片".equals(type) || ("滚动公告区".equals(type) && !"1".equals(module.getString("src")))) {
                result.put("docs", items.isEmpty() ? new JSONObject() : items.get(0));
            } else {
                result.put("docs", pageOf(store, items, parseInt(parts[parts.length - 2]), parseInt(parts[parts.length - 1])));
            }
            data.put(id, result);
        }
        return data;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static JSONObject pageOf(Store store, List<JSONObject> list, int currentPage, int pageNum) {
        JSONObject page = new JSONObject();
        page.put("results", store.page(list, currentPage, pageNum));
        page.put("currentPage", currentPage);
        page.put("totalRecord", list.size());
        page.put("pageNum", pageNum);
        return page;
    }

    private static JSONObject pvItem(Store store, String id) {
        JSONObject item = store.find("newsItems", "docid", id);
        return item != null ? item : store.find("newsItems", "_id", id);
    }

    private static int pvCount(Store store, String id) {
        int num = 0;
        for (JSONObject c : store.findAll("counts", "beCountId", id)) {
            if ("pv".equals(c.getString("countType"))) {
                num += c.getIntValue("num");
            }
        }
        return num;
    }

    private static int pv(Store store, String id) {
        JSONObject item = pvItem(store, id);
        return (item == null ? 0 : item.getIntValue("pv")) + pvCount(store, id);
    }
}
