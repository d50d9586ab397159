/*
 * Two injection points, one for the queue activity and one for its fragment, implemented by
 * DaggerQueueComponent.
 */
package com.belvevia.v2.onboarding.di;

import com.belvevia.v2.onboarding.view.QueueActivity;
import com.belvevia.v2.onboarding.view.QueueFragment;

/**
 * The screen shown while a new patient waits in the sign-up queue, and its fragment.
 */
public interface QueueComponent {

    void inject(QueueActivity instance);

    void inject(QueueFragment instance);
}
