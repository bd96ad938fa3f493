package com.evterio.base.service.interact;

/**
 * Page views, likes and counts of content items.
 */
public interface IInteract {

    void addPv(PvInfo info, PvCallback callback);

    void addPvNew(PvInfo info, PvCallback callback);

    void checkSupport(String id, SupportCallback supportCallback);

    void addSupport(SupportInfo supportInfo, SupportCallback supportCallback);

    void addSupportNew(SupportInfo supportInfo, SupportCallback supportCallback);

    void cancelSupport(SupportInfo supportInfo, SupportCallback supportCallback);

    void cancelSupportNew(SupportInfo supportInfo, SupportCallback supportCallback);

    /**
     * Changes the countType counter of the item; code 1 adds one, -1 removes one, -2 and -3 (the
     * "New" like calls) only read it.
     */
    void addOneCount(SupportInfo supportInfo, int count, SupportCallback supportCallback);

    void queryCommentsCount(SupportInfo info, CommentsCountCallback commentsCountCallback);
}
