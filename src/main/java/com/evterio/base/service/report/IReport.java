package com.evterio.base.service.report;

/**
 * Sends content reports to the server.
 */
public interface IReport {

    void startReport(ReportInfo info);
}
