/*
 * Base for outgoing chat messages: it tracks a network status starting at PENDING and a display
 * status starting at INVALID, takes a response id from a counter shared by all instances, and
 * leaves node creation and the network request to subclasses.
 */
package com.belvevia.v2.chat.model;

import com.belvevia.v2.chat.net.ChatSender;

public abstract class ChatMessage implements NodeFactory, StatusAware {

    private static final IdGenerator idGenerator = new IdGenerator();

    NetworkStatus status = NetworkStatus.PENDING;
    DisplayStatus displayStatus = DisplayStatus.INVALID;

    int responseId = idGenerator.next();

    public NetworkStatus getNetworkStatus() {
        return status;
    }

    @Override
    public void setNetworkStatus(NetworkStatus status) {
        this.status = status;
    }

    public DisplayStatus getDisplayStatus() {
        return displayStatus;
    }

    @Override
    public void setDisplayStatus(DisplayStatus displayStatus) {
        this.displayStatus = displayStatus;
    }

    public int getResponseId() {
        return responseId;
    }

    public void setResponseId(int responseId) {
        this.responseId = responseId;
    }

    public abstract void executeNetworkRequest(ChatSender chatSender);

    /**
     * The counter starts at 1 and rises by one per call, so the first message created gets 1 and
     * the second gets 2.
     */
    private static class IdGenerator {

        private int counter = 1;

        public int next() {
            return counter++;
        }
    }

}
