package com.evterio.usercenter.functions.subpage.comment;

/**
 * Tells every comment review list to redraw its rows. type 1: a commenter's mute state changed
 * (CommentForbidenUtils holds the change).
 */
public class NotifyListEvent {
    public int type;
}
