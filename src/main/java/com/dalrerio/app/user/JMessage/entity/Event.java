/*
 * Immutable record of a chat event, made only through Builder. The fluent setters fill the
 * builder, and build copies its type and conversation into a new Event. A builder can be reused,
 * and later builds take its current values.
 */
package com.dalrerio.app.user.JMessage.entity;

import cn.jpush.im.android.api.model.Conversation;

/**
 * A chat event posted on the EventBus, e.g. that a conversation was created (MainActivity
 * .openServiceChat).
 */
public class Event {
    private EventType type;
    private Conversation conversation;

    private Event(Builder builder) {
        this.type = builder.type;
        this.conversation = builder.conversation;
    }

    public static class Builder {
        private EventType type;
        private Conversation conversation;

        public Builder setType(EventType type) {
            this.type = type;
            return this;
        }

        public Builder setConversation(Conversation conversation) {
            this.conversation = conversation;
            return this;
        }

        public Event build() {
            return new Event(this);
        }
    }
}
