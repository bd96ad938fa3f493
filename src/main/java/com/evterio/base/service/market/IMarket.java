package com.evterio.base.service.market;

import android.content.Context;

/**
 * Opens marketing actions (activity pages).
 */
public interface IMarket {

    void skipActionMarket(Context context, MarketInfo info);
}
