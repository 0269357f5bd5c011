/*
 * Robolectric tests for the rider's main screen. They register and log in through the shared base
 * class, then drive the orders tab's new and accepted pages, the history tab and the details page.
 * They use clicks, pull-to-refresh and event posts, and check the rows against the server's order
 * state. The helpers idle the main looper before reading the current fragment, find pager pages
 * among its child fragments, and call private refresh and scroll hooks by reflection. Three tests
 * point the static ApiClient.BASE_URL at a bad path to force error replies and then set it back,
 * so that URL is state shared across tests.
 */
package com.product.abservetech.boy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.product.abservetech.boy.AppTestBase;
import com.product.abservetech.boy.EventBus.Filtertype;
import com.product.abservetech.boy.R;
import com.product.abservetech.boy.Reference.MapActivity_Tracking;
import com.product.abservetech.boy.Services.LocationService;
import com.product.abservetech.boy.activity.BottomActivity;
import com.product.abservetech.boy.model.AcceptOrder;
import com.product.abservetech.boy.model.DetailsOrders;
import com.product.abservetech.boy.restapi.ApiClient;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.gson.Gson;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class OrdersTest extends AppTestBase {

    /**
     * Idles the main looper first so that fragment transactions queued by clicks or back presses
     * have run; the fragment in container_history is then the one on screen, whichever tab is
     * chosen.
     */
    static Fragment shown(BottomActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container_history);
    }

    /**
     * Searches the child fragments of the shown fragment, which for the orders tab are its pager
     * pages, and returns the first of the given type; throws an AssertionError naming the type
     * when none is attached.
     */
    private static <T extends Fragment> T page(BottomActivity main, Class<T> type) {
        for (Fragment fragment : shown(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Gives -1 while the list has no adapter, so a wait for an exact count cannot pass before the
     * first reply has set one, and 0 stays distinct for an adapter with no rows.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Calls the listener held in SwipeRefreshLayout's private mListener field directly, which runs
     * the app's refresh code without a touch gesture; this call does not set the layout's own
     * refreshing flag.
     */
    private static void pull(SwipeRefreshLayout swipe) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    /**
     * Invokes RecyclerView's private setScrollState, which reports the new state to the list's
     * scroll listeners, so the bottom bar's reaction can be tested without a real drag.
     */
    private static void scrollState(RecyclerView list, int state) {
        ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, state));
    }

    @Test
    public void mainScreenShowsOrdersFirstSwitchesTabsAndStartsLocationReports() throws Exception {
        register(EMAIL, PASSWORD);
        BottomActivity main = loggedIn();
        assertTrue(shown(main) instanceof OrderFragment);
        // Logging in is expected to have started LocationService before any tab is clicked.
        assertEquals(LocationService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        main.findViewById(R.id.tab_history).performClick();
        assertTrue(shown(main) instanceof HistoryFragment);
        main.findViewById(R.id.tab_account).performClick();
        assertTrue(shown(main) instanceof AccountFragment);
        main.findViewById(R.id.tab_orders).performClick();
        assertTrue(shown(main) instanceof OrderFragment);
    }

    @Test
    public void ordersHeaderShowsTheRiderAndTabsMoveThePager() throws Exception {
        register(EMAIL, PASSWORD);
        BottomActivity main = loggedIn();
        OrderFragment orders = (OrderFragment) shown(main);
        // txt_address is asserted to hold the rider's phone number, not an address.
        assertEquals("Ravi", orders.txt_name.getText().toString());
        assertEquals("9876543210", orders.txt_address.getText().toString());
        // The highlight colour that the chosen tab's label takes.
        int selected = main.getResources().getColor(R.color.colorPrimary);
        orders.lyt_acceptedorder.performClick();
        assertEquals(1, orders.pager_order.getCurrentItem());
        assertEquals(selected, orders.txt_acceptorder.getCurrentTextColor());
        // Each tab has an underline view; choosing one tab hides the other tab's underline.
        assertEquals(View.GONE, orders.view_neworder.getVisibility());
        orders.lyt_neworder.performClick();
        assertEquals(0, orders.pager_order.getCurrentItem());
        assertEquals(selected, orders.txt_neworder.getCurrentTextColor());
        assertEquals(View.VISIBLE, orders.view_neworder.getVisibility());
        assertEquals(View.GONE, orders.view_acceptorder.getVisibility());
    }

    @Test
    public void newOrdersListDeclineRefreshFilterAndEmptyList() throws Exception {
        register(EMAIL, PASSWORD);
        // A second account is registered so that orders can be taken by another rider, addressed
        // below as rider "2", which removes them from the first rider's offers.
        register("other@rider.test", "pw");
        BottomActivity main = loggedIn();
        NewOrderFragment offers = page(main, NewOrderFragment.class);
        // There are five offers at the start, and each later wait expects a new count: declining
        // 101 gives 4, an error reply keeps 4, rider 2 taking 102 gives 3, taking 103 and then the
        // filter event gives 2, and taking 104 and 105 leaves none.
        waitFor("the new orders", () -> rows(offers.rclyr_new_order) == 5);
        View first = row(offers.rclyr_new_order, 0);
        assertEquals("Order # 101", text(first, R.id.txt_orderid));
        assertEquals("\u20b9 304", text(first, R.id.txt_total_price));
        assertEquals("3 items", text(first, R.id.txt_item_counts));
        assertTrue(text(first, R.id.txt_deliver_Addrs).startsWith("Deliver to : Asha Rao,"));

        first.findViewById(R.id.txt_decline).performClick();
        waitFor("the list without the declined order", () -> rows(offers.rclyr_new_order) == 4);
        assertEquals("Order # 102", text(row(offers.rclyr_new_order, 0), R.id.txt_orderid));

        String base = ApiClient.BASE_URL;
        // An extra path segment on the static base URL makes every call get an error reply; the
        // list must keep its rows and the loader must stop.
        ApiClient.BASE_URL = base + "missing/";
        pull(offers.swipeRefreshLayout);
        waitFor("the loader to stop after an error reply", () -> !offers.rotateloading.isStart());
        assertEquals(4, rows(offers.rclyr_new_order));
        ApiClient.BASE_URL = base;

        order("accept", "2", "102");
        pull(offers.swipeRefreshLayout);
        waitFor("the refreshed list", () -> rows(offers.rclyr_new_order) == 3);

        order("accept", "2", "103");
        // A filter event reloads the offers just as a pull does.
        EventBus.getDefault().post(new Filtertype());
        waitFor("the filtered list", () -> rows(offers.rclyr_new_order) == 2);

        order("accept", "2", "104");
        order("accept", "2", "105");
        pull(offers.swipeRefreshLayout);
        // With no offers left, the empty text replaces the list instead of an empty list being
        // shown.
        waitFor("no new order", () -> offers.txt_no_new_order.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offers.rclyr_new_order.getVisibility());

        // Stopping the server makes the request itself fail rather than return an error reply;
        // both the loader and the swipe spinner must still stop.
        backend.stop();
        pull(offers.swipeRefreshLayout);
        waitFor("the loader to stop after a failed request", () -> !offers.rotateloading.isStart());
        assertFalse(offers.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void acceptingAnOrderOpensTheMainScreenAnewWithTheOrderAccepted() throws Exception {
        register(EMAIL, PASSWORD);
        BottomActivity main = loggedIn();
        NewOrderFragment offers = page(main, NewOrderFragment.class);
        waitFor("the new orders", () -> rows(offers.rclyr_new_order) == 5);
        String base = ApiClient.BASE_URL;
        ApiClient.BASE_URL = base + "missing/";
        // Row 1 is order 102, because row 0 is 101; this first press goes to the bad URL and must
        // leave the screen open.
        row(offers.rclyr_new_order, 1).findViewById(R.id.txt_accept).performClick();
        waitFor("the error reply", () -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
        assertFalse(offers.rotateloading.isStart());
        ApiClient.BASE_URL = base;
        row(offers.rclyr_new_order, 1).findViewById(R.id.txt_accept).performClick();
        // A successful accept finishes the activity and starts BottomActivity again, so the
        // accepted page is looked up on a fresh activity from loggedIn().
        waitFor("the main screen anew", main::isFinishing);
        assertEquals(BottomActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("accepted", backend.orderStatus("102"));
        AcceptedFragment accepted = page(loggedIn(), AcceptedFragment.class);
        waitFor("the accepted order", () -> rows(accepted.rclyr_accept_order) == 1);
        assertEquals("Order # 102", text(row(accepted.rclyr_accept_order, 0), R.id.txt_orderid));
    }

    @Test
    public void acceptedOrdersShowFoodCallTrackHandOverAndPublishThePosition() throws Exception {
        register(EMAIL, PASSWORD);
        // Both orders are accepted for rider 1 before login and a location fix is set, so the page
        // loads two rows and has a position to publish.
        order("accept", "1", "101");
        order("accept", "1", "102");
        setFix(12.9716, 77.5946);
        BottomActivity main = loggedIn();
        AcceptedFragment accepted = page(main, AcceptedFragment.class);
        waitFor("the accepted orders", () -> rows(accepted.rclyr_accept_order) == 2);
        View first = row(accepted.rclyr_accept_order, 0);
        assertEquals("Order # 101", text(first, R.id.txt_orderid));
        // Each accepted row nests its own food list; its second line shows quantity and unit price
        // as "2X40" and the line total 2 × 40 = 80.
        View line = row((RecyclerView) first.findViewById(R.id.recyler_orderlist), 1);
        assertEquals("2X40", text(line, R.id.txt_item_count));
        assertEquals("\u20b9 80", text(line, R.id.txt_price));

        first.findViewById(R.id.img_call).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500001", dial.getData().toString());
        // The tracking screen gets the customer id and the customer's coordinates as strings, not
        // the rider's fix.
        first.findViewById(R.id.txt_tracker).performClick();
        Intent track = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity_Tracking.class.getName(), track.getComponent().getClassName());
        assertEquals("1", track.getStringExtra("cus_id"));
        assertEquals("12.9752", track.getStringExtra("lat"));
        assertEquals("77.6046", track.getStringExtra("lng"));

        // The fix is written under keys built from the rider id and a customer id, 1_1 and 1_2,
        // each holding a list of the latitude and longitude strings.
        assertEquals(Arrays.asList("12.9716", "77.5946"), published("1_1"));
        assertEquals(Arrays.asList("12.9716", "77.5946"), published("1_2"));

        // A decimal price checks the line total: 2 × 12.25 = 24.5, shown without a trailing zero.
        AcceptOrder.Food tea = new Gson().fromJson("{\"food_item\":\"Tea\",\"quantity\":\"2\",\"price\":\"12.25\"}", AcceptOrder.Food.class);
        RecyclerView food = first.findViewById(R.id.recyler_orderlist);
        food.setAdapter(accepted.new FoodAdapter(Arrays.asList(tea)));
        assertEquals("\u20b9 24.5", text(row(food, 0), R.id.txt_price));

        String base = ApiClient.BASE_URL;
        ApiClient.BASE_URL = base + "missing/";
        // Hand-over against the bad URL must show the toast and stop the loader, and a pull must
        // keep both rows.
        first.findViewById(R.id.txt_hand_over).performClick();
        waitFor("the error reply", () -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(accepted.rotateLoading.isStart());
        pull(accepted.swipeRefreshLayout);
        waitFor("the loader to stop after an error reply", () -> !accepted.rotateLoading.isStart());
        assertEquals(2, rows(accepted.rclyr_accept_order));
        ApiClient.BASE_URL = base;

        // With the URL restored, hand-over removes order 101 from the list and the server records
        // it as delivered.
        first.findViewById(R.id.txt_hand_over).performClick();
        waitFor("the list without the handed over order", () -> rows(accepted.rclyr_accept_order) == 1);
        assertEquals("delivered", backend.orderStatus("101"));
    }

    @Test
    public void acceptedOrdersAskForLocationSettingsWithoutAProviderAndScrollingHidesTheBar() throws Exception {
        register(EMAIL, PASSWORD);
        order("accept", "1", "101");
        // With both the GPS and network providers off, loading the page is expected to open the
        // GPS settings dialog and leave latitude unset.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        BottomActivity main = loggedIn();
        AcceptedFragment accepted = page(main, AcceptedFragment.class);
        waitFor("the accepted order", () -> rows(accepted.rclyr_accept_order) == 1);
        assertEquals("GPS settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(accepted.latitude);

        // Dragging hides the activity's bottom bar, and going idle shows it again.
        scrollState(accepted.rclyr_accept_order, RecyclerView.SCROLL_STATE_DRAGGING);
        assertEquals(View.GONE, main.findViewById(R.id.bottom_bar).getVisibility());
        scrollState(accepted.rclyr_accept_order, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_bar).getVisibility());
    }

    @Test
    public void historyListsDeliveredAndDeclinedOrdersAndOpensDetails() throws Exception {
        register(EMAIL, PASSWORD);
        order("accept", "1", "101");
        order("delivered", "1", "101");
        order("decline", "1", "102");
        BottomActivity main = loggedIn();
        main.findViewById(R.id.tab_history).performClick();
        HistoryFragment history = (HistoryFragment) shown(main);
        // The three rows are a header row and the two answered orders: 101 delivered, then 102
        // declined.
        waitFor("the history", () -> rows(history.rcly_history) == 3);
        assertEquals("Order number", text(row(history.rcly_history, 0), R.id.txt_ordr_num));
        View delivered = row(history.rcly_history, 1);
        assertEquals("#101", text(delivered, R.id.txt_ordr_num));
        assertEquals("304", text(delivered, R.id.txt_ordr_value));
        assertEquals("3", text(delivered, R.id.txt_ordr_qnty));
        // A declined order shows a red "Declined" label with no click listener, so it opens no
        // details.
        TextView declined = row(history.rcly_history, 2).findViewById(R.id.txt_order_details);
        assertEquals("Declined", declined.getText().toString());
        assertEquals(Color.RED, declined.getCurrentTextColor());
        assertFalse(declined.hasOnClickListeners());

        delivered.findViewById(R.id.txt_order_details).performClick();
        DetailsFragment details = (DetailsFragment) shown(main);
        waitFor("the order details", () -> details.recy_order_details.getAdapter() != null);
        // Unlike the accepted page, the details list shows the quantity with the unit price, and
        // the unit price alone: "2x ₹ 40" and "₹ 40".
        assertEquals("2x \u20b9 40", text(row(details.recy_order_details, 1), R.id.txt_item_count));
        assertEquals("\u20b9 40", text(row(details.recy_order_details, 1), R.id.txt_price));
        // tot_price equals the order value in the history row, 304, while tot holds 260.
        assertEquals("260", details.tot.getText().toString());
        assertEquals("304", details.tot_price.getText().toString());
        assertEquals("Asha Rao", text(details.getView(), R.id.name_cus));
        assertEquals("9876500001", text(details.getView(), R.id.phone_cus));
        assertEquals("08041230001", text(details.getView(), R.id.txt_rest_phone));
        assertEquals("14 MG Road, Bengaluru", text(details.getView(), R.id.txt_rest_loc));
        assertEquals("Spice Garden", details.rest_name.getText().toString());
        // A decimal price is shown as given, "12.50", neither multiplied by the quantity nor
        // trimmed.
        DetailsOrders.OrderItem tea = new Gson().fromJson("{\"food_item\":\"Tea\",\"quantity\":\"2\",\"price\":\"12.50\"}", DetailsOrders.OrderItem.class);
        details.recy_order_details.setAdapter(details.new OrderItemadapter(main, Arrays.asList(tea)));
        assertEquals("\u20b9 12.50", text(row(details.recy_order_details, 0), R.id.txt_price));

        // Pressing back from the details page returns to the history tab.
        main.onBackPressed();
        assertTrue(shown(main) instanceof HistoryFragment);

        delivered.findViewById(R.id.txt_order_details).performClick();
        // The test replaces the static order id before running the pending transaction and backs
        // out at once; it then expects the lowercase "something went wrong" toast after the
        // details page is closed.
        HistoryFragment.order_id_final = "999";
        main.getSupportFragmentManager().executePendingTransactions();
        main.onBackPressed();
        waitFor("the reply for the closed details", () -> "something went wrong".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the value at the tracking path once; the one-slot array holds it because the listener
     * cannot assign a local variable. onCancelled does nothing, so only a non-null value ends the
     * wait.
     */
    private static Object published(String boyAndCustomer) {
        Object[] published = new Object[1];
        new Firebase("https://tracking-db.example/boy/" + boyAndCustomer).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                published[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(FirebaseError error) {
            }
        });
        waitFor("the published position", () -> published[0] != null);
        return published[0];
    }
}
