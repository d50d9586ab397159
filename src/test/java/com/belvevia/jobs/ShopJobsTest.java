package com.belvevia.jobs;

import static com.belvevia.jobs.Server.await;
import static com.belvevia.jobs.Server.awaitNext;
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
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevia.activity.shop.ShopCategoriesActivity;
import com.belvevia.fragment.payments.OrderDetailsFragment;
import com.belvevia.fragment.payments.PaymentCardListFragment;
import com.belvevia.fragment.shop.AddressConfirmationFragment;
import com.belvevia.fragment.shop.AddressSearchFragment;
import com.belvevia.fragment.shop.DeliveryConfirmationFragment;
import com.belvevia.fragment.shop.SelectDeliveryTypeFragment;
import com.belvevia.fragment.shop.KitCategoryListFragment;
import com.belvevia.fragment.shop.OrderConfirmationFragment;
import com.belvevia.fragment.shop.ShopMoreDetailFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrenix.babylon.HomePageActivity;
import com.lanrenix.babylon.HomePageBackboneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rw.babyl.R;
import server.ShopApi;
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

        JsonObject order = store.owned("orders", patient).get(0).getAsJsonObject();
        JsonObject address = store.owned("addresses", patient).get(0).getAsJsonObject();
        assertEquals("paid", order.get("state").getAsString());
        assertEquals("29.00", order.get("total").getAsString());
        assertEquals("11 Downing Street", address.get("first_line").getAsString());
        assertEquals(address.get("id"), order.get("address_id"));
    }

    /**
     * Hands the web app's call to native code as its page would, from the page at the route (the
     * WebView runs no script here, so the test shows the page the web app would be on).
     */
    static void nativeCall(Activity backbone, String route, String json) {
        WebView web = backbone.findViewById(R.id.fragment_home_page_backbone_webview);
        shadowOf(web).pushEntryToHistory("file:///android_asset/dist/index.html#" + route);
        try {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                    "babylon://native_call?" + URLEncoder.encode(json, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        await(() -> true);
    }

    /** The first row of the recycler list once it has one, laid out. */
    static View firstRow(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    @Test
    public void deliveryRequestedForPrescriptionFromItsNotification() {
        OnboardingJobsTest.signUp("rx@example.com");
        JsonObject patient = store.patientBy("email", "rx@example.com");
        JsonObject drug = new JsonObject();
        drug.addProperty("name", "Amoxicillin 500mg capsules");
        drug.addProperty("quantity", "21 capsules");
        JsonArray drugs = new JsonArray();
        drugs.add(drug);
        JsonObject prescription = ShopApi.prescribe(store, patient, drugs);

        Activity home = OnboardingJobsTest.start();
        await(() -> home.findViewById(R.id.button_home_page_notification_action) != null);
        click(home, R.id.button_home_page_notification_action);
        Activity backbone = awaitNext(home);
        assertEquals(HomePageBackboneActivity.class, backbone.getClass());
        String route = "prescription/" + prescription.get("id");
        nativeCall(backbone, route, "{\"prescriptionReceived\":" + prescription.get("id") + "}");
        nativeCall(backbone, route, "{\"prescriptionDeliveryHome\":null}");
        awaitFragment(backbone, AddressSearchFragment.class);
        type(backbone, R.id.edtPassword, "SW1A 2AA");
        click(backbone, R.id.btnSearch);
        clickRow(backbone, android.R.id.list, 0);
        awaitFragment(backbone, AddressConfirmationFragment.class);
        click(backbone, R.id.btnConfirm);
        awaitFragment(backbone, SelectDeliveryTypeFragment.class);
        firstRow(backbone, R.id.delivery_types).performClick();
        awaitFragment(backbone, DeliveryConfirmationFragment.class);
        firstRow(backbone, R.id.prescription_list);
        click(backbone, R.id.confirm);
        await(() -> store.owned("deliveries", patient).size() > 0);

        JsonObject delivery = store.owned("deliveries", patient).get(0).getAsJsonObject();
        assertEquals(prescription.get("id"), delivery.get("prescription_id"));
        assertEquals(1, delivery.get("supplier_id").getAsInt());
        assertEquals(store.owned("addresses", patient).get(0).getAsJsonObject().get("id"),
                delivery.get("address_id"));
        await(() -> "performed".equals(store.owned("notifications", patient).get(0).getAsJsonObject()
                .get("stage").getAsString()));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        await(backbone::isFinishing);
        assertEquals(HomePageActivity.class, next(backbone).getClass());
    }
}
