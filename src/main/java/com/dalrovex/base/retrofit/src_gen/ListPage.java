/*
 * Gson fills the four fields from a paged reply; a missing key leaves its object field null and
 * success false. The subclasses are needed because T is erased at runtime, and Gson reads the
 * concrete result type from the subclass's declared superclass.
 */
package com.dalrovex.base.retrofit.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list reply: {success, count, next, results}. Each list has its own subclass that
 * names the type of its results.
 */
public class ListPage<T> {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("count")
    @Expose
    private Long count;
    @SerializedName("next")
    @Expose
    private String next;
    @SerializedName("results")
    @Expose
    private List<T> results;

    public boolean getSuccess() {
        return success;
    }

    public Long getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public List<T> getResults() {
        return results;
    }
}
