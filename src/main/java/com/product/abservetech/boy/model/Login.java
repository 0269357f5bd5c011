/*
 * Maps the login reply: an id, a message and a list of rider records. Gson fills the private
 * fields through the SerializedName keys. The list is null when boy_details is absent, so callers
 * check both the list and its size before reading an element.
 */
package com.product.abservetech.boy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Login {
    /**
     * This top-level id is a separate key from the rider's own id inside boy_details.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("message")
    private String message;
    @SerializedName("boy_details")
    private List<Boy_details> boy_details;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public List<Boy_details> getBoy_details() {
        return boy_details;
    }

    /**
     * One rider's profile as the reply carries it. Position arrives as latitude and longitude
     * strings, and the address and avatar are held as the text sent.
     */
    public static class Boy_details {
        @SerializedName("id")
        private String id;
        @SerializedName("username")
        private String username;
        @SerializedName("email")
        private String email;
        @SerializedName("phone_number")
        private String phone_number;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("latitude")
        private String latitude;
        @SerializedName("longitude")
        private String longitude;
        @SerializedName("address")
        private String address;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getAddress() {
            return address;
        }
    }
}
