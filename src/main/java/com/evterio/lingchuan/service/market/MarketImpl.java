package com.evterio.lingchuan.service.market;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evterio.base.router.Router;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.market.MarketInfo;

/**
 * Opens a market (shop) item's page in the app's web view. An item without an address opens
 * nothing.
 */
public class MarketImpl implements IMarket {

    @Override
    public void skipActionMarket(Context context, MarketInfo info) {
        if (context == null || info == null || TextUtils.isEmpty(info.url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 0);
        bundle.putString("WEB_URL", info.url);
        Router.launchWebViewActivity(context, bundle, false);
    }
}
