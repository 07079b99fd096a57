/*
 * A Realm model kept for each download API. apiTitle, timestamp and timestampUpdate can be read
 * and written, while flag and id can only be set through these methods.
 */
package com.dalrovex.foodex.realm_db.general_tables;

import io.realm.RealmObject;

/**
 * Sync state of one download API, found by apiTitle. flag false means the server has data newer than
 * timestamp. There is no primary key: id is the row count at creation.
 */
public class ApiStatusRealm extends RealmObject {
    private String apiTitle;
    private boolean flag;
    private long timestamp;
    private long id;
    /**
     * Kept apart from timestamp; both are plain longs that read 0 until set.
     */
    private long timestampUpdate;

    public String getApiTitle() {
        return apiTitle;
    }

    public void setApiTitle(String apiTitle) {
        this.apiTitle = apiTitle;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimestampUpdate() {
        return timestampUpdate;
    }

    public void setTimestampUpdate(long timestampUpdate) {
        this.timestampUpdate = timestampUpdate;
    }
}
