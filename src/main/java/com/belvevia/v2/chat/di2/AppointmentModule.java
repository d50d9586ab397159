/*
 * Builds an ElementValue from the launching Intent's extras.
 */
package com.belvevia.v2.chat.di2;

import android.content.Intent;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.chat.model.ElementValue;

public class AppointmentModule {

  public ElementValue provideAppointment(BaseActivity2 activity) {
    Intent intent = activity.getIntent();
    ElementValue value = new ElementValue();
    value.setText(intent.getStringExtra("appointment"));
    // A missing "consultant" extra gives index 0, and a missing "appointment" extra leaves the
    // text null.
    value.setSelectedIndex(intent.getIntExtra("consultant", 0));
    return value;
  }

}
