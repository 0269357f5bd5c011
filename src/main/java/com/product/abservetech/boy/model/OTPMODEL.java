/*
 * Maps a reply holding an id, a message, an otp value, a time and a rider id. All are strings that
 * Gson sets from the matching keys and leaves null when a key is absent.
 */
package com.product.abservetech.boy.model;

import com.google.gson.annotations.SerializedName;

public class OTPMODEL {
    @SerializedName("id")
    private String id;
    @SerializedName("message")
    private String message;
    @SerializedName("otp")
    private String otp;
    @SerializedName("time")
    private String time;
    @SerializedName("boy_id")
    private String boy_id;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getOtp() {
        return otp;
    }

    public String getTime() {
        return time;
    }

    public String getBoy_id() {
        return boy_id;
    }
}
