package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The endpoints of the app shell (com.evterio.lingchuan.network.Api): the global config read by
 * the splash screen and the bottom menus of the home screen, plus the web page the welcome image
 * links to.
 * Collections: "appConfig" (one ConfigModel per productId: color, navigationBar{color}, about,
 * share{6}, welcomePage{show, imgs[{imgUrl, link}], displayTime}, logo{show, imgUrl},
 * comment{state}, baseMap, putGray); "bottomMenus" {menuId, name, icon, selectIcon,
 * component{code}, productId, order}. The channels of a menu are the news part's
 * ("newsChannels", api/news/menu/pages). The live module's program guide is served here too
 * (its host comes from the live SDK; the stand-in plays that host): collection "liveEpg"
 * {globalid, date, name, starttime, endtime}, answered without the wrapper as the SDK reads it.
 * "appVersions" {platform, versionCode, versionName, downloadUrl, updateContent}: the latest
 * release of each platform, which the update check compares with the installed versionCode.
 */
public class ShellRoutes implements Routes {

    @Override
    public void register(StubServer s, Store store) {
        // code 1 when the product has no config.
        s.route("GET", "api/app/config", r -> {
            JSONObject config = store.find("appConfig", "productId", r.param("productId", ""));
            return config != null ? config : StubServer.error(1, "未找到应用配置");
        });

        // The platform's latest release; code 1 when there is none.
        s.route("GET", "api/app/checkVersion", r -> {
            JSONObject version = store.find("appVersions", "platform", r.param("platform", ""));
            return version != null ? version : StubServer.error(1, "未找到版本信息");
        });

        // The product's menus in their order; an empty list when it has none.
        s.route("GET", "api/app/menus", r -> {
            List<JSONObject> menus = new ArrayList<>(store.findAll("bottomMenus", "productId", r.param("productId", "")));
            menus.sort((a, b) -> a.getIntValue("order") - b.getIntValue("order"));
            return menus;
        });

        // The guide of one channel: {list: [{date, epg: [{name, starttime, endtime}]}]}, days and
        // programs in time order.
        s.route("GET", "apiv3.7/epg_list.php", r -> {
            List<JSONObject> programs = new ArrayList<>(store.findAll("liveEpg", "globalid", r.param("globalid", "")));
            programs.sort((a, b) -> a.getString("starttime").compareTo(b.getString("starttime")));
            Map<String, JSONArray> days = new TreeMap<>();
            for (JSONObject p : programs) {
                JSONObject epg = new JSONObject();
                epg.put("name", p.getString("name"));
                epg.put("starttime", p.getString("starttime"));
                epg.put("endtime", p.getString("endtime"));
                days.computeIfAbsent(p.getString("date"), d -> new JSONArray()).add(epg);
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, JSONArray> day : days.entrySet()) {
                JSONObject d = new JSONObject();
                d.put("date", day.getKey());
                d.put("epg", day.getValue());
                list.add(d);
            }
            JSONObject guide = new JSONObject();
            guide.put("list", list);
            return StubServer.raw(guide);
        });

        s.route("GET", "h5/welcome", r -> {
            String id = r.param("id", "");
            String html = "<html><head><meta charset=\"utf-8\"><title>活动详情</title></head>"
                    + "<body><h3>活动详情</h3><p>活动编号：" + escape(id) + "</p></body></html>";
            return StubServer.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
