/*
 * Base class for server-synced models: a transient syncWithServer value starting at 0, plus
 * helpers that make random integer and UUID string ids.
 */
package com.belvevia.model;

import java.util.Random;
import java.util.UUID;

public class ServerModel extends BaseModel {

    @SkipFieldInContentValues
    private static final long serialVersionUID = 17029L;

    /**
     * transient keeps this field out of Java serialization and, by default, out of Gson.
     */
    protected transient Integer syncWithServer = 0;

    public Integer getSyncWithServer() {
        return syncWithServer;
    }

    public void setSyncWithServer(Integer syncWithServer) {
        this.syncWithServer = syncWithServer;
    }

    /**
     * The bound is the current Unix time in seconds, so the result lies between 0 and that bound
     * minus one. Two calls can return the same number.
     */
    public Integer getRandomUUIDInt() {
        Random random = new Random();
        int maxId = (int) (System.currentTimeMillis() / 1000);
        return random.nextInt(maxId);
    }

    public String getRandomUUIDStr() {
        return UUID.randomUUID().toString();
    }
}
