package com.dalrerio.app.user.JMessage.entity;

/**
 * Kinds of chat Event posted on the EventBus.
 */
public enum EventType {
    createConversation
}
