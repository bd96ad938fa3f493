package com.evterio.base.service.shortvideopublish;

/**
 * Publishes short videos: uploads cover and video, then posts the video.
 */
public interface IShortVideoPublish {

    void publish(ShortVideoPublishInfo info);
}
