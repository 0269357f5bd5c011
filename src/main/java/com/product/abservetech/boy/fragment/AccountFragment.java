/*
 * Shows and edits a profile kept in the "foodstar" shared preferences and keeps it in sync with
 * the server through one multipart profile-edit call. When the view is created, read-only fields
 * are filled from preferences, then the id (plus any captured photo) goes to profileedit_Process,
 * whose reply rewrites both preferences and fields. The edit icon unlocks the fields, and the save
 * icon validates them, locks them again and posts the whole form. A phone-number change runs an
 * OTP round trip (getotp, otpdialog, optional resendotp) before the same edit call. Password
 * change and logout use their own dialogs and calls, and showloader/closeloader block touches
 * around most requests.
 */
package com.product.abservetech.boy.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.product.abservetech.boy.R;
import com.product.abservetech.boy.Services.LocationService;
import com.product.abservetech.boy.activity.LoginActivity;
import com.product.abservetech.boy.activity.MapsActivity;
import com.product.abservetech.boy.model.AcceptOrder;
import com.product.abservetech.boy.model.Login;
import com.product.abservetech.boy.model.OTPMODEL;
import com.product.abservetech.boy.others.Network_detector;
import com.product.abservetech.boy.others.PermissionManager;
import com.product.abservetech.boy.restapi.ApiClient;
import com.product.abservetech.boy.restapi.ApiInterface;
import com.victor.loading.rotate.RotateLoading;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.app.Activity.RESULT_OK;
import static android.content.Context.LAYOUT_INFLATER_SERVICE;
import static android.content.Context.MODE_PRIVATE;

public class AccountFragment extends Fragment {

    TextView txt_profile, txt_Changepasseord,change_mobile_txt;
    EditText edt_name_acc, edt_loaction, edt_mobile, edt_mail,edt_mobile_acc;
    ImageView img_edit, img_profile_save, img_location, img_mobile, img_mail;
    Button btn_logout,chnage;
    Typeface centurygothic;
    Activity activity;
    CircleImageView crlimg_profile;
    /**
     * Request code for the camera capture. onActivityResult compares against it, and treats any
     * other OK result, such as the map screen launched with request code 1, as a location pick.
     */
    private static final int PHOTO_REQUEST_CODE = 102;
    /**
     * Target file for the camera output, created by takePicture. Once set, every later
     * profile-edit request built in this fragment attaches it as the "avatar" part.
     */
    File photoFile;
    /**
     * Values cached from preferences in onCreateView. str_latitude, str_longitude and str_address
     * are re-read after a map pick, and the coordinates are what the save button sends.
     */
    String user_id, username, useremail, userphone, userdob, str_avatar,str_latitude,str_longitude,str_address,str_map_lat,str_map_longi,str_map_address;
    Network_detector detect = new Network_detector();
    /**
     * Avatar part handed to profileedit_Process. It stays null until a photo exists, and once
     * built it is kept in the field and reused by later requests.
     */
    MultipartBody.Part body;
    /**
     * Absolute path of the last capture file; here it is only written to the log.
     */
    public String path;
    LinearLayout layout_change_psw,txt_mobile,layout_mobile1;
    RotateLoading rotateloading;
    NestedScrollView scrl;
    TextView txt_help,txt_rest;
    EditText edt_start_time, edt_end_time;
    ImageView img_time;
    TextView txt_wrking_time;
    /**
     * otp and time hold the values from the latest getotp or resendotp reply; otp is matched
     * against user input and echoed in a resend. phonenumber is the 10-character number typed when
     * Change was tapped.
     */
    private String otp,time,phonenumber;

