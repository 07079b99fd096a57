/*
 * Shared keys and fixed values used across the app: dialog and toast extras, stored-login keys,
 * error tags, location level names, order and retailer field keys, date patterns, category values
 * and phone owner choices. Being compile-time constants, their values are copied into each class
 * that uses them, so a changed value takes effect only when those classes are rebuilt.
 */
package com.dalrovex.foodex.utility;

public class Constant {

    public static final String TOAST_MESASAGE = "toastMessage";

    /* dialog */
    public static final String DIALOG_BUTTON_GREEN = "dalrovex-dialog-button-green";
    public static final String DIALOG_TITLE = "dalrovex-dialog-title";
    public static final String DIALOG_MESSAGE = "dalrovex-dialog-message";
    public static final String DIALOG_BUTTON_WHITE = "dalrovex-dialog-button-white";

    /* general */
    public static final String REGISTRATION_INFO_PK = "registration_info_pk";
    public static final String SP_LOGIN_TOKEN="login_token";
    public final static String SP_LAST_LOGGED_USER = "last_login_user";
    public final static int REQUIRED_PHONE_DIGT=11;

	/* table api_error */
    public static final String API_ERROR = "API_ERROR";
    public static final String ERROR_DATABASE_SAVE = "ERROR_DATABASE_SAVE";


    public static final String DISTRICT="District";
    public static final String COUNTRY="Country";
    public static final String DIVISION="Division";
    public static final String UPAZILA="Upazila";


    /* Incoming products constant*/
    public static final String INCOMING_PRODUCTS_TSYNC_ID = "incominhProductsTsyncId";

    /* Secondary Sales Pending orders constant */

    public static final String SECONDARY_PENDING_ORDER = "SecondaryPendingOrder";
    public static final String ORDER_ID = "orderId";
    public static final String DISTRIBUTOR_ID = "distributorId";
    public static final String RETAILER_ID = "retailerId";
    public static final String DISTRIBUTOR_NAME = "distributorName";
    public static final String RETAILER_NAME = "retailerName";
    public static final String ROUTE_ID="routeId";
    public static final String ROUTE_NAME="routeName";
    public static final String PRODUCT_ID = "productId";
    public static final String RETAILER_CODE = "retailerCode";

    public static final String OFFLINE_ORDER = "offlineOrder";

    // constant for sec. sl. completed order
    public static final String SECONDARY_COMPLETED_ORDER = "SecondaryCompletedOrder";
    public static final String SECONDARY_COMPLETED_ORDER_TSYNC_ID = "breakdown_LIST";
    public static final String SECONDARY_COMPLETED_ORDER_ORDER_TIME = "orderTime";

    //constant for Sec. Sls. Delivered order
    public static final String SECONDARY_DELIVERED_ORDER = "SecondaryDeliveredOrder";

    public static final String SECONDARY_ORDER_IN_COMPLETE = "SecondaryOrderInComplete";

    public static final String GRID_TITLE = "grid_title";

    //constant for time pattern
    public static final String DateTimePattern = "dd MMMM yyyy hh:mm a";

    /**
     * The shorter form uses an abbreviated month (MMM), a two-digit year and dashes, and keeps the
     * same 12-hour time.
     */
    public static final String DateTimePatternForHistory = "dd-MMM-yy hh:mm a";

    // constant from retailer search
    public static final String TSYNC_ID = "tsync_id";

    // Constant for Sec. Sls. Delivered order and for Sec. Sls. Completed order
    public static final String SALE_DATE_PATTERN = "dd MMMM yyyy hh:mm a";


    /* Csr MonthlySumAmount constant */
    public static final String CURRENT_MONTH = "current_month";
    public static final String PREVIOUS_MONTH = "previous_month";

    public static final String PRODUCT_STOCK = "stock";

    //search retailer name
    public static final String SEARCH_TEXT = "search_text";
    public static final String CATEGORY_FAVOURITE_TITLE = "Favourite";
    /**
     * Being a boxed Integer, it unboxes when compared with an int, but == against another Integer
     * compares references rather than values.
     */
    public static final Integer CATEGORY_FAVOURITE_ID = 100;
    public static final String CATEGORY_ID = "category_id";
    public static final String RETAILER_LAST_UPDATED = "retailerLastUpdated";

    /**
     * final fixes only the array reference; its five entries can still be reassigned through the
     * array.
     */
    public final static String[] phoneOwnerTypes = {"own","husband","family","neighbour","other"};



}
