package com.belvevia.v2.chat.net;

import com.belvevia.v2.retrofit.chat.model.Element;

/**
 * Callback for each element returned by a successful element sync.
 */
public interface ElementListener {

    /**
     * Called when an element is synced
     * */
    void onElement(Element element);
}
