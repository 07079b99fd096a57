/*
 * Callback through which LocationFinder delivers a fix that met its accuracy.
 */
package com.dalrovex.base.location;

import com.zenrador.smartlocationlibrary.LocationInfo;

public interface LocationListener {
    void onLocationUpdate(LocationInfo locationInfo);
}
