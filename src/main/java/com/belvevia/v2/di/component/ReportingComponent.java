/*
 * Injects the issue reporting activity and its fragment; ReportingComponentBuilder fills both from
 * the core and application components.
 */
package com.belvevia.v2.di.component;

import com.belvevia.v2.chat.ui.ReportingActivity;
import com.belvevia.v2.chat.ui.ReportingFragment;

/**
 * The screen for reporting an issue with a chat conversation, and its fragment.
 */
public interface ReportingComponent {

    void inject(ReportingActivity instance);

    void inject(ReportingFragment instance);
}
