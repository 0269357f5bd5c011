// Stand-in for Google Play services' maps API: a plain in-memory map that keeps markers, lines and camera and draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Visible area model (there is no screen): at zoom 18 the camera shows +-0.01 degrees of latitude
 * and longitude around its target, and every zoom level out doubles that (zoom z shows
 * +-0.01 * 2^(18 - z) degrees), capped at the whole world. A move to a LatLngBounds centres the
 * camera on the box, shows exactly that box and sets the zoom the same rule gives for the box's
 * larger half-span (clamped to 2..21).
 */
public class GoogleMap {

    private static final double HALF_SPAN_AT_ZOOM_18 = 0.01;
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private CameraPosition camera;
    private LatLngBounds visibleBounds;

    public GoogleMap() {
        setCamera(new CameraPosition(new LatLng(0, 0), MIN_ZOOM));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /** Takes effect at once; there is no animation. */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(new VisibleRegion(visibleBounds));
    }

    /** Every marker added so far, oldest first (a copy). */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** Every polyline added so far, oldest first (a copy). */
    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    private void apply(CameraUpdate update) {
        if (update.bounds == null) {
            setCamera(update.position);
            return;
        }
        LatLngBounds b = update.bounds;
        double latHalf = (b.northeast.latitude - b.southwest.latitude) / 2.0;
        double lngHalf = (b.northeast.longitude - b.southwest.longitude) / 2.0;
        double half = Math.max(latHalf, lngHalf);
        float zoom = MAX_ZOOM;
        if (half > 0) {
            zoom = (float) (18.0 - Math.log(half / HALF_SPAN_AT_ZOOM_18) / Math.log(2.0));
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        }
        camera = new CameraPosition(b.getCenter(), zoom);
        visibleBounds = b;
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        double half = HALF_SPAN_AT_ZOOM_18 * Math.pow(2.0, 18.0 - position.zoom);
        LatLng t = position.target;
        double west = -180.0;
        double east = 180.0;
        if (half < 180.0) {
            west = t.longitude - half;
            east = t.longitude + half;
        }
        visibleBounds = new LatLngBounds(
                new LatLng(Math.max(-90.0, t.latitude - half), west),
                new LatLng(Math.min(90.0, t.latitude + half), east));
    }
}
