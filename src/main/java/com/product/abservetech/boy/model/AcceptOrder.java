/*
 * Maps a backend reply made of a message and a list of order details, each holding restaurant,
 * customer and money values plus a list of food lines. Gson fills the private fields by reflection
 * through the SerializedName keys, so the JSON key, not the Java field name, must match the reply.
 * Any key missing from the reply leaves its field null.
 */
package com.product.abservetech.boy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AcceptOrder {
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply has no order_details key; an empty JSON array gives an empty list.
     */
    @SerializedName("order_details")
    private List<OrderDetail> orderDetails;

    public String getMessage() {
        return message;
    }

    public List<OrderDetail> getOrderDetails() {
        return orderDetails;
    }

    /**
     * One order as the reply lists it. Every value here is a string, counts and money included, so
     * callers must parse before doing arithmetic and must handle null or malformed text.
     */
    public static class OrderDetail {
        @SerializedName("orderid")
        private String orderid;
        @SerializedName("order_note")
        private String order_note;
        @SerializedName("delivery_type")
        private String deliveryType;
        @SerializedName("time")
        private String time;
        @SerializedName("date")
        private String date;
        @SerializedName("res_name")
        private String resName;
        @SerializedName("res_location")
        private String resLocation;
        @SerializedName("cust_name")
        private String custName;
        @SerializedName("cust_address")
        private String custAddress;
        @SerializedName("items_count")
        private String itemsCount;
        @SerializedName("grand_total")
        private String grandTotal;
        /**
         * cgst and sgst are held apart from grand_total, and this class does no arithmetic between
         * them.
         */
        @SerializedName("cgst")
        private String cGST;
        @SerializedName("sgst")
        private String sGST;
        @SerializedName("cust_id")
        private String custId;
        @SerializedName("cust_phone")
        private String custPhone;
        /**
         * Held as text like every other value; a caller that needs a number must parse it.
         */
        @SerializedName("cust_lat")
        private String custLat;
        @SerializedName("cust_lang")
        private String custLang;
        /**
         * Each entry is one food line; the list is null when the food key is missing.
         */
        @SerializedName("food")
        private List<Food> food;

        public String getOrderid() {
            return orderid;
        }

        public String getOrder_note() {
            return order_note;
        }

        public String getDeliveryType() {
            return deliveryType;
        }

        public String getTime() {
            return time;
        }

        public String getDate() {
            return date;
        }

        public String getResName() {
            return resName;
        }

        public String getResLocation() {
            return resLocation;
        }

        public String getCustName() {
            return custName;
        }

        public String getCustAddress() {
            return custAddress;
        }

        public String getItemsCount() {
            return itemsCount;
        }

        public String getGrandTotal() {
            return grandTotal;
        }

        public String getCGST() {
            return cGST;
        }

        public String getSGST() {
            return sGST;
        }

        public String getCustId() {
            return custId;
        }

        public String getCustPhone() {
            return custPhone;
        }

        public String getCustLat() {
            return custLat;
        }

        public String getCustLang() {
            return custLang;
        }

        public List<Food> getFood() {
            return food;
        }
    }

    /**
     * Also the base of DetailsOrders.OrderItem, so the keys food_item, quantity and price are read
     * the same way in both replies.
     */
    public static class Food {
        @SerializedName("food_item")
        private String foodItem;
        /**
         * quantity is a string too, so summing lines needs parsing first.
         */
        @SerializedName("quantity")
        private String quantity;
        @SerializedName("price")
        private String price;

        public String getFoodItem() {
            return foodItem;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getPrice() {
            return price;
        }
    }
}
