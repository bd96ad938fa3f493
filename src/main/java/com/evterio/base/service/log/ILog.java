package com.evterio.base.service.log;

/**
 * The action log: one call per user action, sent to the server.
 */
public interface ILog {

    void addActionLogByPv(StatisticsInfo info);

    void addActionLogByShare(StatisticsInfo info);

    void addActionLogByLike(StatisticsInfo info);

    void addActionLogByAttention(StatisticsInfo info);

    void addActionLogByKeep(StatisticsInfo info);

    void addActionLogByLogin(StatisticsInfo info);
}
