package com.evterio.tvandradio;

import com.evterio.base.business.CommonApi;

/**
 * URLs of the TV and radio endpoints, built on the one server address. Keep in step with the
 * server:
 *
 *   api/tv/channels    GET {id: tabId, currentPage, pageNum} -> [TvItemModel]
 *   api/tv/programmes  GET {id: channel id, date: yyyy-MM-dd} -> [TvProgramModel]
 */
public class TvApi {

    public static String queryLive4page() {
        return CommonApi.getBaseUrl() + "api/tv/channels";
    }

    public static String queryPrograms() {
        return CommonApi.getBaseUrl() + "api/tv/programmes";
    }
}
