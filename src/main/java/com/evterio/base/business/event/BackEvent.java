package com.evterio.base.business.event;

/**
 * Asks the hosting short-video tab activity to go back.
 */
public class BackEvent {
}
