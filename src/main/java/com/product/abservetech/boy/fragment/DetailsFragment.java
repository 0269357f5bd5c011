/*
 * Shows one order's details: when its view is created it takes the order id that HistoryFragment
 * left in a static field and requests that order's details asynchronously. The reply fills the
 * price, customer and restaurant labels and a list of ordered items. The callback writes into view
 * fields bound in onCreateView, and the nested adapter draws one row per item from the list handed
 * to it.
 */
package com.product.abservetech.boy.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.product.abservetech.boy.R;
import com.product.abservetech.boy.model.DetailsOrders;
import com.product.abservetech.boy.restapi.ApiClient;
import com.product.abservetech.boy.restapi.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the labels found in onCreateView as fields so the asynchronous callback can fill them
 * later; the fragment takes no arguments and gets its order id only through
 * HistoryFragment.order_id_final.
 */
public class DetailsFragment extends Fragment {
    OrderItemadapter orderItemadapter;
    RecyclerView recy_order_details;
    String order_id;
    Context context;
    TextView txt_price, tot, admission, cgst, sgst, delcharge, discount, cus_emial, cus_mob, cusname,
            rest_name, txt_rest_loc, txt_rest_phone, tot_price;
    Typeface ProximaNovaRegular;

    public DetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a fragment with no arguments, so the order to show must already be in
     * HistoryFragment.order_id_final before this fragment's view is created.
     */
    public static DetailsFragment newInstance() {
        DetailsFragment fragment = new DetailsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_details, container, false);

        // Every label is bound before the request is sent because the callback writes to these
        // fields when the reply arrives.
        recy_order_details = (RecyclerView) view.findViewById(R.id.order_details_recy);
        tot = (TextView) view.findViewById(R.id.txt_tot_amt);
        admission = (TextView) view.findViewById(R.id.txt_admission_com);
        cgst = (TextView) view.findViewById(R.id.txt_cgst);
        sgst = (TextView) view.findViewById(R.id.txt_sgst);
        delcharge = (TextView) view.findViewById(R.id.txt_del_charge);
        discount = (TextView) view.findViewById(R.id.txt_discount);
        cus_emial = (TextView) view.findViewById(R.id.email_cus);
        cus_mob = (TextView) view.findViewById(R.id.phone_cus);
        cusname = (TextView) view.findViewById(R.id.name_cus);
        rest_name = (TextView) view.findViewById(R.id.txt_rest);
        txt_rest_loc = (TextView) view.findViewById(R.id.txt_rest_loc);
        txt_rest_phone = (TextView) view.findViewById(R.id.txt_rest_phone);
        tot_price = (TextView) view.findViewById(R.id.txt_tot);

        // The field is copied only when the static id is set, but the request below is sent with
        // the static value either way, so a null id still reaches the API call.
        if (HistoryFragment.order_id_final != null) {
            order_id = HistoryFragment.order_id_final;
        }

        System.out.println("order_id " + order_id);
        order_Details(HistoryFragment.order_id_final);
        // The callbacks read context when they run, not when the request is enqueued.
        context = getActivity();
        return view;
    }

    /**
     * Sends the details request for the given id off the main thread and handles the reply in the
     * callback; the labels stay as inflated until it returns.
     */
    private void order_Details(String final_order_id) {
        ApiInterface request = ApiClient.getClient().create(ApiInterface.class);
        Call<DetailsOrders> call = request.orderdetails(final_order_id);
        call.enqueue(new Callback<DetailsOrders>() {
            @Override
            public void onResponse(Call<DetailsOrders> call, Response<DetailsOrders> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A body id of "1" in any case marks success; any other id shows a generic
                        // toast, while an unsuccessful HTTP status or an empty body leaves the
                        // screen unchanged with no message.
                        if (response.body().getId().equalsIgnoreCase("1")) {
                            DetailsOrders.OrderDetail orderDetail = response.body().getOrderDetail();
                            List<DetailsOrders.OrderItem> item = response.body().getOrderDetail().getOrderItems();

                            // The layout manager is set before the adapter so the list can lay out
                            // rows as soon as it has data.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                                    context, LinearLayoutManager.VERTICAL, false);
                            recy_order_details.setLayoutManager(linearLayoutManager);
                            OrderItemadapter order_itemadapter = new OrderItemadapter(context, item);
                            recy_order_details.setAdapter(order_itemadapter);
                            // Each summary value comes from element 0 of the order, customer and
                            // restaurant lists and is set as the string received, with no
                            // formatting or currency sign added.
                            admission.setText(orderDetail.getOrder().get(0).getComsnPercentage());
                            cgst.setText(orderDetail.getOrder().get(0).getCgst());
                            sgst.setText(orderDetail.getOrder().get(0).getSgst());
                            delcharge.setText(orderDetail.getOrder().get(0).getDeliveryPrice());
                            tot.setText(orderDetail.getOrder().get(0).getTotalPrice());
                            tot_price.setText(orderDetail.getOrder().get(0).getGrandTotal());
                            discount.setText(orderDetail.getOrder().get(0).getOfferPrice());
                            cus_mob.setText(orderDetail.getCustomer().get(0).getPhoneNumber());
                            cus_emial.setText(orderDetail.getCustomer().get(0).getEmail());
                            cusname.setText(orderDetail.getCustomer().get(0).getUsername());
                            rest_name.setText(orderDetail.getRestaurant().get(0).getName());
                            txt_rest_phone.setText(orderDetail.getRestaurant().get(0).getPhone());
                            txt_rest_loc.setText(orderDetail.getRestaurant().get(0).getLocation());
                        } else {
                            Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<DetailsOrders> call, Throwable t) {
                // Transport failures are logged and reported with the shared network message; the
                // labels keep what they showed before.
                Log.d("onFailure", t.toString());
                Toast.makeText(context, R.string.network, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Draws one row per order item in list order; the row count equals the list size, so an empty
     * list shows no rows.
     */
    public class OrderItemadapter extends RecyclerView.Adapter<OrderItemadapter.MyViewHolder> {

        List<DetailsOrders.OrderItem> orderitems;
        Context context;

        public OrderItemadapter(Context context, List<DetailsOrders.OrderItem> orderitems) {
            this.orderitems = orderitems;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_order_details, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {


            holder.txt_item.setTypeface(ProximaNovaRegular);
            holder.txt_item_count.setTypeface(ProximaNovaRegular);
            holder.txt_price_val.setTypeface(ProximaNovaRegular);

            holder.txt_item.setText(orderitems.get(position).getFoodItem());
            // Joins quantity and unit price, so quantity "2" and price "120" give "2x ₹ 120".
            holder.txt_item_count.setText(orderitems.get(position).getQuantity() + "x ₹ " + orderitems.get(position).getPrice());
            // The price is shown as sent, so "120" shows "₹ 120" and "12.50" shows "₹ 12.50".
            holder.txt_price_val.setText("₹ " + orderitems.get(position).getPrice());


        }

        @Override
        public int getItemCount() {
            return orderitems.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_item, txt_item_count, txt_price_val;
            CheckBox chkbx;
            RecyclerView lyt_sub_item;

            /**
             * Looks up the three labels once per inflated row so binding does not search the view
             * tree again.
             */
            public MyViewHolder(View view) {
                super(view);
                txt_item = (TextView) view.findViewById(R.id.txt_item);
                txt_item_count = (TextView) view.findViewById(R.id.txt_item_count);
                txt_price_val = (TextView) view.findViewById(R.id.txt_price);

            }
        }
    }
}
