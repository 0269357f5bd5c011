// Stand-in for a third-party directions client: turns a path into line settings for the map.
package com.akexorcist.googledirection.util;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public final class DirectionConverter {

    /** Only the points are kept: the context, width and color matter to no one, as nothing is drawn. */
    public static PolylineOptions createPolyline(Context context, ArrayList<LatLng> points,
                                                 int width, int color) {
        return new PolylineOptions().addAll(points);
    }
}
