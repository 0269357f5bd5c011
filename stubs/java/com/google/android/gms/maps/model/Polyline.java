// Stand-in for Google Play services' maps API: a line kept in memory by the map; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private List<LatLng> points;

    /** Created by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<LatLng>(options.points);
    }

    /** A copy of the vertices. */
    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    /** Replaces the vertices with a copy of the given list. */
    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
    }
}
