// Stand-in for Google Play services' maps API: makes marker image descriptors from resource ids.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    /** The resource is not read: nothing is drawn. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
