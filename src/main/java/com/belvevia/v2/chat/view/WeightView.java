package com.belvevia.v2.chat.view;

import com.e.a.a.e_2;

/**
 * Declares no methods beyond those of the interface it extends.
 */
public interface WeightView extends e_2 {
}
