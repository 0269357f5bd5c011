/*
 * Lists the delivery user's past orders and opens one in DetailsFragment. When the view is created
 * it reads the stored user id from the "foodstar" preferences and, if a network is available,
 * blocks touches, starts a spinner and requests the order history. The callback stops the spinner
 * and either shows an empty-history message or fills the list. The adapter puts a header row
 * before the orders. Tapping a row's Details label stores that order's id in the static
 * order_id_final and swaps in DetailsFragment, which reads the id back.
 */
package com.product.abservetech.boy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.product.abservetech.boy.R;
import com.product.abservetech.boy.model.History;
import com.product.abservetech.boy.others.Network_detector;
import com.product.abservetech.boy.restapi.ApiClient;
import com.product.abservetech.boy.restapi.ApiInterface;
import com.victor.loading.rotate.RotateLoading;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryFragment extends Fragment {

    List<History.Details> detailses;
    Network_detector detect = new Network_detector();
    TextView txt_no_history;
    Historyadapter historyadapter;
    RecyclerView rcly_history;
    String user_id, username, useremail, userphone, userdob;
    private String str_back;
    /**
     * Set by a row click just before DetailsFragment is committed and read by that fragment's
     * onCreateView; it keeps the last tapped id until another tap overwrites it.
     */
    public static String order_id_final;
    RotateLoading rotateloading;
    Activity activity;
    Typeface centurygothic;


    public HistoryFragment() {

    }


    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_history, container, false);


        // Kept in a field because the loader methods and the callbacks use it after this method
        // returns.
        activity = getActivity();
        centurygothic = Typeface.createFromAsset(activity.getAssets(), "centurygothic.ttf");

        //permanently saving and accessing data
        SharedPreferences sp = activity.getSharedPreferences("foodstar", Context.MODE_PRIVATE);
        // Each value is null when its key was never stored; only user_id is sent with the request.
        user_id = sp.getString("user_id", null);
        username = sp.getString("user_name", null);
        useremail = sp.getString("user_email", null);
        userphone = sp.getString("user_phone_number", null);
        userdob = sp.getString("user_dob", null);

        rcly_history = (RecyclerView) view.findViewById(R.id.rcly_history);
        txt_no_history = (TextView) view.findViewById(R.id.txt_no_history);
        rotateloading = (RotateLoading) view.findViewById(R.id.rotateloading_history);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rcly_history.setLayoutManager(linearLayoutManager);


        // Without a network only a toast is shown: the loader is not started, and the list stays
        // empty.
        if (detect.isNetworkAvailable(activity)) {
            // The endpoint gets the stored user id under the key boy_id; a null id goes into the
            // map as is.
            HashMap<String, String> historyHashMap = new HashMap<>();
            historyHashMap.put("boy_id", user_id);

            //calling the loader
            showloader();
            history_Process(historyHashMap);
        } else {
            Toast.makeText(activity, R.string.network, Toast.LENGTH_SHORT).show();
        }

        return view;
    }


    /**
     * Enqueues the history request; both callbacks close the loader first, so touches are blocked
     * only until a reply or a failure arrives.
     */
    private void history_Process(HashMap<String, String> map) {

        ApiInterface request = ApiClient.getClient().create(ApiInterface.class);
        Call<History> call = request.orderhistory(map);
        call.enqueue(new Callback<History>() {
            @Override
            public void onResponse(Call<History> call, Response<History> response) {

                closeloader();
                // An empty body leaves the list blank and the no-history text hidden, after the
                // loader has already been closed.
                if (response.body() == null) {
                    return;
                }
                detailses = response.body().getDetails();
                // An empty list hides the list and shows the no-history label; otherwise a new
                // adapter replaces any earlier one.
                if (detailses.size() == 0) {
                    txt_no_history.setTypeface(centurygothic);
                    txt_no_history.setVisibility(View.VISIBLE);
                    rcly_history.setVisibility(View.GONE);
                } else {
                    historyadapter = new Historyadapter(getContext(), detailses);
                    rcly_history.setAdapter(historyadapter);
                }
            }

            @Override
            public void onFailure(Call<History> call, Throwable t) {
                closeloader();
                Log.d("onFailure", t.toString());
                Toast.makeText(activity, R.string.network, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Shows a header row followed by one row per order, so adapter position p maps to details
     * index p - 1.
     */
    public class Historyadapter extends RecyclerView.Adapter<Historyadapter.MyViewHolder> {

        Context context;
        List<History.Details> details;

        public Historyadapter(Context context, List<History.Details> details) {
            this.context = context;
            this.details = details;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_history, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Row 0 is the table header; data rows are shifted by one
            if (position == 0) {
                holder.txt_ordr_num.setText("Order number");
                holder.txt_ordr_value.setText("Order Value");
                holder.txt_ordr_qnty.setText("Qty");
                holder.txt_ordr_date.setText("Date & Time");
                holder.txt_order_details.setText("Order Details");

                holder.txt_ordr_num.setTextColor(getResources().getColor(R.color.black));
                holder.txt_ordr_value.setTextColor(getResources().getColor(R.color.black));
                holder.txt_ordr_qnty.setTextColor(getResources().getColor(R.color.black));
                holder.txt_ordr_date.setTextColor(getResources().getColor(R.color.black));
                holder.txt_order_details.setTextColor(getResources().getColor(R.color.black));

                holder.txt_ordr_num.setSelected(true);
                holder.txt_ordr_value.setSelected(true);
                holder.txt_ordr_qnty.setSelected(true);
                holder.txt_ordr_date.setSelected(true);

                holder.txt_ordr_date.setSingleLine(true);
                holder.txt_order_details.setSingleLine(true);

            } else {

                // Example: at position 3 this row shows details.get(2), with its order id prefixed
                // by "#".
                holder.txt_ordr_num.setText("#" + details.get(position - 1).getOid());
                holder.txt_ordr_value.setText(details.get(position - 1).getOrder_details().getGrand_total());
                holder.txt_ordr_qnty.setText(details.get(position - 1).getTotal_quantity());

                // The tag holds the details index, not the adapter position, so the click handler
                // can look the order up directly.
                holder.txt_order_details.setTag(position - 1);
                // Date and time share one label on two lines.
                holder.txt_ordr_date.setText(details.get(position - 1).getOrder_details().getDate() + "\n"
                        + details.get(position - 1).getOrder_details().getTime());
                // Rejected orders (status matched ignoring case) get a red "Declined" label and no
                // click handler, so they cannot be opened.
                if (details.get(position - 1).getStatus().equalsIgnoreCase("Order Rejected")) {
                    holder.txt_order_details.setText("Declined");
                    holder.txt_order_details.setTextColor(Color.RED);
                } else {
                    holder.txt_order_details.setText("Details");
                    holder.txt_order_details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the index back from the tag, so tag 2 opens details.get(2).
                            int posi = (int) view.getTag();
                            // The id must be stored before the commit, because DetailsFragment
                            // takes no arguments and reads this static field when its view is
                            // created.
                            order_id_final = details.get(posi).getOid();

                            FragmentManager fm = getFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            // Replacing inside container_history and adding to the back stack lets
                            // the back button return to this list.
                            ft.replace(R.id.container_history, DetailsFragment.newInstance());
                            ft.addToBackStack(null);
                            str_back = "3";
                            ft.commit();

                        }
                    });
                }

            }

        }

        @Override
        public int getItemCount() {
            // The extra row is the header; with no orders the callback never installs this
            // adapter, so a lone header is not shown.
            return details.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder bound at one position is never
            // reused for another, and colours and click handlers set on a row stay with it.
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_ordr_num, txt_ordr_date, txt_ordr_value, txt_ordr_qnty, txt_order_details;
            RecyclerView recy_order_details;

            public MyViewHolder(View view) {
                super(view);
                txt_ordr_num = (TextView) view.findViewById(R.id.txt_ordr_num);
                txt_order_details = (TextView) view.findViewById(R.id.txt_order_details);
                txt_ordr_value = (TextView) view.findViewById(R.id.txt_ordr_value);
                txt_ordr_qnty = (TextView) view.findViewById(R.id.txt_ordr_qnty);
                txt_ordr_date = (TextView) view.findViewById(R.id.txt_ordr_date);
            }
        }
    }

    /**
     * Sets FLAG_NOT_TOUCHABLE on the whole window so the user cannot interact while the request
     * runs; closeloader must follow, or touches stay blocked.
     */
    public void showloader() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        rotateloading.start();
    }

    //Closing the Loader
    public void closeloader() {
        // Clears only the touch flag that showloader set and stops the spinner; both history
        // callbacks call this before anything else.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        rotateloading.stop();
    }


}
