package com.pelvera.data.model;

/**
 * EventBus event posted when a push notification arrives; it carries nothing.
 */
public class MessageEvent {

    /**
     * No fields: subscribers only learn that a notification arrived.
     */
    public MessageEvent() {
    }
}
