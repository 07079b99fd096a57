/*
 * Relative endpoint paths for list downloads, each starting a search at offset 0 with a fixed page
 * size.
 */
package com.dalrovex.base.retrofit;

public class ApiPaginationUrl {
    public static final String RETAILERS_URL = "/api/foodex-retailers/?search=1&offset=0&limit=250";
    public static final String PRODUCTS_URL = "/api/products/?search=1&offset=0&limit=250";
    public static final String PRODUCTS_CATEGORIES_URL = "/api/categories/?search=1&offset=0&limit=250";
    public static final String InCOMING_INVENTORY_URL = "/api/incoming-inventories/?search=1&offset=0&limit=250";
    public static final String CLIENT_INVENTORY_URL = "/api/client-inventories/?search=1&offset=0&limit=250";
    public static final String SECONDARY_ORDERS_URL = "/api/secondary-orders/?search=1&offset=0&limit=250";
    public static final String TARGET_REPORT_URL = "/api/target-achieved/?search=1&offset=0&limit=250";
    public static final String ASSIGNMENT_LOG_URL = "/api/assignment-logs/?search=1&offset=0&limit=250";
    /**
     * Distributors, news and routes ask for 200 items per page, the other lists for 250; only the
     * first page is encoded, so paging further means changing offset.
     */
    public static final String DISTRIBUTOR_URL = "/api/distributors/?search=1&offset=0&limit=200";
    public static final String GEOGRAPHY_URL = "/api/geography/?search=1&offset=0&limit=250";
    public static final String NEWS_URL = "/api/news/?search=1&offset=0&limit=200";
    public static final String ROUTES_URL = "/api/routes/?search=1&offset=0&limit=200";
}
