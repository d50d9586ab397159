package com.belvevia.v2.home.contract;

import com.e.a.a.e_2;

/**
 * Marker type with no members of its own; it only extends the shared base interface.
 */
public interface ProfileEvents extends e_2 {

}
