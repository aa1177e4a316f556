package com.fentetec.mobile.sdk;

import com.fentetec.mobile.sdk.enums.ImpressionType;
import com.fentetec.mobile.sdk.model.Message;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Fentetec messaging SDK's message stream, which no registry serves. The stream
 * is held in memory and shared by all instances: messages are looked up by id, and impressions
 * and read flags are recorded per message id. Handlers are called on the calling thread.
 */
public class MessageStream {

    /**
     * Receives the outcome of a stream call.
     *
     * @param <T> the result type
     */
    public interface MessageStreamHandler<T> {

        void onFailure(Error error);

        void onSuccess(T result);
    }

    private static final List<Message> messages = new ArrayList<>();
    private static final Map<String, Map<ImpressionType, Integer>> impressions = new HashMap<>();
    private static final Set<String> readMessageIds = new HashSet<>();

    public MessageStream() {
    }

    /**
     * Finds the message with the given id, or reports an {@link Error} when the stream has none.
     */
    public void getMessage(String messageId, MessageStreamHandler<Message> handler) {
        Message found = null;
        synchronized (messages) {
            for (Message message : messages) {
                if (message.getMessageID() != null && message.getMessageID().equals(messageId)) {
                    found = message;
                    break;
                }
            }
        }
        if (found != null) {
            handler.onSuccess(found);
        } else {
            handler.onFailure(new Error("No message with id " + messageId));
        }
    }

    /**
     * Hands the messages of the stream, in the order they arrived, to the handler.
     */
    public void getMessages(MessageStreamHandler<List<Message>> handler) {
        List<Message> copy;
        synchronized (messages) {
            copy = new ArrayList<>(messages);
        }
        handler.onSuccess(copy);
    }

    public boolean isMessageRead(Message message) {
        synchronized (readMessageIds) {
            return readMessageIds.contains(message.getMessageID());
        }
    }

    /**
     * Counts one impression of the given type for the message.
     */
    public void registerMessageImpression(ImpressionType type, Message message) {
        synchronized (impressions) {
            impressions.computeIfAbsent(message.getMessageID(), id -> new EnumMap<>(ImpressionType.class))
                    .merge(type, 1, Integer::sum);
        }
    }

    /**
     * Marks the message read; a non-null handler gets the message back.
     */
    public void setMessageRead(Message message, MessageStreamHandler<Message> handler) {
        synchronized (readMessageIds) {
            readMessageIds.add(message.getMessageID());
        }
        if (handler != null) {
            handler.onSuccess(message);
        }
    }
}
