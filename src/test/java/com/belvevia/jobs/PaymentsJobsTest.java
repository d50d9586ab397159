/*
 * Robolectric tests that start from a patient made by OnboardingJobsTest.signUp and drive
 * Settings, membership, card, plan and code screens by tag, id and list row, then check both the
 * screens and the Store's records. Navigation helpers each return the activity that holds the next
 * step, and many steps swap fragments inside one activity, so awaitFragment and fragment are used
 * instead of next. Payments are declined until a test sets store.acceptPayments, which lets one
 * test cover both the refused and the paid outcome. Rows are built through the list adapter, so
 * the last index is the footer row that the code uses for adding cards or promo codes.
 */
package com.belvevia.jobs;

import static com.belvevia.jobs.Server.await;
import static com.belvevia.jobs.Server.awaitFragment;
import static com.belvevia.jobs.Server.awaitNext;
import static com.belvevia.jobs.Server.click;
import static com.belvevia.jobs.Server.fragment;
import static com.belvevia.jobs.Server.next;
import static com.belvevia.jobs.Server.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvevia.activity.payments.PaymentCardsListActivity;
import com.belvevia.activity.payments.PromotionTransactionActivity;
import com.belvevia.fragment.InsuranceFragment;
import com.belvevia.fragment.NetworkSelectionFragment;
import com.belvevia.fragment.SurveyFragment;
import com.belvevia.fragment.payments.BillingsFragment;
import com.belvevia.fragment.payments.AddCardFragment;
import com.belvevia.fragment.payments.AddPaymentCardFragment;
import com.belvevia.fragment.payments.CurrentSubscriptionFragment;
import com.belvevia.fragment.payments.OrderDetailsFragment;
import com.belvevia.fragment.payments.PromotionConfirmationFragment;
import com.belvevia.fragment.payments.PromotionPaymentFragment;
import com.belvevia.fragment.payments.SubscriptionConfirmationFragment;
import com.belvevia.fragment.payments.SubscriptionSelectFragment;
import com.belvevia.fragment.payments.PaymentCardListFragment;
import com.belvevia.view.CustomEditText;
import com.google.gson.JsonObject;
import com.lanrenix.babylon.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import rw.babyl.R;
import server.Store;

