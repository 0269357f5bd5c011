/*
 * Lists the new orders offered to the delivery account whose id is read from the "foodstar"
 * preferences, and lets each row be accepted or declined. The list loads through neworder_Process
 * in four cases: on creation when a network is present, on swipe-to-refresh, on each Filtertype
 * event received while the fragment is started, and after a successful decline. Each request sits
 * between showloader and closeloader, which block touches on the whole window while the spinner
 * runs. Accepting hands off to BottomActivity instead of reloading. The inner adapter binds one
 * order per row and reads user_id and the shared typeface from the fragment.
 */
package com.product.abservetech.boy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.product.abservetech.boy.EventBus.Filtertype;
import com.product.abservetech.boy.R;
import com.product.abservetech.boy.activity.BottomActivity;
import com.product.abservetech.boy.model.NewOrder;
import com.product.abservetech.boy.others.Network_detector;
import com.product.abservetech.boy.restapi.ApiClient;
import com.product.abservetech.boy.restapi.ApiInterface;
import com.victor.loading.rotate.RotateLoading;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewOrderFragment extends Fragment {

    /**
     * Connectivity is checked only for the first load; refreshes, events and row actions send
     * their requests without this check.
     */
    Network_detector detect = new Network_detector();
    Activity activity;
    /**
     * Read from preferences in onCreateView, and each one is null when its key is absent. Only
     * user_id is used here, as the boy_id of every request.
     */
    String user_id,username,useremail,userphone,userdob;
    Typeface centurygothic;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView rclyr_new_order;
    RotateLoading rotateloading;
    Context context;
    TextView txt_no_new_order;
    String cus_id;
    /**
     * A new adapter replaces this one on every non-empty load; it is never updated in place.
     */
    Neworderadapter neworderadapter;
    /**
     * Holds the list from the latest response, and the adapter keeps a reference to the same list
     * object.
     */
    List<NewOrder.OrderDetails> orderDetailses;
    public NewOrderFragment() {

    }

    public static NewOrderFragment newInstance() {



        return new NewOrderFragment();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_neworder, null, false);

        activity = getActivity();
        context = getActivity();

        // Uses the same preference file and keys that OrderFragment reads, so both screens see one
        // signed-in user.
        SharedPreferences preferences = getActivity().getSharedPreferences("foodstar", Context.MODE_PRIVATE);
        user_id = preferences.getString("user_id", null);
        username = preferences.getString("user_name", null);
        useremail = preferences.getString("user_email", null);
        userphone = preferences.getString("user_phone_number", null);
        userdob = preferences.getString("user_dob", null);
        // Loaded once per view and shared with the adapter, which applies it to every bound row.
        centurygothic = Typeface.createFromAsset(activity.getAssets(),"centurygothic.ttf");

        rclyr_new_order=(RecyclerView)v.findViewById(R.id.rclyr_new_order);
        rotateloading=(RotateLoading)v.findViewById(R.id.rotateloading_order);
        txt_no_new_order=(TextView) v.findViewById(R.id.txt_no_new_order);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL, false);

        rclyr_new_order.setLayoutManager(layoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);

       // Without a network only a toast is shown, so the list stays empty and the loader is never
       // started.
       if (detect.isNetworkAvailable(activity))

        {
            HashMap<String,String>params=new HashMap<>();

            params.put("boy_id",user_id);

            // Must run before the request, because the callbacks call closeloader to clear the
            // touch block that this call sets.
            showloader();


            neworder_Process(params);
            } else {
            Toast.makeText(activity, R.string.network, Toast.LENGTH_SHORT).show();
        }

        // Refresh skips the network check, and a failure ends in onFailure, which also stops the
        // refresh spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                HashMap<String,String>params=new HashMap<>();

                params.put("boy_id",user_id);

                showloader();
                neworder_Process(params);


            }
        });

        txt_no_new_order.setTypeface(centurygothic);

        rclyr_new_order.setOnScrollListener(new RecyclerView.OnScrollListener()
        {

                                                @Override
                                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                    super.onScrollStateChanged(recyclerView, newState);


                                                }

                                                @Override
                                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                    super.onScrolled(recyclerView, dx, dy);
                                                    Log.e("sdkhsdsdsd",dx+"=="+dy);
                                                }
                                            }
                );

        return v;
    }

    /**
     * Events arrive on the main thread, and only between onStart and onStop, since registration
     * lasts that long. The event's contents are ignored: any non-null Filtertype reloads the list
     * for the same boy_id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Filtertype event) {

        if(event !=null)
        {
            HashMap<String,String> params=new HashMap<>();

            params.put("boy_id",user_id);

            showloader();

            neworder_Process(params);

            // Clears any sticky Filtertype still held by the default bus once the reload has been
            // sent.
            EventBus.getDefault().removeStickyEvent(Filtertype.class);
        }

    }

    /**
     * Posts params to the new-order endpoint asynchronously. Retrofit on Android runs the
     * callbacks on the main thread, so they can touch views directly.
     */
    private void neworder_Process(HashMap<String,String> params) {
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);

        Call<NewOrder> call = service.newOrder(params);
        call.enqueue(new Callback<NewOrder>() {
            @Override
            public void onResponse(Call<NewOrder> call, Response<NewOrder> response) {


                // The loader and the refresh spinner stop before any check, so a null body still
                // releases the window.
                closeloader();
                swipeRefreshLayout.setRefreshing(false);
                // A null body, such as from a non-2xx response, leaves the list as it was.
                if (response.body() == null) {
                    return;
                }
                orderDetailses=response.body().getOrderDetails();

                // With zero orders, rclyr_new_order is hidden and txt_no_new_order is shown in its
                // place. With one or more orders, the reverse happens and a new adapter is
                // attached.
                if(orderDetailses.size()==0)
                {
                    txt_no_new_order.setVisibility(View.VISIBLE);
                    rclyr_new_order.setVisibility(View.GONE);
                }

                else
                {
                    txt_no_new_order.setVisibility(View.GONE);
                    rclyr_new_order.setVisibility(View.VISIBLE);

                     neworderadapter = new Neworderadapter(getContext(), orderDetailses);
                    rclyr_new_order.setAdapter(neworderadapter);

                }

            }

            @Override
            public void onFailure(Call<NewOrder> call, Throwable t) {
                // Network and parse failures are only logged, and the previous list stays on
                // screen.
                closeloader();
                swipeRefreshLayout.setRefreshing(false);
                Log.d("onFailure", t.toString());
            }
        });
    }

    /**
     * On a successful response this leaves the screen: it opens BottomActivity and finishes every
     * activity in this task below it. An error reply or a failure stops the loader here.
     */
    private void accept_Process(HashMap<String,String> params) {
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);

        Call<NewOrder> call = service.orderAccept(params);
        call.enqueue(new Callback<NewOrder>() {
            @Override
            public void onResponse(Call<NewOrder> call, Response<NewOrder> response) {

                // Both conditions are checked, so a 2xx reply with no body is also treated as an
                // error.
                if (!response.isSuccessful() || response.body() == null) {
                    closeloader();
                    Toast.makeText(activity,"Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }

            Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();

                Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();

                Intent i=new Intent(getActivity(), BottomActivity.class);
                startActivity(i);
                // finishAffinity exists only from API 16. On older versions the current activity
                // stays below BottomActivity.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                    getActivity().finishAffinity();
                }
            }

            @Override
            public void onFailure(Call<NewOrder> call, Throwable t) {
                closeloader();
                Log.d("onFailure", t.toString());
            }
        });
    }

    /**
     * Sends the decline and, on success, fetches the list again from the server.
     */
    private void decline_Process(HashMap<String,String> params) {
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);

        Call<NewOrder> call = service.orderDecline(params);
        call.enqueue(new Callback<NewOrder>() {
            @Override
            public void onResponse(Call<NewOrder> call, Response<NewOrder> response) {

                // Called first so that both the success branch and the error branch release the
                // touch block.
                closeloader();

                if (response.isSuccessful() && response.body() !=null) {

                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();

                    // This reload runs without showloader, so the window stays touchable while the
                    // list is fetched. Its own callback still calls closeloader, which clears
                    // flags that are already cleared.
                    HashMap<String,String> params=new HashMap<>();

               params.put("boy_id",user_id);

               neworder_Process(params);
                } else {
                    Toast.makeText(activity,"Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<NewOrder> call, Throwable t) {
                closeloader();
                Log.d("onFailure", t.toString());
            }
        });
    }

    /**
     * Sets FLAG_NOT_TOUCHABLE on the hosting window, so the activity window stops receiving touch
     * events until closeloader clears the flag. Each request path must reach closeloader or leave
     * the screen.
     */
    public void showloader()
    {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        rotateloading.start();
    }

    /**
     * Every callback calls this, and calls can repeat, as when a decline is followed by its
     * reload.
     */
    public void closeloader()
    {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        rotateloading.stop();
    }

    /**
     * Registers with the default EventBus while the fragment is started, and onStop undoes the
     * registration, so every onStart needs its matching onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {

        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An inner, non-static class, so rows can use user_id, centurygothic, showloader and the
     * process methods of the enclosing fragment.
     */
    public class Neworderadapter extends RecyclerView.Adapter<Neworderadapter.MyViewHolder> {

        List<NewOrder.OrderDetails> orderDetailses;
        Context context;

        public Neworderadapter(Context context,List<NewOrder.OrderDetails> orderDetailses) {
            this.context=context;
            this.orderDetailses=orderDetailses;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_acceptorder, parent, false);
            // create ViewHolder

            MyViewHolder viewHolder = new MyViewHolder(itemLayoutView);

            return viewHolder;
        }

        /**
         * Binds one order to its row. It applies the typeface, forces the new-order layout state
         * with the hand-over and payment-type views hidden, and fills the text fields from
         * orderDetailses at this position.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            holder.txt_orderid.setTypeface(centurygothic);
            holder.txt_del_time.setTypeface(centurygothic);
            holder.txt_del_date.setTypeface(centurygothic);
            holder.txt_sgst_price.setTypeface(centurygothic);
            holder.txt_cgst_price.setTypeface(centurygothic);
            holder.txt_total.setTypeface(centurygothic);
            holder.txt_total_price.setTypeface(centurygothic);
            holder.txt_hand_over.setTypeface(centurygothic);
            holder.txt_decline.setTypeface(centurygothic);
            holder.txt_accept.setTypeface(centurygothic);
            holder.txt_rest_name.setTypeface(centurygothic);
            holder.txt_deliver_Addrs.setTypeface(centurygothic);
            holder.txt_item_counts.setTypeface(centurygothic);
            holder.txt_pay_type.setTypeface(centurygothic);
            holder.txt_pay_type_value.setTypeface(centurygothic);

            // A TextView must be selected before it can scroll as a marquee, and that happens only
            // if its layout enables that ellipsize mode.
            holder.txt_rest_name.setSelected(true);

            holder.lyt_neworder.setVisibility(View.VISIBLE);
            holder.txt_hand_over.setVisibility(View.GONE);
            holder.txt_pay_type.setVisibility(View.GONE);
            holder.txt_pay_type_value.setVisibility(View.GONE);

            holder.txt_notes.setText(orderDetailses.get(position).getOrder_note());
            // For example, order id 45 gives "Order # 45", and restaurant Spice with location Main
            // Rd gives "Spice,Main Rd", with no space after the comma.
            holder.txt_orderid.setText("Order # "+orderDetailses.get(position).getOrder_id());
            holder.txt_del_time.setText(orderDetailses.get(position).getTime());
            holder.txt_del_date.setText(orderDetailses.get(position).getDate());
            holder.txt_rest_name.setText(orderDetailses.get(position).getRes_name()+","+orderDetailses.get(position).getRes_location());
            holder.txt_deliver_Addrs.setText("Deliver to : "+orderDetailses.get(position).getCust_name()+","+orderDetailses.get(position).getCust_address());
            // An items_count of 3 gives "3 items". The total is prefixed by the escaped currency
            // sign and a space.
            holder.txt_item_counts.setText(orderDetailses.get(position).getItems_count()+" items");
            holder.txt_total_price.setText("\u20b9 "+orderDetailses.get(position).getGrand_total());

            // The listeners read orderDetailses.get(position) at click time using the bound
            // position. Because each position has its own view type, a holder is only ever bound
            // at that one position.
            holder.txt_decline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String,String>params=new HashMap<>();

                    params.put("boy_id",user_id);
                    params.put("order_id",orderDetailses.get(position).getOrder_id());

                    // The accept handler below differs only in its status value and in calling
                    // accept_Process.
                    params.put("status","2");

                    showloader();
                    decline_Process(params);
                }
            });

            holder.txt_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String,String>params=new HashMap<>();

                    params.put("boy_id",user_id);
                    params.put("order_id",orderDetailses.get(position).getOrder_id());

                    params.put("status","1");

                    showloader();
                    accept_Process(params);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from the list given at construction, which is the same list object
            // the fragment holds in orderDetailses.
            return orderDetailses.size();
        }


        @Override
        public int getItemViewType(int position) {
            // every row gets its own view type
            return position;
        }

        /**
         * Looks up each view once when the row is inflated, so binding needs no findViewById
         * calls.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView txt_orderid,txt_del_time,txt_del_date,txt_cgst_price,txt_sgst_price,txt_total,txt_total_price,txt_hand_over,txt_decline,txt_accept,txt_pay_type,txt_pay_type_value;
            TextView txt_notes,txt_notes_label,txt_rest_name,txt_deliver_Addrs,txt_item_counts;

            RelativeLayout lyt_neworder;
            ImageView img_call;
            LinearLayout lyt_notes,lyt_menus;

            public MyViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                txt_orderid = (TextView) itemLayoutView.findViewById(R.id.txt_orderid);
                txt_del_time = (TextView) itemLayoutView.findViewById(R.id.txt_del_time);
                txt_del_date = (TextView) itemLayoutView.findViewById(R.id.txt_del_date);
                txt_cgst_price = (TextView) itemLayoutView.findViewById(R.id.txt_cgst_price);
                txt_sgst_price = (TextView) itemLayoutView.findViewById(R.id.txt_sgst_price);
                txt_total = (TextView) itemLayoutView.findViewById(R.id.txt_total);
                txt_total_price = (TextView) itemLayoutView.findViewById(R.id.txt_total_price);
                txt_hand_over = (TextView) itemLayoutView.findViewById(R.id.txt_hand_over);

                txt_decline = (TextView) itemLayoutView.findViewById(R.id.txt_decline);
                txt_accept = (TextView) itemLayoutView.findViewById(R.id.txt_accept);
                txt_pay_type = (TextView) itemLayoutView.findViewById(R.id.txt_pay_type);
                txt_pay_type_value = (TextView) itemLayoutView.findViewById(R.id.txt_pay_type_value);
                txt_notes=(TextView)itemLayoutView.findViewById(R.id.txt_notes);
                txt_notes_label=(TextView)itemLayoutView.findViewById(R.id.txt_notes_label);
                txt_rest_name=(TextView)itemLayoutView.findViewById(R.id.txt_rest_name);
                txt_deliver_Addrs=(TextView)itemLayoutView.findViewById(R.id.txt_deliver_Addrs);
                txt_item_counts=(TextView)itemLayoutView.findViewById(R.id.txt_item_counts);

                lyt_notes=(LinearLayout)itemLayoutView.findViewById(R.id.lyt_notes);

                lyt_neworder=(RelativeLayout)itemLayoutView.findViewById(R.id.lyt_neworder);
                img_call=(ImageView)itemLayoutView.findViewById(R.id.img_call);
                lyt_menus=(LinearLayout)itemLayoutView.findViewById(R.id.lyt_menus);
            }
        }
    }

}
