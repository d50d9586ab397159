package com.belvevia.jobs;

import static com.belvevia.jobs.Server.await;
import static com.belvevia.jobs.Server.awaitNext;
import static com.belvevia.jobs.Server.click;
import static com.belvevia.jobs.Server.next;
import static com.belvevia.jobs.Server.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belvevia.activity.PasswordConfirmActivity;
import com.belvevia.utils.HomePage;
import com.lanrenix.babylon.HomePageBackboneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rw.babyl.R;
import server.Store;

/**
 * Account jobs from the app's start against the server stand-in: clinical records behind the
 * password (J17), family accounts (J19), profile (J20) and settings (J21).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private Store store;

    @Before
    public void startServer() {
        store = Server.store();
    }

    /** From home's Clinical records tile: picks the first listed account and enters a password. */
    private static Activity clinicalPassword(Activity home, String password) {
        click(home, R.id.activity_home_clinical_records_image);
        Activity confirm = next(home);
        assertEquals(PasswordConfirmActivity.class, confirm.getClass());
        RecyclerView accounts = confirm.findViewById(R.id.activity_clinical_record_password_confirmation_users_list);
        await(() -> accounts.getChildCount() > 0);
        accounts.getChildAt(0).findViewById(R.id.password_select_patient_picture).performClick();
        await(() -> confirm.findViewById(R.id.activity_clinical_record_password_confirmation_password)
                .getVisibility() == View.VISIBLE);
        type(confirm, R.id.activity_clinical_record_password_confirmation_password, password);
        click(confirm, R.id.activity_clinical_record_password_confirmation_submit);
        return confirm;
    }

    @Test
    public void clinicalRecordsOpenOnlyWithRightPassword() {
        Activity home = OnboardingJobsTest.signUp("records@example.com");

        Activity refused = clinicalPassword(home, "Wrong1234");
        EditText password = refused.findViewById(R.id.activity_clinical_record_password_confirmation_password);
        await(() -> password.getError() != null);
        assertNull(shadowOf(refused).getNextStartedActivity());

        type(refused, R.id.activity_clinical_record_password_confirmation_password, "Secret123");
        click(refused, R.id.activity_clinical_record_password_confirmation_submit);
        Activity records = awaitNext(refused);
        assertEquals(HomePageBackboneActivity.class, records.getClass());
        assertEquals("CLINICAL", records.getIntent().getStringExtra("PAGE_NAME"));
        assertEquals(HomePage.CLINICAL_RECORDS, records.getIntent().getSerializableExtra("PAGE1"));
    }
}
