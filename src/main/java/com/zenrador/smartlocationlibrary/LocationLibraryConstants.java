/*
 * Holds the extra key and builds the location broadcast action from the prefix plus a fixed
 * suffix. Sender and receivers each call getLocationChangedPeriodicBroadcastAction, so they match
 * only while broadcastPrefix is the same at each call.
 */
package com.zenrador.smartlocationlibrary;

public class LocationLibraryConstants {

    /**
     * Key of the LocationInfo extra in every location broadcast.
     */
    public static final String LOCATION_BROADCAST_EXTRA_LOCATIONINFO = "com.zenrador.smartlocationlibrary.LocationInfo";

    private static final String LOCATION_CHANGED_PERIODIC = ".smartlocationlibrary.LOCATION_CHANGED_PERIODIC";

    /**
     * Prefix of the broadcast actions: the one given to LocationLibrary.initialiseLibrary, else the
     * package of the first context the library is used with.
     */
    static String broadcastPrefix = null;

    /**
     * Action of the broadcast sent with every new fix, e.g.
     * "com.dalrovex.foodex.smartlocationlibrary.LOCATION_CHANGED_PERIODIC" for the prefix
     * "com.dalrovex.foodex".
     */
    public static String getLocationChangedPeriodicBroadcastAction() {
        return (broadcastPrefix == null ? "com.zenrador" : broadcastPrefix) + LOCATION_CHANGED_PERIODIC;
    }
}
