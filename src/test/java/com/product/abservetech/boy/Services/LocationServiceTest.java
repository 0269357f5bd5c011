/*
 * Checks that the background location service reports each new position for the stored rider and
 * stops listening once destroyed. The rider is registered and its id stored before the service is
 * created; each fix is awaited on the backend as a lat,lng string, and after destroy no location
 * listener may remain.
 */
package com.product.abservetech.boy.Services;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.product.abservetech.boy.AppTestBase;
import com.product.abservetech.boy.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class LocationServiceTest extends AppTestBase {

    @Test
    public void eachFixIsReportedUntilTheServiceStops() throws Exception {
        register(EMAIL, PASSWORD);
        RuntimeEnvironment.getApplication().getSharedPreferences(LoginActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit().putString("user_id", "1").commit();
        // startCommand(0, 1) delivers a start with no flags and start id 1.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        setFix(12.95, 77.61);
        waitFor("the reported position", () -> "12.95,77.61".equals(backend.lastLocation("1")));
        setFix(12.96, 77.62);
        waitFor("the next position", () -> "12.96,77.62".equals(backend.lastLocation("1")));
        service.destroy();
        assertEquals(0, org.robolectric.Shadows.shadowOf(locationManager()).getLocationUpdateListeners().size());
    }
}
