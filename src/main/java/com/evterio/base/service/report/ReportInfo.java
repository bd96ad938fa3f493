package com.evterio.base.service.report;

/**
 * A report of a content item: where it is (company, circle), what it is (contentId, contentType)
 * and the reason (type, desc).
 */
public class ReportInfo {
    /** contentType of circle dynamics (actions). */
    public static final String REPORT_ACTIONS = "actions";
    /** contentType of UGC posts. */
    public static final String REPORT_UGC = "ugc";

    public String companyId;
    public String contentId;
    public String contentType;
    public String desc;
    public String type;
    public String circleId;
}
