/*
 * A Realm model of one picture and its upload state. filePath, tsyncId, sync and serverId can be
 * read and written; relatedTsyncId, complete and pk can only be set; desc and order have no
 * accessors.
 */
package com.dalrovex.foodex.realm_db.general_tables;

import io.realm.RealmObject;

/**
 * A picture taken on the device and its upload state. pk is set by the caller from max("pk") + 1;
 * serverId is the server's id once uploaded (0 before).
 */
public class ImageCommentRealm extends RealmObject {
    private long pk;
    private long serverId;
    private String tsyncId;
    private String relatedTsyncId;
    private String desc;
    private boolean complete;
    private boolean sync;
    private int order;
    private String filePath;

    public void setPk(long pk) {
        this.pk = pk;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getTsyncId() {
        return tsyncId;
    }

    public void setTsyncId(String tsyncId) {
        this.tsyncId = tsyncId;
    }

    public void setRelatedTsyncId(String relatedTsyncId) {
        this.relatedTsyncId = relatedTsyncId;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
