/*
 * Reads one position from a GPSTracker when created, centres a map on it under a marker, and lets
 * the rider type an address for that spot. A non-empty address saves the position and text and
 * closes the activity with RESULT_OK. An empty address only marks the field with an error and
 * keeps the screen open.
 */
package com.product.abservetech.boy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.product.abservetech.boy.R;
import com.product.abservetech.boy.others.GPSTracker;

/**
 * Lets the rider set an address at the current position. It leaves "latitude", "longitude" and
 * "address" in the preferences and answers the address to its caller.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {
    EditText edt_map_address;
    Button btn_set_address;
    /**
     * Read once in onCreate and never updated afterwards. Both stay 0.0 when the tracker found no
     * last known fix, and the map then centres on that point.
     */
    double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        GPSTracker gpsTracker = new GPSTracker(this);
        latitude = gpsTracker.getLatitude();
        longitude = gpsTracker.getLongitude();
        edt_map_address = (EditText) findViewById(R.id.edt_map_address);
        btn_set_address = (Button) findViewById(R.id.btn_set_address);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        btn_set_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = edt_map_address.getText().toString().trim();
                // Because the text is trimmed first, an address made only of spaces is refused as
                // well.
                if (address.length() == 0) {
                    edt_map_address.setError("Please enter the address");
                    return;
                }
                SharedPreferences.Editor editor = getSharedPreferences(LoginActivity.MyPREFERENCES, MODE_PRIVATE).edit();
                editor.putString("latitude", String.valueOf(latitude));
                editor.putString("longitude", String.valueOf(longitude));
                editor.putString("address", address);
                // commit writes synchronously, so the values are stored before the result reaches
                // the caller.
                editor.commit();
                setResult(RESULT_OK, new Intent().putExtra("address", address));
                finish();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng position = new LatLng(latitude, longitude);
        googleMap.addMarker(new MarkerOptions().position(position).title("You are here"));
        // The camera moves without animation, so the map opens already centred on the marker.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
    }
}
