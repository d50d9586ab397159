/*
 * Drives the shop's screens end to end against the in-process server. Each test signs a patient up
 * through OnboardingJobsTest, adds rows to the Store's tables directly, taps through activities
 * and fragments with the Server helpers, and then checks the rows that the app's requests wrote.
 * The row, clickRow, clickText and firstRow helpers wait for a list to fill and lay it out before
 * touching it, since its rows have no views until layout. nativeCall acts for web-app pages by
 * handing the WebViewClient the native_call URLs that a page would load. startServer runs before
 * each test, so payments are declined and no one is logged in until a test changes that.
 */
package com.belvevia.jobs;

import static com.belvevia.jobs.Server.await;
import static com.belvevia.jobs.Server.awaitFragment;
import static com.belvevia.jobs.Server.awaitNext;
import static com.belvevia.jobs.Server.click;
import static com.belvevia.jobs.Server.next;
import static com.belvevia.jobs.Server.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.SyncResult;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevia.activity.ShopProfileActivity;
import com.belvevia.activity.shop.ShopCategoriesActivity;
import com.belvevia.fragment.payments.OrderDetailsFragment;
import com.belvevia.fragment.payments.PaymentCardListFragment;
import com.belvevia.fragment.shop.AddressConfirmationFragment;
import com.belvevia.fragment.shop.AddressSearchFragment;
import com.belvevia.fragment.shop.DeliveryConfirmationFragment;
import com.belvevia.fragment.shop.KitCategoryListFragment;
import com.belvevia.fragment.shop.OrderConfirmationFragment;
import com.belvevia.fragment.shop.SavedAddressListFragment;
import com.belvevia.fragment.shop.SelectDeliveryTypeFragment;
import com.belvevia.fragment.shop.ShopMoreDetailFragment;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.sync.SyncHelper;
import com.belvevia.utils.HomePage;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.accountmanager.BabylonAccountService;
import com.belvevia.v2.ui.base.App;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrenix.babylon.HomePageActivity;
import com.lanrenix.babylon.HomePageBackboneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import rw.babyl.R;
import server.ShopApi;
import server.Store;

