// Stand-in for a third-party directions client: one leg of a route, as its path points.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Leg {

    private final ArrayList<LatLng> points;

    public Leg(ArrayList<LatLng> points) {
        this.points = points;
    }

    /** The leg's path, start to end. */
    public ArrayList<LatLng> getDirectionPoint() {
        return points;
    }
}
