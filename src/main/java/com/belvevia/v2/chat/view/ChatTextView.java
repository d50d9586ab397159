package com.belvevia.v2.chat.view;

import com.e.a.a.e_2;

/**
 * Contract for a chat text item that can be reset.
 */
public interface ChatTextView extends e_2 {

	void reset();

}
