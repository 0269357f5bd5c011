/*
 * Exercises the login screen against the test backend: logging in, refusals from the form, the
 * server and the network, sign-up with an address picked on the map, and password reset through
 * email, OTP and new-password dialogs. type and error work on EditText fields found by id. A
 * successful login leaves the rider's id and phone number in the shared preferences named by
 * LoginActivity.MyPREFERENCES, which the tests read back.
 */
package com.product.abservetech.boy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.product.abservetech.boy.AppTestBase;
import com.product.abservetech.boy.R;
import com.product.abservetech.boy.restapi.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Returns the field's error text, or null when none is set, so tests can assert both a message
     * and its absence.
     */
    static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void logInStoresTheRiderAndOpensTheMainScreen() throws Exception {
        register(EMAIL, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A successful logIn yields the started intent, expected to open BottomActivity, and
        // stores the rider's backend id and the phone number 9876543210.
        Intent next = logIn(login, EMAIL, PASSWORD);
        assertEquals(BottomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(backend.rider(EMAIL).get("id"), login.getSharedPreferences(LoginActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString("user_id", null));
        assertEquals("9876543210", login.getSharedPreferences(LoginActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString("user_phone_number", null));
    }

    @Test
    public void logInIsRefusedOnTheFormOrByTheServer() throws Exception {
        register(EMAIL, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Wrong password: the server refuses, a toast explains it and no user_id is stored.
        assertNull(logIn(login, EMAIL, "wrong"));
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertNull(login.getSharedPreferences(LoginActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString("user_id", null));
        // BASE_URL is a mutable static; pointing it at a missing path yields a server error reply,
        // and it is restored before the next case so that step alone is affected.
        String base = ApiClient.BASE_URL;
        ApiClient.BASE_URL = base + "missing/";
        assertNull(logIn(login, EMAIL, PASSWORD));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        ApiClient.BASE_URL = base;
        // With the backend stopped the request cannot connect, which is reported with the network
        // string.
        backend.stop();
        assertNull(logIn(login, EMAIL, PASSWORD));
        assertEquals(login.getString(R.string.network), ShadowToast.getTextOfLatestToast());

        // Form checks run on the login button: an invalid email and then an empty password each
        // set an error on their own field.
        type(login.getWindow().getDecorView(), R.id.edt_email_login, "not-an-email");
        login.findViewById(R.id.btn_login_main).performClick();
        assertEquals("Enter a valid Email Address", error(login, R.id.edt_email_login));
        type(login.getWindow().getDecorView(), R.id.edt_email_login, EMAIL);
        type(login.getWindow().getDecorView(), R.id.edt_passowrd, "");
        login.findViewById(R.id.btn_login_main).performClick();
        assertEquals(login.getString(R.string.error_invalid_password), error(login, R.id.edt_passowrd));
        type(login.getWindow().getDecorView(), R.id.edt_passowrd, PASSWORD);
        // With no active network, a valid form gets the network toast.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login.findViewById(R.id.btn_login_main).performClick();
        assertEquals(login.getString(R.string.network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpWithAnAddressFromTheMapRegistersARiderWhoCanLogIn() {
        // A location is simulated before the screen starts, so the map picker has a position to
        // store with the address, later seen as latitude 13.08 on the backend.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.08);
        here.setLongitude(80.27);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        // The sign-up link reveals the registration layout within the same activity.
        login.findViewById(R.id.txt_sign_up).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_register).getVisibility());
        type(root, R.id.edt_mobile_number, "9123456789");
        type(root, R.id.edt_email_address, "new@rider.test");
        type(root, R.id.edt_passowrd_sign, "pw1");
        type(root, R.id.edt_name, "Kumar");

        // Tapping the address field starts the map picker for a result with the extra login set to
        // 1; the picker is run from that intent and its result is fed back to the login screen by
        // hand.
        login.findViewById(R.id.edt_address).performClick();
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("1", pick.getStringExtra("login"));
        MapsActivity maps = started(MapsActivity.class, pick);
        type(maps.getWindow().getDecorView(), R.id.edt_map_address, "4 Beach Road");
        maps.findViewById(R.id.btn_set_address).performClick();
        shadowOf(login).receiveResult(pick, shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
        assertEquals("4 Beach Road", ((EditText) login.findViewById(R.id.edt_address)).getText().toString());

        // The terms box is ticked before signing up; once registration succeeds the login layout
        // is shown again and the backend holds the picked address and latitude.
        login.findViewById(R.id.checkbox_condition).performClick();
        login.findViewById(R.id.btn_sign_up).performClick();
        waitFor("the rider to be registered", () -> View.VISIBLE == login.findViewById(R.id.layout_login_main).getVisibility());
        assertEquals("4 Beach Road", backend.rider("new@rider.test").get("address"));
        assertEquals("13.08", backend.rider("new@rider.test").get("latitude"));
        // The new credentials are then accepted by logIn.
        assertNotNull(logIn(login, "new@rider.test", "pw1"));
    }

    @Test
    public void signUpFormRefusesABadMobileNumberAndAnUncheckedTermsBox() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        login.findViewById(R.id.txt_sign_up).performClick();
        // A five-digit mobile number sets the 10-digit error on its field.
        type(root, R.id.edt_mobile_number, "12345");
        login.findViewById(R.id.btn_sign_up).performClick();
        assertEquals("Please Enter 10 Digit mobile number", error(login, R.id.edt_mobile_number));
        type(root, R.id.edt_mobile_number, "9123456789");
        type(root, R.id.edt_email_address, "new@rider.test");
        type(root, R.id.edt_passowrd_sign, "pw1");
        type(root, R.id.edt_name, "Kumar");
        type(root, R.id.edt_address, "4 Beach Road");
        // Every field filled but the terms box unticked: a toast refuses and no rider reaches the
        // backend.
        login.findViewById(R.id.btn_sign_up).performClick();
        assertEquals("Please Agree to the terms and conditions", ShadowToast.getTextOfLatestToast());
        assertNull(backend.rider("new@rider.test"));
        // The terms text opens a view intent.
        login.findViewById(R.id.txt_terms_cndtn).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(login).getNextStartedActivity().getAction());
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatLogsIn() throws Exception {
        register(EMAIL, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forgot_psw).performClick();
        // An unknown email gets the server's reply as a toast and the email dialog is dismissed.
        type(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.edt_email_login, "nobody@rider.test");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_forget).performClick();
        waitFor("the unknown email's reply", () -> "Cant find phone number".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        login.findViewById(R.id.txt_forgot_psw).performClick();
        AlertDialog emailDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        type(emailDialog.getWindow().getDecorView(), R.id.edt_email_login, EMAIL);
        emailDialog.findViewById(R.id.btn_forget).performClick();
        // A known email replaces the email dialog with an OTP dialog once the reply arrives;
        // comparing dialog identity detects the new one.
        waitFor("the OTP dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != emailDialog);
        AlertDialog otpDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Prefixing the real OTP with zeros makes a wrong code, refused with Mismatch while the
        // OTP dialog stays open.
        type(otpDialog.getWindow().getDecorView(), R.id.edt_otp, "0000" + backend.lastOtp(EMAIL));
        otpDialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("Mismatch", ShadowToast.getTextOfLatestToast());
        assertEquals(otpDialog, ShadowAlertDialog.getLatestAlertDialog());
        // The exact OTP opens the reset dialog, where matching new and confirm passwords change
        // the password on the server.
        type(otpDialog.getWindow().getDecorView(), R.id.edt_otp, backend.lastOtp(EMAIL));
        otpDialog.findViewById(R.id.btn_submit).performClick();
        AlertDialog resetDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        type(resetDialog.getWindow().getDecorView(), R.id.edt_new_psw, "fresh1");
        type(resetDialog.getWindow().getDecorView(), R.id.edt_new_cn_psw, "fresh1");
        resetDialog.findViewById(R.id.btn_save_new_psw).performClick();
        waitFor("the reset reply", () -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(logIn(login, EMAIL, "fresh1"));

        // A missing path on the base URL makes the forgot-password request fail with the generic
        // error toast.
        ApiClient.BASE_URL = ApiClient.BASE_URL + "missing/";
        login.findViewById(R.id.txt_forgot_psw).performClick();
        type(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.edt_email_login, EMAIL);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_forget).performClick();
        waitFor("the error reply", () -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
    }
}
