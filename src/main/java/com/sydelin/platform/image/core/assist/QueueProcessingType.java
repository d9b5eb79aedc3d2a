/*
 * Mirrors the library's two queue orders. Each constant carries the matching library value in
 * type, which the configuration builder passes on.
 */
package com.sydelin.platform.image.core.assist;

/** The order in which queued image loads run. */
public enum QueueProcessingType {
    FIFO(com.nostra13.universalimageloader.core.assist.QueueProcessingType.FIFO),
    LIFO(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);

    public final com.nostra13.universalimageloader.core.assist.QueueProcessingType type;

    QueueProcessingType(com.nostra13.universalimageloader.core.assist.QueueProcessingType type) {
        this.type = type;
    }
}
