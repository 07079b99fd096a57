/*
 * A plain value holding ids and a display name for one spinner row.
 */
package com.dalrovex.foodex.feature_modules.new_customer.adapters;

/**
 * One spinner entry: a geography (district/upazila) with its parent, or a plain name with its
 * index. The spinner shows it through toString().
 */
public class AddressModel {

    private long id;
    private long parent;
    private String name;

    /**
     * parent stays 0 here, and the int id widens to long.
     */
    public AddressModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public AddressModel(long id, long parent, String name) {
        this.id = id;
        this.parent = parent;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public long getParent() {
        return parent;
    }

    @Override
    public String toString() {
        return name;
    }
}
