/*
 * Gson binding for a status response body: each field receives the JSON object found under its
 * @SerializedName key, and parsing matches on that key, not on the field name. Renaming a field is
 * therefore harmless to parsing, while editing an annotation string stops that section from
 * binding. The class only stores and returns references. A key that is absent from the JSON, or
 * set to null there, leaves its field null, so any getter may return null and callers must check
 * before use.
 */
package com.dalrovex.foodex.retrofit_api.status.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("route")
    @Expose
    private Route route;
    @SerializedName("distributor")
    @Expose
    private Distributor distributor;
    /**
     * The JSON key "foodexretailers" fills this field, so {"foodexretailers": {...}} is what
     * getRetailer() returns.
     */
    @SerializedName("foodexretailers")
    @Expose
    private Retailer retailer;
    @SerializedName("product")
    @Expose
    private Product product;
    @SerializedName("productcategory")
    @Expose
    private ProductCategory productcategory;
    @SerializedName("secondaryorder")
    @Expose
    private SecondaryOrder secondaryOrder;
    /**
     * Bound from the key "productgroupsalesmonthlykpi"; the field and key names share nothing, so
     * search by the key when tracing where this value comes from.
     */
    @SerializedName("productgroupsalesmonthlykpi")
    @Expose
    private TargetAchieved targetAchieved;
    @Expose
    @SerializedName("news")
    private News news;
    /**
     * The key "logged_in_information" maps to the LoggedInInformation model, whose own fields bind
     * the same way.
     */
    @Expose
    @SerializedName("logged_in_information")
    private LoggedInInformation loggedInInformation;
    @SerializedName("geographylevel")
    @Expose
    private Geographylevel geographylevel;
    @SerializedName("geography")
    @Expose
    private Geography geography;
    @SerializedName("foodexclientinventory")
    @Expose
    private Clientinventory clientinventory;
    /**
     * This one IncomingInventory field is served by two getters and two setters below.
     */
    @SerializedName("deliverytransaction")
    @Expose
    private IncomingInventory deliverytransaction;


    @SerializedName("assignmentlog")
    @Expose
    private AssignmentLog assignmentlog;

    public Route getRoute() {
        return route;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public Distributor getDistributor() {
        return distributor;
    }

    public void setDistributor(Distributor distributor) {
        this.distributor = distributor;
    }

    public Retailer getRetailer() {
        return retailer;
    }

    public void setRetailer(Retailer retailer) {
        this.retailer = retailer;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public ProductCategory getProductcategory() {
        return productcategory;
    }

    public void setProductcategory(ProductCategory productcategory) {
        this.productcategory = productcategory;
    }

    public SecondaryOrder getSecondaryOrder() {
        return secondaryOrder;
    }

    public void setSecondaryOrder(SecondaryOrder secondaryOrder) {
        this.secondaryOrder = secondaryOrder;
    }

    public TargetAchieved getTargetAchieved() {
        return targetAchieved;
    }

    public void setTargetAchieved(TargetAchieved targetAchieved) {
        this.targetAchieved = targetAchieved;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public LoggedInInformation getLoggedInInformation() {
        return loggedInInformation;
    }

    public void setLoggedInInformation(LoggedInInformation loggedInInformation) {
        this.loggedInInformation = loggedInInformation;
    }

    public Geographylevel getGeographylevel() {
        return geographylevel;
    }

    public void setGeographylevel(Geographylevel geographylevel) {
        this.geographylevel = geographylevel;
    }

    public Geography getGeography() {
        return geography;
    }

    public void setGeography(Geography geography) {
        this.geography = geography;
    }

    public Clientinventory getClientinventory() {
        return clientinventory;
    }

    public void setClientinventory(Clientinventory clientinventory) {
        this.clientinventory = clientinventory;
    }

    /**
     * Gives the same result as getDeliverytransaction, since both return this one field's
     * reference.
     */
    public IncomingInventory getdeliverytransaction() {
        return deliverytransaction;
    }

    /**
     * Writes the same field as setDeliverytransaction; whichever setter runs last decides what
     * both getters return.
     */
    public void setWarehouseinventory(IncomingInventory deliverytransaction) {
        this.deliverytransaction = deliverytransaction;
    }

    public IncomingInventory getDeliverytransaction() {
        return deliverytransaction;
    }

    public void setDeliverytransaction(IncomingInventory deliverytransaction) {
        this.deliverytransaction = deliverytransaction;
    }

    public AssignmentLog getAssignmentlog() {
        return assignmentlog;
    }

    public void setAssignmentlog(AssignmentLog assignmentlog) {
        this.assignmentlog = assignmentlog;
    }
}
