package com.evterio.base.service.chat;

/**
 * Chat (instant messaging) account.
 */
public interface IChat {

    /** Signs the chat account out along with the app account. */
    void loginOut();
}
