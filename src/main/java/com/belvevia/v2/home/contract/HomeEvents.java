package com.belvevia.v2.home.contract;

import com.e.a.a.e_2;

/**
 * Marker type that adds no members of its own beyond the interface it extends.
 */
public interface HomeEvents extends e_2 {
}
