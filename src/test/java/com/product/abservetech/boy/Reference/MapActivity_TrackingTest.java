/*
 * Drives the live tracking screen under Robolectric and checks its map markers, its route and what
 * it writes to the Firebase database. track builds the screen from string lat and lng extras and
 * keeps its controller in screen, so a test can later pause, stop and destroy it. move feeds one
 * GPS fix and drains the main looper so the screen's callbacks land before the assertions run.
 * storeRider is called before track because the stored user_id is the boy_location key that
 * written reads back.
 */
package com.product.abservetech.boy.Reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.firebase.geofire.core.GeoHash;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.firebase.database.FirebaseDatabase;
import com.product.abservetech.boy.AppTestBase;
import com.product.abservetech.boy.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MapActivity_TrackingTest extends AppTestBase {

    /**
     * Same point as the lat and lng extras the tests pass to track, so it is where the customer
     * marker and the route's last point are expected.
     */
    private static final LatLng CUSTOMER = new LatLng(12.9752, 77.6046);

    /**
     * Static and replaced by each track call; it holds the controller of the most recent screen so
     * lifecycle steps can be driven after the build.
     */
    private static ActivityController<MapActivity_Tracking> screen;

    /**
     * setup takes the activity through create, start and resume; idling the main looper afterwards
     * runs the work posted during start-up before the caller inspects the screen.
     */
    private static MapActivity_Tracking track(String lat, String lng) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity_Tracking.class)
                .putExtra("cus_id", "1").putExtra("lat", lat).putExtra("lng", lng);
        screen = Robolectric.buildActivity(MapActivity_Tracking.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /**
     * commit writes synchronously, so the id is already in the shared preferences when the screen
     * built next reads them.
     */
    private static void storeRider(String id) {
        RuntimeEnvironment.getApplication().getSharedPreferences(LoginActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit().putString("user_id", id).commit();
    }

    private static void move(double latitude, double longitude, float bearing) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setBearing(bearing);
        // The clock moves three seconds before the fix is stamped, so consecutive fixes are at
        // least three seconds apart in elapsed time and delayed work queued by the previous fix
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(fix);
        // Drains what the simulated fix posted to the main thread so its effects can be asserted
        // straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the value at boy_location/<key>; the tests cast it to a map holding l, g and bearing
     * entries.
     */
    private static Object written(String key) {
        return FirebaseDatabase.getInstance().getReference().child("boy_location").child(key).getValue();
    }

    @Test
    public void trackingPlacesBothMarkersTakesThemInAndDrawsTheRoute() {
        // The fix is set before the screen is built, so the rider marker appears at once beside
        // the customer marker, which is expected at marker index 1.
        setFix(12.9716, 77.5946);
        MapActivity_Tracking tracking = track("12.9752", "77.6046");
        LatLng rider = new LatLng(12.9716, 77.5946);
        assertEquals(2, tracking.mMap.getMarkers().size());
        assertEquals(rider, tracking.currentLocMarker.getPosition());
        assertEquals(CUSTOMER, tracking.mMap.getMarkers().get(1).getPosition());
        // Both points must lie inside the visible region, so the camera is expected to frame rider
        // and customer together.
        assertTrue(tracking.mMap.getProjection().getVisibleRegion().latLngBounds.contains(rider));
        assertTrue(tracking.mMap.getProjection().getVisibleRegion().latLngBounds.contains(CUSTOMER));
        // The first polyline is expected to run from the rider's position to the customer.
        List<LatLng> route = tracking.mMap.getPolylines().get(0).getPoints();
        assertEquals(rider, route.get(0));
        assertEquals(CUSTOMER, route.get(route.size() - 1));
    }

    @Test
    public void locationUpdatesMoveAndTurnTheRiderAndWriteItsPosition() {
        storeRider("7");
        MapActivity_Tracking tracking = track("12.9752", "77.6046");
        // With no fix yet, only the customer marker exists, and the visible region must not
        // include 0,0.
        assertEquals(1, tracking.mMap.getMarkers().size());
        assertFalse(tracking.mMap.getProjection().getVisibleRegion().latLngBounds.contains(new LatLng(0, 0)));

        move(12.90, 77.50, 0);
        assertEquals(new LatLng(12.90, 77.50), tracking.currentLocMarker.getPosition());
        List<LatLng> route = tracking.mMap.getPolylines().get(0).getPoints();
        assertEquals(new LatLng(12.90, 77.50), route.get(0));
        assertEquals(CUSTOMER, route.get(route.size() - 1));
        // The first fix is written under the stored id as an l list of latitude and longitude,
        // plus a g geohash of the same point.
        Map<?, ?> first = (Map<?, ?>) written("7");
        assertEquals(Arrays.asList(12.90, 77.50), first.get("l"));
        assertEquals(new GeoHash(12.90, 77.50).getGeoHashString(), first.get("g"));

        // A second fix turns the marker to its 90 degree bearing at once but leaves it at the
        // previous position.
        move(12.91, 77.51, 90);
        assertEquals(new LatLng(12.90, 77.50), tracking.currentLocMarker.getPosition());
        assertEquals(90f, tracking.currentLocMarker.getRotation(), 0f);

        // After the third fix and two more seconds the marker has reached the second fix and still
        // shows 90 degrees, while the stored entry already holds the third fix with bearing 90,
        // and the marker count stays at two.
        move(12.92, 77.52, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(new LatLng(12.91, 77.51), tracking.currentLocMarker.getPosition());
        assertEquals(90f, tracking.currentLocMarker.getRotation(), 0f);
        Map<?, ?> last = (Map<?, ?>) written("7");
        assertEquals(Arrays.asList(12.92, 77.52), last.get("l"));
        assertEquals(90f, last.get("bearing"));
        assertEquals(2, tracking.mMap.getMarkers().size());

        // Once the screen is destroyed its Google API client is disconnected, and a further fix
        // leaves the stored position unchanged.
        screen.pause().stop().destroy();
        assertFalse(tracking.mGoogleApiClient.isConnected());
        move(12.95, 77.55, 0);
        assertEquals(Arrays.asList(12.92, 77.52), ((Map<?, ?>) written("7")).get("l"));
    }

    @Test
    public void locationGrantedAfterTheMapLoadsPlacesTheRider() {
        setFix(12.9716, 77.5946);
        // Both location permissions are denied before the build, so the screen requests them, fine
        // location first, and shows just the customer marker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapActivity_Tracking tracking = track("12.9752", "77.6046");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(tracking).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, tracking.mMap.getMarkers().size());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Calling the callback directly plays the user's answer; once fine location is granted,
        // the rider marker is placed at the fix.
        tracking.onRequestPermissionsResult(MapActivity_Tracking.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(new LatLng(12.9716, 77.5946), tracking.currentLocMarker.getPosition());
    }

    @Test
    public void withoutAStoredRiderOrWithBadCoordinatesNothingIsWrittenAndTheScreenRuns() {
        // Text snapshot of the whole database, compared at the end to show that nothing was
        // written.
        Object before = FirebaseDatabase.getInstance().getReference().getValue().toString();
        // No rider id is stored and the latitude extra is not a number; the screen must still run,
        // keep a single marker and not finish.
        MapActivity_Tracking tracking = track("not-a-latitude", "77.6");
        move(12.90, 77.50, 0);
        assertFalse(tracking.isFinishing());
        assertEquals(1, tracking.mMap.getMarkers().size());
        assertEquals(before, FirebaseDatabase.getInstance().getReference().getValue().toString());
    }

    @Test
    public void withTheGpsOffTheSettingsCheckAsksForIt() {
        // With the GPS provider off, the screen is expected to open the location settings for a
        // result under request code 110.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MapActivity_Tracking tracking = track("12.9752", "77.6046");
        ShadowActivity.IntentForResult settings = shadowOf(tracking).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(110, settings.requestCode);
    }
}
