// Stand-in for Google Play services' maps API: a pending camera move, either to a position or to fit a box.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    /** Set for a move to an exact position, else null. */
    final CameraPosition position;
    /** Set for a move that fits a box, else null. */
    final LatLngBounds bounds;

    CameraUpdate(CameraPosition position, LatLngBounds bounds) {
        this.position = position;
        this.bounds = bounds;
    }
}
