/*
 * Maps the backend's detail reply for one order: an id, plus an order_detail object whose four
 * keys each hold a JSON array of order figures, customers, restaurants or ordered items. Gson
 * fills the private fields through the SerializedName keys. Callers reach a single record by
 * taking an element of the matching list, so a missing or empty array must be checked first.
 * Ordered items reuse AcceptOrder.Food, so both replies share one item shape.
 */
package com.product.abservetech.boy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailsOrders {
    @SerializedName("id")
    private String id;
    @SerializedName("order_detail")
    private OrderDetail orderDetail;

    public String getId() {
        return id;
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public static class OrderDetail {
        @SerializedName("order")
        private List<Order> order;
        @SerializedName("customer")
        private List<Customer> customer;
        @SerializedName("restaurant")
        private List<Restaurant> restaurant;
        @SerializedName("order_items")
        private List<OrderItem> orderItems;

        public List<Order> getOrder() {
            return order;
        }

        public List<Customer> getCustomer() {
            return customer;
        }

        public List<Restaurant> getRestaurant() {
            return restaurant;
        }

        public List<OrderItem> getOrderItems() {
            return orderItems;
        }
    }

    public static class Order {
        /**
         * Commission percentage as sent. Like every figure in this class it is a string, and
         * nothing here computes a value from it.
         */
        @SerializedName("comsn_percentage")
        private String comsnPercentage;
        @SerializedName("cgst")
        private String cgst;
        @SerializedName("sgst")
        private String sgst;
        @SerializedName("delivery_price")
        private String deliveryPrice;
        /**
         * total_price, delivery_price, offer_price and grand_total are kept separately, and this
         * class derives none of them from the others.
         */
        @SerializedName("total_price")
        private String totalPrice;
        @SerializedName("grand_total")
        private String grandTotal;
        @SerializedName("offer_price")
        private String offerPrice;

        public String getComsnPercentage() {
            return comsnPercentage;
        }

        public String getCgst() {
            return cgst;
        }

        public String getSgst() {
            return sgst;
        }

        public String getDeliveryPrice() {
            return deliveryPrice;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getGrandTotal() {
            return grandTotal;
        }

        public String getOfferPrice() {
            return offerPrice;
        }
    }

    /**
     * Customer contact details as sent; any of them is null when its key is absent.
     */
    public static class Customer {
        @SerializedName("username")
        private String username;
        @SerializedName("email")
        private String email;
        @SerializedName("phone_number")
        private String phoneNumber;

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }

    public static class Restaurant {
        @SerializedName("name")
        private String name;
        @SerializedName("location")
        private String location;
        @SerializedName("phone")
        private String phone;

        public String getName() {
            return name;
        }

        public String getLocation() {
            return location;
        }

        public String getPhone() {
            return phone;
        }
    }

    /** An ordered food item, as in the accepted orders. */
    public static class OrderItem extends AcceptOrder.Food {
    }
}
