package com.evterio.news.page.htmlcontent;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The activity page host (links with ys_type=YS_XY_ACTIVITY): the web page screen of
 * WebViewActivity, with its title bar, share menu and back handling, under its own route. Reads
 * WEB_URL and WEB_TITLE.
 */
@Route(path = "/news/ActionWebViewActivity")
public class ActionWebViewActivity extends WebViewActivity {
}
