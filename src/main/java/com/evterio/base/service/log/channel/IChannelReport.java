package com.evterio.base.service.log.channel;

import com.evterio.base.service.log.StatisticsInfo;

/**
 * Logs a view of a channel once the user has stayed on it for a while.
 */
public interface IChannelReport {

    /** Schedules the view log of this channel, replacing one still pending. */
    void start(StatisticsInfo statisticsInfo);

    /** Drops the pending view log. */
    void stop();
}
