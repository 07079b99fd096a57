/*
 * An immutable holder filled in one constructor call. The getters expose the id, name, DP price
 * and image path; the RP price and description are stored but have no getter.
 */
package com.dalrovex.foodex.feature_modules.order;

/**
 * Plain copy of a product for the order screens, so grids and lists keep it after the Realm closes.
 */
public class ProductInfo {

    private long product_id;
    private String product_name;
    private String product_price_rp;
    private String product_price_dp;
    private String product_image;
    private String product_description;

    /**
     * product_id arrives as an int and is widened to long, so ids above Integer.MAX_VALUE cannot
     * be passed in; getProduct_id and the adapters' item ids return it as a long.
     */
    public ProductInfo(int product_id, String product_name, String product_price_rp, String product_price_dp,
                       String product_image, String product_description) {
        this.product_id = product_id;
        this.product_name = product_name;
        this.product_price_rp = product_price_rp;
        this.product_price_dp = product_price_dp;
        this.product_image = product_image;
        this.product_description = product_description;
    }

    public long getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_price_dp() {
        return product_price_dp;
    }

    public String getProduct_image() {
        return product_image;
    }
}
