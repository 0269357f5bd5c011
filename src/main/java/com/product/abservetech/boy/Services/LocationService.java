/*
 * Runs as a started service. Once fine-location permission is held, it registers for updates from
 * each enabled provider among GPS and network, asking for at least 10000 ms and 10 metres between
 * updates. Each fix that arrives is posted to the backend's location-update call together with the
 * stored rider id. Fixes that come while no id is stored are dropped. Updates are registered at
 * most once per service instance and are removed when the service is destroyed.
 */
package com.product.abservetech.boy.Services;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.product.abservetech.boy.activity.LoginActivity;
import com.product.abservetech.boy.restapi.ApiClient;
import com.product.abservetech.boy.restapi.ApiInterface;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports each new fix of the rider's position to the backend while it runs.
 */
public class LocationService extends Service implements LocationListener {

    /**
     * Stays null until updates have been registered. It also acts as the flag that stops repeated
     * start commands from registering this listener again.
     */
    LocationManager locationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without the permission nothing is registered and the manager stays null, so a later
        // start command tries again.
        if (locationManager == null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // When both providers are enabled, both are registered, and each delivers its own
            // fixes to onLocationChanged.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 10000, 10, this);
                }
            }
        }
        // Asks the platform to recreate the service after it is killed. The intent may then be
        // null, which is harmless because this method never reads it.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The id is read again for each fix, so a change in the stored id takes effect on the next
        // update.
        String boy_id = getSharedPreferences(LoginActivity.MyPREFERENCES, MODE_PRIVATE).getString("user_id", null);
        if (boy_id == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("boy_id", boy_id);
        map.put("latitude", String.valueOf(location.getLatitude()));
        map.put("longitude", String.valueOf(location.getLongitude()));
        Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class).getUpdateLocation(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The reply's content is not used; closing the body releases the connection.
                if (response.body() != null) {
                    response.body().close();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("onFailure", t.toString());
            }
        });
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

    @Override
    public void onDestroy() {
        // Null when permission was never granted, in which case there is nothing to remove.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }
}
