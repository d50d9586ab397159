/*
 * Injection contract for the chat history screen, where the activity and the fragment each get
 * their own inject call.
 */
package com.belvevia.v2.chat.di;

import com.belvevia.v2.history.ui.ChatHistoryActivity;
import com.belvevia.v2.history.ui.ChatHistoryFragment;

public interface ChatHistoryComponent {

    void inject(ChatHistoryActivity instance);

    void inject(ChatHistoryFragment instance);
}
