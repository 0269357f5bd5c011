/*
 * Tests the account tab of the main screen against the test backend: loading and editing the
 * profile, picking a location on the map, taking a photo, changing the mobile number by OTP,
 * changing the password and logging out. account() signs the rider in, opens the tab and waits
 * until the fragment's loading indicator stops, which marks the end of a server call; save and
 * most other waits use the same signal. Each test then drives the fragment's views directly and
 * checks the backend, the shared preferences or the toast that follows.
 */
package com.product.abservetech.boy.fragment;

import static com.product.abservetech.boy.fragment.OrdersTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.product.abservetech.boy.AppTestBase;
import com.product.abservetech.boy.R;
import com.product.abservetech.boy.Services.LocationService;
import com.product.abservetech.boy.activity.BottomActivity;
import com.product.abservetech.boy.activity.LoginActivity;
import com.product.abservetech.boy.activity.MapsActivity;
import com.product.abservetech.boy.restapi.ApiClient;
import com.product.abservetech.boy.restapi.ApiInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AccountTest extends AppTestBase {

    /**
     * Main screen from the latest account() call, used for tab clicks, started activities and the
     * window flags.
     */
    private BottomActivity main;

    /**
     * Registers just when the backend has no rider for EMAIL, so a test that registered first, as
     * the profile test does, is not registered twice.
     */
    private AccountFragment account() throws Exception {
        if (backend.rider(EMAIL) == null) {
            register(EMAIL, PASSWORD);
        }
        main = loggedIn();
        main.findViewById(R.id.tab_account).performClick();
        AccountFragment account = (AccountFragment) shown(main);
        // The fragment loads the profile on opening; the fields are read once the loading
        // indicator has stopped.
        waitFor("the profile from the server", () -> !account.rotateloading.isStart());
        return account;
    }

    private static void type(EditText field, String text) {
        field.setText(text);
    }

    /**
     * Latest alert dialog the app has shown; a newer dialog replaces it, which is how the waits
     * below notice a reply.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void type(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Saves the profile and blocks until the loading indicator stops, so the backend can be
     * checked right after.
     */
    private void save(AccountFragment account) {
        account.img_profile_save.performClick();
        waitFor("the saved profile", () -> !account.rotateloading.isStart());
    }

    @Test
    public void profileIsRefreshedFromTheServerEditedAndSaved() throws Exception {
        register(EMAIL, PASSWORD);
        HashMap<String, RequestBody> parts = new HashMap<>();
        parts.put("boy_id", RequestBody.create(MediaType.parse("text/plain"), "1"));
        parts.put("username", RequestBody.create(MediaType.parse("text/plain"), "Ravi S"));
        // execute runs the request synchronously, so the new name is on the server before
        // account() loads it; boy_id 1 matches the id the other tests use for the registered
        // rider.
        ApiClient.getClient().create(ApiInterface.class).profileedit(parts, null).execute();
        AccountFragment account = account();
        assertEquals("Ravi S", account.edt_name_acc.getText().toString());
        assertEquals("12 Lake Road", account.edt_loaction.getText().toString());
        assertEquals(EMAIL, account.edt_mail.getText().toString());

        // Edit mode reveals the save button; an empty name and then a nine-digit mobile number are
        // each refused with a field error.
        account.img_edit.performClick();
        assertEquals(View.VISIBLE, account.img_profile_save.getVisibility());
        type(account.edt_name_acc, "");
        account.img_profile_save.performClick();
        assertEquals("Please enter your name", account.edt_name_acc.getError().toString());
        type(account.edt_name_acc, "Ravi Kumar");
        type(account.edt_mobile, "900000000");
        account.img_profile_save.performClick();
        assertEquals("This Mobile Number is invalid", account.edt_mobile.getError().toString());
        type(account.edt_mobile, "9000000001");
        // A valid save updates the backend, the stored user_name and the name shown on the orders
        // tab.
        save(account);
        assertEquals("Ravi Kumar", backend.rider(EMAIL).get("username"));
        assertEquals("9000000001", backend.rider(EMAIL).get("phone_number"));
        assertEquals("Ravi Kumar", main.getSharedPreferences(LoginActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString("user_name", null));
        main.findViewById(R.id.tab_orders).performClick();
        assertEquals("Ravi Kumar", ((OrderFragment) shown(main)).txt_name.getText().toString());

        // With the backend stopped the profile request fails; FLAG_NOT_TOUCHABLE must be cleared
        // afterwards so the window accepts touches again.
        backend.stop();
        main.findViewById(R.id.tab_account).performClick();
        AccountFragment offline = (AccountFragment) shown(main);
        waitFor("the failed profile request", () -> !offline.rotateloading.isStart());
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void locationPickedOnTheMapIsShownAndSaved() throws Exception {
        AccountFragment account = account();
        account.img_edit.performClick();
        // In edit mode the location field starts the map picker for a result.
        account.edt_loaction.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The fix is set after the picker is requested but before it is built, so the picker marks
        // 12.91, 77.64.
        setFix(12.91, 77.64);
        MapsActivity maps = started(MapsActivity.class, pick.intent);
        ((EditText) maps.findViewById(R.id.edt_map_address)).setText("9 Hill Road");
        maps.findViewById(R.id.btn_set_address).performClick();
        shadowOf(main).receiveResult(pick.intent, shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
        assertEquals("9 Hill Road", account.edt_loaction.getText().toString());
        // The address text can still be edited after the pick; saving sends the edited text with
        // the picked coordinates.
        type(account.edt_loaction, "9 Hill Road, Gate 2");
        save(account);
        assertEquals("9 Hill Road, Gate 2", backend.rider(EMAIL).get("address"));
        assertEquals("12.91", backend.rider(EMAIL).get("latitude"));
        assertEquals("77.64", backend.rider(EMAIL).get("longitude"));
    }

    @Test
    public void photoIsTakenWithTheCameraAfterPermissionAndSentOnSave() throws Exception {
        AccountFragment account = account();
        account.img_edit.performClick();
        // Without the camera permission the first tap asks for it, which Robolectric records as a
        // REQUEST_PERMISSIONS activity.
        account.crlimg_profile.performClick();
        assertTrue(shadowOf(main).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.CAMERA));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A camera activity registered for the capture action with the default category gives the
        // capture intent a handler to resolve to.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, filter);
        // Robolectric keeps shared and public external storage apart, and FileProvider caches its roots.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // With permissions granted, the tap starts a capture whose output is a FileProvider
        // content URI under the pics path, backed by photoFile in Pictures/pics.
        account.crlimg_profile.performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        String uri = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString();
        assertTrue(uri, uri.startsWith("content://" + main.getString(R.string.file_provider_authority) + "/pics/JPEG_"));
        assertTrue(account.photoFile.getParentFile().getPath().endsWith("Pictures/pics"));
        // Three bytes make the photo file non-empty before the camera result arrives.
        try (FileOutputStream out = new FileOutputStream(account.photoFile)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The result carries no data; the image is in the output file named before the capture.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        save(account);
        // Saving uploads the file under photoFile's name, and the backend keeps it as the rider's
        // avatar.
        assertEquals(account.photoFile.getName(), backend.lastRequest("user/boyprofileedit").get("avatar"));
        assertTrue(backend.rider(EMAIL).get("avatar").endsWith("/avatars/1.jpg"));
    }

    @Test
    public void mobileNumberChangesWithTheRightOtp() throws Exception {
        AccountFragment account = account();
        // The mobile text shows the change-number layout; a five-digit number is refused with a
        // toast.
        account.txt_mobile.performClick();
        assertEquals(View.VISIBLE, account.layout_mobile1.getVisibility());
        type(account.edt_mobile_acc, "12345");
        account.chnage.performClick();
        assertEquals("Enter valid number", ShadowToast.getTextOfLatestToast());

        type(account.edt_mobile_acc, "9000000002");
        account.chnage.performClick();
        // The OTP dialog is recognised by its btn_otp button, not just by being the latest dialog.
        waitFor("the OTP dialog", () -> dialog() != null && dialog().findViewById(R.id.btn_otp) != null);
        AlertDialog first = dialog();
        // A zero-prefixed OTP is wrong and is refused with Mismatch.
        type(first, R.id.edt_otp, "0000" + backend.lastOtp("9000000002"));
        first.findViewById(R.id.btn_otp).performClick();
        assertEquals("Mismatch", ShadowToast.getTextOfLatestToast());

        // Resend calls the resend endpoint and opens a new OTP dialog; the right code entered
        // there changes the rider's number on the backend.
        first.findViewById(R.id.resend_otp).performClick();
        waitFor("the OTP dialog again", () -> dialog() != first);
        assertNotNull(backend.lastRequest("user/changenumberresendotp"));
        type(dialog(), R.id.edt_otp, backend.lastOtp("9000000002"));
        dialog().findViewById(R.id.btn_otp).performClick();
        waitFor("the new number", () -> "9000000002".equals(backend.rider(EMAIL).get("phone_number")));
    }

    @Test
    public void passwordChangeRefusesMismatchAndTheOldOneThenLogsIn() throws Exception {
        AccountFragment account = account();
        account.layout_change_psw.performClick();
        AlertDialog change = dialog();
        // A wrong old password is refused by the server and the stored password stays unchanged.
        type(change, R.id.edt_old_psw, "wrong");
        type(change, R.id.edt_new_psw, "next1");
        type(change, R.id.edt_new_cn_psw, "next1");
        change.findViewById(R.id.btn_save_new_psw).performClick();
        waitFor("the refused change", () -> !account.rotateloading.isStart());
        assertEquals("Old password is incorrect", ShadowToast.getTextOfLatestToast());
        assertEquals(PASSWORD, backend.rider(EMAIL).get("password"));

        account.layout_change_psw.performClick();
        change = dialog();
        type(change, R.id.edt_old_psw, PASSWORD);
        type(change, R.id.edt_new_psw, "next1");
        // Mismatched new and confirm passwords, and a new password equal to the old one, are
        // refused by a toast shown at the click, with no wait needed.
        type(change, R.id.edt_new_cn_psw, "next2");
        change.findViewById(R.id.btn_save_new_psw).performClick();
        assertEquals("New and Confirm Password Mismatch", ShadowToast.getTextOfLatestToast());
        type(change, R.id.edt_new_psw, PASSWORD);
        type(change, R.id.edt_new_cn_psw, PASSWORD);
        change.findViewById(R.id.btn_save_new_psw).performClick();
        assertEquals("Please Enter a New Password", ShadowToast.getTextOfLatestToast());
        type(change, R.id.edt_new_psw, "next1");
        type(change, R.id.edt_new_cn_psw, "next1");
        change.findViewById(R.id.btn_save_new_psw).performClick();
        // Valid input changes the password, and a freshly built login screen accepts the new one.
        waitFor("the changed password", () -> !account.rotateloading.isStart());
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertNotNull(logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), EMAIL, "next1"));

        // A missing path gives the server error toast; later a stopped backend makes the request
        // fail, after which the window accepts touches again.
        ApiClient.BASE_URL = ApiClient.BASE_URL + "missing/";
        account.layout_change_psw.performClick();
        type(dialog(), R.id.edt_old_psw, "next1");
        type(dialog(), R.id.edt_new_psw, "next2");
        type(dialog(), R.id.edt_new_cn_psw, "next2");
        dialog().findViewById(R.id.btn_save_new_psw).performClick();
        waitFor("the error reply", () -> !account.rotateloading.isStart());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        backend.stop();
        account.layout_change_psw.performClick();
        type(dialog(), R.id.edt_old_psw, "next1");
        type(dialog(), R.id.edt_new_psw, "next2");
        type(dialog(), R.id.edt_new_cn_psw, "next2");
        dialog().findViewById(R.id.btn_save_new_psw).performClick();
        waitFor("the failed change", () -> !account.rotateloading.isStart());
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void logoutTellsTheServerClearsTheRiderAndStopsLocationReports() throws Exception {
        AccountFragment account = account();
        // Confirming the logout starts the login screen, stops the location service, finishes the
        // main screen and clears the stored user_id.
        account.btn_logout.performClick();
        dialog().findViewById(R.id.btn_yes_log).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LocationService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(main.getSharedPreferences(LoginActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString("user_id", null));
        // The logout call to the server is asynchronous, so its arrival for rider 1 is awaited.
        waitFor("the logout to reach the server", () -> backend.loggedOut("1"));
    }
}
