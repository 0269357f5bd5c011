package com.product.abservetech.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.product.abservetech.boy.activity.BottomActivity;
import com.product.abservetech.boy.activity.LoginActivity;
import com.product.abservetech.boy.restapi.ApiClient;
import com.product.abservetech.boy.restapi.ApiInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Starts the stand-in backend on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String EMAIL = "ravi@rider.test";
    protected static final String PASSWORD = "ride123";
    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start(0);
        ApiClient.BASE_URL = "http://localhost:" + backend.port() + "/";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, while replies arrive from the backend. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void register(String email, String password) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", "Ravi");
        map.put("email", email);
        map.put("password", password);
        map.put("phone_number", "9876543210");
        map.put("address", "12 Lake Road");
        map.put("latitude", "12.97");
        map.put("longitude", "77.59");
        assertEquals("1", ApiClient.getClient().create(ApiInterface.class).userRegister(map).execute().body().getId());
    }

    /** Logs in through the login form; answers the activity it opens, or null when it stays. */
    protected static Intent logIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.edt_email_login)).setText(email);
        ((EditText) login.findViewById(R.id.edt_passowrd)).setText(password);
        login.findViewById(R.id.btn_login_main).performClick();
        waitFor("the login reply", () -> !((com.victor.loading.rotate.RotateLoading) login.findViewById(R.id.rotateloading)).isStart());
        return shadowOf(login).getNextStartedActivity();
    }

    /** A registered rider logged in through LoginActivity, on the screen that login opens. */
    protected BottomActivity loggedIn() throws Exception {
        register(EMAIL, PASSWORD);
        Intent next = logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), EMAIL, PASSWORD);
        return Robolectric.buildActivity(BottomActivity.class, next).setup().get();
    }

    protected static <T extends Activity> T started(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
