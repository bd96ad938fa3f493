package com.evterio.lingchuan.service.chat;

import android.util.Log;

import com.evterio.base.service.chat.IChat;

/**
 * Chat service. The app has no chat client: nothing in it opens a chat session, so logging out has
 * no session to close and only records that it ran.
 */
public class ChatImpl implements IChat {

    private static ChatImpl instance;

    private ChatImpl() {
    }

    public static synchronized ChatImpl getInstance() {
        if (instance == null) {
            instance = new ChatImpl();
        }
        return instance;
    }

    @Override
    public void loginOut() {
        Log.d("TAG", "chat loginOut: no chat session is open");
    }
}
