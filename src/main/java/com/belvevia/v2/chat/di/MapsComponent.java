/*
 * Declares the two injection points an implementing component must offer: the map activity and its
 * fragment.
 */
package com.belvevia.v2.chat.di;

import com.belvevia.v2.maps.ui.MapFragment;
import com.belvevia.v2.maps.ui.MapsActivity;

/**
 * The map of nearby services: the screen and its map fragment.
 */
public interface MapsComponent {

    void inject(MapsActivity instance);

    void inject(MapFragment instance);
}