    /**
     * Factory with no arguments, so nothing is put in the fragment's argument bundle.
     */
    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    public AccountFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account, container, false);
        PermissionManager permissionManager = new PermissionManager();
        activity = getActivity();
        // Every profile value comes from the "foodstar" file, which profileedit_Process writes and
        // logout clears. A missing key yields null, which then shows as an empty field.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("foodstar", MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", null);
        username = sharedPreferences.getString("user_name", null);
        useremail = sharedPreferences.getString("user_email", null);
        userphone = sharedPreferences.getString("user_phone_number", null);
        userdob = sharedPreferences.getString("user_dob", null);
        str_avatar = sharedPreferences.getString("avatar", null);

        str_latitude=sharedPreferences.getString("latitude", null);
        str_longitude=sharedPreferences.getString("longitude", null);
        str_address=sharedPreferences.getString("address", null);


        // The font is loaded from assets once per view creation and reused for the fields and for
        // the password and logout dialogs.
        centurygothic = Typeface.createFromAsset(activity.getAssets(), "centurygothic.ttf");

        txt_profile = (TextView) rootView.findViewById(R.id.txt_profile);
        change_mobile_txt= (TextView) rootView.findViewById(R.id.change_mobile_txt);
        txt_Changepasseord = (TextView) rootView.findViewById(R.id.txt_Changepasseord);
        img_edit = (ImageView) rootView.findViewById(R.id.img_edit);
        img_profile_save = (ImageView) rootView.findViewById(R.id.img_profile_save);
        img_location = (ImageView) rootView.findViewById(R.id.img_location);
        img_mobile = (ImageView) rootView.findViewById(R.id.img_mobile);
        img_mail = (ImageView) rootView.findViewById(R.id.img_mail);
        edt_name_acc = (EditText) rootView.findViewById(R.id.edt_place);
        edt_loaction = (EditText) rootView.findViewById(R.id.edt_loaction);
        edt_mobile = (EditText) rootView.findViewById(R.id.edt_mobile);
        edt_mail = (EditText) rootView.findViewById(R.id.edt_mail);
        edt_mobile_acc= (EditText) rootView.findViewById(R.id.edt_mobile_acc);
        btn_logout = (Button) rootView.findViewById(R.id.btn_logout);
        chnage=(Button)rootView.findViewById(R.id.btn_change);
        layout_change_psw = (LinearLayout) rootView.findViewById(R.id.layout_change_psw);
        txt_mobile=(LinearLayout)rootView.findViewById(R.id.txt_mobile);
        layout_mobile1=(LinearLayout)rootView.findViewById(R.id.layout_mobile1);

        crlimg_profile = (CircleImageView) rootView.findViewById(R.id.crlimg_profile_account);
        rotateloading = (RotateLoading) rootView.findViewById(R.id.rotateloading_account);


        txt_profile.setTypeface(centurygothic);
        txt_Changepasseord.setTypeface(centurygothic);
        change_mobile_txt.setTypeface(centurygothic);

        edt_name_acc.setTypeface(centurygothic);
        edt_loaction.setTypeface(centurygothic);
        edt_mobile.setTypeface(centurygothic);
        edt_mail.setTypeface(centurygothic);
        btn_logout.setTypeface(centurygothic);

        // Fields start locked, so the profile is read-only until the edit icon is tapped. The
        // location field and avatar also lose focus in touch mode, so they cannot be activated by
        // touch either.
        edt_name_acc.setClickable(false);
        edt_name_acc.setFocusable(false);

        edt_loaction.setClickable(false);
        edt_loaction.setFocusable(false);
        edt_loaction.setFocusableInTouchMode(false);

        edt_mobile.setClickable(false);
        edt_mobile.setFocusable(false);

        edt_mail.setClickable(false);
        edt_mail.setFocusable(false);

        crlimg_profile.setClickable(false);
        crlimg_profile.setFocusable(false);
        crlimg_profile.setFocusableInTouchMode(false);

        edt_name_acc.setText(username);
        edt_loaction.setText(str_address);
        edt_mobile.setText(userphone);
        edt_mail.setText(useremail);

        edt_loaction.setSelected(true);

        // Load the current profile from the server
        if (detect.isNetworkAvailable(activity)){
            // The map holds only boy_id, plus an avatar part if a photo already exists, so this
            // edit call works as a fetch: its reply overwrites preferences and fields. Without a
            // network, the fields keep the preference values set above.
            HashMap<String, RequestBody> map = new HashMap<>();
            RequestBody id = RequestBody.create(MediaType.parse("text/plain"), user_id);
            map.put("boy_id", id);

            RequestBody fileBody = null;
            if (photoFile != null) {
                fileBody = RequestBody.create(MediaType.parse("image/*"), photoFile);
                body = MultipartBody.Part.createFormData("avatar", photoFile.getName(), fileBody);
            }

            // The loader is started before the request; both callbacks of profileedit_Process call
            // closeloader, which lifts the touch block.
            showloader();
            profileedit_Process(map, body);
        }

        // Loads the stored avatar URL. thumbnail(0.5f) shows a half-size version first, and
        // DiskCacheStrategy.ALL caches both the source and the resized result on disk.
        Glide.with(activity)
                .load(str_avatar)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(crlimg_profile);

        // Opens the camera only when PermissionManager reports the permission. Otherwise it only
        // asks for it, and the user must tap again after granting. Setting a click listener makes
        // the view clickable, so this responds whether or not edit mode is on.
        crlimg_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (permissionManager.userHasPermission(activity))
                    takePicture();
                else
                    permissionManager.requestPermission(activity);
            }
        });

        // Only reveals the number-change row; nothing in this class hides it again.
        txt_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_mobile1.setVisibility(View.VISIBLE);
            }
        });

       chnage.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               // Only the length is tested here: any 10-character text passes, for example
               // "9876543210". The number is stored before the request because otpdialog and the
               // resend handler read it later.
               if (edt_mobile_acc.getText() != null && edt_mobile_acc.getText().toString().length() == 10 ) {
                   phonenumber = edt_mobile_acc.getText().toString();

                   getotp(edt_mobile_acc.getText().toString());
               } else {
                  Toast.makeText(activity,"Enter valid number",Toast.LENGTH_SHORT).show();
               }
           }
       });
        // Swaps the edit icon for the save icon and unlocks the four fields and the avatar. The
        // location field gets a listener that opens MapsActivity with request code 1, so a chosen
        // place comes back through the non-camera branch of onActivityResult. Each tap installs a
        // new listener that replaces the previous one.
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_profile_save.setVisibility(View.VISIBLE);
                img_edit.setVisibility(View.GONE);

                edt_name_acc.setClickable(true);
                edt_name_acc.setFocusable(true);
                edt_name_acc.isCursorVisible();
                edt_name_acc.setFocusableInTouchMode(true);

                edt_loaction.setClickable(true);
                edt_loaction.setFocusable(true);
                edt_loaction.setFocusableInTouchMode(true);

                edt_mobile.setClickable(true);
                edt_mobile.setFocusable(true);
                edt_mobile.setFocusableInTouchMode(true);


                edt_mail.setClickable(true);
                edt_mail.setFocusable(true);
                edt_mail.setFocusableInTouchMode(true);

                crlimg_profile.setEnabled(true);
                crlimg_profile.setClickable(true);
                crlimg_profile.setFocusable(true);
                crlimg_profile.setFocusableInTouchMode(true);

                edt_loaction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, MapsActivity.class);
                        intent.putExtra("login", "1");
                        startActivityForResult(intent, 1);
                        // Plays the slide animation pair for the transition to the map screen.
                        activity.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
                    }

                });
            }
        });

        // Validates in a fixed order (name non-empty, location non-empty, mobile exactly 10
        // characters after trim, email pattern) and stops at the first failure by putting an error
        // on that field. For example, mobile "12345" sets the mobile error and sends nothing.
        // Fields are locked again only when the network check also passes.
        img_profile_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edt_name_acc.getText().toString().trim().length() > 0) {
                    if (edt_loaction.getText().toString().trim().length() > 0) {
                        if (edt_mobile.getText().toString().trim().length() == 10) {
                            if (Patterns.EMAIL_ADDRESS.matcher(edt_mail.getText().toString().trim()).matches()) {

                                if (detect.isNetworkAvailable(getContext())){

                                    img_edit.setVisibility(View.VISIBLE);
                                    img_profile_save.setVisibility(View.GONE);

                                    edt_name_acc.setClickable(false);
                                    edt_name_acc.setFocusable(false);
                                    edt_name_acc.isCursorVisible();
                                    edt_name_acc.setFocusableInTouchMode(false);

                                    edt_loaction.setClickable(false);
                                    edt_loaction.setFocusable(false);
                                    edt_loaction.setFocusableInTouchMode(false);

                                    edt_mobile.setClickable(false);
                                    edt_mobile.setFocusable(false);
                                    edt_mobile.setFocusableInTouchMode(false);


                                    edt_mail.setClickable(false);
                                    edt_mail.setFocusable(false);
                                    edt_mail.setFocusableInTouchMode(false);

                                    crlimg_profile.setClickable(false);
                                    crlimg_profile.setFocusable(false);
                                    crlimg_profile.setFocusableInTouchMode(false);

                                    // Each entry becomes a text/plain multipart field keyed by the
                                    // server's parameter name. Latitude and longitude come from
                                    // the cached strings, from preferences or the last map pick,
                                    // not from the address text. Typing an address by hand
                                    // therefore leaves the coordinates unchanged.
                                    HashMap<String, RequestBody> map = new HashMap<>();

                                    RequestBody id = RequestBody.create(MediaType.parse("text/plain"), user_id);
                                    map.put("boy_id", id);

                                    // The local names username and phonenumber shadow the fields
                                    // inside this listener, so the fields keep their old values.
                                    RequestBody username = RequestBody.create(MediaType.parse("text/plain"), edt_name_acc.getText().toString());
                                    map.put("username", username);

                                    RequestBody address = RequestBody.create(MediaType.parse("text/plain"), edt_loaction.getText().toString());
                                    map.put("address", address);

                                    RequestBody latitude = RequestBody.create(MediaType.parse("text/plain"), str_latitude);
                                    map.put("latitude",latitude);

                                    RequestBody longitude = RequestBody.create(MediaType.parse("text/plain"), str_longitude);
                                    map.put("longitude",longitude);

                                    RequestBody phonenumber = RequestBody.create(MediaType.parse("text/plain"), edt_mobile.getText().toString());
                                    map.put("phone_number",phonenumber);

                                    RequestBody email = RequestBody.create(MediaType.parse("text/plain"), edt_mail.getText().toString());
                                    map.put("email",email);

                                    RequestBody fileBody = null;
                                    // A captured photo is attached as the "avatar" file part.
                                    // Without one, body keeps whatever it held before, possibly
                                    // null.
                                    if (photoFile != null) {
                                        fileBody = RequestBody.create(MediaType.parse("image/*"), photoFile);
                                        body = MultipartBody.Part.createFormData("avatar", photoFile.getName(), fileBody);
                                    }


                                    showloader();
                                    profileedit_Process(map, body);
                                } else {
                                    Toast.makeText(activity, R.string.network, Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                edt_mail.setError(getString(R.string.error_invalid_email));
                            }
                        } else {
                            edt_mobile.setError("This Mobile Number is invalid");
                        }
                    } else {
                        edt_loaction.setError("Please enter Date of birth");
                    }

                } else {
                    edt_name_acc.setError("Please enter your name");
                }
            }
        });

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logout_Dialog();
            }
        });

        layout_change_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Change_Password();
            }
        });

        return rootView;
    }

    /**
     * Asks the server to send an OTP for the new number. Only a reply with a body, HTTP success
     * and id "1" stores otp and time and opens the dialog; any other reply is ignored silently. A
     * transport failure shows the network toast.
     */
    private void getotp(String number){
        ApiInterface service= ApiClient.getClient().create(ApiInterface.class);
        Call<OTPMODEL> call= service.changenumber(number);
        call.enqueue(new Callback<OTPMODEL>() {
            @Override
            public void onResponse(Call<OTPMODEL> call, Response<OTPMODEL> response) {
                if(response.body() !=null && response.isSuccessful() && response.body().getId().equalsIgnoreCase("1")) {
                    otp= response.body().getOtp();
                    time= response.body().getTime();
                  otpdialog();
                }
            }
            @Override
            public void onFailure(Call<OTPMODEL> call, Throwable t) {
                Toast.makeText(activity, R.string.network, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The OTP dialog can be cancelled. Input is compared case-insensitively with the stored otp. A
     * mismatch only toasts and leaves the dialog open. A match closes it and posts otp, boy_id and
     * phone_number through profileedit_Process, so the reply refreshes preferences and fields with
     * the new number.
     */
    private void otpdialog() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.otp_alert, null);
        TextView txtOtp = (TextView) alertLayout.findViewById(R.id.txt_otp);
        TextView resendOtp = (TextView) alertLayout.findViewById(R.id.resend_otp);
        EditText edt_otp = (EditText) alertLayout.findViewById(R.id.edt_otp);
        Button button = (Button) alertLayout.findViewById(R.id.btn_otp);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

        alertDialog.setView(alertLayout);
        alertDialog.setCancelable(true);

        AlertDialog dialog = alertDialog.create();
        dialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(edt_otp.getText() !=null){
                    if(edt_otp.getText().toString().equalsIgnoreCase(otp)){
                        Toast.makeText(activity, "Verified ", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();

                        HashMap<String, RequestBody> map = new HashMap<>();
                        RequestBody otp1 = RequestBody.create(MediaType.parse("text/plain"), otp);
                        map.put("otp", otp1);
                        RequestBody id = RequestBody.create(MediaType.parse("text/plain"), user_id);
                        map.put("boy_id", id);
                        RequestBody number = RequestBody.create(MediaType.parse("text/plain"), phonenumber);
                        map.put("phone_number", number);

                        RequestBody fileBody = null;
                        if (photoFile != null) {
                            fileBody = RequestBody.create(MediaType.parse("image/*"), photoFile);
                            body = MultipartBody.Part.createFormData("avatar", photoFile.getName(), fileBody);
                        }

                        showloader();
                        profileedit_Process(map, body);

                    }else{
                        Toast.makeText(activity, "Mismatch", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Resend sends the phone number, the user id under "partner_id", and the time and otp from
        // the last reply, then closes this dialog. A successful resend reply opens a fresh dialog
        // with the new values.
        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("phone_number", phonenumber);
                map.put("partner_id", user_id);
                map.put("time", time);
                map.put("otp", otp);

                resendotp(map);
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the same success test as getotp: body present, HTTP success and id "1". Only then are
     * otp and time replaced and a new dialog shown.
     */
    private void resendotp(HashMap<String, String> map) {
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);
        Call<OTPMODEL> call = service.resendotp(map);
        call.enqueue(new Callback<OTPMODEL>() {
            @Override
            public void onResponse(Call<OTPMODEL> call, Response<OTPMODEL> response) {
                if (response.body() != null && response.isSuccessful() && response.body().getId().equalsIgnoreCase("1")) {
                    otp= response.body().getOtp();
                    time= response.body().getTime();
                    otpdialog();
                }
            }

            @Override
            public void onFailure(Call<OTPMODEL> call, Throwable t) {
                Toast.makeText(activity, R.string.network, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Runs only when some app can handle the capture intent. The target file is created first; if
     * createImageFileWith throws, the error is logged and the camera is not launched. The camera
     * writes the full image to the FileProvider content URI, which is why onActivityResult loads
     * photoFile rather than reading the returned Intent.
     */
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            Uri imageUri = null;
            try {
                photoFile = createImageFileWith();
                path = photoFile.getAbsolutePath();
                imageUri = FileProvider.getUriForFile(activity, getString(R.string.file_provider_authority), photoFile);
                Log.e("response", path + "////" + imageUri);
            } catch (IOException e) {
                Log.e("TakePicture", "" + e.getMessage());
                return;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // On API 21 and below, the URI is also placed in ClipData with a write grant flag, so
            // that the camera app is allowed to write to the content URI.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
                ClipData clip = ClipData.newRawUri("", imageUri);
                intent.setClipData(clip);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivityForResult(intent, PHOTO_REQUEST_CODE);
        }
    }

    /**
     * A successful capture only displays the file in the avatar view; the upload happens when the
     * next edit request is built. Any other OK result is treated as a map pick: the coordinates
     * and address are re-read from preferences and the field shows the returned "address" extra.
     * Cancelled results fall through and change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {

            Glide.with(activity)
                    .load(photoFile)
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(crlimg_profile);
            Log.e("response", "" + path);
        } else if (resultCode == RESULT_OK) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("foodstar", MODE_PRIVATE);
            str_latitude = sharedPreferences.getString("latitude", null);
            str_longitude = sharedPreferences.getString("longitude", null);
            str_address = sharedPreferences.getString("address",null);
            Log.e("response", str_latitude+"////"+str_longitude+"///"+str_address);

            edt_loaction.setText(data.getStringExtra("address"));
        }
    }

    /**
     * Returns fresh decode options: a full decode (not bounds only) into ARGB_4444, which uses two
     * bytes per pixel. A 1000x1000 image then takes about 2 MB instead of the 4 MB that ARGB_8888
     * would need.
     */
    private static BitmapFactory.Options provideCompressionBitmapFactoryOptions() {
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        bitmapFactoryOptions.inJustDecodeBounds = false;
        bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;

        return bitmapFactoryOptions;
    }

    /**
     * The name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp in the default locale. createTempFile
     * adds generated characters before ".jpg", so two captures in the same second still get
     * different files. The result of mkdirs is not checked; if the public Pictures/pics folder
     * cannot be created, createTempFile throws IOException, which takePicture catches.
     */
    public File createImageFileWith() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp;
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "pics");
        storageDir.mkdirs();
        return File.createTempFile(imageFileName,
                ".jpg",
                storageDir);
    }

    /**
     * Shared by the initial load, the save button and OTP verification. On an HTTP success with a
     * body, a non-empty server message is toasted, and the first boy_details entry is written to
     * preferences (phone, coordinates and address trimmed) and shown in the four fields. Other
     * responses toast "Details", and failures are only logged. The loader is closed first on every
     * path.
     */
    private void profileedit_Process(HashMap<String, RequestBody> map, MultipartBody.Part body) {
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);
        Call<Login> call = service.profileedit(map, body);
        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                closeloader();
                if (response.body() != null && response.isSuccessful()) {
                    List<Login.Boy_details> details = response.body().getBoy_details();

                    if (response.body().getMessage() != null && !response.body().getMessage().equalsIgnoreCase("")) {
                        Toast.makeText(activity, response.body().getMessage() + "", Toast.LENGTH_SHORT).show();
                    }

                    SharedPreferences sharedPreferences = activity.getSharedPreferences("foodstar", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    editor.putString("user_name", details.get(0).getUsername());
                    editor.putString("user_email", details.get(0).getEmail());
                    editor.putString("user_phone_number",details.get(0).getPhone_number().trim());
                    editor.putString("latitude",details.get(0).getLatitude().trim());
                    editor.putString("longitude",details.get(0).getLongitude().trim());
                    editor.putString("address",details.get(0).getAddress().trim());


                    // commit writes synchronously before the fields are updated, unlike the apply
                    // used at logout.
                    editor.commit();
                    edt_name_acc.setText(details.get(0).getUsername());
                    edt_loaction.setText(details.get(0).getAddress());
                    edt_mobile.setText(details.get(0).getPhone_number());
                    edt_mail.setText(details.get(0).getEmail());
                } else {
                    Toast.makeText(activity, "Details", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                closeloader();
                Log.d("onFailure", t.toString());
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or outside taps; it closes only through Cancel or a
     * valid submit. Checks run in order: old, new and confirm non-empty, new equals confirm, new
     * differs from old, all on trimmed text. For example, old "abc" with new and confirm "abc"
     * gives the "Please Enter a New Password" toast and leaves the dialog open.
     */
    public void Change_Password() {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.change_password, null);
        TextView txt_change_psw = (TextView) alertLayout.findViewById(R.id.txt_change_psw);
        EditText edt_old_psw = (EditText) alertLayout.findViewById(R.id.edt_old_psw);
        EditText edt_new_psw = (EditText) alertLayout.findViewById(R.id.edt_new_psw);
        EditText edt_new_cn_psw = (EditText) alertLayout.findViewById(R.id.edt_new_cn_psw);
        Button btn_save_new_psw = (Button) alertLayout.findViewById(R.id.btn_save_new_psw);
        Button btn_cancel = (Button) alertLayout.findViewById(R.id.btn_cancel);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);


        txt_change_psw.setTypeface(centurygothic);
        edt_old_psw.setTypeface(centurygothic);
        edt_new_psw.setTypeface(centurygothic);
        edt_new_cn_psw.setTypeface(centurygothic);
        btn_save_new_psw.setTypeface(centurygothic);
        btn_cancel.setTypeface(centurygothic);

        alert.setView(alertLayout);
        alert.setCancelable(false);

        AlertDialog dialog = alert.create();
        dialog.show();

        btn_save_new_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old_psw = edt_old_psw.getText().toString().trim();
                String new_psw = edt_new_psw.getText().toString().trim();
                String new_cn_psw = edt_new_cn_psw.getText().toString().trim();

                if (old_psw.length() == 0) {
                    edt_old_psw.setError("Please input the old password");
                } else if (new_psw.length() == 0) {
                    edt_new_psw.setError("Please input the new password");
                } else if (new_cn_psw.length() == 0) {
                    edt_new_cn_psw.setError("Please input the confirm password");
                } else if (new_psw.equals(new_cn_psw)) {
                    if (!new_psw.equals(old_psw)) {
                        // The dialog is dismissed before the request, so the loader alone covers
                        // the wait.
                        dialog.dismiss();

                        HashMap<String, String> map = new HashMap<>();
                        map.put("boy_id", user_id);
                        map.put("old_password", old_psw);
                        map.put("new_password", new_psw);
                        map.put("confirm_password", new_cn_psw);

                        showloader();
                        changepsw_Process(map);

                    } else {
                        Toast.makeText(activity, "Please Enter a New Password", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(activity, "New and Confirm Password Mismatch", Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * show is wrapped so that an exception from it is printed rather than thrown. The fonts and
     * button listeners are still set up afterwards. The dialog cannot be cancelled, so it closes
     * only through one of its buttons or when the activity ends.
     */
    public void Logout_Dialog() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.logout_dialog, null);
        TextView txt_are_you_sure = (TextView) alertLayout.findViewById(R.id.txt_are_you_sure);
        Button btn_yes_log = (Button) alertLayout.findViewById(R.id.btn_yes_log);
        Button btn_no_log = (Button) alertLayout.findViewById(R.id.btn_no_log);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setView(alertLayout);
        alert.setCancelable(false);

        AlertDialog dialog = alert.create();
        try{
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

        txt_are_you_sure.setTypeface(centurygothic);
        btn_yes_log.setTypeface(centurygothic);
        btn_no_log.setTypeface(centurygothic);

        // Starts the logout call without waiting for it, clears every preference asynchronously
        // with apply, opens LoginActivity, finishes the host activity and stops LocationService.
        // The call's callback touches no UI, so it can complete after the activity is gone.
        btn_yes_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutApi(user_id);

                SharedPreferences sharedPreferences = activity.getSharedPreferences("foodstar", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.apply();

                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
                activity.finish();
                activity.stopService(new Intent(activity, LocationService.class));
            }
        });
        btn_no_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Toasts the server's message whenever a body exists, regardless of HTTP status, so the server
     * reports both success and rejection through that message. Only a missing body shows the
     * generic toast.
     */
    private void changepsw_Process(HashMap<String, String> map) {
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);
        Call<AcceptOrder> call = service.changepsw(map);
        call.enqueue(new Callback<AcceptOrder>() {
            @Override
            public void onResponse(Call<AcceptOrder> call, Response<AcceptOrder> response) {
                closeloader();
                if (response.body() != null) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AcceptOrder> call, Throwable t) {
                closeloader();
                Log.d("onFailure", t.toString());
            }
        });
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole activity window ignore touches, not just this fragment.
     * Every call must be matched by closeloader. Here that happens in both callbacks of
     * profileedit_Process and changepsw_Process; the OTP and logout calls never start the loader.
     */
    public void showloader() {
        // Block touches while the request is running
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        rotateloading.start();
    }

    public void closeloader() {
        // Clears only the touch-blocking flag; other window flags stay as they were.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        rotateloading.stop();
    }

    /**
     * Tells the server the user logged out. A successful body is only printed to standard output
     * and a failure is only logged, so the local logout goes ahead either way.
     */
    private void LogoutApi(String user_id) {
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = service.LogoutApi(user_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    System.out.println("entet the response body in android" + response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Log.d("onFailure", t.toString());
            }
        });
    }
}
