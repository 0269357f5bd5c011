/*
 * Runs sign-in, sign-up and password recovery for a user account on a single screen, switching
 * between a login layout and a registration layout. Inputs are checked on the device, then sent as
 * string maps through Retrofit calls built from ApiClient; each callback stops the shared spinner
 * and acts on the server's id and message fields. A successful login saves the first returned
 * profile to shared preferences and opens BottomActivity. The registration address comes back from
 * MapsActivity through onActivityResult, which reads coordinates and address from the same
 * preferences file. Password recovery is a chain of dialogs (email, emailed code, new password)
 * that passes otp_forgot and boy_id through fields.
 */
package com.product.abservetech.boy.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.product.abservetech.boy.R;
import com.product.abservetech.boy.model.Login;
import com.product.abservetech.boy.model.OTPMODEL;
import com.product.abservetech.boy.others.Network_detector;
import com.product.abservetech.boy.others.PrefManager;
import com.product.abservetech.boy.restapi.ApiClient;
import com.product.abservetech.boy.restapi.ApiInterface;
import com.victor.loading.rotate.RotateLoading;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One activity holds both forms; only one of layout_login_main and layout_register is visible at a
 * time, and the log flag records which one.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Name of the shared preferences file that a successful login writes the profile to and that
     * onActivityResult reads the picked location from.
     */
    public static final String MyPREFERENCES = "foodstar";
    /**
     * Push token sent with login and registration requests. It is set in onCreate from Firebase,
     * or from PrefManager when Firebase has none yet.
     */
    public static String str_token;
    Button btn_login_main, btn_sign_up;
    EditText edt_email_login, edt_passowrd, edt_mobile_number, edt_email_address, edt_passowrd_sign, edt_name, edt_address, edt_date_birth;
    TextView txt_forgot_psw;
    LinearLayout layout_login_main, layout_social, layout_register, layout_signup;
    Button txt_sign_up;
    Typeface centurygothic;
    CheckBox checkbox_condition;
    TextView txt_new_user, txt_terms_cndtn, txt_signin_fb;
    /**
     * The input strings are refreshed from the fields on each Login or Register call. The
     * str_map_* values are set only in onActivityResult, so they stay null until an address has
     * been picked.
     */
    String str_loginemail, str_mobile, str_email, str_password_sign,
            str_password, str_name,
            str_map_longi, str_map_lat, str_address,
            str_map_address, str_dob;
    PrefManager pref;
    /**
     * True while the registration layout is shown. onBackPressed uses it to return to the login
     * layout instead of leaving the screen.
     */
    Boolean log = false;
    Context context = this;
    RotateLoading rotateloading;
    Network_detector detect = new Network_detector();
    Boolean click = true;
    /**
     * Request code passed with the location permission request in getPermissionToReadUserLocation.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Code returned by the forgot-password request. It is compared with what the user types in the
     * code dialog before changepassword is opened.
     */
    private String otp_forgot = "";
    /**
     * Account id returned with the forgot-password code and sent with the new password in
     * changepassword.
     */
    private String boy_id = "";
    private String time = "";
    /**
     * Registration code returned by createotp and compared case-insensitively in openDialog.
     */
    String otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A no-title window has to be requested before setContentView; Android throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        pref = new PrefManager(LoginActivity.this);
        // Location permission is asked for at startup, and the returned boolean is not used here.
        getPermissionToReadUserLocation();
        // The font is loaded once from assets and applied to most inputs and buttons below;
        // createFromAsset throws if the asset is missing.
        centurygothic = Typeface.createFromAsset(getAssets(), "centurygothic.ttf");
        layout_login_main = (LinearLayout)findViewById(R.id.layout_login_main);
        layout_register = (LinearLayout)findViewById(R.id.layout_register);
        edt_email_login = (EditText)findViewById(R.id.edt_email_login);
        edt_passowrd = (EditText)findViewById(R.id.edt_passowrd);
        txt_sign_up = (Button)findViewById(R.id.txt_sign_up);
        txt_forgot_psw = (TextView)findViewById(R.id.txt_forgot_psw);
        rotateloading = (RotateLoading) findViewById(R.id.rotateloading);
        btn_login_main = (Button)findViewById(R.id.btn_login_main);
        edt_mobile_number = (EditText)findViewById(R.id.edt_mobile_number);
        edt_email_address = (EditText)findViewById(R.id.edt_email_address);
        edt_passowrd_sign = (EditText)findViewById(R.id.edt_passowrd_sign);
        edt_name = (EditText)findViewById(R.id.edt_name);
        edt_address = (EditText)findViewById(R.id.edt_address);
        checkbox_condition = (CheckBox)findViewById(R.id.checkbox_condition);
        txt_terms_cndtn = (TextView)findViewById(R.id.txt_terms_cndtn);
        btn_sign_up = (Button)findViewById(R.id.btn_sign_up);
        edt_email_login.setTypeface(centurygothic);
        edt_passowrd.setTypeface(centurygothic);
        txt_forgot_psw.setTypeface(centurygothic);
        btn_login_main.setTypeface(centurygothic);
        edt_mobile_number.setTypeface(centurygothic);
        edt_email_address.setTypeface(centurygothic);
        edt_passowrd_sign.setTypeface(centurygothic);
        edt_name.setTypeface(centurygothic);
        edt_address.setTypeface(centurygothic);
        // A tap on either login field explicitly asks the input method to show the soft keyboard
        // for that field.
        edt_email_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_email_login, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        edt_passowrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_passowrd, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // getToken can return null before Firebase has produced a token. In that case the stored
        // PrefManager token is used, so both requests still send whatever token is available.
        str_token = FirebaseInstanceId.getInstance().getToken();
        Log.e("tokens", str_token + "///" + pref.getToken());
        if (str_token != null) {
            str_token = FirebaseInstanceId.getInstance().getToken();
        } else {
            str_token = pref.getToken();
        }

        checkbox_condition.setTypeface(centurygothic);
        txt_terms_cndtn.setTypeface(centurygothic);
        btn_sign_up.setTypeface(centurygothic);
        txt_terms_cndtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the terms page in whatever app handles a VIEW intent for the web address.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://demo.example/products/foodstar/terms")));
            }
        });
        // Shows the registration form and sets log so the back key returns to the login form.
        txt_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_register.setVisibility(View.VISIBLE);
                layout_login_main.setVisibility(View.GONE);
                log = true;
            }
        });
        btn_login_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login();
            }
        });
        btn_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Register();
            }
        });
        // The address field opens MapsActivity as a picker with request code 1. The result arrives
        // in onActivityResult, which fills the field and the str_map_* values.
        edt_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, MapsActivity.class);
                i.putExtra("login", "1");
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.right_to_left,R.anim.left_to_right);

            }
        });
        txt_forgot_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Forgot_Dialog();
            }
        });
    }

    /*Login*/
    private void Login() {
        str_loginemail = edt_email_login.getText().toString();
        str_password = edt_passowrd.getText().toString();
        if ((str_loginemail != null && Patterns.EMAIL_ADDRESS.matcher(str_loginemail).matches())) {
            if (!(str_password.length() > 0)) {
                edt_passowrd.setError(getString(R.string.error_invalid_password));
            } else {
                if (detect.isNetworkAvailable(context)) {
                    // The request carries four keys: email, password, the push token and a fixed
                    // device label.
                    HashMap<String, String> loginHashMap = new HashMap<>();
                    loginHashMap.put("email", str_loginemail);
                    loginHashMap.put("password", str_password);
                    loginHashMap.put("mobile_token", str_token);
                    loginHashMap.put("device", "android");
                    // The spinner started here is stopped in both the success and failure
                    // callbacks of login_Process.
                    rotateloading.start();
                    login_Process(loginHashMap);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.network, Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            edt_email_login.setError("Enter a valid Email Address");
        }
    }
    /**
     * Checks run in order and only the first failure is reported. For example, mobile "98765" (5
     * characters) marks the mobile field, and email, password, name, address and the terms box are
     * not checked. The mobile rule checks length only, so any 10 characters pass.
     */
    private void Register() {
        str_mobile = edt_mobile_number.getText().toString();
        str_email = edt_email_address.getText().toString();
        str_password_sign = edt_passowrd_sign.getText().toString();
        str_name = edt_name.getText().toString();
        str_address = edt_address.getText().toString();
        if (str_mobile.length() != 10) {
            edt_mobile_number.setError("Please Enter 10 Digit mobile number");
        } else if ((!Patterns.EMAIL_ADDRESS.matcher(str_email).matches())) {
            edt_email_address.setError(getString(R.string.error_invalid_email));
        } else if (str_password_sign.length() == 0) {
            edt_passowrd_sign.setError(getString(R.string.error_invalid_password));
        }else if (str_name.length() == 0) {
            edt_name.setError("Please enter the user name");
        }else if (str_address.length() == 0) {
            edt_address.setError("Please Select the Address");
        }
        else if (!checkbox_condition.isChecked()) {
            Toast.makeText(getApplicationContext(), "Please Agree to the terms and conditions", Toast.LENGTH_LONG).show();
        } else {
            if (detect.isNetworkAvailable(context)) {
                rotateloading.start();
                HashMap<String, String> registerHashMap = new HashMap<>();
                registerHashMap.put("username", str_name);
                registerHashMap.put("email", str_email);
                registerHashMap.put("password", str_password_sign);
                registerHashMap.put("phone_number", str_mobile);
                registerHashMap.put("mobile_token", str_token);
                registerHashMap.put("device", "android");
                // The address and coordinates sent come from the map picker values, not from the
                // text in edt_address; the text only has to be non-empty.
                registerHashMap.put("address", str_map_address);
                registerHashMap.put("latitude", str_map_lat);
                registerHashMap.put("longitude", str_map_longi);
                rotateloading.start();
              register_Process(registerHashMap);
            } else {
                Toast.makeText(getApplicationContext(), R.string.network, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Shows a non-cancelable code dialog. A matching code sends the same registration map that
     * Register builds. A wrong code closes the dialog, and "resend" calls createotp again, which
     * reopens this dialog when the new code arrives.
     */
    private void openDialog() {
        View vi1 = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.otp_alert, null);
        TextView txtOtp = (TextView) vi1.findViewById(R.id.txt_otp);
        final EditText edt_otp = (EditText) vi1.findViewById(R.id.edt_otp);
        Button btnOtp = (Button) vi1.findViewById(R.id.btn_otp);
        TextView txtResendOtp = (TextView) vi1.findViewById(R.id.resend_otp);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setView(vi1);
        builder1.setCancelable(false);
        final AlertDialog alertDialog1 = builder1.create();
        alertDialog1.show();
        txtOtp.setTypeface(centurygothic);
        edt_otp.setTypeface(centurygothic);
        btnOtp.setTypeface(centurygothic);
        txtResendOtp.setTypeface(centurygothic);
        click = false;
        txtResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click = true;
                createotp(str_email,str_mobile);
                alertDialog1.dismiss();
            }
        });
        btnOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equalsIgnoreCase returns false when otp is null, so a missing code is treated as
                // a mismatch.
                if (edt_otp.getText() != null) {
                    if (edt_otp.getText().toString().equalsIgnoreCase(otp)) {
                        Toast.makeText(context, "Verified", Toast.LENGTH_SHORT).show();
                        alertDialog1.dismiss();
                        click = false;
                        HashMap<String, String> registerHashMap = new HashMap<>();
                        registerHashMap.put("username", str_name);
                        registerHashMap.put("email", str_email);
                        registerHashMap.put("password", str_password_sign);
                        registerHashMap.put("phone_number", str_mobile);
                        registerHashMap.put("mobile_token", str_token);
                        registerHashMap.put("device", "android");
                        registerHashMap.put("address", str_map_address);
                        registerHashMap.put("latitude", str_map_lat);
                        registerHashMap.put("longitude", str_map_longi);
                        rotateloading.start();
                        register_Process(registerHashMap);
                    } else {
                        Toast.makeText(context, "Mismatch,Resend OTP", Toast.LENGTH_SHORT).show();
                        alertDialog1.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Asks the server for a registration code for the given email and mobile. Success is
     * recognised only by the exact message "OTP Generated Successfully." (ignoring case); it
     * stores the code in otp and opens openDialog. Any other message is only shown as a toast.
     */
    private void createotp(final String email, final String mobile) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<OTPMODEL> call = apiService.createotp(email, mobile);
        call.enqueue(new Callback<OTPMODEL>() {
            @Override
            public void onResponse(Call<OTPMODEL> call, Response<OTPMODEL> response) {
                rotateloading.stop();
                // A null body covers non-2xx replies and bodies that could not be converted; the
                // method returns before any field is touched.
                if (response.body() == null) {
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The server time is saved to the time field before the message is checked.
                time = response.body().getTime();
                click = false;
                if (response.body().getMessage().equalsIgnoreCase("OTP Generated Successfully.")) {
                    otp = response.body().getOtp();
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    openDialog();
                } else {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OTPMODEL> call, Throwable t) {
                // Log error here since request failed
                Log.d("onFailure", t.toString());
                rotateloading.stop();
                Toast.makeText(LoginActivity.this, R.string.network, Toast.LENGTH_SHORT).show();
            }

        });
    }

    //Dialog Box to get email id
    public void Forgot_Dialog() {
        View vi1 = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.forgot_password, null);
        final TextView txtForgotPassword = (TextView) vi1.findViewById(R.id.txt_forgot_password);
        // This local variable hides the activity field of the same name, so the validation error
        // below marks the dialog's input and not the login form's.
        final EditText edt_email_login = (EditText) vi1.findViewById(R.id.edt_email_login);
        final EditText edtOldPsw = (EditText) vi1.findViewById(R.id.edt_old_psw);
        ImageView imgClose = (ImageView) vi1.findViewById(R.id.img_close);
        Button btnForget = (Button) vi1.findViewById(R.id.btn_forget);
        Button btnSubmit = (Button) vi1.findViewById(R.id.btn_submit);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setView(vi1);
        builder1.setCancelable(true);
        final AlertDialog alertDialog1 = builder1.create();
        alertDialog1.show();
        txtForgotPassword.setTypeface(centurygothic);
        btnForget.setTypeface(centurygothic);
        edt_email_login.setTypeface(centurygothic);
        btnForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = edt_email_login.getText().toString().trim();
                if (email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    HashMap<String, String> forgotHashMap = new HashMap<>();
                    forgotHashMap.put("email", email);
                    rotateloading.start();
                    forgot_Process(forgotHashMap);
                    alertDialog1.dismiss();
                } else {
                    edt_email_login.setError("Enter a valid Email");
                }
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
            }
        });
    }

    //login response
    private void login_Process(HashMap<String, String> loginHashMap) {
        // Only the key names are logged, so the password value is not written to the log.
        Log.i(LoginActivity.class.getSimpleName(), "login_Process: loginHashMap: " + loginHashMap.keySet());
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<Login> loginCall = apiService.userLogIn(loginHashMap);
        loginCall.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                rotateloading.stop();
                if (response.body() == null) {
                    Toast.makeText(LoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }

                List<Login.Boy_details> login_data = response.body().getBoy_details();
                if (response.body().getId().equalsIgnoreCase("3") && login_data != null && !login_data.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit();
                    editor.putString("user_id", login_data.get(0).getId());
                    editor.putString("user_name", login_data.get(0).getUsername());
                    editor.putString("user_email", login_data.get(0).getEmail());
                    // The phone number, avatar, coordinates and address are trimmed before they
                    // are stored; the id, name and email are stored as received.
                    editor.putString("user_phone_number", login_data.get(0).getPhone_number().trim());
                    editor.putString("avatar", login_data.get(0).getAvatar().trim());
                    editor.putString("latitude", login_data.get(0).getLatitude().trim());
                    editor.putString("longitude", login_data.get(0).getLongitude().trim());
                    editor.putString("address", login_data.get(0).getAddress().trim());
                    // commit writes synchronously, so the profile is saved before BottomActivity
                    // starts and reads it.
                    editor.commit();
                    Log.e("user_id....!", "" + login_data.get(0).getId());
                    Intent intent = new Intent(LoginActivity.this, BottomActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_to_left,R.anim.left_to_right);
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                // Log error here since request failed
                Log.d("onFailure", t.toString());
                rotateloading.stop();
                Toast.makeText(LoginActivity.this, R.string.network, Toast.LENGTH_SHORT).show();
            }

        });
    }

    //register response
    private void register_Process(HashMap<String, String> registerHashMap) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<Login> registerCall = apiService.userRegister(registerHashMap);
        registerCall.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                rotateloading.stop();
                if (response.body() == null) {
                    Toast.makeText(LoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<Login.Boy_details> reg_data = response.body().getBoy_details();
                if (response.body().getId().equalsIgnoreCase("1")) {
                    Toast.makeText(LoginActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    layout_login_main.setVisibility(View.VISIBLE);
                    layout_register.setVisibility(View.GONE);
                    log = false;
                } else {
                    Toast.makeText(LoginActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                // Log error here since request failed
                Log.d("onFailure", t.toString());
                rotateloading.stop();
                Toast.makeText(LoginActivity.this, R.string.network, Toast.LENGTH_SHORT).show();
            }

        });
    }

    //	Forgot password response
    private void forgot_Process(HashMap<String, String> forgotHashMap) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<OTPMODEL> ForgotCall = apiService.userForgetPassword(forgotHashMap);
        ForgotCall.enqueue(new Callback<OTPMODEL>() {
            @Override
            public void onResponse(Call<OTPMODEL> call, Response<OTPMODEL> response) {
                rotateloading.stop();
                View vi1 = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.forgot_otp_password, null);
                final EditText edtOtp = (EditText) vi1.findViewById(R.id.edt_otp);
                Button btnSubmit = (Button) vi1.findViewById(R.id.btn_submit);

                // isSuccessful covers HTTP 200–299; the null check guards bodies that could not be
                // converted.
                if (response.body() != null && response.isSuccessful()) {
                    otp_forgot = response.body().getOtp();
                    boy_id = response.body().getBoy_id();
                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    if (!response.body().getMessage().equalsIgnoreCase("Cant find phone number")) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(LoginActivity.this);
                        builder1.setView(vi1);
                        builder1.setCancelable(true);
                        final AlertDialog alertDialog1 = builder1.create();
                        alertDialog1.show();
                        click = false;
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Trimmed input is compared case-sensitively with the saved code.
                                // For example, " 1234 " matches "1234" and opens changepassword; a
                                // wrong code only shows a toast and keeps the dialog open.
                                if (edtOtp.getText().toString().trim().equals(otp_forgot)) {
                                    changepassword();
                                    alertDialog1.dismiss();
                                } else {
                                    Toast.makeText(LoginActivity.this, "Mismatch", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OTPMODEL> call, Throwable t) {
                // Log error here since request failed
                Log.d("onFailure", t.toString());
                rotateloading.stop();
                Toast.makeText(LoginActivity.this, R.string.network, Toast.LENGTH_SHORT).show();
            }

        });
    }
    /**
     * Non-cancelable dialog for the new password. Both fields must be non-empty after trimming and
     * must be equal. For example, "abc" and "abd" show a mismatch toast and the dialog stays open;
     * matching values close it and send the boy_id saved by forgot_Process.
     */
    private void changepassword() {
        View vi1 = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.reset_password, null);
        TextView txtChangePsw = (TextView) vi1.findViewById(R.id.txt_change_psw);
        final EditText edt_new = (EditText) vi1.findViewById(R.id.edt_new_psw);
        final EditText edt_new_cm = (EditText) vi1.findViewById(R.id.edt_new_cn_psw);
        Button btnSaveNewPsw = (Button) vi1.findViewById(R.id.btn_save_new_psw);
        edt_new.setTypeface(centurygothic);
        edt_new_cm.setTypeface(centurygothic);
        btnSaveNewPsw.setTypeface(centurygothic);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(LoginActivity.this);
        builder1.setView(vi1);
        builder1.setCancelable(false);
        final AlertDialog alertDialog1 = builder1.create();
        alertDialog1.show();
        btnSaveNewPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String new_password = edt_new.getText().toString().trim();
                String confirm_password = edt_new_cm.getText().toString().trim();
                if (new_password.length() == 0) {
                    edt_new.setError("Please input the new password");
                } else if (confirm_password.length() == 0) {
                    edt_new_cm.setError("Please input the confirm password");
                }
                else if (new_password.equals(confirm_password)) {
                    alertDialog1.dismiss();
                    HashMap<String, String> forgotHashMap = new HashMap<>();
                    forgotHashMap.put("boy_id", boy_id);
                    // The confirm value is sent as the password; at this point it equals the new
                    // value.
                    forgotHashMap.put("password", confirm_password);
                    rotateloading.start();
                    changepsw_Process(forgotHashMap);
                } else {
                    Toast.makeText(LoginActivity.this, "New and Confirm Password Mismatch", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends the account id and new password, then shows either the server message or a generic
     * error. The user stays on the login form either way.
     */
    private void changepsw_Process(HashMap<String, String> forgotHashMap) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<OTPMODEL> forgotCall = apiService.restepwd(forgotHashMap);
        forgotCall.enqueue(new Callback<OTPMODEL>() {
            @Override
            public void onResponse(Call<OTPMODEL> call, Response<OTPMODEL> response) {
                rotateloading.stop();
                if (response.body() != null && response.isSuccessful()) {
                    Toast.makeText(LoginActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<OTPMODEL> call, Throwable t) {
                Log.e("the failure", t.toString());
                rotateloading.stop();
                Toast.makeText(LoginActivity.this, R.string.network, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reacts to any request code whose result is RESULT_OK. Coordinates and address are read from
     * the preferences file, while the text shown in the field comes from the intent's "address"
     * extra. A missing key leaves the matching str_map_* value null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            SharedPreferences prefs = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
            str_map_lat = prefs.getString("latitude", null);
            str_map_longi = prefs.getString("longitude", null);
            str_map_address = prefs.getString("address", null);
            Log.e("response", str_map_lat + "////" + str_map_longi + "///" + str_map_address);
            edt_address.setText(data.getStringExtra("address"));

        }
    }

    /**
     * super is not called, so the activity is never finished here. On the registration form, back
     * returns to login and clears all seven inputs; on the login form, it sends a HOME intent that
     * moves the user to the launcher.
     */
    @Override
    public void onBackPressed() {
            if (log == true) {
                layout_login_main.setVisibility(View.VISIBLE);
                layout_register.setVisibility(View.GONE);
                log = false;
                edt_mobile_number.setText("");
                edt_email_address.setText("");
                edt_passowrd_sign.setText("");
                edt_name.setText("");
                edt_address.setText("");
                edt_email_login.setText("");
                edt_passowrd.setText("");
            } else {
                Intent i = new Intent(Intent.ACTION_MAIN);

                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
    }

    /**
     * Returns true when fine location is already granted. Otherwise it starts a request and
     * returns false: if a rationale should be shown it asks for fine and coarse location,
     * otherwise only fine. The outcome arrives later through the system permission callback.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean getPermissionToReadUserLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }
}
