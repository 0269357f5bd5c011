/*
 * Maps a reply made of a message and a list of order summaries. Each summary carries an id, a
 * note, a date and time, restaurant and customer names and places, an item count and a grand
 * total. Every value is a string exactly as sent, and a missing key leaves its field null.
 */
package com.product.abservetech.boy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewOrder {
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply carries no order_details; an empty array yields an empty list.
     */
    @SerializedName("order_details")
    private List<OrderDetails> orderDetails;

    public String getMessage() {
        return message;
    }

    public List<OrderDetails> getOrderDetails() {
        return orderDetails;
    }

    public static class OrderDetails {
        /**
         * The key here is order_id, while AcceptOrder reads orderid, so parsing this reply as an
         * AcceptOrder would leave that id null.
         */
        @SerializedName("order_id")
        private String order_id;
        @SerializedName("order_note")
        private String order_note;
        @SerializedName("time")
        private String time;
        @SerializedName("date")
        private String date;
        @SerializedName("res_name")
        private String res_name;
        @SerializedName("res_location")
        private String res_location;
        @SerializedName("cust_name")
        private String cust_name;
        @SerializedName("cust_address")
        private String cust_address;
        /**
         * A string like every other value; parse it before using it as a number.
         */
        @SerializedName("items_count")
        private String items_count;
        @SerializedName("grand_total")
        private String grand_total;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_note() {
            return order_note;
        }

        public String getTime() {
            return time;
        }

        public String getDate() {
            return date;
        }

        public String getRes_name() {
            return res_name;
        }

        public String getRes_location() {
            return res_location;
        }

        public String getCust_name() {
            return cust_name;
        }

        public String getCust_address() {
            return cust_address;
        }

        public String getItems_count() {
            return items_count;
        }

        public String getGrand_total() {
            return grand_total;
        }
    }
}
