package com.belvevia.v2.chat.view;

import com.e.a.a.e_2;

import java.util.List;

/**
 * Contract for a chat item showing a list of string options.
 */
public interface ChatOptionsView extends e_2 {

	void setOptions(List<String> options);

}
