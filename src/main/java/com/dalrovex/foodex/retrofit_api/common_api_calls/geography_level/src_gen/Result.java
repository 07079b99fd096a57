/*
 * Gson model of one geography level. parent and level are boxed Longs so a JSON null survives
 * parsing, while id and both timestamps are primitives that read 0 when their key is missing;
 * getters return the parsed values unchanged.
 */
package com.dalrovex.foodex.retrofit_api.common_api_calls.geography_level.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One geography level; parent and level may be null.
 */
public class Result {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("parent")
    @Expose
    private Long parent;
    @SerializedName("level")
    @Expose
    private Long level;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("last_updated")
    @Expose
    private long lastUpdated;
    @SerializedName("date_created")
    @Expose
    private long dateCreated;

    public long getId() {
        return id;
    }

    public Long getParent() {
        return parent;
    }

    /**
     * Boxed, so unboxing a null level into a long throws NullPointerException.
     */
    public Long getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public long getDateCreated() {
        return dateCreated;
    }
}
