/*
 * Shows a map that follows this device's position toward a customer location passed in the
 * launching Intent, draws a driving route between them, and writes each position fix to a Firebase
 * node keyed by the stored user id. onCreate reads the inputs, connects the Google API client,
 * asks for location permission and requests the map; onMapReady then centres the camera, places
 * the markers and may ask for a route. Later fixes arrive through onLocationChanged, registered
 * with LocationManager inside getFusedLocation, which moves and animates the bike marker, asks for
 * a route until a polyline exists, and publishes the fix through GeoFire. mCurrentLocation is
 * shared state that currentLocation, getFusedLocation, onLocationChanged and geofire all read and
 * overwrite, while prevLatLng and previousBearing carry marker history between fixes.
 */
package com.product.abservetech.boy.Reference;

import android.Manifest;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.firebase.geofire.GeoLocation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.product.abservetech.boy.Geofire.GeoFire;
import com.product.abservetech.boy.R;
import com.product.abservetech.boy.others.Constants;

import java.util.ArrayList;

/**
 * Acts as its own listener for map readiness, LocationManager fixes, direction results and Google
 * API client events; the LocationSource and connection callbacks further down have empty bodies,
 * so those events trigger nothing.
 */
public class MapActivity_Tracking extends AppCompatActivity implements OnMapReadyCallback, LocationListener, LocationSource ,DirectionCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    ImageView img_back;
    GoogleMap mMap;
    /**
     * Static, so the value is shared by every instance of this activity and outlives it; route
     * requests are made only while it is non-null.
     */
    public static LatLng destLocation;

    /**
     * Latest known fix, replaced by getFusedLocation, onLocationChanged and geofire; several
     * branches below read it after it has been replaced.
     */
    Location mCurrentLocation, lStart, lEnd;
    String order_id;
    private Polyline mPolyline;

    Marker currentLocMarker;
    String boy_id, cus_id;


    Button btn_click;
    String cuslat, cuslongit, status;

    /**
     * Copies of the last fix taken in currentLocation; SetMarkers reads them to include the device
     * position in the camera bounds.
     */
    public double latitude;
    public double longitude;

    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to
     * checkPermission's request.
     */
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 99;
    GoogleApiClient mGoogleApiClient;
    private GeoFire geoFire;
    private Handler handler;
    private LocationManager locationManager;
    private LocationSource.OnLocationChangedListener mMapLocationListener = null;
    /**
     * Built once here and reused for the device marker in both currentLocation and
     * onLocationChanged.
     */
    private BitmapDescriptor mapCarIcon;

    ArrayList<String> arrayCategory = new ArrayList<>();


    /**
     * Startup order matters: the client connect, permission request and map request all finish
     * asynchronously, so the fix and markers are produced later in onMapReady and
     * onRequestPermissionsResult rather than here.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_map);

        // The user id is the key under which geofire writes positions; a missing entry leaves it
        // null, and geofire then skips every write.
        SharedPreferences spf = getSharedPreferences("foodstar", Context.MODE_PRIVATE);
        boy_id = spf.getString("user_id", null);

        Log.e("user_id....!",""+boy_id);



        btn_click = (Button) findViewById(R.id.btn_click);
        img_back = (ImageView)findViewById(R.id.img_back);


        mapCarIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_bike);


        // The client is needed both for the fused last location and for the settings check in
        // GPSTurnOnAlert.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();

        mGoogleApiClient.connect();

        // Shows the system permission prompt only when fine location is not yet granted; the
        // answer arrives in onRequestPermissionsResult.
        checkPermission();


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_tracking);
        // onMapReady is called once the map exists, which may be before or after the permission
        // answer.
        mapFragment.getMapAsync(this);



        Intent intent = getIntent();
        cuslat = intent.getStringExtra("lat");
        cuslongit = intent.getStringExtra("lng");
        cus_id = intent.getStringExtra("cus_id");

        Log.e("latlang", cuslat+"==="+cuslongit+"=="+boy_id+"==="+cus_id);

        // A non-numeric extra throws NumberFormatException, which is caught, so destLocation keeps
        // its previous value, null if it was never set.
        try {
            destLocation = new LatLng(Double.valueOf(cuslat), Double.valueOf(cuslongit));

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        btn_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                latitude = latitude + 0.005;
                longitude = longitude - 0.005;


            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        // When the GPS provider is off, or the check throws and enabled stays false, the
        // location-settings dialog flow in GPSTurnOnAlert starts.
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean enabled = false;
        try {
            enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!enabled) {
            GPSTurnOnAlert();
        }

        mGoogleApiClient.connect();


    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {

                // Once permission is granted, this re-enters the permission check and connection,
                // and with the map loaded it fetches the location. A denial only logs.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startLocationUpdates();
                } else {

                    System.out.println("INSIDE request permission");

                }
                return;
            }
        }
    }

    /**
     * The map may still be missing when permission is granted; in that case onMapReady performs
     * the first location fetch instead.
     */
    protected void startLocationUpdates() {
        checkPermission();
        mGoogleApiClient.connect();
        if (mMap != null) {
            currentLocation();
        }
    }

    /**
     * Builds a high-accuracy request (every 5000 ms, at most every 3000 ms) purely to ask Play
     * services whether device settings can satisfy it; no updates are subscribed from it.
     */
    public void GPSTurnOnAlert() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(3000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow makes the resolution dialog appear even if the user declined it before.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {

                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {

                            // Opens the system dialog that lets the user switch location on; the
                            // result comes back to the activity under request code 110.
                            status.startResolutionForResult(MapActivity_Tracking.this, 110);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                        break;
                }
            }
        });
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mGoogleApiClient.connect();


        // Must run before SetMarkers, which builds its bounds from the latitude and longitude
        // fields set here. Without a fix, the bounds hold the customer alone.
        currentLocation();
        SetMarkers();

        // Route from the current location needs a known start point
        if (destLocation != null && mCurrentLocation != null){

            // Requested here once per map load. Without a start point here, location updates request
            // it until one is drawn.
            GoogleDirection.withServerKey(Constants.GoogleDirectionkey)
                    .from(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()))
                    .to(destLocation)
                    .unit("metric")
                    .transportMode("driving")
                    .execute(this);


        }



    }

    /**
     * Adds the customer marker and fits the camera around the customer and, when a fix exists, the
     * device; it moves the camera after currentLocation's zoom-18 view, so this framing is what
     * the user sees.
     */
    private void SetMarkers() {

        try {
            if (cuslat != null && cuslongit != null) {
                mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(cuslat), Double.parseDouble(cuslongit))).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_customer_marker)));
            }
            // Example: device at latitude 10.00 and customer at 10.02 give bounds spanning both
            // points; with no fix the bounds are a single point, and newLatLngBounds then centres
            // on it.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            if (mCurrentLocation != null) {
                builder.include(new LatLng(latitude, longitude));
            }
            // A null or non-numeric customer coordinate makes this parse throw, and the catch
            // leaves the camera where currentLocation put it.
            builder.include(new LatLng(Double.parseDouble(cuslat), Double.parseDouble(cuslongit)));
            LatLngBounds bounds = builder.build();

            // Padding in pixels kept between the bounds and the map edges so markers are not drawn
            // on the border.
            int padding = 80;


            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            mMap.moveCamera(cu);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Refreshes mCurrentLocation, copies it into latitude and longitude, centres the camera at
     * zoom 18, and creates the bike marker or moves the existing one; it does nothing when no fix
     * is available.
     */
    public void currentLocation() {

        mCurrentLocation = getFusedLocation();

        if (mCurrentLocation != null) {

            LatLng currentlatlng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
            latitude = mCurrentLocation.getLatitude();
            longitude = mCurrentLocation.getLongitude();

            System.out.println("INSIDE LOCAION CHANGE" + mCurrentLocation.getLatitude() + mCurrentLocation.getLongitude());

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(currentlatlng)      // Sets the center of the map to location user
                    .zoom(18)                   // Sets the zoom
                    .tilt(0)
                    .build();                   // Creates a CameraPosition from the builder

            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            // The marker is created once and only moved afterwards; its rotation is set only at
            // creation, and later bearing changes are applied in onLocationChanged.
            if (currentLocMarker == null)

                currentLocMarker = mMap.addMarker(new MarkerOptions()
                        .icon(mapCarIcon)
                        .position(currentlatlng)
                        .flat(true)
                        .anchor(0.5f, 0.5f)
                        .rotation(mCurrentLocation.getBearing()));

            else
                currentLocMarker.setPosition(currentlatlng);

        }

    }

    /**
     * Returns the best immediate fix it can find: the fused last location first, then the GPS last
     * known location, then the network one. As a side effect it registers this activity for
     * LocationManager updates, which is what later drives onLocationChanged.
     */
    public Location getFusedLocation() {

        // Either fine or coarse permission is enough to continue; with neither, null is returned
        // and no listener is registered.
        if (ActivityCompat.checkSelfPermission(MapActivity_Tracking.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MapActivity_Tracking.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        // The fused provider answers only once the client is connected.
        mCurrentLocation = mGoogleApiClient.isConnected() ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;

        System.out.println("Location Provoider: Fused Location");

        // Only a missing fused fix leads to LocationManager being used, so the listener is
        // registered only on that path.
        if (mCurrentLocation == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            System.out.println("Location Provoider: Fused Location Fail: GPS Location");
            if (locationManager != null) {
                try {
                    // Removing this listener first keeps repeated calls from stacking
                    // registrations for the same provider.
                    locationManager.removeUpdates(this);
                    System.out.print("remove location listener success");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    System.out.print("remove location listener failed");
                }
                // Asks for GPS updates at most every 2000 ms and only after at least 1 metre of
                // movement.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 1, this);
                mCurrentLocation = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // When GPS has no cached fix, the network provider is registered as well, so both
                // providers can then deliver fixes to onLocationChanged.
                if (mCurrentLocation == null) {
                    System.out.println("Location Provoider: GPS Location Fail: Network Location");
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 2000, 1, this);
                    mCurrentLocation = locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

            }
        }
        return mCurrentLocation;

    }

    /**
     * Requests only fine location; getFusedLocation also accepts coarse, so a coarse-only grant
     * still yields fixes while this keeps prompting.
     */
    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MapActivity_Tracking.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Draws the first leg of the first route; the polyline is created once, width 5, blue, and
     * later results only replace its points.
     */
    @Override
    public void onDirectionSuccess(Direction direction, String rawBody) {
        Log.e("tage", "on direction status" + direction.getStatus());
        if (direction.isOK()) {

            // Reached only when the response status is OK; a failed status leaves any existing
            // line unchanged.
            Route route = direction.getRouteList().get(0);
            Leg leg = route.getLegList().get(0);

            ArrayList<LatLng> detourpoints = leg.getDirectionPoint();

            // Once mPolyline exists, onLocationChanged stops requesting routes, so the line is
            // drawn from the fix at the time of the request.
            if (mPolyline == null) {
                mPolyline = mMap.addPolyline(DirectionConverter.createPolyline(this, detourpoints, 5, Color.BLUE));
            } else {
                mPolyline.setPoints(detourpoints);
            }

        }
    }

    @Override
    public void onDirectionFailure(Throwable t) {

    }

    /**
     * Disconnects the client and unregisters the LocationManager listener so fixes stop arriving
     * after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        mGoogleApiClient.disconnect();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Handles each LocationManager fix: requests a route while none is drawn, publishes the fix,
     * keeps the camera on the marker and moves the marker. The marker follows oldLatLng, the fix
     * stored before this one, so it lags one fix behind. Example with fixes F1, F2, F3 and no
     * prior fix: F1 places it at F1; F2 gives oldLatLng F1, equal to prevLatLng, so only the
     * rotation changes; F3 gives oldLatLng F2 and animates F1 to F2.
     */
    @Override
    public void onLocationChanged(Location location) {

        if (mMapLocationListener != null) {
            mMapLocationListener.onLocationChanged(location);
        }

        LatLng oldLatLng;
        float oldBearing;

        // oldLatLng and oldBearing come from the fix held before this one; with none held, the new
        // fix stands in for both.
        if (mCurrentLocation != null) {
            System.out.println("ONLOCATIOn CHANGE bearing" + mCurrentLocation.getBearing());
            oldLatLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
            oldBearing = mCurrentLocation.getBearing();
        } else {
            oldLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            oldBearing = location.getBearing();
            System.out.println("location null");
        }
        // Must follow the reads above, since they depend on the previous value of this field.
        mCurrentLocation = location;

        // Checked on every fix, so a new request goes out for each fix until the first response
        // has drawn the line.
        if (mMap != null && mPolyline == null && destLocation != null) {
            GoogleDirection.withServerKey(Constants.GoogleDirectionkey)
                    .from(new LatLng(location.getLatitude(), location.getLongitude()))
                    .to(destLocation)
                    .unit("metric")
                    .transportMode("driving")
                    .execute(this);
        }

        // Publishes the new fix, not oldLatLng, so the stored position runs one fix ahead of the
        // marker.
        updateLocationToFirebase(mCurrentLocation);

        if (mMap != null) {

            try {
                System.out.println("Key moved ===>" + mCurrentLocation.getSpeed());

                // Recentres only when the point has left the visible area, so the user's own
                // panning within view is kept.
                zoomCameraToPosition(oldLatLng);


                // Reached when no marker came from currentLocation; the new marker starts at
                // oldLatLng with that fix's bearing.
                if (currentLocMarker == null) {
                    currentLocMarker = mMap.addMarker(new MarkerOptions().icon(mapCarIcon).position(oldLatLng)
                            .flat(true));

                    currentLocMarker.setAnchor(0.5f, 0.5f);
                    currentLocMarker.setRotation(oldBearing);

                } else {

                    // A bearing of 0 is treated as "none", so previousBearing keeps the last
                    // nonzero heading for later fixes that report none.
                    if (mCurrentLocation.getBearing() != 0) {
                        previousBearing = mCurrentLocation.getBearing();
                    }
                    // The 0,0 value of prevLatLng means no earlier marker position exists yet, so
                    // the marker jumps instead of animating; a real fix exactly at 0,0 would be
                    // treated the same way.
                    if (!prevLatLng.equals(new LatLng(0.0, 0.0))) {
                        // Identical consecutive positions skip the animation and only update the
                        // rotation, falling back to previousBearing when this fix has no bearing.
                        if (!oldLatLng.equals(prevLatLng)) {
                            double latitudePre = prevLatLng.latitude;
                            double longitudePre = prevLatLng.longitude;
                            double latitudepost = oldLatLng.latitude;
                            double longitudepost = oldLatLng.longitude;
                            double[] old_latlng = {latitudePre, longitudePre};
                            double[] new_latlng = {latitudepost, longitudepost};
                            System.out.println("Start location===>" + old_latlng[0] + "  " + old_latlng[1]);
                            System.out.println("end location===>" + new_latlng[0] + "  " + new_latlng[1]);
                            System.out.println("inside locationchange bearing" + mCurrentLocation.getBearing());
                            float bearing = mCurrentLocation.getBearing();
                            // Each call starts its own one-second animation, so fixes arriving
                            // faster than that run overlapping animations on the same marker.
                            animateMarkerTo(currentLocMarker, old_latlng, new_latlng, bearing);

                        } else {
                            System.out.println("outside locationchange bearing" + mCurrentLocation.getBearing());
                            if (mCurrentLocation.getBearing() == 0) {
                                currentLocMarker.setRotation(previousBearing);

                            } else {
                                currentLocMarker.setRotation(mCurrentLocation.getBearing());
                            }


                        }
                    } else {
                        currentLocMarker.setPosition(oldLatLng);
                        currentLocMarker.setRotation(mCurrentLocation.getBearing());
                    }
                    // Stored as the start point for the next animation.
                    prevLatLng = new LatLng(oldLatLng.latitude, oldLatLng.longitude);


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new GeoFire on the boy_location child for every fix and hands it the location to
     * write.
     */
    public void updateLocationToFirebase(Location location) {

        DatabaseReference dbReference = FirebaseDatabase.getInstance().getReference().child("boy_location");
        geoFire = new GeoFire(dbReference);

        geofire(location, geoFire);

    }


    /**
     * Writes nothing when the user id is null or the literal text "null" in any letter case, or
     * when the fix is null.
     */
    private void geofire(Location mCurrentLocation, GeoFire geoFire) {
        if (boy_id != null) {
            if (!boy_id.equalsIgnoreCase("null")) {
                this.mCurrentLocation = mCurrentLocation;

                if (this.mCurrentLocation != null) {
                    System.out.println("location which is updated in==>" + this.mCurrentLocation.getLatitude() + "<====>" + this.mCurrentLocation.getLongitude());
                    // The bearing sent is this fix's, or the last nonzero one when this fix has none.
                    geoFire.setLocation(boy_id, new GeoLocation(this.mCurrentLocation.getLatitude(), this.mCurrentLocation.getLongitude()), this.mCurrentLocation.getBearing() != 0 ? this.mCurrentLocation.getBearing() : previousBearing, new GeoFire.CompletionListener() {
                        @Override
                        public void onComplete(String key, DatabaseError error) {
                            // The completion result is only logged; a failed write is not retried.
                            if (error != null) {
                                System.err.println("There was an error saving the location to GeoFire: " + MapActivity_Tracking.this.mCurrentLocation.getLatitude() + MapActivity_Tracking.this.mCurrentLocation.getLongitude());
                            } else {
                                System.out.println("OnlineOflline Location saved on server successfully!");
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    /**
     * Uses the map's current visible region, so it must run on the map thread after the map is
     * ready; it animates to zoom 18, no tilt.
     */
    public void zoomCameraToPosition(LatLng newLatLng) {
        if (!mMap.getProjection().getVisibleRegion().latLngBounds.contains(newLatLng)) {
            //adding new position to zoom camera
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(newLatLng)      // Sets the center of the map to location user
                    .zoom(18)                   // Sets the zoom
                    .tilt(0)                    // Sets the tilt of the camera
                    .build();                   // Creates a CameraPosition from the builder
            mMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(cameraPosition));
        }
    }

    /**
     * Last position the marker was placed or animated to; 0,0 is the "none yet" value tested in
     * onLocationChanged.
     */
    LatLng prevLatLng = new LatLng(0.0, 0.0);
    /**
     * Last nonzero bearing seen, substituted whenever a fix reports a bearing of 0.
     */
    private float previousBearing = 0;

    /**
     * Animates the marker from old_latlng to new_latlng over 1000 ms, slowing near the end, and
     * sets the rotation at once rather than animating it.
     */
    private void animateMarkerTo(final Marker marker, double[] old_latlng, double[] new_latlng, float bearing) {
        final DoubleArrayEvaluator doubleArrayEvaluator = new DoubleArrayEvaluator();

        // animating the marker from the old to the new position
        ValueAnimator animation = ValueAnimator.ofObject(doubleArrayEvaluator,
                old_latlng, new_latlng);

        animation.setDuration(1000);
        animation.setInterpolator(new DecelerateInterpolator());
        // Each frame receives a latitude,longitude array from DoubleArrayEvaluator and moves the
        // marker to it.
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                double[] doubles = (double[]) valueAnimator.getAnimatedValue();
                marker.setPosition(new LatLng(doubles[0], doubles[1]));
            }
        });
        animation.start();


        float oldBearing = getRotate(new LatLng(old_latlng[0], old_latlng[1]), new LatLng(new_latlng[0], new_latlng[1]));
        System.out.println("Rotate===>" + oldBearing);

        // Rotation follows the current fix's bearing, or previousBearing when that bearing is 0.
        if (mCurrentLocation.getBearing() == 0) {
            marker.setRotation(previousBearing);
        } else {
            marker.setRotation(mCurrentLocation.getBearing());
        }
    }

    /**
     * Interpolates every element of two equal-length double arrays by the animation fraction.
     */
    private class DoubleArrayEvaluator implements TypeEvaluator<double[]> {
        private double[] mArray;

        DoubleArrayEvaluator() {
        }

        DoubleArrayEvaluator(double[] mArray) {
            this.mArray = mArray;
        }

        @Override
        public double[] evaluate(float fraction, double[] startPoints, double[] endPoints) {
            // With the no-argument constructor a new array is allocated each frame; an array
            // passed to the other constructor would be reused and overwritten.
            double[] array = mArray;
            if (array == null) {
                array = new double[startPoints.length];
            }

            for (int i = 0; i < array.length; i++) {
                double start = startPoints[i];
                double end = endPoints[i];
                // Linear step per element: fraction 0.5 from {10, 20} to {12, 18} gives {11, 19}.
                array[i] = start + (fraction * (end - start));
            }

            return array;
        }
    }


    /**
     * Heading in degrees from start to end, treating latitude and longitude differences as flat x
     * and y, with 0 meaning north and positive values east.
     */
    private static float getRotate(LatLng start, LatLng end) {
        double latDifference = end.latitude - start.latitude;
        double lngDifference = end.longitude - start.longitude;
        // atan2 takes the longitude difference first: from (0,0) to (0,1) gives atan2(1, 0) = π/2,
        // so 90; to (-1,0) gives π, so 180.
        return (float) (Math.atan2(lngDifference, latDifference) / Math.PI * 180);
    }


}
