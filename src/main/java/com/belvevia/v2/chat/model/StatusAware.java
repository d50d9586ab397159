package com.belvevia.v2.chat.model;

/**
 * Something that reflects network and display status of a message.
 */
public interface StatusAware {

    /**
     * Messages begin as PENDING; the other states are set by callers.
     */
    enum NetworkStatus {
        SYNCED,
        PENDING,
        SYNCING,
        SYNC_FAILED
    }

    enum DisplayStatus {
        INVALID,
        VALID
    }

    void setNetworkStatus(NetworkStatus status);

    void setDisplayStatus(DisplayStatus status);

}
