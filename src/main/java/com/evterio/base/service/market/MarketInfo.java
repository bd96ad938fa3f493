package com.evterio.base.service.market;

/**
 * A marketing action target: the link to open.
 */
public class MarketInfo {
    public String url;
}
