/*
 * Realm model for one stored news item, written by the news sync, which finds rows by id and fills
 * in title, details and times.
 */
package com.dalrovex.foodex.feature_modules.news.realm_db;

import io.realm.RealmObject;

public class NewsRealm extends RealmObject {

    /**
     * Must equal the id field name, because the news sync queries by this constant to find an
     * existing row.
     */
    public static final String COLUMN_NEWS_ID = "id";
    public static final String COLUMN_NEWS_START_TIME = "startTime";
    public static final String COLUMN_NEWS_END_TIME = "endTime";
    public static final String COLUMN_NEWS_LAST_UPDATED = "lastUpdated";
    public static final String COLUMN_NEWS_READ_STATUS = "readStatus";

    private long id;

    private String title;

    private String details;

    /**
     * Times are stored as the long values taken straight from the API result.
     */
    private long startTime;

    private long endTime;

    private long lastUpdated;

    /**
     * The news sync never sets this flag, so new rows start false and existing values are kept
     * across updates.
     */
    private boolean readStatus;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public boolean isReadStatus() {
        return readStatus;
    }

    public void setReadStatus(boolean readStatus) {
        this.readStatus = readStatus;
    }
}
