/*
 * Schedules a single page-view action log for the given statistics ten seconds after start;
 * calling start again clears the pending one first, and stop clears it before it runs.
 */
package com.evterio.lingchuan.service.log.channel;

import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.utils.HandlerUtils;

public class ChannelReport implements IChannelReport {

    private Runnable runnable;

    @Override
    public void start(StatisticsInfo statisticsInfo) {
        // The old runnable must be cleared before the field is overwritten, since afterward no
        // reference to it remains here.
        if (runnable != null) {
            HandlerUtils.clearRunnable(runnable);
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                IService.getService(ILog.class).addActionLogByPv(statisticsInfo);
            }
        };
        HandlerUtils.postDelay(runnable, 10000);
    }

    @Override
    public void stop() {
        if (runnable != null) {
            HandlerUtils.clearRunnable(runnable);
        }
    }
}
