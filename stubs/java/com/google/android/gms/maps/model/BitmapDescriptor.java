// Stand-in for Google Play services' maps API: a marker image (nothing is decoded or drawn).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