/** Payment cards, membership, subscriptions and codes from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsJobsTest {

    private Store store;

    @Before
    public void startServer() {
        // Fetched before each test so the assertions read the store for this test.
        store = Server.store();
    }

    /** Opens Settings from the home hub. */
    private static Activity settings(Activity home) {
        click(home, R.id.activity_home_settings);
        return next(home);
    }

    /** Opens Settings, then its Membership rows, from the home hub. */
    private static Activity membership(Activity home) {
        // Membership rows appear inside Settings itself; waiting for the PaymentDetails tag shows
        // they have loaded before callers look for other row tags.
        Activity settings = settings(home);
        clickTag(settings, "Membership");
        await(() -> settings.getWindow().getDecorView().findViewWithTag("PaymentDetails") != null);
        return settings;
    }

    /** Opens the plans from the home hub: Settings, Subscription, Edit, then the own row. */
    private static Activity plans(Activity home) {
        // Plans are reached through Settings, then the Subscription row, which opens its own
        // activity.
        Activity settings = settings(home);
        clickTag(settings, "Subscription");
        Activity subscriptions = next(settings);
        // The screen routes once, half a second after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        awaitFragment(subscriptions, CurrentSubscriptionFragment.class);
        // The right button of the top bar is the Edit action here; row 1 of the current list is
        // then the patient's own row.
        click(subscriptions, R.id.topbar_right_text_button);
        ListView patients = subscriptions.findViewById(R.id.subscriptions_current_list_view);
        // Clicking a freshly built row view with its position makes the list's item listener run
        // as if that row were tapped.
        patients.performItemClick(row(patients, 1), 1, 1);
        Activity plans = next(subscriptions);
        awaitFragment(plans, SubscriptionSelectFragment.class);
        return plans;
    }

    /** Picks the second plan, which opens its pending order. */
    private static void pickPlan(Activity plans) {
        ListView list = plans.findViewById(R.id.subscriptions_list_view);
        list.performItemClick(row(list, 1), 1, 1);
        // Picking a plan creates a pending subscription on the server, and the order fragment for
        // it then replaces the plan list.
        awaitFragment(plans, OrderDetailsFragment.class);
    }

    /** Clicks the view that carries the tag, once the screen shows it. */
    static void clickTag(Activity screen, Object tag) {
        // Tags can be any Object and are compared with equals, so a String label or a boxed
        // Integer such as 0 both work.
        await(() -> screen.getWindow().getDecorView().findViewWithTag(tag) != null);
        screen.getWindow().getDecorView().findViewWithTag(tag).performClick();
        // The click may post work to the main looper; running it here lets the next step see its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row at the position as its adapter draws it (the footer included). */
    static View row(ListView list, int position) {
        // getView with a null convertView builds a new view each time, so lookups see the
        // adapter's current data but the view is not the one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The form fields are CustomEditText wrappers, so text goes into their inner EditText.
     */
    private static void typeIn(Activity screen, int id, String text) {
        ((CustomEditText) screen.findViewById(id)).getEditText().setText(text);
    }

    /** Fills the card form and saves; the expiry is picked in the form's month and year dialog. */
    private static void addCard(Activity screen, String number, int expiryYear) {
        typeIn(screen, R.id.number_data_edit_text, number);
        // The field with this id gets "123"; it has to be filled for the form to save.
        typeIn(screen, R.id.due_data_text_view, "123");
        click(screen, R.id.payment_data_text_view);
        // The expiry is set through the month and year dialog that the click opened, with March 1
        // of the given year.
        pickDate(expiryYear, Calendar.MARCH, 1);
        click(screen, R.id.topbar_right_text_button);
    }

    @Test
    public void cardAddedListedAndDeleted() {
        // A new patient starts with no cards, so the card list holds only its add-card footer.
        Activity settings = membership(OnboardingJobsTest.signUp("card@example.com"));
        clickTag(settings, "PaymentDetails");
        Activity cards = next(settings);
        assertEquals(PaymentCardsListActivity.class, cards.getClass());
        awaitFragment(cards, PaymentCardListFragment.class);
        ListView list = cards.findViewById(android.R.id.list);
        // The last adapter row is the add-card footer; tapping its payment_card_view swaps in the
        // add form.
        row(list, list.getAdapter().getCount() - 1).findViewById(R.id.payment_card_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(cards) instanceof AddPaymentCardFragment);

        addCard(cards, "4111 1111 1111 1111", Calendar.getInstance().get(Calendar.YEAR) + 2);
        // A count of 2 means one saved card plus the footer, with the list fragment back in place.
        await(() -> fragment(cards) instanceof PaymentCardListFragment && list.getAdapter().getCount() == 2);
        JsonObject patient = store.patientBy("email", "card@example.com");
        // Reads the store's saved card for this patient: Visa type and a number masked down to its
        // last four digits.
        JsonObject card = store.owned("credit_cards", patient).get(0).getAsJsonObject();
        assertEquals("Visa", card.get("card_type").getAsString());
        assertTrue(card.get("masked_number").getAsString().endsWith("1111"));
        // The digits of the number with no spaces must never appear anywhere in the saved record.
        assertFalse(card.toString().contains("4111111111111111"));
        TextView number = row(list, 0).findViewById(R.id.credit_card_number_text_view);
        assertTrue(number.getText().toString().endsWith("1111"));

        click(cards, R.id.topbar_right_text_button);
        // The top bar button turns on edit mode, which is what makes the delete button on each
        // card row usable.
        row(list, 0).findViewById(R.id.credit_card_delete_button).performClick();
        // Deleting empties the patient's credit_cards and leaves only the footer, count 1.
        await(() -> store.owned("credit_cards", patient).size() == 0 && list.getAdapter().getCount() == 1);
    }

    @Test
    public void subscriptionUnpaidThenPaidThenDowngraded() {
        Activity plans = plans(OnboardingJobsTest.signUp("member@example.com"));
        JsonObject patient = store.patientBy("email", "member@example.com");
        pickPlan(plans);
        // Choosing the plan makes the subscription pending before any payment.
        assertEquals("pending", subscription(patient, "state"));

        ListView order = plans.findViewById(android.R.id.list);
        // On the order screen the last row is also the add-card entry, which here opens
        // AddCardFragment.
        row(order, order.getAdapter().getCount() - 1).findViewById(R.id.payment_card_view).performClick();
        awaitFragment(plans, AddCardFragment.class);
        addCard(plans, "5555 5555 5555 4444", Calendar.getInstance().get(Calendar.YEAR) + 1);
        await(() -> fragment(plans) instanceof OrderDetailsFragment
                && plans.findViewById(R.id.topbar_right_text_button).isEnabled());
        click(plans, R.id.topbar_right_text_button);
        // With acceptPayments still off, the bank decline leaves the subscription pending and
        // records no transaction.
        await(() -> "Your payment was declined by your bank.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pending", subscription(patient, "state"));
        assertEquals(0, store.owned("transactions", patient).size());

        // From here the store accepts payments, so the same tap now goes through.
        store.acceptPayments = true;
        click(plans, R.id.topbar_right_text_button);
        awaitFragment(plans, SubscriptionConfirmationFragment.class);
        assertEquals("active", subscription(patient, "state"));
        // Paying activates plan 2 and records exactly one transaction.
        assertEquals(2, patient.getAsJsonObject("plan").get("id").getAsInt());
        assertEquals(1, store.owned("transactions", patient).size());

        Activity membership = membership(OnboardingJobsTest.start());
        TextView plan = membership.findViewById(R.id.tvSubscriptionType);
        // The assertion message is the shown text, so a failure prints what the row actually says.
        assertTrue(plan.getText().toString(), plan.getText().toString().matches(".*5\\.00/month"));
        clickTag(membership, "BillingHistory");
        Activity billing = next(membership);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        awaitFragment(billing, BillingsFragment.class);
        ListView bills = billing.findViewById(android.R.id.list);
        // Billing rows load after the screen's half-second routing step, which is why that delay
        // is idled first.
        await(() -> bills.getAdapter().getCount() == 2);
        clickTag(membership, "DowngradeMembership");
        click(membership, R.id.tvDonotContinue);
        awaitFragment(membership, SurveyFragment.class);
        // The survey answers carry boxed Integer tags, so 0 selects the answer tagged 0.
        clickTag(membership, 0);
        click(membership, R.id.tvContinue);
        // The continue button turns INVISIBLE once the downgrade is sent, after which the plan is
        // the default one and the subscription is still active.
        await(() -> membership.findViewById(R.id.tvContinue).getVisibility() == View.INVISIBLE);
        assertTrue(patient.getAsJsonObject("plan").get("is_default").getAsBoolean());
        assertEquals("active", subscription(patient, "state"));
    }

    @Test
    public void codeRedeemedAndWrongOneRefused() {
        Activity plans = plans(OnboardingJobsTest.signUp("code@example.com"));
        JsonObject patient = store.patientBy("email", "code@example.com");
        // An unknown code shows a toast and the plan stays the default.
        redeem(plans, "NOSUCHCODE");
        await(() -> "This code is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(patient.getAsJsonObject("plan").get("is_default").getAsBoolean());

        redeem(plans, "WELCOME");
        Activity promotion = awaitNext(plans);
        assertEquals(PromotionTransactionActivity.class, promotion.getClass());
        // WELCOME needs no payment, so the promotion activity goes straight to its confirmation
        // with plan 2 and one redemption.
        awaitFragment(promotion, PromotionConfirmationFragment.class);
        assertEquals(2, patient.getAsJsonObject("plan").get("id").getAsInt());
        assertEquals("A free month of membership", patient.getAsJsonObject("promotion").get("name").getAsString());
        assertEquals(1, store.owned("redemptions", patient).size());
        // This button closes the confirmation, so the activity is finishing.
        click(promotion, R.id.btnAddPromotionCode);
        assertTrue(promotion.isFinishing());
    }

    /** Enters the code in the plans' promo code field and sends it. */
    private static void redeem(Activity plans, String code) {
        ListView list = plans.findViewById(R.id.subscriptions_list_view);
        // The promo code field and its button are in the plan list's last row, the footer.
        View promo = row(list, list.getAdapter().getCount() - 1);
        ((EditText) promo.findViewById(R.id.select_subscription_promo_code_edit_text)).setText(code);
        promo.findViewById(R.id.select_subscription_promo_code_btn).performClick();
    }

    @Test
    public void downgradeReminderIsRecordedAndGoesHome() {
        Activity plans = plans(OnboardingJobsTest.signUp("remind@example.com"));
        JsonObject patient = store.patientBy("email", "remind@example.com");
        redeem(plans, "WELCOME");
        awaitNext(plans);

        Activity membership = membership(OnboardingJobsTest.start());
        RecyclerView rows = membership.findViewById(R.id.membership_recycler);
        // RecyclerView builds views only for visible rows, so it scrolls to the end to bring the
        // downgrade row into view before its tag is searched.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        clickTag(membership, "DowngradeMembership");
        // Asking to be reminded instead of downgrading records a reminder, goes home, and leaves
        // plan 2 in place.
        click(membership, R.id.btnRemind);
        assertEquals(HomePageActivity.class, awaitNext(membership).getClass());
        assertEquals(1, store.owned("reminders", patient).size());
        assertEquals(2, patient.getAsJsonObject("plan").get("id").getAsInt());
    }

    @Test
    public void promotionNeedingCardIsPaidBeforeItsPlanStarts() {
        Activity plans = plans(OnboardingJobsTest.signUp("half@example.com"));
        JsonObject patient = store.patientBy("email", "half@example.com");
        // HALFPRICE needs a card payment, so the promotion opens on its payment fragment with the
        // subscription pending.
        redeem(plans, "HALFPRICE");
        Activity promotion = awaitNext(plans);
        awaitFragment(promotion, PromotionPaymentFragment.class);
        assertEquals("pending", subscription(patient, "state"));

        click(promotion, R.id.topbar_right_text_button);
        awaitFragment(promotion, AddPaymentCardFragment.class);
        addCard(promotion, "4111 1111 1111 1111", Calendar.getInstance().get(Calendar.YEAR) + 1);
        await(() -> fragment(promotion) instanceof PromotionPaymentFragment
                && promotion.findViewById(R.id.topbar_right_text_button).isEnabled());
        click(promotion, R.id.topbar_right_text_button);
        await(() -> "Your payment was declined by your bank.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(patient.getAsJsonObject("plan").get("is_default").getAsBoolean());

        store.acceptPayments = true;
        // The pay button is enabled again after the decline, and the test waits for that before
        // tapping once more.
        await(() -> promotion.findViewById(R.id.topbar_right_text_button).isEnabled());
        click(promotion, R.id.topbar_right_text_button);
        awaitFragment(promotion, SubscriptionConfirmationFragment.class);
        assertEquals("active", subscription(patient, "state"));
        assertEquals(2, patient.getAsJsonObject("plan").get("id").getAsInt());
        // The one transaction is 2.5, half the 5.00 monthly price shown for plan 2, and delta 0
        // makes the comparison exact.
        assertEquals(2.5, store.owned("transactions", patient).get(0).getAsJsonObject().get("price").getAsDouble(), 0);
    }

    @Test
    public void pendingSubscriptionCancelledLeavesDefaultPlan() {
        Activity plans = plans(OnboardingJobsTest.signUp("undecided@example.com"));
        JsonObject patient = store.patientBy("email", "undecided@example.com");
        pickPlan(plans);
        assertEquals("pending", subscription(patient, "state"));

        // The left top bar button leaves the pending order, and the activity finishes.
        click(plans, R.id.topbar_left_text_button);
        await(plans::isFinishing);
        // Cancelling drops the pending order, so the subscription is active again with the default
        // plan.
        assertEquals("active", subscription(patient, "state"));
        assertTrue(patient.getAsJsonObject("subscription").getAsJsonObject("plan").get("is_default").getAsBoolean());
    }

    @Test
    public void cardFormStopsShortNumberAndPastExpiry() {
        Activity settings = membership(OnboardingJobsTest.signUp("form@example.com"));
        clickTag(settings, "PaymentDetails");
        Activity cards = next(settings);
        awaitFragment(cards, PaymentCardListFragment.class);
        ListView list = cards.findViewById(android.R.id.list);
        // With no cards, row 0 is the add-card footer.
        row(list, 0).findViewById(R.id.payment_card_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int year = Calendar.getInstance().get(Calendar.YEAR);

        // A number of only 8 digits is refused with a dialog, which is dismissed before the second
        // try.
        addCard(cards, "4111 1111", year + 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Last year's expiry sets an error on the date field; the form stays open and no card is
        // saved.
        addCard(cards, "4111 1111 1111 1111", year - 1);
        assertNotNull(((TextView) cards.findViewById(R.id.edit_text_date_error)).getError());
        assertTrue(fragment(cards) instanceof AddPaymentCardFragment);
        assertEquals(0, store.owned("credit_cards", store.patientBy("email", "form@example.com")).size());
    }

    @Test
    public void networkCodeOpensItsNetworkAndWrongOneIsRefused() {
        Activity membership = membership(OnboardingJobsTest.signUp("network@example.com"));
        JsonObject patient = store.patientBy("email", "network@example.com");
        clickTag(membership, "MembershipType");
        awaitFragment(membership, NetworkSelectionFragment.class);
        ListView networks = membership.findViewById(android.R.id.list);
        await(() -> networks.getAdapter() != null && networks.getAdapter().getCount() == 1);
        EditText code = membership.findViewById(R.id.edtMemberShipCode);

        code.setText("NOSUCHCODE");
        // The code is sent by the Done action of the keyboard; there is no button for it.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> code.getError() != null);
        assertEquals("This code is not valid.", code.getError().toString());

        code.setText("HEALTHCO");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // HEALTHCO adds a second network to the list and sets it as preferred, id 2.
        await(() -> networks.getAdapter().getCount() == 2);
        assertEquals(2, patient.get("preferred_consumer_network_id").getAsInt());

        // Tapping row 0 switches back to the first network, id 1.
        networks.performItemClick(row(networks, 0), 0, 0);
        await(() -> patient.get("preferred_consumer_network_id").getAsInt() == 1);
    }

    @Test
    public void insurerChosenIsKeptOnPatient() {
        Activity membership = membership(OnboardingJobsTest.signUp("insured@example.com"));
        clickTag(membership, "InsuranceDetails");
        awaitFragment(membership, InsuranceFragment.class);
        Spinner insurers = membership.findViewById(R.id.insurer_name_spinner);
        // Four entries means the insurer list has arrived; index 1 is saved as
        // insurance_company_id 2.
        await(() -> insurers.getCount() == 4);
        insurers.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) membership.findViewById(R.id.membershipNoEdt)).setText("AXA-1234");
        click(membership, R.id.btnSaveInsurance);

        JsonObject patient = store.patientBy("email", "insured@example.com");
        // Waits until the membership number shows on the patient, which marks the save as
        // finished.
        await(() -> patient.has("insurance_membership_number"));
        assertEquals(2, patient.get("insurance_company_id").getAsInt());
        assertEquals("AXA-1234", patient.get("insurance_membership_number").getAsString());
    }

    /**
     * Throws if the patient has no subscription object or no such field.
     */
    private static String subscription(JsonObject patient, String field) {
        return patient.getAsJsonObject("subscription").get(field).getAsString();
    }
}
