package com.evterio.base.business.event;

/**
 * The located address, posted once the location is known.
 */
public class UpdateLocationEvent {
    public String locationAddress;
}