/**
 * Test-kit shop with its pathology results and prescription delivery against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /**
     * Fresh for each test from startServer; tests add rows to its tables and read back what the
     * app's requests stored.
     */
    private Store store;

    @Before
    public void startServer() {
        store = Server.store();
    }

    /** The row of the list at the position, laid out. */
    static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // Waits until the adapter holds the position, so a position the screen never reaches fails
        // the test after thirty seconds.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // populateItems measures and lays out the list, so getChildAt has row views to return.
        shadowOf(list).populateItems();
        // Children are counted from the first visible row: with the first visible at 0, position 1
        // is child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void clickRow(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        View row = row(screen, listId, position);
        // performItemClick calls the list's OnItemClickListener with the row, position and adapter
        // id, as a tap would; the await that follows idles the looper once.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        await(() -> true);
    }

    /** Clicks the view that shows the text. */
    static void clickText(Activity screen, int textId) {
        // Clicks the first view whose text contains the string, ignoring case; if no view matches,
        // get(0) throws IndexOutOfBoundsException.
        Server.withText(screen, screen.getString(textId)).get(0).performClick();
        await(() -> true);
    }

    /** A signed-up patient whose profile has gender and date of birth, with a saved card. */
    private JsonObject patientWithCard(String email) {
        // The patient row is changed in Store after sign-up, so the app gets gender and date of
        // birth from the server, not from its screens.
        OnboardingJobsTest.signUp(email);
        JsonObject patient = store.patientBy("email", email);
        patient.addProperty("gender", "female");
        patient.addProperty("date_of_birth", "1980-04-30");
        JsonObject card = new JsonObject();
        card.addProperty("id", store.nextId());
        card.add("patient_id", patient.get("id"));
        card.addProperty("card_type", "Visa");
        card.addProperty("masked_number", "************1111");
        // Tied to the patient by id in credit_cards; payWithCard picks it as row 0 of the card
        // list.
        store.table("credit_cards").add(card);
        return patient;
    }

    /** From the hub's Tests & kits tile, orders the first kit and returns on its order details. */
    private Activity orderFirstKit(boolean readDetail) {
        Activity home = OnboardingJobsTest.start();
        // The hub's tile opens ShopCategoriesActivity, which next builds from the started intent.
        click(home, R.id.activity_home_tests_and_kits_image);
        Activity shop = next(home);
        assertEquals(ShopCategoriesActivity.class, shop.getClass());
        awaitFragment(shop, KitCategoryListFragment.class);
        // Tapping category row 0 fills the same list id with kits, whose row 0 then carries the
        // info and order buttons.
        clickRow(shop, android.R.id.list, 0);
        if (readDetail) {
            row(shop, android.R.id.list, 0).findViewById(R.id.product_info_button).performClick();
            awaitFragment(shop, ShopMoreDetailFragment.class);
            // Back pops the detail fragment, returning to the kit list so that its order button
            // can be found.
            shop.onBackPressed();
        }
        row(shop, android.R.id.list, 0).findViewById(R.id.product_order_button).performClick();
        click(shop, R.id.btnOrderAll);
        awaitFragment(shop, OrderDetailsFragment.class);
        // Reading row 1 waits until the order details list has at least two rows before the
        // address is tapped.
        row(shop, android.R.id.list, 1);
        // The fragment that follows depends on the patient: AddressSearchFragment with no saved
        // address, SavedAddressListFragment with one, as the two order tests expect.
        click(shop, R.id.layout_address);
        return shop;
    }

    /** Picks the saved card on the order details, then pays. */
    private static void payWithCard(Activity shop) {
        awaitFragment(shop, OrderDetailsFragment.class);
        row(shop, android.R.id.list, 1);
        click(shop, R.id.payment_card_view);
        awaitFragment(shop, PaymentCardListFragment.class);
        clickRow(shop, android.R.id.list, 0);
        awaitFragment(shop, OrderDetailsFragment.class);
        // The top bar's right button pays; the tests then read the order's state in Store.
        click(shop, R.id.topbar_right_text_button);
    }

    @Test
    public void orderFromCategoryToConfirmationIsPaidOnServer() {
        JsonObject patient = patientWithCard("kit@example.com");
        // Server.store leaves payments declined, so this test switches them on.
        store.acceptPayments = true;

        Activity shop = orderFirstKit(true);
        awaitFragment(shop, AddressSearchFragment.class);
        // The postcode is typed into the view with id edtPassword.
        type(shop, R.id.edtPassword, "sw1a 2aa");
        click(shop, R.id.btnSearch);
        // Row 1 of the results is chosen; the asserts below expect it to be stored as 11 Downing
        // Street.
        clickRow(shop, android.R.id.list, 1);
        awaitFragment(shop, AddressConfirmationFragment.class);
        click(shop, R.id.btnConfirm);
        payWithCard(shop);
        awaitFragment(shop, OrderConfirmationFragment.class);
        // The confirmation shows the same total, 29.00, that the server records on the order
        // below.
        assertTrue(((TextView) shop.findViewById(R.id.subscription_cost_text_view)).getText()
                .toString().contains("29.00"));
        click(shop, R.id.topbar_right_text_button);
        assertEquals(HomePageActivity.class, next(shop).getClass());

        // owned lists a table's rows for the patient; get(0) expects the one order and one address
        // this test made.
        JsonObject order = store.owned("orders", patient).get(0).getAsJsonObject();
        JsonObject address = store.owned("addresses", patient).get(0).getAsJsonObject();
        assertEquals("paid", order.get("state").getAsString());
        assertEquals("29.00", order.get("total").getAsString());
        assertEquals("11 Downing Street", address.get("first_line").getAsString());
        // The address picked in the search is saved on the server, and the order points to it by
        // id.
        assertEquals(address.get("id"), order.get("address_id"));
    }

    @Test
    public void declinedPaymentToSavedAddressKeepsOrderUnpaid() {
        JsonObject patient = patientWithCard("declined@example.com");
        // With a saved address, orderFirstKit reaches the saved list instead of the search.
        JsonObject saved = new JsonObject();
        saved.addProperty("id", store.nextId());
        saved.add("patient_id", patient.get("id"));
        saved.addProperty("first_line", "1 Piccadilly Gardens");
        saved.addProperty("city", "Manchester");
        saved.addProperty("post_code", "M1 1AE");
        store.table("addresses").add(saved);

        Activity shop = orderFirstKit(false);
        awaitFragment(shop, SavedAddressListFragment.class);
        clickRow(shop, android.R.id.list, 0);
        // Becomes true once a finished request's URL ends in /transaction; compareAndSet from
        // false keeps it true through later requests.
        AtomicBoolean charged = new AtomicBoolean();
        // Added before paying, so the payment request is not missed; the listener hears every
        // request the queue finishes, failed ones too.
        App.getInstance().getRequestQueue().addRequestFinishedListener(
                request -> charged.compareAndSet(false, request.getUrl().endsWith("/transaction")));
        payWithCard(shop);
        await(charged::get);
        // The latest dialog must be closed once the declined charge has come back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        JsonObject order = store.owned("orders", patient).get(0).getAsJsonObject();
        assertEquals(saved.get("id"), order.get("address_id"));
        // With payments declined the order stays pending, and the screen stays on the order
        // details.
        assertEquals("pending", order.get("state").getAsString());
        assertTrue(awaitFragment(shop, OrderDetailsFragment.class).isResumed());
    }

    @Test
    public void profileWithoutGenderOrBirthDateIsCompletedBeforeShop() {
        // Sign-up alone sets no gender or date of birth, so the shop first sends the patient to
        // ShopProfileActivity.
        OnboardingJobsTest.signUp("noprofile@example.com");

        Activity home = OnboardingJobsTest.start();
        click(home, R.id.activity_home_tests_and_kits_image);
        Activity shop = next(home);
        Activity profile = awaitNext(shop);
        assertEquals(ShopProfileActivity.class, profile.getClass());
        // The shop screen finishes itself as it hands over to the profile screen.
        assertTrue(shop.isFinishing());

        // The wait lets the profile screen finish loading before it is filled in.
        await(() -> profile.findViewById(R.id.gender_view).getVisibility() == View.VISIBLE);
        click(profile, R.id.chButtonFemale);
        click(profile, R.id.dateofBirthEdt);
        // DatePicker months count from zero: 3 is April, to match 1980-04-30 in the other tests.
        Server.pickDate(1980, 3, 30);
        clickText(profile, R.string.consult_profile_continue);
        JsonObject patient = store.patientBy("email", "noprofile@example.com");
        // patientBy returns the Store's own row, so the wait sees the server's update in place.
        await(() -> patient.has("gender"));
        assertEquals("female", patient.get("gender").getAsString());

        // The sync framework runs the patient sync the screen asked for.
        Account account = BabylonAccountService.getAccount();
        // ShadowContentResolver records requested syncs per account and authority; the screen's
        // request shows up as syncExtras.
        ShadowContentResolver.Status sync = ShadowContentResolver.getStatus(account, "rw.babyl");
        await(() -> sync.syncExtras != null
                && "SYNC_PATIENT".equals(sync.syncExtras.getString(SyncHelper.SYNC_OPERATION)));
        // Robolectric runs no sync adapter itself, so the test runs SyncAdapter with the extras
        // the screen sent and no provider client.
        new SyncAdapter(profile, true).onPerformSync(account, sync.syncExtras, "rw.babyl", null,
                new SyncResult());
        // After the patient sync, the profile screen opens the categories screen.
        Activity categories = awaitNext(profile);
        assertEquals(ShopCategoriesActivity.class, categories.getClass());
        awaitFragment(categories, KitCategoryListFragment.class);
    }

    /**
     * Hands the web app's call to native code as its page would, from the page at the route (the
     * WebView runs no script here, so the test shows the page the web app would be on).
     */
    static void nativeCall(Activity backbone, String route, String json) {
        WebView web = backbone.findViewById(R.id.fragment_home_page_backbone_webview);
        // The route after # names the page the web app is on, for the app to read from the
        // WebView's history.
        shadowOf(web).pushEntryToHistory("file:///android_asset/dist/index.html#" + route);
        try {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                    "babylon://native_call?" + URLEncoder.encode(json, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // One idle runs what the call posted to the main thread.
        await(() -> true);
    }

    /** The first row of the recycler list once it has one, laid out. */
    static View firstRow(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Exact 1080 by 1920 specs give the RecyclerView a size, so its layout manager makes child
        // views; before this, getChildAt(0) is null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    /** Starts the app, taps the hub's notification banner and lets the web page it opens load. */
    private static Activity openBanner() {
        Activity home = OnboardingJobsTest.start();
        // The banner view exists only once the hub has its notification, so the wait comes before
        // the click.
        await(() -> home.findViewById(R.id.button_home_page_notification_action) != null);
        click(home, R.id.button_home_page_notification_action);
        Activity backbone = awaitNext(home);
        assertEquals(HomePageBackboneActivity.class, backbone.getClass());
        WebView web = backbone.findViewById(R.id.fragment_home_page_backbone_webview);
        // onPageFinished is called by hand with the loading screen's path, since the WebView loads
        // nothing here.
        shadowOf(web).getWebViewClient().onPageFinished(web, HomePage.LOADING_SCREEN.getPath());
        // idleFor moves the looper clock on a second, running callbacks posted with delays of up
        // to a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return backbone;
    }

    /**
     * The doctor prescribes for a new patient; from the hub's notification the patient opens the
     * prescription and asks for home delivery, which shows the address search.
     */
    private Activity deliveryHomeForNewPrescription(String email) {
        OnboardingJobsTest.signUp(email);
        JsonObject drug = new JsonObject();
        drug.addProperty("name", "Amoxicillin 500mg capsules");
        drug.addProperty("quantity", "21 capsules");
        JsonArray drugs = new JsonArray();
        drugs.add(drug);
        JsonObject prescription = ShopApi.prescribe(store, store.patientBy("email", email), drugs);

        Activity backbone = openBanner();
        // PageLogin holds the patient and token the page logged in with; they must match the
        // prescription's patient and the app's account token.
        assertEquals(prescription.get("patient_id").getAsString(), PageLogin.patient.get("id").getAsString());
        assertEquals(AccountHelper.getWsseToken(backbone), PageLogin.token);
        String route = "prescription/" + prescription.get("id");
        // The page first reports the prescription as received, then asks for home delivery, both
        // from the prescription's route.
        nativeCall(backbone, route, "{\"prescriptionReceived\":" + prescription.get("id") + "}");
        nativeCall(backbone, route, "{\"prescriptionDeliveryHome\":null}");
        awaitFragment(backbone, AddressSearchFragment.class);
        return backbone;
    }

    @Test
    public void deliveryRequestedForPrescriptionFromItsNotification() {
        Activity backbone = deliveryHomeForNewPrescription("rx@example.com");
        JsonObject patient = store.patientBy("email", "rx@example.com");
        JsonObject prescription = store.owned("prescriptions", patient).get(0).getAsJsonObject();
        type(backbone, R.id.edtPassword, "SW1A 2AA");
        click(backbone, R.id.btnSearch);
        // Row 0 of this search becomes the delivery address checked below.
        clickRow(backbone, android.R.id.list, 0);
        awaitFragment(backbone, AddressConfirmationFragment.class);
        click(backbone, R.id.btnConfirm);
        awaitFragment(backbone, SelectDeliveryTypeFragment.class);
        // The first delivery type is chosen; the delivery below must name supplier 1.
        firstRow(backbone, R.id.delivery_types).performClick();
        awaitFragment(backbone, DeliveryConfirmationFragment.class);
        // Laying out the drug list waits until the confirmation shows the prescription before
        // confirming.
        firstRow(backbone, R.id.prescription_list);
        click(backbone, R.id.confirm);
        await(() -> store.owned("deliveries", patient).size() > 0);

        JsonObject delivery = store.owned("deliveries", patient).get(0).getAsJsonObject();
        assertEquals(prescription.get("id"), delivery.get("prescription_id"));
        assertEquals(1, delivery.get("supplier_id").getAsInt());
        assertEquals(store.owned("addresses", patient).get(0).getAsJsonObject().get("id"),
                delivery.get("address_id"));
        // The patient's first notification moves to stage performed once the delivery is made.
        await(() -> "performed".equals(store.owned("notifications", patient).get(0).getAsJsonObject()
                .get("stage").getAsString()));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the dialog finishes the backbone screen, which then opens the hub.
        await(backbone::isFinishing);
        assertEquals(HomePageActivity.class, next(backbone).getClass());
    }

    @Test
    public void unknownPostcodeFindsNoAddressAndUncoveredOneNoSupplier() {
        Activity backbone = deliveryHomeForNewPrescription("far@example.com");
        // The server finds no addresses for this postcode, so an alert shows the message below and
        // the list stays empty.
        type(backbone, R.id.edtPassword, "ZZ9 9ZZ");
        click(backbone, R.id.btnSearch);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "No addresses were found for this postcode.".equals(String.valueOf(
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ListView found = backbone.findViewById(android.R.id.list);
        assertTrue(found.getAdapter() == null || found.getAdapter().isEmpty());

        // This postcode finds addresses but no supplier covers them, so confirming shows a toast
        // and stays on the confirmation.
        type(backbone, R.id.edtPassword, "EH1 1YZ");
        click(backbone, R.id.btnSearch);
        clickRow(backbone, android.R.id.list, 0);
        awaitFragment(backbone, AddressConfirmationFragment.class);
        click(backbone, R.id.btnConfirm);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        awaitFragment(backbone, AddressConfirmationFragment.class);
        assertEquals(backbone.getString(R.string.medical_tests_kits_delivery_unavailable),
                ShadowToast.getTextOfLatestToast());
        // No delivery row may be written for the uncovered address.
        assertEquals(0, store.owned("deliveries", store.patientBy("email", "far@example.com")).size());
    }

    /** A laboratory's result: its notification opens the web app's page on it, which reads it. */
    @Test
    public void pathologyResultOpensFromItsNotification() {
        OnboardingJobsTest.signUp("lab@example.com");
        JsonObject result = ShopApi.reportPathology(store, store.patientBy("email", "lab@example.com"),
                "Cholesterol", "Total cholesterol 4.2 mmol/L, in the healthy range");

        Activity backbone = openBanner();
        WebView web = backbone.findViewById(R.id.fragment_home_page_backbone_webview);
        // Robolectric's WebView reports the last script run as its URL: the page's route.
        assertTrue(shadowOf(web).getLastLoadedUrl()
                .contains("navigate('pathology/" + result.get("id") + "'"));

        // The call that page makes for the result.
        JsonObject shown = ConsultationJobsTest.pageApi("GET", "/api/v1/pathology_tests/" + result.get("id"),
                null).getAsJsonObject();
        assertEquals("Total cholesterol 4.2 mmol/L, in the healthy range", shown.get("result").getAsString());
    }
}
