/*
 * Declares the Retrofit endpoints for the delivery app's server, covering sign-in, registration,
 * password and OTP flows, order lists, order status changes, location updates, logout and profile
 * editing. Each method only builds a Call, and the caller must enqueue or execute it. Retrofit
 * posts to each path relative to its base URL. Most methods take a HashMap sent as form fields, so
 * its keys must match the server's field names, since nothing here checks them.
 */
package com.product.abservetech.boy.restapi;

import com.product.abservetech.boy.model.AcceptOrder;
import com.product.abservetech.boy.model.DetailsOrders;
import com.product.abservetech.boy.model.History;
import com.product.abservetech.boy.model.Login;
import com.product.abservetech.boy.model.NewOrder;
import com.product.abservetech.boy.model.OTPMODEL;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiInterface {

    /**
     * Each map entry becomes one url-encoded form field, and Retrofit rejects a map containing a
     * null key or value when building the request.
     */
    @FormUrlEncoded
    @POST("partner/deliverysignin?")
    Call<Login> userLogIn(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("user/boyforgetpassword?")
    Call<OTPMODEL> userForgetPassword(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("user/boyresetpass?")
    Call<OTPMODEL> restepwd(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("partner/deliverycreate?")
    Call<Login> userRegister(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("user/deliveryboyneworders?")
    Call<NewOrder> newOrder(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("user/deliveryboyacceptedorders?")
    Call<AcceptOrder> acceptOrder(@FieldMap HashMap<String, String> hashMap);

    /**
     * Sends only boy_id, and the raw ResponseBody comes back unparsed, so the caller must close
     * it.
     */
    @FormUrlEncoded
    @POST("partner/boylogout?")
    Call<ResponseBody> LogoutApi(@Field("boy_id") String boy_id);

    /**
     * Sends a single orderid field, and the reply is parsed into DetailsOrders.
     */
    @FormUrlEncoded
    @POST("user/orderdetail?")
    Call<DetailsOrders> orderdetails(@Field("orderid") String orderid);

    /**
     * The accept, arrived, dispatch and decline calls all reply with the NewOrder shape, while the
     * delivered call replies with AcceptOrder.
     */
    @FormUrlEncoded
    @POST("user/boyorderaccept?")
    Call<NewOrder> orderAccept(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("user/boyorderdispatch?")
    Call<NewOrder> orderdispatch(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("user/boyarrivedrestaurant?")
    Call<NewOrder> arrivedrest(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("user/boyorderdecline?")
    Call<NewOrder> orderDecline(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("user/boyorderdelivered?")
    Call<AcceptOrder> orderdelivery(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("user/boychangepassword?")
    Call<AcceptOrder> changepsw(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("user/boyorderhistory?")
    Call<History> orderhistory(@FieldMap HashMap<String, String> hashMap);

    /**
     * Like logout, this returns a raw ResponseBody that the caller must close.
     */
    @FormUrlEncoded
    @POST("user/deliveryboylocationupdate?")
    Call<ResponseBody> getUpdateLocation(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("user/changenumbereotp?")
    Call<OTPMODEL> changenumber(@Field("phone_number") String phone_number);

    /**
     * Email and phone_number go as two separate form fields.
     */
    @FormUrlEncoded
    @POST("user/customercreateotp?")
    Call<OTPMODEL> createotp(@Field("email") String email, @Field("phone_number") String phone_number);

    @FormUrlEncoded
    @POST("user/changenumberresendotp?")
    Call<OTPMODEL> resendotp(@FieldMap HashMap<String, String> hashMap);

    @Multipart
    @POST("user/boyprofileedit?")
    Call<Login> profileedit(@PartMap HashMap<String, RequestBody> partMap, @Part MultipartBody.Part file);
}
