/*
 * Declares injection for RatingActivity and RatingFragment; RatingComponentBuilder is the
 * implementation that wires both.
 */
package com.belvevia.v2.chat.di;

import com.belvevia.v2.chat.ui.rating.RatingActivity;
import com.belvevia.v2.chat.ui.rating.RatingFragment;

/**
 * The consultation rating screen and its fragment.
 */
public interface RatingComponent {

    void inject(RatingActivity instance);

    void inject(RatingFragment instance);
}
