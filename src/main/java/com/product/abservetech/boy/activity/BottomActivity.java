/*
 * Hosts one fragment at a time in a single container and picks orders, history or account from
 * three tab views, showing orders on a fresh start. Each time the activity is created it also
 * starts the location service. The bottom bar is held in a static field so that other code can
 * show or hide it through the two static methods. Those methods work only after onCreate has run
 * at least once.
 */
package com.product.abservetech.boy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.product.abservetech.boy.R;
import com.product.abservetech.boy.Services.LocationService;
import com.product.abservetech.boy.fragment.AccountFragment;
import com.product.abservetech.boy.fragment.HistoryFragment;
import com.product.abservetech.boy.fragment.OrderFragment;

/**
 * The screen after login: orders, history and account, switched by the bottom bar.
 */
public class BottomActivity extends AppCompatActivity {
    static LinearLayout bottom_bar;
    TextView tab_orders, tab_history, tab_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom);
        bottom_bar = (LinearLayout) findViewById(R.id.bottom_bar);
        tab_orders = (TextView) findViewById(R.id.tab_orders);
        tab_history = (TextView) findViewById(R.id.tab_history);
        tab_account = (TextView) findViewById(R.id.tab_account);
        tab_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(OrderFragment.newInstance());
            }
        });
        tab_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(HistoryFragment.newInstance());
            }
        });
        tab_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(AccountFragment.newInstance());
            }
        });
        // With saved state, the fragment manager restores the fragment that was shown, so orders
        // is loaded only on a fresh start and a restored tab is kept.
        if (savedInstanceState == null) {
            loadFragment(OrderFragment.newInstance());
        }
        // Starting a service that is already running only delivers another start command, and
        // LocationService ignores that once its updates are registered.
        startService(new Intent(this, LocationService.class));
    }

    // Details opened from the history list are dropped when another tab is chosen.
    private void loadFragment(Fragment fragment) {
        // A null name with the inclusive flag pops every back stack entry before the new fragment
        // replaces the container's content.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_history, fragment).commit();
    }

    /**
     * bottom_bar is null until some BottomActivity has run onCreate, so calling this earlier
     * throws.
     */
    public static void bottomOpened() {
        bottom_bar.setVisibility(View.VISIBLE);
    }

    public static void bottomClosed() {
        bottom_bar.setVisibility(View.GONE);
    }
}
