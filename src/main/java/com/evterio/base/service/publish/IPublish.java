package com.evterio.base.service.publish;

import com.evterio.base.model.PublishInfo;

/**
 * Publishes UGC posts in the background: uploads the media, then posts the content.
 */
public interface IPublish {

    void startPublish(PublishInfo publishInfo);

    /**
     * The kind of the post being published (video or images), null when idle.
     */
    PublishInfo.PublishType getPublishType();
}
