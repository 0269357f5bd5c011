/*
 * Looks up a position once, when constructed. GPS is tried first and then the network provider:
 * each enabled one marks the tracker usable, is registered for updates and is asked for its last
 * known fix, and the first non-null fix ends the search. Later updates from any registered
 * provider overwrite the same two fields, so the getters give the latest fix received.
 * canGetLocation reports only whether a provider was enabled. Without any fix, both coordinates
 * stay 0.0.
 */
package com.product.abservetech.boy.others;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

/**
 * Keeps the last fix of the platform's GPS or network provider, whichever is enabled, and
 * listens for newer ones.
 */
public class GPSTracker implements LocationListener {

    /**
     * Used only by the settings dialog and by the settings screen that dialog opens.
     */
    private final Context mContext;
    private boolean canGetLocation = false;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Order matters here: when GPS already has a last fix, the loop stops and the network
        // provider is never registered.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            // Set as soon as a provider is enabled, whether or not a fix is found below.
            canGetLocation = true;
            try {
                locationManager.requestLocationUpdates(provider, 10000, 10, this);
                Location location = locationManager.getLastKnownLocation(provider);
                // A null last fix means the provider has none yet. The loop then moves on to the
                // next provider and leaves this one registered.
                if (location != null) {
                    onLocationChanged(location);
                    break;
                }
            } catch (SecurityException e) {
                Log.e("GPSTracker", e.toString());
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Needs a context that can show dialogs, such as an activity. The positive button opens the
     * platform's location settings.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to the settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
