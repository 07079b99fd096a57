/*
 * Gson model of one geography record. geographyLevel and parent are boxed Longs, so a JSON null or
 * missing key stays distinct from id 0; id and lastUpdated are primitives that read 0 when absent.
 */
package com.dalrovex.foodex.retrofit_api.common_api_calls.geography.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One geography; geographyLevel and parent may be null.
 */
public class Result {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("geography_level")
    @Expose
    private Long geographyLevel;
    @SerializedName("geography_type")
    @Expose
    private String geographyType;
    @SerializedName("parent")
    @Expose
    private Long parent;
    @SerializedName("last_updated")
    @Expose
    private long lastUpdated;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the boxed value unchanged; a caller assigning it to a long must check for null
     * first, or unboxing throws NullPointerException.
     */
    public Long getGeographyLevel() {
        return geographyLevel;
    }

    public String getGeographyType() {
        return geographyType;
    }

    public Long getParent() {
        return parent;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }
}
