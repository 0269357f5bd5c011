/*
 * Shows the delivery person's accepted orders and lets them hand each one over, track it on a map
 * or call the customer. When the view is created, the user id is read from private preferences
 * and, if a network is present, the order list is requested. A pull to refresh repeats that
 * request. Each list reply rebuilds the row adapter, switches between the list and the empty
 * message, and writes the current GPS position to one Firebase location per order. A hand-over tap
 * posts that order and, on success, reloads the list, so the two requests chain through shared
 * fields. showloader and closeloader bracket every request, blocking touches on the whole window
 * until a callback releases it.
 */
package com.product.abservetech.boy.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.product.abservetech.boy.R;
import com.product.abservetech.boy.Reference.MapActivity_Tracking;
import com.product.abservetech.boy.activity.BottomActivity;
import com.product.abservetech.boy.model.AcceptOrder;
import com.product.abservetech.boy.others.GPSTracker;
import com.product.abservetech.boy.others.Network_detector;
import com.product.abservetech.boy.restapi.ApiClient;
import com.product.abservetech.boy.restapi.ApiInterface;
import com.victor.loading.rotate.RotateLoading;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcceptedFragment extends Fragment {
    RecyclerView rclyr_accept_order;
    TextView txt_no_accept_order;
    /**
     * Checked only before the first load in onCreateView; refreshes and taps send requests without
     * asking it.
     */
    Network_detector detect=new Network_detector();
    RotateLoading rotateLoading;
    /**
     * user_id is sent as boy_id in every request and forms part of each Firebase path; it stays
     * null if the preferences hold no value.
     */
    String  user_id,username,useremail,userphone,userdob,cus_id;
    Typeface centurygothic;
    Activity activity;
    /**
     * Replaced by each list reply; the row adapter keeps its own reference to the list it was
     * built with.
     */
    List<AcceptOrder.OrderDetail> order_detailses;
    Acceptorderadapter acceptorderadapter;
    SwipeRefreshLayout  swipeRefreshLayout;
    /**
     * Reassigned once per order on each list reply, so after the loop it points at the last
     * order's location.
     */
    Firebase reference_add;
    /**
     * Last fix read from the tracker, stored as boxed values and written as text into the Firebase
     * map.
     */
    Double latitude,longitude;
    GPSTracker gpsTracker;
    /**
     * Request code passed to requestPermissions; the grant or denial comes back with this code in
     * the activity's permission result callback.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    public static NewOrderFragment newInstance() {
        NewOrderFragment fragment = new NewOrderFragment();
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means layout parameters on the layout's root element are not
        // applied against a parent.
        final View view = inflater.inflate(R.layout.fragment_acceptorder, null, false);
        // Kept in a field because the network callbacks, both adapters and the loader methods use
        // it after onCreateView returns.
        activity=getActivity();
        // Loaded once per view creation and shared by the empty-state text and every row in both
        // adapters.
        centurygothic=Typeface.createFromAsset(activity.getAssets(),"centurygothic.ttf");
        // The permission request is asynchronous, so the GPS tracker below can be created before
        // the user answers; the boolean result is not used here.
        getPermissionToReadUserLocation();
        // The Firebase client needs the Android context before any Firebase reference is built,
        // which happens later in the list callback.
        Firebase.setAndroidContext(activity);
        gpsTracker=new GPSTracker(activity);
        // Missing keys give null. The other profile values are read but only user_id is used in
        // this class.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("foodstar", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", null);
        username = sharedPreferences.getString("user_name", null);
        useremail = sharedPreferences.getString("user_email", null);
        userphone = sharedPreferences.getString("user_phone_number", null);
        userdob = sharedPreferences.getString("user_dob", null);
        rclyr_accept_order=(RecyclerView)view.findViewById(R.id.rclyr_accept_order);
        txt_no_accept_order=(TextView)view.findViewById(R.id.txt_no_accept_order);
        rotateLoading=(RotateLoading) view.findViewById(R.id.rotateloading_accept);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_container1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rclyr_accept_order.setLayoutManager(layoutManager);
        // Without a network, only a toast is shown and the list, loader and empty text keep their
        // layout state.
        if (detect.isNetworkAvailable(activity)) {
            HashMap<String,String> params1=new HashMap<String, String >();
            params1.put("boy_id",user_id);

            // Every path through acceptorder_Process's callbacks calls closeloader, which pairs
            // with this call.
            showloader();
            acceptorder_Process(params1);
        } else {
            Toast.makeText(activity, R.string.network, Toast.LENGTH_SHORT).show();
        }
        txt_no_accept_order.setTypeface(centurygothic);

        // A refresh reuses the same request without a network check; a failed call reaches
        // onFailure, which still stops both spinners.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                HashMap<String,String> params1=new HashMap<String, String >();
                params1.put("boy_id",user_id);

                showloader();
                acceptorder_Process(params1);
            }
        });
        // Toggles the host activity's bottom bar through its static methods on each change of
        // scroll state.
        rclyr_accept_order.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // show the bottom bar only while the list is idle
                if(newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    BottomActivity.bottomOpened();
                }
                else
                {
                    BottomActivity.bottomClosed();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Log.e("sdkhsdsdsd",dx+"=="+dy);
            }
        });
        return view;
    }
    /**
     * Fetches the accepted orders for the boy_id in params1 and rebuilds the list from the reply.
     * It is also the second step after a successful hand-over, which is why it is the one that
     * closes the loader.
     */
    private void acceptorder_Process(HashMap<String,String> params1){
        // A new service object is created from the shared client for each request.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AcceptOrder> call = apiService.acceptOrder(params1);
        // Retrofit runs the call off the main thread and, on Android, delivers both callbacks on
        // the main thread, so views can be touched directly.
        call.enqueue(new Callback<AcceptOrder>() {
            @Override
            public void onResponse(Call<AcceptOrder> call, Response<AcceptOrder> response) {
                // Both indicators are stopped before any other check, so every reply, including
                // one with a null body, releases the window.
                closeloader();
                swipeRefreshLayout.setRefreshing(false);
                // A null body, such as from a non-2xx response, leaves the list as it was.
                if (response.body() == null) {
                    return;
                }
                order_detailses=response.body().getOrderDetails();
                // An empty order list shows only the message; the previous adapter stays on the
                // hidden list.
                if(order_detailses.size()==0){
                    txt_no_accept_order.setVisibility(View.VISIBLE);
                    rclyr_accept_order.setVisibility(View.GONE);
                }else {
                    txt_no_accept_order.setVisibility(View.GONE);
                    rclyr_accept_order.setVisibility(View.VISIBLE);

                    // A fresh adapter per reply means rows are rebuilt from scratch rather than
                    // updated in place.
                    acceptorderadapter = new Acceptorderadapter(getContext(), order_detailses);
                    rclyr_accept_order.setAdapter(acceptorderadapter);

                    // The position is written once per list response for each order's customer, and
                    // only when the tracker has a fix. Otherwise the settings dialog opens and
                    // nothing is written for this load.
                    if (gpsTracker.canGetLocation()) {
                        latitude = gpsTracker.getLatitude();
                        longitude = gpsTracker.getLongitude();
                        Log.d("canGetLocationTacking", "" + latitude + longitude);
                        Map<String, String> map = new HashMap<String, String>();
                        // Keys "0" and "1" hold latitude and longitude as text, e.g. latitude
                        // 12.97 becomes "12.97". The same map is written to every order's
                        // location.
                        map.put("0", "" + latitude);
                        map.put("1", "" + longitude);
                        for (AcceptOrder.OrderDetail order : order_detailses) {
                            // publish the current position of the delivery boy for the customer
                            reference_add = new Firebase("https://tracking-db.example/boy/" + user_id+"_"+order.getCustId());
                            reference_add.setValue(map);
                        }
                    } else {
                        gpsTracker.showSettingsAlert();
                    }
                }
            }
            @Override
            public void onFailure(Call<AcceptOrder> call, Throwable t) {
                // On a network or parsing failure the list stays as it was and only the log
                // records the cause.
                closeloader();
                swipeRefreshLayout.setRefreshing(false);
                Log.d("onFailure", t.toString());
            }
        });
    }
    /**
     * Sends the hand-over for one order. On success the loader is not closed here: the list reload
     * that follows closes it in its own callbacks. On an error reply or a failure the loader is
     * closed and the list is left as it was.
     */
    private void delivery_Process(HashMap<String,String> params){
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The hand-over reply is parsed into the same AcceptOrder type, of which only the message
        // is read.
        Call<AcceptOrder> call = apiService.orderdelivery(params);
        call.enqueue(new Callback<AcceptOrder>() {
            @Override
            public void onResponse(Call<AcceptOrder> call, Response<AcceptOrder> response) {
                if (response.body() == null) {
                    closeloader();
                    Toast.makeText(activity,"Something went wrong",Toast.LENGTH_LONG).show();
                    return;
                }
                // The server's message is shown as it arrives, whatever the outcome it describes.
                Toast.makeText(activity,response.body().getMessage(),Toast.LENGTH_LONG).show();

                // Only boy_id is sent for the reload, matching the first load and the refresh.
                HashMap<String,String> params1=new HashMap<String, String >();
                params1.put("boy_id",user_id);
                acceptorder_Process(params1);
            }
            @Override
            public void onFailure(Call<AcceptOrder> call, Throwable t) {
                closeloader();
                Log.d("onFailure", t.toString());
            }
        });
    }
    // blocks touches on the window while a request is running
    public void showloader(){
        // While the flag is set, the whole window ignores touches, so a hand-over cannot be tapped
        // twice during a request.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        rotateLoading.start();
    }
    public void closeloader(){
        // Clearing a flag that is not set does nothing, so an extra close call does no harm.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        rotateLoading.stop();
    }
    /**
     * Binds one accepted order per row, with a nested list of its food items and buttons for
     * hand-over, tracking and calling.
     */
    public class Acceptorderadapter extends RecyclerView.Adapter<Acceptorderadapter.MyViewHolder> {
        Context context;
        List<AcceptOrder.OrderDetail> order_detailses;
        /**
         * Stores the caller's list reference; row count and bindings follow that list.
         */
        public Acceptorderadapter( Context context,List<AcceptOrder.OrderDetail> order_detailses) {
            this.context=context;
            this.order_detailses=order_detailses;

        }

        @Override
        public Acceptorderadapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching lets the row use the parent's layout
            // parameters while RecyclerView adds it itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_acceptorder, parent, false);

            return new Acceptorderadapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(Acceptorderadapter.MyViewHolder holder, final int position) {
            // Fonts are reapplied on every bind even though they do not change between orders.
            holder.txt_orderid.setTypeface(centurygothic);
            holder.txt_cgst_price.setTypeface(centurygothic);
            holder.txt_sgst_price.setTypeface(centurygothic);
            holder.txt_sgst.setTypeface(centurygothic);
            holder.txt_cgst.setTypeface(centurygothic);
            holder.txt_total.setTypeface(centurygothic);
            holder.txt_total_price.setTypeface(centurygothic);
            holder.txt_hand_over.setTypeface(centurygothic);
            holder.txt_decline.setTypeface(centurygothic);
            holder.txt_accept.setTypeface(centurygothic);
            holder.txt_rest_name.setTypeface(centurygothic);
            holder.txt_deliver_Addrs.setTypeface(centurygothic);
            holder.txt_item_counts.setTypeface(centurygothic);
            holder.txt_del_time.setTypeface(centurygothic);
            holder.txt_del_date.setTypeface(centurygothic);
            holder.txt_tracker.setTypeface(centurygothic);
            holder.txt_after_handover.setTypeface(centurygothic);
            holder.boy_name.setTypeface(centurygothic);
            holder.txt_pay_type.setTypeface(centurygothic);
            holder.txt_pay_type_value.setTypeface(centurygothic);
            holder.txt_notes_label.setTypeface(centurygothic);
            // The row layout has both a new-order block and a menu block; accepted orders always
            // hide the first and show the second.
            holder.lyt_neworder.setVisibility(View.GONE);
            holder.lyt_menus.setVisibility(View.VISIBLE);
            // The nested food list gets a new layout manager on each bind, before its adapter is
            // set.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            holder.recyler_orderlist.setLayoutManager(layoutManager);

            holder.txt_rest_name.setSelected(true);
            holder.txt_notes.setText(order_detailses.get(position).getOrder_note());
            // A null or empty delivery type hides the value view. The label stays visible, and the
            // view is never made visible again in this method.
            if(order_detailses.get(position).getDeliveryType()!=null&&!order_detailses.get(position).getDeliveryType().equalsIgnoreCase(""))
            {
                holder.txt_pay_type_value.setText(""+ order_detailses.get(position).getDeliveryType());
            }
            else
            {
                holder.txt_pay_type_value.setVisibility(View.GONE);
            }
            // The order id is prefixed as text, e.g. id "105" shows "Order # 105".
            holder.txt_orderid.setText("Order # "+order_detailses.get(position).getOrderid());
            holder.txt_del_time.setText(order_detailses.get(position).getTime());
            holder.txt_del_date.setText(order_detailses.get(position).getDate());
            holder.txt_rest_name.setText(order_detailses.get(position).getResName()+","+ order_detailses.get(position).getResLocation());
            // Name and address are joined with a comma after a fixed prefix, so a null part shows
            // as the text "null".
            holder.txt_deliver_Addrs.setText("Deliver to : "+order_detailses.get(position).getCustName()+","+ order_detailses.get(position).getCustAddress());
            holder.txt_item_counts.setText(order_detailses.get(position).getItemsCount()+" items");
            holder.txt_total_price.setText("\u20b9 "+ order_detailses.get(position).getGrandTotal());
            holder.txt_cgst_price.setText("\u20b9 "+ order_detailses.get(position).getCGST());
            holder.txt_sgst_price.setText("\u20b9 "+ order_detailses.get(position).getSGST());
            // Overwritten by each bind, so it holds the customer id of the last row bound, not of
            // any row the user tapped.
            cus_id=String.valueOf(order_detailses.get(position).getCustId());
            // A non-empty phone means the order still needs delivering, so hand-over, tracker and
            // call controls appear. Otherwise the after-handover text replaces the call row, and
            // hand-over and tracker keep their layout visibility.
            if(order_detailses.get(position).getCustPhone()!=null&&!order_detailses.get(position).getCustPhone().equalsIgnoreCase("")){
                holder.txt_hand_over.setVisibility(View.VISIBLE);
                holder.txt_tracker.setVisibility(View.VISIBLE);
                holder.lyt_call.setVisibility(View.VISIBLE);
                holder.txt_after_handover.setVisibility(View.GONE);
            }else {
                holder.lyt_call.setVisibility(View.GONE);
                holder.txt_after_handover.setVisibility(View.VISIBLE);
            }
            // With no food items, no adapter is set, so the nested list stays empty and only the
            // position is logged.
            if (order_detailses.get(position).getFood().size()==0) {

                Log.e("posititon", position+"");

            } else {

                FoodAdapter foodAdapter=new FoodAdapter(order_detailses.get(position).getFood());
                holder.recyler_orderlist.setAdapter(foodAdapter);
            }
            // position is captured at bind time; the handler sends that order's id together with
            // the boy id.
            holder.txt_hand_over.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    HashMap<String,String> params1=new HashMap<String, String >();
                    params1.put("boy_id",user_id);
                    params1.put("order_id",order_detailses.get(position).getOrderid());
                    // The loader stays up across both the hand-over request and the reload it
                    // triggers.
                    showloader();
                    delivery_Process(params1);
                }
            });
            holder.txt_tracker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the tracking map with the customer id and the customer's latitude and
                    // longitude as extras.
                    Intent intent=new Intent(activity,MapActivity_Tracking.class);
                    intent.putExtra("cus_id",order_detailses.get(position).getCustId());
                    intent.putExtra("lat",order_detailses.get(position).getCustLat());
                    intent.putExtra("lng",order_detailses.get(position).getCustLang());
                    startActivity(intent);
                    Log.e("datas...!",order_detailses.get(position).getCustId()+"--"+order_detailses.get(position).getCustLat()+"--"+order_detailses.get(position).getCustLang());
                }
            });

            holder.img_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The phone is checked again on tap, so an empty number opens nothing.
                    if (order_detailses.get(position).getCustPhone()!=null&&!order_detailses.get(position).getCustPhone().equalsIgnoreCase("")) {

                        // ACTION_DIAL opens the dialer with the number filled in, e.g.
                        // "tel:9876543210", and needs no call permission since the user places the
                        // call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + order_detailses.get(position).getCustPhone()));

                        startActivity(intent);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the list given to the constructor, not the fragment's field, which a later
            // reply may replace.
            return order_detailses.size();
        }
        // a distinct view type per row keeps holders from being reused across orders
        @Override
        public int getItemViewType(int position)
        {
            return position;
        }

        /**
         * Looks up each child view once, when the holder is created, so binding only sets values.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_orderid,txt_cgst_price,txt_sgst_price,txt_cgst,txt_sgst,txt_total,txt_total_price,txt_hand_over,txt_tracker,txt_after_handover,txt_decline,txt_accept,txt_del_time,txt_del_date,boy_name
                    ,txt_pay_type,txt_pay_type_value,txt_notes,  txt_notes_label;
            RelativeLayout lyt_neworder;
            LinearLayout lyt_notes,lyt_menus,lyt_call;
            TextView txt_rest_name,txt_deliver_Addrs,txt_item_counts;
            ImageButton img_call;
            RecyclerView recyler_orderlist;

            public MyViewHolder(View view) {
                super(view);
                txt_orderid = (TextView) view.findViewById(R.id.txt_orderid);
                txt_cgst_price = (TextView) view.findViewById(R.id.txt_cgst_price);
                txt_sgst_price = (TextView) view.findViewById(R.id.txt_sgst_price);
                txt_cgst = (TextView) view.findViewById(R.id.txt_cgst);
                txt_sgst = (TextView) view.findViewById(R.id.txt_sgst);
                txt_total = (TextView) view.findViewById(R.id.txt_total);
                txt_total_price = (TextView) view.findViewById(R.id.txt_total_price);
                txt_hand_over = (TextView) view.findViewById(R.id.txt_hand_over);
                txt_tracker = (TextView) view.findViewById(R.id.txt_tracker);
                txt_after_handover = (TextView) view.findViewById(R.id.txt_after_handover);
                txt_decline = (TextView) view.findViewById(R.id.txt_decline);
                txt_accept = (TextView) view.findViewById(R.id.txt_accept);
                txt_del_time = (TextView) view.findViewById(R.id.txt_del_time);
                txt_del_date = (TextView) view.findViewById(R.id.txt_del_date);
                boy_name = (TextView) view.findViewById(R.id.boy_name);
                txt_pay_type = (TextView) view.findViewById(R.id.txt_pay_type);
                txt_pay_type_value = (TextView) view.findViewById(R.id.txt_pay_type_value);
                txt_notes = (TextView) view.findViewById(R.id.txt_notes);
                txt_notes_label = (TextView) view.findViewById(R.id.txt_notes_label);

                lyt_neworder=(RelativeLayout)view.findViewById(R.id.lyt_neworder);

                txt_rest_name=(TextView)view.findViewById(R.id.txt_rest_name);
                txt_deliver_Addrs=(TextView)view.findViewById(R.id.txt_deliver_Addrs);
                txt_item_counts=(TextView)view.findViewById(R.id.txt_item_counts);
                img_call=(ImageButton)view.findViewById(R.id.img_call);

                lyt_notes = (LinearLayout) view.findViewById(R.id.lyt_notes);
                lyt_menus = (LinearLayout) view.findViewById(R.id.lyt_menus);
                lyt_call = (LinearLayout) view.findViewById(R.id.lyt_call);
                recyler_orderlist= (RecyclerView) view.findViewById(R.id.recyler_orderlist);

            }
        }
    }
    /**
     * Lists the food lines of one order inside a row of the order list.
     */
    public class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.MyViewHolder1> {
        List<AcceptOrder.Food> foods;
        /**
         * Keeps the order's own food list, so each row's nested list shows only that order's
         * items.
         */
        public FoodAdapter(List<AcceptOrder.Food> foods) {
            this.foods=foods;

        }

        @Override
        public FoodAdapter.MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.acceptorderfood, parent, false);


            return new FoodAdapter.MyViewHolder1(itemView);
        }

        @Override
        public void onBindViewHolder(FoodAdapter.MyViewHolder1 holder, int position) {
            // The fragment's shared font is used, so this adapter depends on onCreateView having
            // run first.
            holder.txt_item.setTypeface(centurygothic);
            holder.txt_item_count.setTypeface(centurygothic);
            holder.txt_price.setTypeface(centurygothic);


            // The inner list gets a layout manager but no adapter here, so it shows nothing from
            // this class.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            holder.recyler_custom.setLayoutManager(layoutManager);

            holder.txt_item.setText(foods.get(position).getFoodItem());
            // Shows quantity and unit price joined by an "X", e.g. "2X150", before the line total
            // is computed.
            holder.txt_item_count.setText(foods.get(position).getQuantity()+"X"+ foods.get(position).getPrice());
            // Quantity "2" with price "150" gives 300, shown as "₹ 300"; with price "150.25" it
            // gives "₹ 300.5".
            BigDecimal count=new BigDecimal(foods.get(position).getQuantity());
            BigDecimal price=new BigDecimal(foods.get(position).getPrice());
            BigDecimal total=  count.multiply(price);
            // stripTrailingZeros can switch to exponent form, turning 300 into 3E+2; toPlainString
            // writes it back as "300" for display.
            holder.txt_price.setText("\u20b9 "+total.stripTrailingZeros().toPlainString());


        }

        @Override
        public int getItemCount() {
            // Throws if the food list is null; an empty list gives zero rows.
            return foods.size();
        }

        /**
         * Holds the three text views of a food line and an inner list that this class does not
         * fill.
         */
        public class MyViewHolder1 extends RecyclerView.ViewHolder {

            public TextView txt_item,txt_item_count,txt_price;
            RecyclerView recyler_custom;
            public MyViewHolder1(View view) {
                super(view);
                txt_item=(TextView)view.findViewById(R.id.txt_item);
                txt_item_count=(TextView)view.findViewById(R.id.txt_item_count);
                txt_price=(TextView)view.findViewById(R.id.txt_price);
                recyler_custom=(RecyclerView)view.findViewById(R.id.recyler_custom);



            }

        }
    }

    /**
     * Returns true at once when fine location is already granted. Otherwise it starts the system
     * request and returns false; the outcome arrives later through the activity's permission
     * result callback with MY_PERMISSIONS_REQUEST_LOCATION.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean getPermissionToReadUserLocation() {


        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // When a rationale should be shown, both fine and coarse location are requested;
            // otherwise only fine location is asked for. No rationale is displayed in either
            // branch.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
            // False means only that a request was started, not that the user refused.
            return false;
        }
        return true;

    }

}
