/*
 * Maps the rider's history reply: a list of past orders, each with an id, a status, an item count
 * and a nested object that carries the grand total, date and time. All values are strings as sent,
 * and Gson leaves null any field whose key is missing, including the nested object.
 */
package com.product.abservetech.boy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class History {
    @SerializedName("details")
    private List<Details> details;

    public List<Details> getDetails() {
        return details;
    }

    public static class Details {
        @SerializedName("oid")
        private String oid;
        /**
         * Kept as the raw status text; this class gives no meaning to its values.
         */
        @SerializedName("status")
        private String status;
        @SerializedName("total_quantity")
        private String total_quantity;
        /**
         * A single object rather than a list, so the total is reached through getOrder_details(),
         * which can return null.
         */
        @SerializedName("order_details")
        private OrderDetails order_details;

        public String getOid() {
            return oid;
        }

        public String getStatus() {
            return status;
        }

        public String getTotal_quantity() {
            return total_quantity;
        }

        public OrderDetails getOrder_details() {
            return order_details;
        }
    }

    public static class OrderDetails {
        @SerializedName("grand_total")
        private String grand_total;
        @SerializedName("date")
        private String date;
        @SerializedName("time")
        private String time;

        public String getGrand_total() {
            return grand_total;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }
    }
}
