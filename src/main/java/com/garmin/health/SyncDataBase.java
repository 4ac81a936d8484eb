/*
 * Base of the sync library's parcelable results and progress reports: the id and name of the sync
 * they belong to.
 */
package com.garmin.health;

public abstract class SyncDataBase {
    private long syncId = -1L;
    private String syncName;

    public long getSyncId() {
        return syncId;
    }

    public void setSyncId(long syncId) {
        this.syncId = syncId;
    }

    public String getSyncName() {
        return syncName;
    }

    public void setSyncName(String syncName) {
        this.syncName = syncName;
    }
}
