/*
 * Gives each Robolectric test its own backend and the helpers the tests share. Before each test it
 * starts the backend, points ApiClient.BASE_URL at that backend's port and grants location
 * permissions; after each test it stops the backend. Changing BASE_URL makes ApiClient build a new
 * Retrofit client on its next use. The helpers drive the app much as a user would: register calls
 * the API directly, logIn fills the login form, loggedIn chains the login and bottom screens, and
 * setFix feeds a location to the platform's manager. Replies arrive on other threads, so waitFor
 * pumps the main looper until a condition holds.
 */
package com.product.abservetech.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.product.abservetech.boy.activity.BottomActivity;
import com.product.abservetech.boy.activity.LoginActivity;
import com.product.abservetech.boy.model.NewOrder;
import com.product.abservetech.boy.restapi.ApiClient;
import com.product.abservetech.boy.restapi.ApiInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Starts the stand-in backend on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The credentials that loggedIn submits through the login form.
     */
    protected static final String EMAIL = "ravi@rider.test";
    protected static final String PASSWORD = "ride123";
    protected Backend backend;

    @Before
    public void startBackend() {
        // Port 0 is passed to Backend.start, and the port actually used is read back from
        // backend.port().
        backend = Backend.start(0);
        // Replacing the URL is enough: ApiClient compares it with its cached client's base URL and
        // builds a new client on the next getClient call.
        ApiClient.BASE_URL = "http://localhost:" + backend.port() + "/";
        // Both grants let LocationService pass its permission check and keep GPSTracker's update
        // requests from throwing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopBackend() {
        // Runs whether the test passed or failed, so no test leaves its backend running.
        backend.stop();
    }

    protected static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    protected static void setFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // past the shortest time between updates that the listeners asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Stamped after idling, so the fix carries the advanced clock. With the 11 s step, each
        // call lands 1 s past the 10000 ms interval that LocationService and GPSTracker ask for.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(fix);
    }

    /** Runs the main looper until the condition holds, while replies arrive from the backend. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The 10-second limit is wall time, not looper time, so it also bounds the wait for
        // backend replies made on other threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Runs every task already due on the main looper, which is where Retrofit delivers its
            // callbacks on Android.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives network threads time to finish before the condition is
                // checked again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void register(String email, String password) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", "Ravi");
        map.put("email", email);
        map.put("password", password);
        map.put("phone_number", "9876543210");
        map.put("address", "12 Lake Road");
        map.put("latitude", "12.97");
        map.put("longitude", "77.59");
        // The synchronous execute call blocks the test thread until the reply arrives. The id must
        // be "1"; a null body fails with an exception instead of an assertion.
        assertEquals("1", ApiClient.getClient().create(ApiInterface.class).userRegister(map).execute().body().getId());
    }

    /** Logs in through the login form; answers the activity it opens, or null when it stays. */
    protected static Intent logIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.edt_email_login)).setText(email);
        ((EditText) login.findViewById(R.id.edt_passowrd)).setText(password);
        login.findViewById(R.id.btn_login_main).performClick();
        // The condition is checked before any pumping, so the form must have started its spinner
        // inside performClick, or the wait ends at once.
        waitFor("the login reply", () -> !((com.victor.loading.rotate.RotateLoading) login.findViewById(R.id.rotateloading)).isStart());
        return shadowOf(login).getNextStartedActivity();
    }

    /** The registered rider logged in through LoginActivity, on the screen that login opens. */
    protected static BottomActivity loggedIn() {
        // Only the Intent that the login started carries over; BottomActivity is created from it,
        // with whatever extras the login put there.
        Intent next = logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), EMAIL, PASSWORD);
        return Robolectric.buildActivity(BottomActivity.class, next).setup().get();
    }

    /** Sends an order request for a rider, as the order screens do. */
    protected static NewOrder order(String path, String boyId, String orderId) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("boy_id", boyId);
        map.put("order_id", orderId);
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // delivered uses its own call with no status and returns null. Any other path is handled
        // as accept or decline.
        if (path.equals("delivered")) {
            api.orderdelivery(map).execute();
            return null;
        }
        // Example: the path "accept" sends status "1" through orderAccept, while any other path,
        // such as "decline", sends "2" through orderDecline.
        map.put("status", path.equals("accept") ? "1" : "2");
        // body() is null for an error response, so a caller also gets null for a refused request.
        return (path.equals("accept") ? api.orderAccept(map) : api.orderDecline(map)).execute().body();
    }

    /** The row at a position of a list, made and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creating and binding through the adapter's own calls gives the row the same views and
        // text the list would show, without the RecyclerView laying it out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String text(View root, int id) {
        // Throws ClassCastException when the view is not a TextView, and NullPointerException when
        // the root has no view with that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static <T extends Activity> T started(Class<T> type, Intent intent) {
        // Checks first that the Intent targets the expected class, so a wrong navigation fails
        // here with both class names in the message.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
