/*
 * Checks the map address picker: it marks the device position, refuses an empty address, and for a
 * valid one returns the address as its result and stores it with the position's coordinates as
 * strings in the login preferences.
 */
package com.product.abservetech.boy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.product.abservetech.boy.AppTestBase;
import com.product.abservetech.boy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class MapsActivityTest extends AppTestBase {

    @Test
    public void pickingAnAddressStoresItAtTheCurrentPosition() {
        setFix(13.05, 80.25);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The map is read from the fragment's private map field by reflection so its markers can
        // be checked.
        GoogleMap map = ReflectionHelpers.getField(maps.getSupportFragmentManager().findFragmentById(R.id.map), "map");
        assertEquals(new LatLng(13.05, 80.25), map.getMarkers().get(0).getPosition());

        // With the address field empty the click sets an error on it and leaves the activity open.
        maps.findViewById(R.id.btn_set_address).performClick();
        assertEquals("Please enter the address", ((EditText) maps.findViewById(R.id.edt_map_address)).getError().toString());
        assertFalse(maps.isFinishing());

        ((EditText) maps.findViewById(R.id.edt_map_address)).setText("1 Marina Road");
        maps.findViewById(R.id.btn_set_address).performClick();
        // A filled address finishes with RESULT_OK, and latitude 13.05 and longitude 80.25 are
        // stored as text beside the address.
        assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
        assertEquals("1 Marina Road", shadowOf(maps).getResultIntent().getStringExtra("address"));
        SharedPreferences stored = maps.getSharedPreferences(LoginActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        assertEquals("13.05", stored.getString("latitude", null));
        assertEquals("80.25", stored.getString("longitude", null));
        assertEquals("1 Marina Road", stored.getString("address", null));
    }
}
