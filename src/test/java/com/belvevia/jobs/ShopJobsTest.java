package com.belvevia.jobs;

import static com.belvevia.jobs.Server.await;
import static com.belvevia.jobs.Server.click;
import static com.belvevia.jobs.Server.next;
import static com.belvevia.jobs.Server.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevia.activity.shop.ShopCategoriesActivity;
import com.belvevia.fragment.payments.OrderDetailsFragment;
import com.belvevia.fragment.payments.PaymentCardListFragment;
import com.belvevia.fragment.shop.AddressConfirmationFragment;
import com.belvevia.fragment.shop.AddressSearchFragment;
import com.belvevia.fragment.shop.KitCategoryListFragment;
import com.belvevia.fragment.shop.OrderConfirmationFragment;
import com.belvevia.fragment.shop.ShopMoreDetailFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rw.babyl.R;
import server.Store;

/** Test-kit shop (J15) and prescription delivery (J16) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    private Store store;

    @Before
    public void startServer() {
        Server.freshPreferences();
        store = Server.store();
    }

    /** The fragment over the screen's content once it is of the type. */
    static <T extends Fragment> T awaitFragment(Activity screen, Class<T> type) {
        await(() -> type.isInstance(((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(android.R.id.content)));
        return type.cast(((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(android.R.id.content));
    }

    /** The row of the list at the position, laid out. */
    static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        shadowOf(list).populateItems();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void clickRow(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        View row = row(screen, listId, position);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        await(() -> true);
    }

    private JsonObject signUpWithProfile(String email) {
        OnboardingJobsTest.signUp(email);
        JsonObject patient = store.patientBy("email", email);
        patient.addProperty("gender", "female");
        patient.addProperty("date_of_birth", "1980-04-30");
        return patient;
    }

    @Test
    public void orderFromCategoryToConfirmationIsPaidOnServer() {
        JsonObject patient = signUpWithProfile("kit@example.com");
        JsonObject card = new JsonObject();
        card.addProperty("id", store.nextId());
        card.add("patient_id", patient.get("id"));
        card.addProperty("card_type", "Visa");
        card.addProperty("masked_number", "************1111");
        store.table("credit_cards").add(card);
        store.acceptPayments = true;

        Activity home = OnboardingJobsTest.start();
        click(home, R.id.activity_home_tests_and_kits_image);
        Activity shop = next(home);
        assertEquals(ShopCategoriesActivity.class, shop.getClass());
        awaitFragment(shop, KitCategoryListFragment.class);
        clickRow(shop, android.R.id.list, 0);
        row(shop, android.R.id.list, 0).findViewById(R.id.product_info_button).performClick();
        awaitFragment(shop, ShopMoreDetailFragment.class);
        shop.onBackPressed();
        row(shop, android.R.id.list, 0).findViewById(R.id.product_order_button).performClick();
        click(shop, R.id.btnOrderAll);
        awaitFragment(shop, OrderDetailsFragment.class);
        row(shop, android.R.id.list, 1);
        click(shop, R.id.layout_address);
        awaitFragment(shop, AddressSearchFragment.class);
        type(shop, R.id.edtPassword, "sw1a 2aa");
        click(shop, R.id.btnSearch);
        clickRow(shop, android.R.id.list, 1);
        awaitFragment(shop, AddressConfirmationFragment.class);
        click(shop, R.id.btnConfirm);
        awaitFragment(shop, OrderDetailsFragment.class);
        row(shop, android.R.id.list, 1);
        click(shop, R.id.payment_card_view);
        awaitFragment(shop, PaymentCardListFragment.class);
        clickRow(shop, android.R.id.list, 0);
        awaitFragment(shop, OrderDetailsFragment.class);
        click(shop, R.id.topbar_right_text_button);
        awaitFragment(shop, OrderConfirmationFragment.class);
        assertTrue(((TextView) shop.findViewById(R.id.subscription_cost_text_view)).getText()
                .toString().contains("29.00"));

        JsonObject order = store.table("orders").get(0);
        assertEquals("paid", order.get("state").getAsString());
        assertEquals("29.00", order.get("total").getAsString());
        assertEquals("11 Downing Street", store.table("addresses").get(0).get("first_line").getAsString());
        assertEquals(store.table("addresses").get(0).get("id"), order.get("address_id"));
    }
}
