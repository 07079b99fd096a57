/*
 * Holds one route entry: route id and name, plus an optional distributor id and name. Each field
 * has a plain getter and setter.
 */
package com.dalrovex.foodex.feature_modules.customers.adapters;

public class RouteModel {

    private long distributorId;
    private long routeId;
    private String distributorName;
    private String routeName;

    /**
     * Used for routes without a distributor: distributorId stays 0 and distributorName stays null,
     * so RouteListItemAdapter shows an empty distributor label for such entries.
     */
    public RouteModel(long routeId, String routeName) {
        this.routeId = routeId;
        this.routeName = routeName;
    }

    public RouteModel(long distributorId, long routeId, String distributorName, String routeName) {
        this.distributorId = distributorId;
        this.routeId = routeId;
        this.distributorName = distributorName;
        this.routeName = routeName;
    }

    public long getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(long distributorId) {
        this.distributorId = distributorId;
    }

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }
}
