/*
 * Holds one route for the transaction history screens: a numeric id, a route name and a
 * distributor name, each readable and writable. Each constructor sets only the fields it takes, so
 * the rest keep Java defaults, routeId 0 or distributorName null.
 */
package com.dalrovex.foodex.feature_modules.transaction_history.adapter.model;

public class RouteModel {
    /**
     * TransactionHistoryRetailerList.newInstance reads only this id, which later limits the
     * retailers shown to those assigned to the route.
     */
    private long routeId;
    private String routeName;
    private String distributorName;

    public RouteModel(long routeId, String routeName) {
        this.routeId = routeId;
        this.routeName = routeName;
    }

    public RouteModel(String distributorName, String routeName) {
        this.distributorName = distributorName;
        this.routeName = routeName;
    }

    public RouteModel(long routeId,String distributorName, String routeName) {
        this.routeId = routeId;
        this.distributorName = distributorName;
        this.routeName = routeName;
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
